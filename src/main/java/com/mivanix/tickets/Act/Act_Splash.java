/*
 * Launch screen: it paints the stored background color and the splash picture, then runs Update
 * and waits for its result. On success it rereads the settings that were just stored, waits for
 * their splash delay and opens Act_Main. On failure it shows a connection error and stays on
 * screen.
 */
package com.mivanix.tickets.Act;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanix.tickets.Api.Update;
import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;
import com.mivanix.tickets.cachepic.ImageLoader2;

/**
 * The launcher. Shows the splash picture that Act_Main preloaded, fetches categories and settings
 * through Update, and opens Act_Main once the settings' splash delay (seconds) has passed.
 */
public class Act_Splash extends AppCompatActivity {
    Context context;
    Pref pref;
    TextView txt_err;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_splash);
        context = this;
        pref = new Pref(context);
        // These are the settings stored by an earlier run, or app_setting.Default on the first
        // start.
        app_setting setting = new app_setting(pref.GetValue("pref_setting", app_setting.Default));
        RelativeLayout RlMain = (RelativeLayout) findViewById(R.id.act_splash_rl);
        RlMain.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        txt_err = (TextView) findViewById(R.id.act_splash_txt_err);
        txt_err.setTypeface(Pref.GetFontApp(context));
        new ImageLoader2(context).DisplayImage(setting.GetValue(app_setting.Str_Imgsplash, ""), (ImageView) findViewById(R.id.act_splash_img), 1);

        Update update = new Update(context);
        update.setOndone(new Update.onDone() {
            @Override
            public void complete(int token) {
                // The delay comes from the settings just stored by Update.
                app_setting setting = new app_setting(pref.GetValue("pref_setting", app_setting.Default));
                // A missing or non-numeric delay, for example "2s", leaves 0, so Act_Main opens at
                // once; a value with spaces such as " 3 " still parses to 3.
                int delay = 0;
                try {
                    delay = Integer.parseInt(setting.GetValue(app_setting.Str_Delay_Splash, "0").trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(context, Act_Main.class));
                        // finish removes the splash, so pressing back in Act_Main does not return
                        // to it.
                        finish();
                    }
                }, delay * 1000L);
            }

            @Override
            public void Error(Exception e) {
                // There is no retry here; the screen stays with the error text until the user
                // leaves.
                txt_err.setText(getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.ErrorConnection));
                txt_err.setVisibility(View.VISIBLE);
            }
        });
        update.Check();
    }
}
