/*
 * Displays one classified ticket passed in as JSON. It shows a square image gallery that advances
 * on its own, a title, date and category header, and an HTML body rendered in a WebView from the
 * ticket's meta fields. Below that it lists up to ten randomly sampled similar tickets fetched
 * from the server. onCreate parses the ticket and the saved favourites, then calls FindView to
 * bind and style views, Prepare to fill them, Lestiner to wire the buttons, PreSimilar to request
 * similar tickets and headerGallery to build the pager. That order matters because each step reads
 * views or data set up by an earlier one. The ticket, the favourites list, the image URL list and
 * the page index are shared by click handlers, network callbacks and the timer task.
 */
package com.mivanix.tickets.Act;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.tickets.Adp.AdpGalleryPager;
import com.mivanix.tickets.Adp.Adp_Ticket;
import com.mivanix.tickets.Api.ACT_AsyncDataNet;
import com.mivanix.tickets.Api.AsyncDataNet;
import com.mivanix.tickets.Api.AsyncDataNetPost;
import com.mivanix.tickets.Api.HTMLBuilder;
import com.mivanix.tickets.Api.LinkMaker;
import com.mivanix.tickets.Api.Parse;
import com.mivanix.tickets.Custom.Collapse.CollapsingToolbarLayout;
import com.mivanix.tickets.Custom.Dialog_Async;
import com.mivanix.tickets.Custom.SpacesItemDecoration;
import com.mivanix.tickets.Custom.StyleShape;
import com.mivanix.tickets.Frg.FragmentCreator;
import com.mivanix.tickets.Frg.MyDialogAlert;
import com.mivanix.tickets.Frg.MyDialogCall;
import com.mivanix.tickets.Frg.MyDialogPay;
import com.mivanix.tickets.Lestiner.RecyclerItemClickListener;
import com.mivanix.tickets.Object.Cp_Ad_Fields;
import com.mivanix.tickets.Object.Cp_Ad_Forms;
import com.mivanix.tickets.Object.Cp_Ad_Meta;
import com.mivanix.tickets.Object.Cp_Options;
import com.mivanix.tickets.Object.ObjPicTickets;
import com.mivanix.tickets.Object.Obj_Cats;
import com.mivanix.tickets.Object.Obj_Tickets;
import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;
import com.mivanix.tickets.View.HamiWebView;
import com.mivanix.tickets.browser.CustomTabActivityHelper;
import com.mivanix.tickets.database.SQLsource;
import com.mivanix.tickets.indicator.CirclePageIndicator;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Act_ShowTickets extends AppCompatActivity {
    /**
     * Intent extra key holding the ticket JSON that onCreate parses; AddViewSimilar uses the same
     * key to open another instance for a similar ticket.
     */
    public static final String Ext_Json_Ticlets = "ext_json_tickets";
    /**
     * Intent extra key telling this screen who opened it; FindView reads it to decide whether the
     * owner's button bar is shown.
     */
    public static final String Ext_Call_Act_MyTicket = "ext_call_myticket";
    public static final int Call_MyTicket = 1;

    /**
     * Image URLs collected by headerGallery; RemindTask also reads its size to wrap the
     * auto-scroll index, so it must hold one entry per pager page.
     */
    List<String> images = new ArrayList<>();
    Context context;
    Pref pref;
    /**
     * The ticket being shown; GetTickets replaces it and the sold toggle changes its sold flag in
     * place, so handlers read it at click time rather than capturing it.
     */
    Obj_Tickets Objticket;
    ViewPager pager;
    CirclePageIndicator ViewPagerIndicator;
    RelativeLayout rl_pager;
    TextView txt_fav, txt_share, txt_bartitle;
    TextView txt_title, txt_date, txt_cat;
    TextView txt_call ;
    /**
     * Parsed login info; left null if the stored login string is not valid JSON.
     */
    JSONObject JsonInfo;
    /**
     * Id of the logged-in customer as a string, used when requesting this customer's own copy of
     * the ticket.
     */
    private String Customer_Id;
    //typeface-------------------------------------------
    Typeface TF;
    Typeface IconFont;
    //App_Setting----------------------------------------
    app_setting setting;
    //collapsing toolbar---------------------------------
    private CollapsingToolbarLayout collapse;
    private AppBarLayout appBarLayout;
    /**
     * Auto-advance timer for the gallery; pageSwitcher replaces it and onDestroy cancels it.
     */
    Timer timer;
    RelativeLayout Rl_barmain;
    NestedScrollView nsscroll;
    LinearLayout Rl_Btn;
    TextView txt_upd, txt_edit, txt_del, txt_sold;
    TextView ico_upd, ico_edit, ico_del, ico_sold;
    LinearLayout ln_upd;
    LinearLayout ln_edit;
    LinearLayout ln_del;
    LinearLayout ln_sold;

    /**
     * Renders the HTML body built in Prepare; link clicks are routed through MyWebViewClient.
     */
    HamiWebView webView;
    /**
     * Favourite tickets, stored as JSON under pref_info_fav; the favourite button reloads it
     * before each toggle so it works on the latest saved list.
     */
    List<Obj_Tickets> lstfav = new ArrayList<>();
    Cp_Options option;
    /**
     * Every page selection, whether from a swipe or from RemindTask, stores the new position and
     * restarts the timer, so the next automatic move waits a full four seconds after the last
     * change.
     */
    ViewPager.OnPageChangeListener Listener_ChengePage = new ViewPager.OnPageChangeListener(){
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }


        @Override
        public void onPageSelected(int position) {
            page = position;
            pageSwitcher(4);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    LinearLayout Ln_Main;
    ProgressView pviewlinear;
    /**
     * Index of the next page RemindTask will show; written both by onPageSelected and by
     * RemindTask itself.
     */
    int page =0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        pref = new Pref(context);
        // Colours and settings come from the JSON saved under pref_setting; the literal is the
        // fallback used when nothing has been saved yet, and it supplies the colour keys read
        // throughout this class.
        setting = new app_setting(pref.GetValue("pref_setting", "{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"));
        option = new Cp_Options(pref.GetValue("pref_setting", "{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"));
        // setStatusBarColor exists only from API 21, and the window draws the status bar colour
        // only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, hence the version check and the flag
        // before the colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        }
        // The layout must be set before FindView looks up any view.
        setContentView(R.layout.act_show_tickets);
        // Parses the ticket passed by the caller; every later step in onCreate reads Objticket.
        try {
            Objticket = Parse.GetTickets2(getIntent().getExtras().getString(Ext_Json_Ticlets));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Loads saved favourites so FindView can pick the filled or outline heart icon; a
            // JSONException leaves the initial empty list in place.
            lstfav = Obj_Tickets.GetTickets(pref.GetValue("pref_info_fav", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Order matters: FindView binds views and reads Objticket, Prepare and Lestiner use those
        // views, PreSimilar needs the progress view and Ln_Main, and headerGallery needs pager and
        // rl_pager.
        FindView();
        Prepare();
        Lestiner();
        PreSimilar();
        try {
            headerGallery();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header texts and builds the HTML body. The category is looked up by name in the
     * local database, its id selects the first form, and that form's id selects the meta list
     * naming each field. If any of these lookups comes up empty, the fallback branch reads the
     * fields straight from the ticket's post_meta. Every field except post_title and post_content
     * becomes "label : value" followed by <br><hr>. The post content is then appended and the
     * string is wrapped in the app font at size 15.
     */
    private void Prepare() {
        //fields-----------------------------------
        txt_title.setText(Objticket.Getpost_title());
        txt_bartitle.setText(Objticket.Getpost_title());
        txt_date.setText(Obj_Tickets.getDate_BeforeTime(Objticket.Getpost_date(), context));
        txt_cat.setText(Objticket.GetCats());
        //webview-----------------------------------
        SQLsource db = new SQLsource(context);
        db.open();
        // quotes in the category name are escaped for the SQL literal
        List<Obj_Cats> lst_cat = db.GetCats("name like '" + String.valueOf(Objticket.GetCats()).replace("'", "''") + "'");
        db.close();

        List<Cp_Ad_Meta> Lst_CpMeta = new ArrayList<>();

        String str = "";

        if (lst_cat.size() > 0) {

            // Forms are filtered by the category id; only the first form's id is used to fetch its
            // meta list.
            List<Cp_Ad_Forms> Lst_CP_Form = Cp_Ad_Forms.Get_Cp_Ad_Forms(pref.GetValue("pref_setting", "{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"), String.valueOf(lst_cat.get(0).Get_Id()));
            if (Lst_CP_Form.size() > 0)
                Lst_CpMeta = Cp_Ad_Meta.Get_Cp_Ad_Meta(pref.GetValue("pref_setting", "{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"), Lst_CP_Form.get(0).Get_Id());

        }

        if (Lst_CpMeta.size() > 0) {
            for (Cp_Ad_Meta obj : Lst_CpMeta) {
                // Each meta entry names a field id; entries whose field definition is not found
                // come back null and are skipped.
                Cp_Ad_Fields Obj_Cp_fields = Cp_Ad_Fields.Get_Fields(pref.GetValue("pref_setting", "{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"), obj.Get_Field_Id());
                if (Obj_Cp_fields != null) {
                    if (!Obj_Cp_fields.Get_Field_Name().equals("post_title"))
                        if (!Obj_Cp_fields.Get_Field_Name().equals("post_content")) {
                            // The value is HTML-escaped before insertion, so markup in
                            // user-entered meta shows as text. A value containing http: or https:
                            // is then wrapped as a link pointing at itself, and clicks on it reach
                            // MyWebViewClient.
                            String value_Meta = TextUtils.htmlEncode(Cp_Ad_Fields.Get_ValueMeta(Objticket.post_meta, Obj_Cp_fields.Get_Field_Name()));
                            if (value_Meta.contains("http:") || value_Meta.contains("https:")) {
                                value_Meta = "<a href=\"" + value_Meta + "\">" + value_Meta + "</a>";
                            }
                            // Example: label Price with value 500 appends "Price : 500<br><hr>".
                            str += Obj_Cp_fields.Get_Field_Label() + " : " + value_Meta + "<br><hr>";
                        }
                }
            }
            // The post content is appended without escaping, so any HTML it holds is rendered as
            // markup.
            str += Objticket.Getpost_content();
            str = HTMLBuilder.SetFontHtml(Pref.GetNameFontApp(getBaseContext()), str, "15");
        } else {
            // Fallback when no form metadata exists: field definitions come from the settings JSON
            // together with the ticket's meta, and here the settings default is an empty string
            // rather than the default JSON used elsewhere.
            List<Cp_Ad_Fields> lsttmp = Cp_Ad_Fields.Get_Cp_Ad_Fields(pref.GetValue("pref_setting", ""), Objticket.post_meta);
            for (Cp_Ad_Fields obj : lsttmp) {
                // Same escaping and link wrapping as the form branch, except that the value is
                // computed before the title and content fields are filtered out.
                String value_Meta = TextUtils.htmlEncode(Cp_Ad_Fields.Get_ValueMeta(Objticket.post_meta, obj.Get_Field_Name()));
                if (!obj.Get_Field_Name().equals("post_title"))
                    if (!obj.Get_Field_Name().equals("post_content")) {
                        if (value_Meta.contains("http:") || value_Meta.contains("https:")) {
                            value_Meta = "<a href=\"" + value_Meta + "\">" + value_Meta + "</a>";
                        }
                        str += obj.Get_Field_Label() + " : " + value_Meta + "<br><hr>";
                    }

            }
            str += Objticket.Getpost_content();
            str = HTMLBuilder.SetFontHtml(Pref.GetNameFontApp(getBaseContext()), str, "15");

        }


        // With a null base URL the page loads as about:blank, and MyWebViewClient intercepts any
        // link clicked in it.
        webView.loadDataWithBaseURL(null, str, "text/html", "UTF-8", null);


        // Sets the owner bar's sold label and icon from the ticket's current sold flag.
        SetSold(Objticket.GetSold());


    }


    /**
     * Returns the first string of the JSON array stored under key. The result is an empty string
     * when the key is missing or null or the array is empty, and also when the value is not an
     * array, because the JSONException is caught. Example: {"price":["500","600"]} with key price
     * gives 500.
     */
    public static String Get_ValueMeta(JSONObject JsonMeta, String key) {
        JSONArray Jarray = new JSONArray();
        try {

            if (!JsonMeta.isNull(key)) {
                Jarray = JsonMeta.getJSONArray(key);
            }
            if (0 < Jarray.length())
                return Jarray.getString(0);

        } catch (JSONException e) {
            e.printStackTrace();

        }
        return "";
    }

    /**
     * Wires every listener; it runs after Prepare, so the handlers act on views already filled.
     */
    private void Lestiner() {
        // On each collapse offset change, the toolbar's main layout takes the app bar's drawing
        // cache background colour.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Rl_barmain.setBackgroundColor(appBarLayout.getDrawingCacheBackgroundColor());
            }
        });

        pager.addOnPageChangeListener(Listener_ChengePage);

        // Opens a call and SMS dialog for the value of the meta field whose name comes from the
        // str_tell_fields setting; FindView hides this button when that lookup is empty.
        txt_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialogCall Dlg = new MyDialogCall(new MyDialogCall.OnClick() {
                    @Override
                    public void OnClickCall(String phon) {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + phon));
                        startActivity(callIntent);
                    }

                    @Override
                    public void OnClickSms(String phon) {
                        // The smsto: scheme opens a messaging app addressed to the number.
                        Uri uri = Uri.parse("smsto:" + phon);
                        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                        startActivity(it);
                    }

                    @Override
                    public void OnCancle() {

                    }
                }, Cp_Ad_Fields.Get_ValueMeta(Objticket.post_meta, setting.GetValue(app_setting.Str_Tell_fields, "")));
                // The dialog receives the phone value already extracted from the ticket's meta.
                Dlg.show(getSupportFragmentManager(), null);
            }
        });
        txt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the "#038;" left from an HTML-encoded "&#038;" in the guid, so
                // ?p=1&#038;a=2 becomes ?p=1&a=2. The title is then shared as the subject and the
                // link as the text.
                String url = Objticket.GetGuid().replaceAll("#038;", "");
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // Marks this share target so it is cleared from the task when the task is reset
                // from the launcher.
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                share.putExtra(Intent.EXTRA_SUBJECT, Objticket.Getpost_title());
                share.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(share, getResources().getString(R.string.ticket_share)));
            }
        });
        txt_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads favourites from prefs before toggling, so entries saved since the list
                // was last read are kept.
                try {
                    lstfav = Obj_Tickets.GetTickets(pref.GetValue("pref_info_fav", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Toggles membership by id: remove the ticket and show the outline icon, or append
                // it and show the filled icon. The whole list is then written back as JSON.
                if (GetFavTicket(Objticket)) {
                    DelFav();

                    txt_fav.setText(getResources().getString(R.string.font_awesome_fav_O));
                } else {
                    lstfav.add(Objticket);

                    txt_fav.setText(getResources().getString(R.string.font_awesome_fav));
                }
                try {
                    pref.SetValue("pref_info_fav", Obj_Tickets.GetTickets(lstfav).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens the payment dialog for this ticket; its callbacks take no action here.
        ln_upd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialogPay dialogFragment = new MyDialogPay(new MyDialogPay.OnClick() {
                    @Override
                    public void OnClickSpici(Obj_Tickets Obj_Tickets) {

                    }

                    @Override
                    public void OnClickLadder(Obj_Tickets Obj_Tickets) {

                    }

                    @Override
                    public void OnCancle() {

                    }
                }, Objticket);
                dialogFragment.show(getSupportFragmentManager(), null);


            }
        });

        ln_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The edit screen depends on whether a form exists for the ticket's category id.
                // Both screens get the ticket JSON and request code 2, and onActivityResult closes
                // this screen when an editor returns result code 2.
                List<Cp_Ad_Forms> Lst_CP_Form = Cp_Ad_Forms.Get_Cp_Ad_Forms(pref.GetValue("pref_setting", "{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"), String.valueOf(Objticket.GetCatId()));
                if (Lst_CP_Form.size() > 0)
                    startActivityForResult(new Intent(context, Act_Edit_Tikets.class)
                            .putExtra(Act_Edit_Tikets.Ext_Json_Tickets, Objticket.GetJsonData()), 2);
                else
                    startActivityForResult(new Intent(context, Act_Edit_Tikets2.class)
                            .putExtra(Act_Edit_Tikets2.Ext_Json_Tickets, Objticket.GetJsonData()), 2);
            }
        });
        // Asks for confirmation, then calls the delete endpoint with the ticket id.
        ln_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDialogAlert Mdialog = new MyDialogAlert(
                        getResources().getString(R.string.alert_del_title),
                        getResources().getString(R.string.alert_del_alert),
                        getResources().getString(R.string.alert_del_ok),
                        getResources().getString(R.string.alert_del_cancle), new MyDialogAlert.ondo() {

                    @Override
                    public void Click_Ok() {
                        ACT_AsyncDataNet sync = new ACT_AsyncDataNet(context, LinkMaker.Link_GetDelTickets(String.valueOf(Objticket.GetId())), true);

                        sync.myonDone = new ACT_AsyncDataNet.onComplete() {

                            @Override
                            public void onDone(String result, int token, Dialog_Async bar) {
                                // The progress dialog is dismissed first on every path.
                                bar.dismiss();
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    // The server reports success with error equal to 1; only then
                                    // is the success toast shown and the activity closed. Any
                                    // other value, or a body that fails to parse, gives the
                                    // server-error toast.
                                    int error = obj.getInt("error");
                                    if (error == 1) {
                                        Toast.makeText(context, context.getResources().getString(R.string.sucs_del_tickets), Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        Toast.makeText(context, context.getResources().getString(R.string.ErrorServer), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(context, context.getResources().getString(R.string.ErrorServer), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Exception ex, int token, Dialog_Async bar) {
                                bar.dismiss();
                                Toast.makeText(context, context.getResources().getString(R.string.internet_error) + "\n" + context.getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onDone(String result, int token) {

                            }

                            @Override
                            public void onError(Exception ex, int token) {

                            }
                        };
                        sync.execute();
                    }

                    @Override
                    public void Click_Cancle() {

                    }
                });
                Mdialog.show(getSupportFragmentManager(), null);

            }
        });
        // Toggles the sold state on the server; the request carries only the ticket id, and the
        // local flag is flipped only after the server reports error equal to 1.
        ln_sold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ACT_AsyncDataNet sync = new ACT_AsyncDataNet(Act_ShowTickets.this, LinkMaker.Link_Put_Tickets_Sold(Objticket.GetId()), true);
                sync.myonDone = new ACT_AsyncDataNet.onComplete() {


                    @Override
                    public void onDone(String result, int token, Dialog_Async bar) {
                        bar.dismiss();
                        try {
                            JSONObject obj = new JSONObject(result);
                            int error = obj.getInt("error");
                            // The local flip mirrors the server toggle: 1 becomes 0 and any other
                            // value becomes 1, then SetSold refreshes the bar.
                            if (error == 1) {
                                //success
                                if (Objticket.GetSold() == 1)
                                    Objticket.sold = 0;
                                else
                                    Objticket.sold = 1;
                                SetSold(Objticket.GetSold());
                            } else {
                                Toast.makeText(context, getResources().getString(R.string.ErrorServer), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, getResources().getString(R.string.ErrorServer), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Exception ex, int token, Dialog_Async bar) {
                        bar.dismiss();
                        Toast.makeText(context, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDone(String result, int token) {

                    }

                    @Override
                    public void onError(Exception ex, int token) {

                    }
                };
                sync.execute();
            }
        });

    }

    /**
     * Binds and styles every view. It reads Objticket (for call button visibility and the
     * favourite icon) and setting, so it must run after both are loaded in onCreate. It also loads
     * the app font, the icon font and the logged-in customer's data.
     */
    private void FindView() {

//        20-----------------------------  typefase ---------------------------------
        TF = Pref.GetFontApp(context);
        // Icon glyphs such as the heart and share symbols are characters in this font, taken from
        // string resources.
        IconFont = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");

//        10------------------------------ Pref User ---------------------------------
        try {
            JsonInfo = new JSONObject(pref.GetValue("pref_info_login", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Customer_Id stays null if the login JSON cannot be parsed.
            Customer_Id = String.valueOf(Parse.GetCustomer(pref.GetValue("pref_info_login", "")).Get_Id());
        } catch (JSONException e) {
            e.printStackTrace();
        }

//        30----------------------------- header --------------------------------------
        rl_pager = (RelativeLayout) findViewById(R.id.act_show_tickets_rl_pager);
        // The header height equals the screen width, giving a square gallery; on a screen 1080
        // pixels wide it is 1080 pixels tall.
        rl_pager.getLayoutParams().height = GetHeightPager();
        pager = (ViewPager) findViewById(R.id.act_show_tickets_pager);

        ViewPagerIndicator = (CirclePageIndicator) findViewById(R.id.act_show_tickets_indicator);
        txt_fav = (TextView) findViewById(R.id.content_act_show_tickets_imgfav);
        txt_share = (TextView) findViewById(R.id.content_act_show_tickets_imgshare);
        txt_title = (TextView) findViewById(R.id.content_act_show_tickets_txttitle);
        txt_date = (TextView) findViewById(R.id.content_act_show_tickets_txtdate);
        txt_cat = (TextView) findViewById(R.id.content_act_show_tickets_txtcat);
//40------------------------------- call ---------------------------------------------
        txt_call = (TextView) findViewById(R.id.content_act_show_tickets_txtcall);
        // Subtracting 10 from the packed ARGB int lowers its low byte, the blue channel, so ce3b3c
        // gives ce3b32 as the second colour; when blue is below 10 the subtraction borrows from
        // green.
        txt_call.setBackgroundDrawable(StyleShape.StrockShape2(2, 2, 1, Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)) - 10, Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg))));
        // Hides the call button when the lookup of the configured phone field returns an empty
        // string.
        if (Cp_Ad_Fields.Get_ValueMeta(Objticket.post_meta, setting.GetValue(app_setting.Str_Tell_fields, "")).equals(""))
            txt_call.setVisibility(View.GONE);

        //50_________________________settings------------------------------------
        txt_title.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        txt_title.setTypeface(TF);
        txt_date.setTypeface(TF);
        txt_cat.setTypeface(TF);
        txt_call.setTypeface(TF);
        txt_fav.setTypeface(IconFont);
        txt_fav.setText(getResources().getString(R.string.font_awesome_fav_O));
        txt_share.setTypeface(IconFont);
        txt_share.setText(getResources().getString(R.string.font_awesome_share));
        // The outline icon set just above is replaced by the filled one when this ticket's id is
        // among the saved favourites.
        if (GetFavTicket(Objticket))
            txt_fav.setText(getResources().getString(R.string.font_awesome_fav));
        else
            txt_fav.setText(getResources().getString(R.string.font_awesome_fav_O));
        // header toolbar ------------------------------------------------------
        collapse = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        // The app bar takes the same square height as the gallery container and starts expanded.
        appBarLayout.getLayoutParams().height = GetHeightPager();
        appBarLayout.setExpanded(true, true);
        SetFontToCollapse(collapse);
        collapse.setContentScrimColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        collapse.setCollapsedTitleTextColor(Color.WHITE);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        setSupportActionBar(toolbar);
        TextView txt_back = (TextView) toolbar.findViewById(R.id.toolbar_txtback);
        txt_back.setTypeface(TF);
        txt_back.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        TextView img_back = (TextView) toolbar.findViewById(R.id.toolbar_imgback);
        img_back.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        img_back.setTypeface(IconFont);
        // The whole back area, not just the icon, closes the screen.
        toolbar.findViewById(R.id.toolbar_lnback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txt_bartitle = (TextView) toolbar.findViewById(R.id.toolbar_txttitle);
        txt_bartitle.setTypeface(TF);
        txt_bartitle.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        Rl_barmain = (RelativeLayout) toolbar.findViewById(R.id.toolbar_rlmain);

//60-----------------------------body-----------------------------------------------
        nsscroll = (NestedScrollView) findViewById(R.id.content_act_show_tickets_nesscroll);
//---mytikets
        Rl_Btn = (LinearLayout) findViewById(R.id.content_act_show_tickets_rl_edit);

        txt_upd = (TextView) findViewById(R.id.content_act_show_tickets_txtupdate);
        txt_upd.setTypeface(TF);
        txt_edit = (TextView) findViewById(R.id.content_act_show_tickets_txtedit);
        txt_edit.setTypeface(TF);
        txt_del = (TextView) findViewById(R.id.content_act_show_tickets_txtdel);
        txt_del.setTypeface(TF);

        txt_sold = (TextView) findViewById(R.id.content_act_show_tickets_txtstatus);
        txt_sold.setTypeface(TF);
//----iconfont
        ico_upd = (TextView) findViewById(R.id.content_act_show_tickets_icoupdate);
        ico_upd.setTypeface(IconFont);
        ico_edit = (TextView) findViewById(R.id.content_act_show_tickets_icoedit);
        ico_edit.setTypeface(IconFont);
        ico_del = (TextView) findViewById(R.id.content_act_show_tickets_icodel);
        ico_del.setTypeface(IconFont);
        ico_sold = (TextView) findViewById(R.id.content_act_show_tickets_icostatus);
        ico_sold.setTypeface(IconFont);

        Ln_Main = (LinearLayout) findViewById(R.id.ln_main);
        pviewlinear = (ProgressView) findViewById(R.id.pviewlinear);
        ln_upd = (LinearLayout) findViewById(R.id.content_act_show_tickets_rlupdate);
        ln_edit = (LinearLayout) findViewById(R.id.content_act_show_tickets_rledit);
        ln_del = (LinearLayout) findViewById(R.id.content_act_show_tickets_rldel);
        ln_sold = (LinearLayout) findViewById(R.id.content_act_show_tickets_rlstatus);

        // getInt returns 0 when the extra is absent, so only callers that pass Call_MyTicket (1)
        // see the update, edit, delete and sold buttons.
        if (getIntent().getExtras().getInt(Ext_Call_Act_MyTicket) == Call_MyTicket) {
            Rl_Btn.setVisibility(View.VISIBLE);
        } else {
            Rl_Btn.setVisibility(View.GONE);
        }


        // JavaScript is off and file access is denied; the body is static HTML built in Prepare.
        webView = (HamiWebView) findViewById(R.id.content_act_show_tickets_webview);
        final WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setBuiltInZoomControls(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // All link navigation in the body goes through MyWebViewClient.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Returning true for ACTION_MOVE consumes move events before the WebView's own handler
        // sees them, so dragging over the body does not scroll the WebView itself. Other actions
        // such as taps pass through, which keeps links clickable.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                webView.setScrollContainer(false);
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });


    }


    /**
     * Applies the app font to both the collapsed and the expanded title.
     */
    private void SetFontToCollapse(CollapsingToolbarLayout collapsingToolbarLayout) {
        collapsingToolbarLayout.setCollapsedTitleTypeface(TF);
        collapsingToolbarLayout.setExpandedTitleTypeface(TF);

    }

    /**
     * Returns the display width in pixels; callers use it as a height so the header is square.
     */
    public int GetHeightPager() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Builds the gallery from the ticket's images. With no images the header is hidden. With one
     * image the indicator is hidden and no auto-scroll starts, and with two or more the timer
     * advances the pages every four seconds. Any exception while building also hides the header.
     */
    private void headerGallery() throws JSONException {


        try {

            for (ObjPicTickets obj : Objticket.GetImages()) {
                images.add(obj.GetUrl());

            }

            if (images.size() == 0) {
                rl_pager.setVisibility(View.GONE);
            } else {

                AdpGalleryPager adpPager = new AdpGalleryPager(getSupportFragmentManager());
                for (String i : images) {
                    // Each fragment receives its own URL, the whole URL list and the ticket title.
                    adpPager.addFragment(FragmentCreator.newInstance(i, images, R.layout.fragment_main_slider, 1, Objticket.Getpost_title()));
                }

                pager.setAdapter(adpPager);

                ViewPagerIndicator.setViewPager(pager);
                // A single page needs neither indicator dots nor auto-scroll.
                if (images.size() < 2) {
                    ViewPagerIndicator.setVisibility(View.INVISIBLE);
                } else {
                    pageSwitcher(4);
                }
                if (images.size() == 0) {
                    pager.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            rl_pager.setVisibility(View.GONE);
        }


    }

    /**
     * Cancels any running timer before creating a new one, so only one RemindTask schedule stays
     * active. The first run fires at once, then every seconds*1000 ms, for example every 4000 ms
     * when seconds is 4.
     */
    public void pageSwitcher(int seconds) {
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        timer.schedule(new RemindTask(), 0, seconds * 1000);
    }

    /**
     * Linear scan over the favourites; true when any saved ticket has the same id.
     */
    Boolean GetFavTicket(Obj_Tickets tickets) {
        Boolean Fav = false;
        for (Obj_Tickets obj : lstfav) {
            if (obj.GetId() == tickets.GetId())
                Fav = true;
        }
        return Fav;
    }

    /**
     * Removes the last favourite whose id matches the shown ticket, and does nothing if none
     * match.
     */
    private void DelFav() {
        int ind = -1;
        for (int i = 0; i < lstfav.size(); i++) {
            if (lstfav.get(i).GetId() == Objticket.GetId())
                ind = i;
        }
        if (ind != -1)
            lstfav.remove(ind);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity that returns result code 2 closes this screen as well, since the
        // request code is not checked.
        if (resultCode == 2)
            finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the auto-scroll so RemindTask no longer posts page changes after the activity is
        // gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Fetches this customer's copy of the ticket by id, replaces Objticket and rebuilds the body
     * and gallery; a parse failure or a network error only shows a toast.
     */
    private void GetTickets() {
        AsyncDataNet Sync = new AsyncDataNet(context, LinkMaker.Link_GetMYTickets_One(Customer_Id, String.valueOf(Objticket.GetId())));

        Sync.myonDone = new AsyncDataNet.onComplete() {
            @Override
            public void onDone(String result, int token) {
                try {
                    JSONObject json = new JSONObject(result);
                    Objticket = Obj_Tickets.GetTicket(json);
                    Prepare();
                    try {
                        headerGallery();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.ErrorServer), Toast.LENGTH_SHORT).show();

                }
            }

            @Override
            public void onError(Exception ex, int token) {
                Toast.makeText(context, getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();

            }
        };
        Sync.execute();
    }

    /**
     * Shows one of two fixed labels. Flag 1 gets the action colour with the ok icon; any other
     * value gets the default send-text colour with the close icon.
     */
    private void SetSold(int sold) {
        if (sold == 1) {
            txt_sold.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
            txt_sold.setText("فروخته شده");
            ico_sold.setText(getResources().getString(R.string.font_awesome_ok));
            ico_sold.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));

        } else {
            txt_sold.setTextColor(getResources().getColor(R.color.color_text_act_send));
            txt_sold.setText("فروخته نشده");
            ico_sold.setText(getResources().getString(R.string.font_awesome_close));
            ico_sold.setTextColor(getResources().getColor(R.color.color_text_act_send));

        }
    }

    /**
     * Opens url in a custom tab with a white toolbar, the page title and a back-arrow close icon;
     * the fallback opens the URI with a plain ACTION_VIEW intent.
     */
    private void BuildBrowser(String url) {
        Uri mUrl = Uri.parse(url);
        CustomTabsIntent.Builder b = new CustomTabsIntent.Builder();
// set toolbar color and/or setting custom actions before invoking build()
// Once ready, call CustomTabsIntent.Builder.build() to create a CustomTabsIntent
        b.setToolbarColor(Color.parseColor("#ffffff"));
        prepareActionButton(b, mUrl.toString());
        b.setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), com.mivanix.tickets.R.drawable.ic_arrow_back));
        CustomTabsIntent customTabsIntent = b.build();


        CustomTabActivityHelper.openCustomTab(this, customTabsIntent, mUrl,
                new CustomTabActivityHelper.CustomTabFallback() {
                    @Override
                    public void openUri(Activity activity, Uri uri) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                });

    }

    /**
     * Of the work done here, the only change to the builder is turning on the page title.
     */
    private void prepareActionButton(CustomTabsIntent.Builder builder,
                                     String url) {
        Intent actionIntent = new Intent(Intent.ACTION_SEND);
        actionIntent.setType("text/plain");
        actionIntent.putExtra(Intent.EXTRA_TEXT, url);
        PendingIntent actionPendingIntent = PendingIntent.getActivity(this,
                0, actionIntent, 0);
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                com.mivanix.tickets.R.drawable.ic_arrow_back);
        builder.setShowTitle(true);
    }


    /**
     * Timer tasks run on a background thread, so the page change is posted to the UI thread.
     */
    class RemindTask extends TimerTask {

        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Wraps back to the first page once past the end; with 3 images the sequence
                    // is 0, 1, 2, 0 and so on.
                    if (page >= images.size()) {
                        page = 0;
                    }
                    // page++ passes the current value and then advances it for the next tick.
                    pager.setCurrentItem(page++);
                }
            });

        }
    }

    /**
     * Returns the same value as GetHeightPager: the display width in pixels.
     */
    public int GetwidthScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Intercepts every link clicked in the ticket body and opens it in another activity instead of
     * inside this WebView.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {

            // Keeps the last path segment of the URL. String.split drops trailing empty strings,
            // so both .../v/abc and .../v/abc/ give abc.
            String val = "";
            String[] str_split = url.split("/");
            for (int i = 0; str_split.length > i; i++) {
                val = str_split[i];
            }
            // The segment replaces XXX in an embed snippet, which is used only when the URL
            // contains aparat in any letter case.
            String str = "<div id=\"15062619583416627\"><script type=\"text/JavaScript\" src=\"https://www.aparat.com/embed/XXX?data[rnddiv]=15062619583416627&data[responsive]=yes\"></script></div>".replace("XXX", val);
            // Embed HTML goes to Act_ShowContent; any other URL is handed to Act_Webview.
            if (url.toLowerCase().contains("aparat")) {
                Intent browser = new Intent(Act_ShowTickets.this, Act_ShowContent.class);
                browser.putExtra(Act_ShowContent.Ext_Html, str);
                startActivity(browser);

            } else {
                startActivity(new Intent(Act_ShowTickets.this, Act_Webview.class).putExtra(Act_Webview.Ext_Url, url));

            }


            // Returning true tells the WebView not to load the URL itself.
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


    /**
     * Requests tickets in the same category, filtered by the value saved under
     * pref_state_selected, while a linear progress bar runs. On success it removes the shown
     * ticket from the results and picks up to ten of the others at random, keeping their original
     * order. The picked tickets are then passed to AddViewSimilar.
     */
    private void PreSimilar() {
        pviewlinear.start();
        String city = new Pref(context).GetValue("pref_state_selected", "");
        AsyncDataNetPost Sync = new AsyncDataNetPost(context, LinkMaker.Link_GetTickets(),
                LinkMaker.ValuePair_GetTickets_Category(1, 30, String.valueOf(Objticket.GetCatId()), city),
                false);
        Sync.myonDone = new AsyncDataNetPost.onComplete() {
            @Override
            public void onDone(String result, int token, Dialog_Async bar) {
            }

            @Override
            public void onError(Exception ex, int token, Dialog_Async bar) {

            }

            @Override
            public void onDone(String result, int token) {
                List<Obj_Tickets>lsttmp2=new ArrayList<>();
                pviewlinear.stop();
                try {
                    List<Obj_Tickets>lsttmp= Parse.GetTickets(result);
                    int ind=-1;
                    // Drops the ticket on screen so it does not appear among its own similar
                    // tickets; only the first match is removed.
                    for(int i=0;i<lsttmp.size();i++){
                        if(lsttmp.get(i).GetId()==Objticket.GetId()) {
                            ind=i;
                            break;
                        }
                    }
                    if(ind!=-1)
                        lsttmp.remove(ind);


                    // count is the smaller of 10 and the result size after removal. With fewer
                    // than ten results every draw below is 0, so all results are kept in order.
                    int count = 10;
                    int min = 0;
                    int max = lsttmp.size();
                    if(lsttmp.size()<count){
                        count=lsttmp.size();
                    }
                    TreeMap<Integer, Integer> mp = new TreeMap<>();

                    // Draws count values d in the range 0 to max-count, allowing repeats, and
                    // tallies them in a sorted map. Taking index d+j for the j-th value in sorted
                    // order gives count distinct, increasing indices no higher than max-1.
                    for (int i = 0; i < count; ++i) {
                        int d = (int) (min + (Math.random() * (max - count + 1)));
                        if (!mp.containsKey(d)) {
                            mp.put(d, 0);
                        }
                        mp.put(d, mp.get(d) + 1);
                    }
                    int j=0;
                    // Example with 12 results and count 10: draws sorted as 0,0,1,1,1,2,2,2,2,2
                    // give indices 0,1,3,4,5,7,8,9,10,11. An empty result makes count 0 and leaves
                    // the list empty, so AddViewSimilar adds nothing.
                    for(int num:mp.keySet()){
                        int cnt=mp.get(num);
                        for(int i=0;i<cnt;i++){
                            lsttmp2.add(lsttmp.get(num+j));
                            j++;
                        }
                    }



                    AddViewSimilar(lsttmp2);
                } catch (Exception e) {
                    // Any failure while parsing or sampling shows the server-error toast.
                    Toast.makeText(context,getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.ErrorServer),Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Exception ex, int token) {
                // The progress bar stops on connection errors as well as on success.
                pviewlinear.stop();
                Toast.makeText(context,getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.ErrorConnection),Toast.LENGTH_SHORT).show();
            }
        };
        Sync.execute();
    }

    /**
     * Appends a titled section and a vertical RecyclerView of the given tickets to Ln_Main; an
     * empty list adds nothing. Tapping an item opens a new Act_ShowTickets without the my-ticket
     * extra, so that instance hides the owner buttons.
     */
    private void AddViewSimilar(final List<Obj_Tickets>lstticket){
        if(lstticket.size()!=0){
            //--------------Blog Similar------------------------------------------------
            View ResViewSimilar_Title = getLayoutInflater().inflate(R.layout.inflate_liner, null);
            TextView TitleSimilar = (TextView) ResViewSimilar_Title.findViewById(R.id.inflate_liner_txt);
            TitleSimilar.setText(getResources().getString(R.string.ticket_similar));
            TitleSimilar.setTypeface(TF);
            Button BtnSimilar = (Button) ResViewSimilar_Title.findViewById(R.id.inflate_liner_btnmore);
            // The more button in the shared title row is hidden but still takes up its space.
            BtnSimilar.setVisibility(View.INVISIBLE);
            Ln_Main.addView(ResViewSimilar_Title);

            View RecView = getLayoutInflater().inflate(R.layout.inflate_recyclerview, null);

            RecyclerView ResViewSimilar_List = (RecyclerView) RecView.findViewById(R.id.inflate_recyclerview_reclist);
            // Nested scrolling is off so the list moves with the outer NestedScrollView instead of
            // scrolling on its own.
            ResViewSimilar_List.setNestedScrollingEnabled(false);
            ResViewSimilar_List.addItemDecoration(new SpacesItemDecoration(4,4, 2, 2));
            ResViewSimilar_List.setHasFixedSize(true);
            ResViewSimilar_List.setItemViewCacheSize(20);
            ResViewSimilar_List.setDrawingCacheEnabled(true);
            ResViewSimilar_List.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            LinearLayoutManager inearLayoutManager =new LinearLayoutManager(this);
            inearLayoutManager.setOrientation (LinearLayoutManager.VERTICAL);
            ResViewSimilar_List.setLayoutManager(inearLayoutManager);
            Adp_Ticket adp = new Adp_Ticket(this,R.layout.cell_adp_ticket,lstticket);
            ResViewSimilar_List.setAdapter(adp);
            //Add Lestiner-----------------------------------------------------------------------------
            ResViewSimilar_List.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
                @Override public void onItemClick(View view, int position) {
                    // The listener reads the final list passed in, so a position maps to the same
                    // sampled ticket the adapter shows.
                    startActivity(new Intent(context,Act_ShowTickets.class).putExtra(Act_ShowTickets.Ext_Json_Ticlets,lstticket.get(position).GetJsonData()));

                }}));


            Ln_Main.addView(RecView);

        }


    }



}
