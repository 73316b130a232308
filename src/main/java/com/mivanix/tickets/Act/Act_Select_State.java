/*
 * Fills a RecyclerView with provinces read from SQLsource_City and gives the bar a fixed province
 * title. It reuses the act_select_cat layout, so the list and root ids are the category screen's
 * ones. onCreate builds the setting from "pref_setting" or the inline default before anything is
 * coloured. It then runs FindView, Prepare, Lestiner and SetSetting, each needing views or data
 * set up by the earlier ones.
 */
package com.mivanix.tickets.Act;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanix.tickets.Adp.Adp_State;
import com.mivanix.tickets.Lestiner.RecyclerItemClickListener;
import com.mivanix.tickets.Object.Obj_Cats;
import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;
import com.mivanix.tickets.database_city.Ostan;
import com.mivanix.tickets.database_city.SQLsource_City;

import java.util.ArrayList;
import java.util.List;

/**
 * Province picker. The tapped entry's Get_Ostan value goes back as the "state" extra with result
 * code Act_Main.Select_State.
 */
public class Act_Select_State extends AppCompatActivity {
    Context context;
    TextView txt_title, txt_back, ico_back;
    Typeface TF;
    Typeface IconFont;
    LinearLayoutManager LnManager;
    LinearLayout Ln_back;
    RecyclerView lstview;
    /**
     * Holds the rows returned by GetOstan2; a tap position indexes straight into it.
     */
    List<Ostan> lst_ostan = new ArrayList<Ostan>();
    Adp_State Adp;
    app_setting setting;
    Pref pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        pref = new Pref(context);
        //setting
        setting = new app_setting(pref.GetValue("pref_setting",
                "{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        }
        // Same layout as the category picker; the ids looked up in FindView and SetSetting come
        // from it.
        setContentView(R.layout.act_select_cat);
        FindView();
        Prepare();
        Lestiner();
        SetSetting();
    }
    private void Lestiner() {
        lstview.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The caller's own Intent is reused as the result data, carrying the province
                // under "state".
                setResult(Act_Main.Select_State, getIntent().putExtra("state", lst_ostan.get(position).Get_Ostan()));
                finish();
            }
        }));
        Ln_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes without setResult, so the default cancelled result reaches the
                // caller.
                finish();
            }
        });
    }
    /**
     * Reads the provinces once, opening and closing the city database around the query, and binds
     * them with the cell_adp_cats row layout.
     */
    private void Prepare() {
        SQLsource_City db = new SQLsource_City(context);
        db.open();
        lst_ostan = db.GetOstan2("");
        db.close();
        Adp = new Adp_State(context, R.layout.cell_adp_cats, lst_ostan);
        lstview.setAdapter(Adp);
    }
    private void FindView() {
        TF = Pref.GetFontApp(context);
        IconFont = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
        txt_title = (TextView) findViewById(R.id.bar_txt_title);
        txt_back = (TextView) findViewById(R.id.bar_txt_back);
        ico_back = (TextView) findViewById(R.id.bar_img_back);
        txt_title.setTypeface(TF);
        // The title is fixed text here, unlike the category screen, which changes it per level.
        txt_title.setText(getResources().getString(R.string.frg_pfile_selectcity));
        txt_back.setTypeface(TF);
        ico_back.setTypeface(IconFont);
        ico_back.setText(getResources().getString(R.string.font_awesome_back));
        Ln_back = (LinearLayout) findViewById(R.id.bar_rl_back);
        lstview = (RecyclerView) findViewById(R.id.select_cat_lstview);
        lstview.setHasFixedSize(true);
        lstview.setItemViewCacheSize(20);
        lstview.setDrawingCacheEnabled(true);
        lstview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LnManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        lstview.setLayoutManager(LnManager);
    }

    /**
     * The bar background, back label, back glyph and title take the theme colours, and the root
     * gets Clr_Main_Bg.
     */
    private void SetSetting() {
        RelativeLayout Rl_Bar = (RelativeLayout) findViewById(R.id.bar);
        Rl_Bar.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));

        txt_back.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        ico_back.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        txt_title.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));


        RelativeLayout RlMain = (RelativeLayout) findViewById(R.id.rl_main);
        RlMain.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Main_Bg)));

    }

    public interface OnSelect {
        void ondo(Obj_Cats cat);
    }
}
