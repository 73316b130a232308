/*
 * Shows the logged-in customer's tickets in a vertical list and offers a way to add a new ticket.
 * onCreate loads the saved app settings (or a built-in default), colors the status bar, inflates
 * the layout, then runs FindView, Lestiner and SetSetting in that order, because the last two use
 * views that FindView looks up. Each onResume rebuilds the list: Prepare reads the customer id
 * from the stored login JSON and attaches a fresh adapter over a new empty list. GetTickets then
 * fetches tickets asynchronously, fills that same list and shows or hides the empty-state message.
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
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.tickets.Adp.Adp_MyTicket;
import com.mivanix.tickets.Api.AsyncDataNet;
import com.mivanix.tickets.Api.LinkMaker;
import com.mivanix.tickets.Api.Parse;
import com.mivanix.tickets.Custom.SpacesItemDecoration;
import com.mivanix.tickets.Object.Obj_Tickets;
import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;
import com.rey.material.widget.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Act_MyTicket extends AppCompatActivity {
    Context context;

    RecyclerView lstview;
    /**
     * Replaced by a new list on every resume; the adapter built in Prepare holds that same
     * instance, so the network callback's addAll is what the adapter displays.
     */
    List<Obj_Tickets> lst_tickets = new ArrayList<>();
    Adp_MyTicket Adp;
    LinearLayoutManager LnManager;

    TextView txt_alarm, txt_addtickets, txt_back;
    TextView img_addtickets, img_back;
    LinearLayout ln_back,ln_addtickets;
    Pref pref;
    app_setting setting;
    /**
     * Taken from the stored login JSON in Prepare and placed into the ticket request URL.
     */
    private String Customer_Id;
    Typeface TF, FontIcon;
    ProgressView pbar;
    private Snackbar snackBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        pref = new Pref(context);
        // The default JSON is used when "pref_setting" has no stored value; colors are six hex
        // digits without a leading '#', which is why every Color.parseColor call prepends "#".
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // add LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor exists only from API 21, and the window must draw system bar
            // backgrounds for the color to show.
            window.setStatusBarColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));}
        setContentView(R.layout.act_myticket);
        // FindView must run before Lestiner and SetSetting, which dereference the view fields it
        // assigns.
        FindView();
        Lestiner();
        SetSetting();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so returning from Act_Login or Act_Select_Cat reloads the tickets
        // from the server.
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
                // An empty login preference means no user is logged in, so a login prompt is shown
                // instead of opening category selection.
                if(pref.GetValue("pref_info_login", "").equals("")){
                    AleartDialog();
                }else {
                    startActivity(new Intent(context, Act_Select_Cat.class));
                }
            }
        });
    }
    /**
     * The positive button opens Act_Login; the negative button's handler is empty, so it only
     * closes the dialog.
     */
    void AleartDialog(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(this.getResources().getString(R.string.frg_pfile_alert_login));
        alertDialogBuilder.setPositiveButton("\u0648\u0631\u0648\u062f",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent i = new Intent(context,Act_Login.class);
                        startActivity(i);
                    }
                });
        alertDialogBuilder.setNegativeButton("\u0627\u0646\u0635\u0631\u0627\u0641",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialogBuilder.create().show();
    }
    private void FindView() {
        TF = Pref.GetFontApp(context);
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
        lstview.addItemDecoration(new SpacesItemDecoration(4, 4, 2, 2));
        lstview.setHasFixedSize(true);
        lstview.setItemViewCacheSize(20);
        lstview.setDrawingCacheEnabled(true);
        lstview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LnManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        lstview.setLayoutManager(LnManager);
        txt_alarm = (TextView) findViewById(R.id.myticket_txtalarm);
        txt_alarm.setTypeface(TF);

        pbar = (ProgressView) findViewById(R.id.myticket_pview);
        RelativeLayout RlMain = (RelativeLayout) findViewById(R.id.main_drawer_layout);
        RlMain.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Main_Bg)));
    }


    private void Prepare() {
        // A new list each time keeps addAll in the callback from appending to tickets loaded on an
        // earlier resume.
        lst_tickets = new ArrayList<>();

        // If the login JSON fails to parse, Customer_Id keeps its previous value (null on the
        // first run) and the request is still sent with it.
        try {
            Customer_Id = String.valueOf(Parse.GetCustomer(pref.GetValue("pref_info_login", "")).Get_Id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Created after the list is reset so the adapter and the callback share one list instance.
        Adp = new Adp_MyTicket(context, R.layout.cell_adp_myticket, lst_tickets);
        lstview.setAdapter(Adp);

            pbar.start();
            GetTickets();

    }
    private void GetTickets() {
        // Short loading message anchored to the root layout; dismissed by either callback.
        snackBar = Snackbar
                .make(findViewById(R.id.main_drawer_layout), getResources().getString(R.string.loading), Snackbar.LENGTH_SHORT);
        TextView tv = (TextView) snackBar.getView().findViewById(android.support.design.R.id.snackbar_text);
        tv.setTypeface(TF);
        // setTextAlignment exists only from API 17, so older versions center the text through
        // gravity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        else
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
        snackBar.show();
        AsyncDataNet Sync = new AsyncDataNet(context, LinkMaker.Link_GetMYTickets(Customer_Id));
        // Both outcomes stop the progress view and dismiss the snackbar; only onDone touches the
        // list.
        Sync.myonDone = new AsyncDataNet.onComplete() {
            @Override
            public void onDone(String result, int token) {
                Log.i("Place", "result<>" + result);
                snackBar.dismiss();
                pbar.stop();
                try {
                    // Any exception while parsing or updating lands in the catch below, which
                    // shows a server error rather than the connection error used by onError.
                    lst_tickets.addAll(Parse.GetTickets(result));
                    Adp.notifyDataSetChanged();
                    // An empty result, e.g. a customer with 0 tickets, makes the empty-state text
                    // visible; otherwise it is hidden.
                    if(lst_tickets.size()==0){
                        txt_alarm.setVisibility(View.VISIBLE);
                    }else {
                        txt_alarm.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.ErrorServer), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e, int token) {
                pbar.stop();
                snackBar.dismiss();
                Toast.makeText(context, getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
            }
        };
        Sync.execute();
    }

    private void SetSetting() {
        RelativeLayout Rl_Bar = (RelativeLayout) findViewById(R.id.bar);
        // The bar background uses the action color, and both labels and both icon glyphs use the
        // action text color.
        Rl_Bar.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        txt_addtickets.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        img_addtickets.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        txt_back.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        img_back.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
    }
}
