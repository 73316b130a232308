/*
 * Full-screen web page. onCreate colors the status bar from the stored settings, finds and
 * configures the web view and the back bar, applies the colors, and then loads the address from
 * the Ext_Url extra. The back bar finishes the screen, and onDestroy releases the web view before
 * the activity itself goes.
 */
package com.mivanix.tickets.Act;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;
import com.mivanix.tickets.View.HamiWebView;

/**
 * Shows the web page whose address comes in the Ext_Url extra, under a back bar. Links on the
 * page open in the same web view.
 */
public class Act_Webview extends AppCompatActivity {

    public static String Ext_Url = "ext_url";
    HamiWebView webview;
    Context context;
    Pref pref;
    app_setting setting;
    Typeface TF;
    Typeface FontIcon;
    TextView img_back;
    TextView txt_back;
    TextView txt_title;
    LinearLayout Rl_Back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_webview);
        context = this;
        pref = new Pref(context);
        setting = new app_setting(pref.GetValue("pref_setting", app_setting.Default));
        // The status bar color can only be set from Lollipop on; older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        }
        FindView();
        Lestiner();
        SetSetting();
        // Loads only after FindView has set up the web settings and the client, so the first page
        // already uses them.
        webview.loadUrl(getIntent().getStringExtra(Ext_Url));
    }

    private void FindView() {
        TF = Pref.GetFontApp(context);
        FontIcon = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
        Rl_Back = (LinearLayout) findViewById(R.id.bar_rl_back);
        txt_back = (TextView) findViewById(R.id.bar_txt_back);
        img_back = (TextView) findViewById(R.id.bar_img_back);
        txt_title = (TextView) findViewById(R.id.bar_txt_title);
        // Only the bar's texts get the app font; the back glyph needs the icon font to show.
        txt_back.setTypeface(TF);
        txt_title.setTypeface(TF);
        img_back.setTypeface(FontIcon);
        img_back.setText(getResources().getString(R.string.font_awesome_back));

        webview = (HamiWebView) findViewById(R.id.act_webview_webview);
        WebSettings webSettings = webview.getSettings();
        // JavaScript and DOM storage are turned on for the loaded pages. Overview mode is
        // requested for page layout, and utf-8 is used when a page names no encoding.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // with a client of its own, the web view opens the page's links itself
        webview.setWebViewClient(new WebViewClient());
    }

    private void Lestiner() {
        Rl_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void SetSetting() {
        RelativeLayout Rl_bar = (RelativeLayout) findViewById(R.id.bar);
        // The bar colors come from the same settings as the status bar, with # added before the
        // stored hex value.
        Rl_bar.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        txt_back.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        img_back.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        txt_title.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
    }

    @Override
    protected void onDestroy() {
        // destroy frees the web view's resources before the activity itself is destroyed, so the
        // view must not be used afterwards.
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }
}
