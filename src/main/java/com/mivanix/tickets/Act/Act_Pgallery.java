/*
 * Full-screen viewer for a list of image URLs passed in the "images" intent extra, shown in two
 * linked widgets: a swipeable pager of zoomable images and a thumbnail Gallery strip. The activity
 * listens to both; a thumbnail selection or a page change calls updateUI, which posts a Runnable
 * that moves both widgets to the same index. The title comes from the "title" extra and colors
 * from the saved settings JSON. Within onCreate, findView must precede mViewPager because it
 * assigns viewPager, and handler, which updateUI dereferences, is assigned last.
 */
package com.mivanix.tickets.Act;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanix.tickets.Adp.AdpGallery;
import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;
import com.mivanix.tickets.View.HamiViewPager.HamiViewPager;
import com.mivanix.tickets.View.HamiViewPager.OutlineContainer;
import com.mivanix.tickets.View.TouchView.HamiTouchImageView;
import com.mivanix.tickets.cachepic.ImageLoader_no_anim;

import java.util.ArrayList;
import java.util.List;

public class Act_Pgallery extends FragmentActivity implements AdapterView.OnItemSelectedListener, ViewPager.OnPageChangeListener {
    private String mTitle = "";

    private Gallery gallery;
    private HamiViewPager viewPager;

    private Context context;
    private ImageLoader_no_anim imageLoader;

    private ArrayList<String> images = new ArrayList<>();

    private Handler handler;

    private TextView title;
    private LinearLayout Rl_Back;
    private Typeface TF;
    private Typeface Iconfont;
    Pref pref;
    app_setting setting;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        pref = new Pref(context);
        // Same default settings JSON as in Act_MyTicket, used when "pref_setting" is not stored.
        setting = new app_setting(pref.GetValue("pref_setting","{\"app_setting\":{\n" +
                "\"sticky_price\":\"100\",\n" +
                "\"str_tools_content\":\"\",\n" +
                "\"str_about_content\":\"\",\n" +
                "\"str_imgsplash\":\"\",\n" +
                "\"str_delay_splash\":\"\",\n" +
                "\"clr_main_bg\":\"ffffff\",\n" +
                "\"clr_act_bg\":\"ce3b3c\",\n" +
                "\"clr_act_text\":\"ffffff\",\n" +
                "\"clr_tab_bg\":\"f7f7f7\",\n" +
                "\"clr_tab_text\":\"5d5c5b\",\n" +
                "\"clr_pbtn_bg\":\"eaeaea\",\n" +
                "\"clr_pbtn_text\":\"000000\",\n" +
                "\"clr_vip_text\":\"ce3b3c\",\n" +
                "\"clr_sold_text\":\"ce3b3c\",\n" +
                "\"str_tell_fields\":\"\"\n" +
                "}}"));

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature must be called before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_pgallery);
        pref = new Pref(getBaseContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
// add LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        }
        context = this;
        imageLoader = new ImageLoader_no_anim(context);
        // Both adapters read this list directly, so callers must supply the "images" extra.
        images = getIntent().getStringArrayListExtra("images");
        mTitle = getIntent().getExtras().getString("title");
        findView();
        mViewPager();
        mGallery();
        listener();
        handler = new Handler();
    }

    private void listener() {
        Rl_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void mGallery() {
        gallery.setAdapter(new AdpGallery(context, images));
        gallery.setOnItemSelectedListener(this);
    }

    private void mViewPager() {
        viewPager.setAdapter(new pagerAdapter(images));
        viewPager.setOnPageChangeListener(this);

    }


    /*  Set effects  */
    private void setupViewPagerEffect(HamiViewPager.TransitionEffect effect) {
        // The pager is looked up here, not in findView's own body, so the transition effect is set
        // as soon as the view exists.
        viewPager = (HamiViewPager) findViewById(R.id.actgallery_view_pager);
        viewPager.setTransitionEffect(effect);
        // Leaves a 30-pixel gap between adjacent pages while swiping.
        viewPager.setPageMargin(30);
    }

    /*  Find view  */
    private void findView() {
        TF = Pref.GetFontApp(getBaseContext());
        Iconfont = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
        setupViewPagerEffect(HamiViewPager.TransitionEffect.Tablet);
        gallery = (Gallery) findViewById(R.id.actgallery_gallery);
        title = (TextView)findViewById(R.id.bar_txt_gallery);
        title.setTypeface(TF);
        title.setText(mTitle);
        TextView txtback = (TextView)findViewById(R.id.bar_txt_back);
        txtback.setTypeface(TF);
        TextView ico_back = (TextView)findViewById(R.id.bar_img_back);
        ico_back.setTypeface(Iconfont);
        TextView ico_gallery = (TextView)findViewById(R.id.bar_img_gallery);
        ico_gallery.setTypeface(Iconfont);

        Rl_Back = (LinearLayout) findViewById(R.id.bar_rl_back);
        RelativeLayout Rl_BG = (RelativeLayout) findViewById(R.id.actgallery_background);
        Rl_BG.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Main_Bg)));
        RelativeLayout Rl_Action = (RelativeLayout) findViewById(R.id.bar);
        Rl_Action.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
    }

    /**
     * Each page inflates a zoomable image view, loads its URL without animation and registers the
     * page with the pager by position; the rootView and image fields hold only the most recently
     * created page.
     */
    private class pagerAdapter extends PagerAdapter {
        View rootView;
        HamiTouchImageView image;
        List<String> lst_img;
        LayoutInflater inflater;

        public pagerAdapter(List<String> lst_img) {
            this.lst_img = lst_img;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            rootView = inflater.inflate(R.layout.fragment_main_zoom, null);
            image = (HamiTouchImageView) rootView.findViewById(R.id.imageView_zoomable);
            imageLoader.DisplayImageNoAnim(lst_img.get(position), image);
            container.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Registering the view by position lets destroyItem find it again via
            // findViewFromObject(position) instead of the obj argument.
            viewPager.setObjectForPosition(rootView, position);
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object obj) {
            container.removeView(viewPager.findViewFromObject(position));
        }

        @Override
        public int getCount() {

            return lst_img.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // When a page view is an OutlineContainer, its first child is the object returned by
            // instantiateItem, so that child is compared.
            if (view instanceof OutlineContainer) {
                return ((OutlineContainer) view).getChildAt(0) == (obj);
            } else {
                return view == obj;
            }

        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        updateUI(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }


    private void updateUI(final int i) {
        // Posting defers the sync until the current listener callback has returned. For example,
        // swiping to page 3 calls onPageSelected(3), then updateUI(3) selects thumbnail 3 and sets
        // the pager to page 3, which it already shows.
        handler.post(new Runnable() {
            @Override
            public void run() {
                gallery.setSelection(i);
                viewPager.setCurrentItem(i);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateUI(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
