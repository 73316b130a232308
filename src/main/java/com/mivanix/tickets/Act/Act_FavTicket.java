/*
 * Shows the stored favorite tickets in a vertical RecyclerView under a themed bar with back and
 * add-ticket actions. onCreate reads the color settings, tints the status bar, then calls
 * FindView, Lestiner and SetSetting in that order, because the last two use views that FindView
 * assigns. The list is rebuilt in onResume from the "pref_info_fav" preference, so favorites
 * changed on another screen appear on return. Adding a ticket needs a non-empty "pref_info_login"
 * value; without one, a dialog offers to open Act_Login.
 */
package com.mivanix.tickets.Act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanix.tickets.Adp.Adp_FavTicket;
import com.mivanix.tickets.Custom.SpacesItemDecoration;
import com.mivanix.tickets.Object.Obj_Tickets;
import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Act_FavTicket extends AppCompatActivity {

    Context context;
    /**
     * Prepare replaces this on each resume. It starts empty, so if parsing fails on the first
     * resume the size check still works and the empty-list message is shown.
     */
    List<Obj_Tickets> lst_fav = new ArrayList<>();
    RecyclerView lstview;
    Typeface TF;
    Typeface FontIcon;
    Pref pref;
    LinearLayout ln_back;
    LinearLayout ln_addtickets;
    TextView txt_addtickets;
    TextView txt_back;
    TextView img_addtickets;
    TextView img_back;
    TextView txt_alarm;
    Adp_FavTicket Adp;
    LinearLayoutManager LnManager;
    /**
     * Colors come back as hex strings with no leading '#', so every caller prefixes one before
     * Color.parseColor.
     */
    app_setting setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        pref = new Pref(context);
        // The JSON literal is passed as the fallback for "pref_setting", which gives a default
        // palette: for example, a ce3b3c bar background with ffffff bar text.
        setting = new app_setting(pref.GetValue("pref_setting",
                "{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"));

        // Window.setStatusBarColor exists only from API 21, hence the version guard. The status
        // bar takes the same color as the bar background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        }
        setContentView(R.layout.act_myticket);


        // setContentView must come first so that findViewById can resolve the views, and FindView
        // must come before Lestiner and SetSetting, which dereference the fields it fills.
        FindView();
        Lestiner();
        SetSetting();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first one after onCreate, so the list always
        // reflects the current stored favorites.
        Prepare();
        super.onResume();
    }

    private void Lestiner() {


        ln_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ln_addtickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty value, which is also the fallback when nothing is stored, counts as
                // logged out. Act_Login writes this key after a successful login.
                if (pref.GetValue("pref_info_login", "").equals("")) {
                    AleartDialog();
                } else {
                    Intent intent = new Intent(context, Act_Select_Cat.class);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * The positive button starts Act_Login and the negative button only closes the dialog. This
     * screen stays underneath, so after logging in the user taps add again.
     */
    void AleartDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(getResources().getString(R.string.frg_pfile_alert_login));
        alertDialogBuilder.setPositiveButton("ورود", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Intent i = new Intent(context, Act_Login.class);
                startActivity(i);
            }
        });
        alertDialogBuilder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void FindView() {
        TF = Pref.GetFontApp(context);
        // The arrow and plus icons are string resources drawn with this icon font, not images.
        FontIcon = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");

        txt_addtickets = (TextView) findViewById(R.id.bar_txt_addtikets);
        txt_back = (TextView) findViewById(R.id.bar_txt_back);
        img_addtickets = (TextView) findViewById(R.id.bar_img_addtikets);
        img_back = (TextView) findViewById(R.id.bar_img_back);
        txt_addtickets.setTypeface(TF);
        txt_back.setTypeface(TF);
        img_addtickets.setTypeface(FontIcon);
        img_addtickets.setText(getResources().getString(R.string.font_awesome_plus));
        img_back.setTypeface(FontIcon);
        img_back.setText(getResources().getString(R.string.font_awesome_back));

        ln_back = (LinearLayout) findViewById(R.id.bar_rl_back);
        ln_addtickets = (LinearLayout) findViewById(R.id.bar_ln_addtikets);
        lstview = (RecyclerView) findViewById(R.id.myticket_lstview);
        // The decoration is added once here rather than in Prepare, so repeated resumes do not
        // stack extra spacing on the items.
        lstview.addItemDecoration(
                new SpacesItemDecoration(4, 4, 2, 2));

        LnManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        lstview.setLayoutManager(LnManager);
        txt_alarm = (TextView) findViewById(R.id.myticket_txtalarm);
        txt_alarm.setTypeface(TF);

        RelativeLayout RlMain = (RelativeLayout) findViewById(R.id.main_drawer_layout);
        RlMain.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Main_Bg)));
    }

    private void Prepare() {
        try {
            // On a JSONException the trace is printed and lst_fav keeps its previous contents
            // (empty on the first run), so the screen still renders.
            lst_fav = Obj_Tickets.GetTickets(pref.GetValue("pref_info_fav", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With zero favorites, the txt_alarm message is shown instead of a blank list.
        if (lst_fav.size() == 0) {
            txt_alarm.setVisibility(View.VISIBLE);
        } else {
            txt_alarm.setVisibility(View.GONE);
        }
        // A new adapter is built on every resume instead of notifying the old one, so the whole
        // list is rebound from lst_fav.
        Adp = new Adp_FavTicket(context, R.layout.cell_adp_favticket, lst_fav);
        lstview.setAdapter(Adp);
    }

    private void SetSetting() {
        RelativeLayout Rl_Bar = (RelativeLayout) findViewById(R.id.bar);
        Rl_Bar.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));

        // The bar text and icon glyphs share the bar text color, so they stay readable against the
        // bar background set above.
        txt_addtickets.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        img_addtickets.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        txt_back.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        img_back.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
    }
}
