/*
 * Sets up a sign-up screen whose colours come from an app_setting built in onCreate from the saved
 * "pref_setting" JSON, or from the inline default when none is saved. onCreate must build that
 * setting before FindView, because FindView already paints the root background from it. FindView
 * must also run before Listener and SetSetting, which use the views it looks up. A register tap
 * validates the form and sends it through AsyncDataNetPost. The onComplete callback then turns the
 * JSON reply either into a toast or into a saved login and a closed screen.
 */
package com.mivanix.tickets.Act;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.tickets.Api.AsyncDataNetPost;
import com.mivanix.tickets.Api.LinkMaker;
import com.mivanix.tickets.Custom.Dialog_Async;
import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;

import org.json.JSONObject;

/**
 * Registration screen. It checks the four fields locally, posts them, and on success stores the
 * returned user with the typed password under "pref_info_login" before finishing with result
 * code 1.
 */
public class Act_Register extends AppCompatActivity {
    TextView txt_title, txt_back, img_title, img_back;
    EditText edt_user, edt_pass, edt_mail, edt_pass2;
    Button btn_register;
    /**
     * TF is the app-wide font from Pref.GetFontApp; FontIcon loads the Font Awesome asset, which
     * the img_ TextViews use to draw glyphs.
     */
    Typeface TF, FontIcon;
    Context context;
    LinearLayout btn_back;
    Pref pref;
    app_setting setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_register);
        context = this;
        // pref is read here for the settings, and written with the login after a successful
        // sign-up.
        pref = new Pref(context);
        //setting
        setting = new app_setting(pref.GetValue("pref_setting",
                "{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"));
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar; the added flag lets the window draw the bar background so the colour shows.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // GetColor's value gets a "#" prefix before parsing, so a six-digit hex such as the
            // fallback's ce3b3c becomes #ce3b3c.
            window.setStatusBarColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        }
        FindView();
        Listener();
        SetSetting();
    }

    private void Listener() {
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order user, mail, password, confirmation, and the first
                // failing one shows its toast and stops. The blank tests use the raw text, so a
                // field holding only spaces passes.
                if (edt_user.getText().toString().equals("")) {
                    Toast.makeText(context, getResources().getString(R.string.act_register_edt_user_isnull), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edt_mail.getText().toString().equals("")) {
                    Toast.makeText(context, getResources().getString(R.string.act_register_edt_email_isnull), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edt_pass.getText().toString().equals("")) {
                    Toast.makeText(context, getResources().getString(R.string.act_register_edt_pas_isnull), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edt_pass2.getText().toString().equals("")) {
                    Toast.makeText(context, getResources().getString(R.string.act_register_edt_pas2_isnull), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only this comparison trims, so "abc " and "abc" count as a match, yet the
                // untrimmed "abc " is what gets posted and later stored.
                if (!edt_pass.getText().toString().trim().equals(edt_pass2.getText().toString().trim())) {
                    Toast.makeText(context, getResources().getString(R.string.act_register_edt_compare_pass), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The fields are read again at send time, and go to LinkMaker's register link as
                // username, email and password in that order.
                AsyncDataNetPost sync = new AsyncDataNetPost(context,
                        LinkMaker.Link_PostRegister(),
                        LinkMaker.ValuePair_PostRegister(
                                edt_user.getText().toString(),
                                edt_mail.getText().toString(),
                                edt_pass.getText().toString()),
                        true);
                sync.myonDone = new AsyncDataNetPost.onComplete() {
                    @Override
                    public void onDone(String result, int token, Dialog_Async bar) {
                        Log.i("Place", "result:" + result);
                        // The dialog is closed before parsing so it goes away on every outcome,
                        // including a reply that fails to parse.
                        bar.dismiss();
                        try {
                            JSONObject obj = new JSONObject(result);
                            // An "error" of 1 is the success case here. The nested "user" object
                            // replaces obj and the typed password is added under
                            // LinkMaker.Register_Password. That JSON is saved as "pref_info_login"
                            // before result 1 is returned to the caller.
                            if (obj.getInt("error") == 1) {
                                Toast.makeText(context, getResources().getString(R.string.act_register_str_ResultApi_1), Toast.LENGTH_SHORT).show();
                                obj = obj.getJSONObject("user");
                                obj.put(LinkMaker.Register_Password, edt_pass.getText().toString());
                                pref.SetValue("pref_info_login", obj.toString());
                                setResult(1, getIntent());
                                finish();
                            } else if (obj.getInt("error") == 0) {
                                Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();

                            } else {
                                // Any other "error" value gets the same server-error text as a
                                // reply that is not valid JSON or lacks an expected key, which
                                // lands in the catch below.
                                Toast.makeText(context, getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.ErrorServer), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(context, getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.ErrorServer), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    // The overloads without a Dialog_Async do nothing here except log the
                    // exception in onError.
                    @Override
                    public void onDone(String result, int token) {
                    }

                    @Override
                    public void onError(Exception e, int token, Dialog_Async bar) {
                        // A transport failure shows a connection-error message, which differs from
                        // the server-error text used for bad replies.
                        bar.dismiss();
                        Toast.makeText(context, getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                    @Override
                    public void onError(Exception e, int token) {
                        e.printStackTrace();
                    }

                };
                sync.execute();


            }
        });
        // Back only finishes, without setting a result.
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Looks up the form fields, the button and the shared bar views and applies the fonts. It also
     * paints the act_register root with Clr_Main_Bg, which is why setting has to exist first.
     */
    private void FindView() {
        TF = Pref.GetFontApp(context);
        FontIcon = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
        edt_mail = (EditText) findViewById(R.id.act_register_edt_mail);
        edt_mail.setTypeface(TF);
        edt_user = (EditText) findViewById(R.id.act_register_edt_username);
        edt_user.setTypeface(TF);
        edt_pass = (EditText) findViewById(R.id.act_register_edt_pas);
        edt_pass.setTypeface(TF);
        edt_pass2 = (EditText) findViewById(R.id.act_register_edt_pas2);
        edt_pass2.setTypeface(TF);

        btn_register = (Button) findViewById(R.id.act_register_btn_register);
        btn_register.setTypeface(TF);

        btn_back = (LinearLayout) findViewById(R.id.bar_rl_back);
        txt_back = (TextView) findViewById(R.id.bar_txt_back);
        txt_back.setTypeface(TF);
        txt_title = (TextView) findViewById(R.id.bar_txt_title);
        txt_title.setTypeface(TF);
        img_back = (TextView) findViewById(R.id.bar_img_back);
        img_back.setTypeface(FontIcon);
        img_back.setText(getResources().getString(R.string.font_awesome_back));
        img_title = (TextView) findViewById(R.id.bar_img_title);
        img_title.setTypeface(FontIcon);
        img_title.setText(getResources().getString(R.string.font_awesome_pfile));

        RelativeLayout RlMain = (RelativeLayout) findViewById(R.id.act_register);
        RlMain.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Main_Bg)));
    }

    /**
     * Gives the bar and the register button the Clr_Act_Bg fill, and Clr_Act_Text for their text
     * and glyphs.
     */
    private void SetSetting() {
        RelativeLayout Rl_Bar = (RelativeLayout) findViewById(R.id.bar);
        Rl_Bar.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));

        txt_back.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        img_back.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        txt_title.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        img_title.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));

        btn_register.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        btn_register.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));


    }
}
