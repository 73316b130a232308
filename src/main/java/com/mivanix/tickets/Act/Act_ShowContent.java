/*
 * Shows an HTML string passed in the launching intent in a web view under a colored title bar.
 * onCreate lowercases the HTML extra and checks it for "aparat": a match locks the screen to
 * landscape, hides the bar and switches to the alternate HTML wrapper; otherwise the screen is
 * portrait and the app font wrapper is used. Colors come from the app_setting parsed from the
 * stored "pref_setting" JSON, with a built-in default JSON when none is stored. FindView must run
 * before the HTML is loaded because it assigns webview, and link taps go through MyWebViewClient
 * to outside apps.
 */
package com.mivanix.tickets.Act;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanix.tickets.Api.HTMLBuilder;
import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;
import com.mivanix.tickets.View.HamiWebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Act_ShowContent extends AppCompatActivity {

    /**
     * This extra must be present: onCreate and FindView call toLowerCase on its value with no null
     * check.
     */
    public static String Ext_Html = "ext_";
    /**
     * Optional extra; when it is absent the title is set to an empty string.
     */
    public static String Ext_Title = "ext_title";
    HamiWebView webview;
    Context context;
    Pref pref;
    app_setting setting;
    //-----------------------------Structure
    Typeface TF;
    Typeface FontIcon;
    TextView img_back;
    TextView txt_back;
    TextView txt_title;
    LinearLayout Rl_Back;
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //------------------------------------------Orientation: landscape for aparat content
        String ART=getIntent().getExtras().getString(Ext_Html).toLowerCase();
        if(ART.contains("aparat")){
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else{
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        //------------------------------------------
        setContentView(R.layout.act_showcontent);
        context = this;
        pref=new Pref(context);
        // The default JSON is used only when "pref_setting" has never been stored; its clr_act_bg
        // of ce3b3c then colors both the status bar and the title bar.
        setting=new app_setting(pref.GetValue("pref_setting",
                "{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"));
        //---------------------------------------------------------------- Status Bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));

        }
        //----------------------------------------------------------------End Status Bar
        FindView();
        // The default wrapping applies the app font at size "15"; for aparat content it is
        // replaced by SetFontHtml2, which receives only the raw HTML.
        String str_html = HTMLBuilder.SetFontHtml(Pref.GetNameFontApp(getBaseContext()), getIntent().getExtras().getString(Ext_Html), "15");
        if (ART.contains("aparat")){
            str_html = HTMLBuilder.SetFontHtml2(getIntent().getExtras().getString(Ext_Html));
        }
        // The HTML is loaded from the string itself rather than fetched from a URL, with empty
        // base and history URLs.
        webview.loadDataWithBaseURL("", str_html, "text/html", "utf-8", "");
    }
    //---------------------------------------------------FindView
    void FindView() {
        TF = Pref.GetFontApp(getBaseContext());
        // Icon font used to draw the back arrow glyph taken from the font_awesome_back string.
        FontIcon = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
        //---------------------------------------Bar
        Rl_Back = (LinearLayout) findViewById(R.id.bar_rl_back);
        txt_back = (TextView) findViewById(R.id.bar_txt_back);
        img_back = (TextView) findViewById(R.id.bar_img_back);
        txt_back.setTypeface(TF);
        img_back.setTypeface(FontIcon);
        img_back.setText(getResources().getString(R.string.font_awesome_back));
        txt_title = (TextView) findViewById(R.id.bar_txt_title);
        txt_title.setTypeface(TF);
        if(getIntent().getExtras().getString(Ext_Title)!=null){
            txt_title.setText(getIntent().getExtras().getString(Ext_Title));
        }
        else {
            txt_title.setText("");
        }

        //-----------------------------------------WebView
        webview = (HamiWebView) findViewById(R.id.act_show_content_webview);
        WebSettings webSettings = webview.getSettings();
        // JavaScript, DOM storage and automatic window opening are on and file access is off;
        // LOAD_NO_CACHE makes the view ignore its cache for every request.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // All navigation from inside the page is handed to MyWebViewClient.
        webview.setWebViewClient(new MyWebViewClient());
        //------------------------------------------------------         
        Rl_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Act_ShowContent.this.finish();
            }
        });
        //------------------------------------------------------  
        RelativeLayout Rl_bar = (RelativeLayout) findViewById(R.id.bar);
        String str=getIntent().getExtras().getString(Ext_Html);
        // Aparat content hides the bar entirely; the background color below is still applied to
        // the hidden bar.
        if(str.toLowerCase().contains("aparat")){
            Rl_bar.setVisibility(View.GONE);
        }
        Rl_bar.setBackgroundColor(Color.parseColor("#"+ setting.GetColor(app_setting.Clr_Act_Bg)));

    }
    
    /**
     * Reads a named asset one byte at a time into a buffer and decodes it with the platform
     * default charset through ByteArrayOutputStream.toString; IOExceptions are printed and
     * whatever was read so far is returned.
     */
    private String readTxt(String filname) {
        AssetManager am = context.getAssets();
        InputStream inputreader = null;
        try {
            inputreader = am.open(filname);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int c;
        try {
            c = inputreader.read();
            while (c != -1) {
                baos.write(c);
                c = inputreader.read();
            }
            inputreader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baos.toString();
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate that stopped before FindView assigned the view;
        // destroy releases the web view before the activity is torn down.
        if (webview != null) {
            webview.destroy();
        }
        super.onDestroy();
    }
    //---------------------------------------------------------------
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Image links are swallowed; anything else opens externally
            int p = url.indexOf(".png");
            int j = url.indexOf(".jpg");
            Intent i;
            if (p > 0 || j > 0) {

            } else {
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                i.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing component and selector leaves the system to resolve any browsable
                // handler for the URL.
                i.setComponent(null);
                i.setSelector(null);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Returning true for every URL means the web view never navigates away from the loaded
            // HTML by itself.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }
    }
}
