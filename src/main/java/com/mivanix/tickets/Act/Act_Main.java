/*
 * Main screen of the app: a bottom bar of four tabs (tickets, categories, search, profile) swaps
 * fragments into one container, and a top bar button starts ticket creation. When no state is
 * stored in Pref yet, it opens Act_Select_State instead, stores the returned state and restarts
 * itself, so the main layout is only built once a state exists. Colours come from an app_setting
 * parsed from stored JSON, and the tickets tab both shows and filters by the selected state. The
 * static State_Frg_Curent and the IdParentCat field drive back navigation: categories walk up one
 * level at a time through the local database, other tabs return to tickets, and the tickets tab
 * needs a second back press within two seconds to exit. Category and profile fragments call back
 * into this activity through Ondo.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.tickets.Frg.Frg_Main_Cats;
import com.mivanix.tickets.Frg.Frg_Main_Find;
import com.mivanix.tickets.Frg.Frg_Main_Pfile1;
import com.mivanix.tickets.Frg.Frg_Main_Tickets;
import com.mivanix.tickets.Object.Obj_Cats;
import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;
import com.mivanix.tickets.View.RtlLayout;
import com.mivanix.tickets.cachepic.ImageLoader2;
import com.mivanix.tickets.database.SQLsource;

import java.util.List;

public class Act_Main extends AppCompatActivity {
    /**
     * Static, so the last tab chosen survives when this activity is finished and started again in
     * the same process, as happens after a state is selected; the initial 1 opens tickets.
     */
    public static int State_Frg_Curent = 1;
    public static final int State_Frg_Tickets = 1;
    public static final int State_Frg_Cats = 2;
    public static final int State_Frg_Find = 3;
    public static final int State_Frg_PFile = 4;
    /**
     * Request code for Act_Select_State, matched against requestCode in onActivityResult.
     */
    public static final int Select_State = 6;
    Typeface FontIcon;
    RelativeLayout RlMain;
    LinearLayout ln_tickets, ln_cats,
            ln_find, ln_pfile,
            ln_addtickets;
    TextView txt_name,
            txt_tickets, img_tickets,
            txt_cats, img_cats,
            txt_find, img_find,
            txt_pfile, img_pfile,
            txt_addtickets, img_addtickets;
    Typeface TF;
    Context context;
    Pref pref;
    app_setting setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        pref = new Pref(context);
        // Default settings used until the server settings have been stored
        setting = new app_setting(pref.GetValue("pref_setting",
                "{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"));
        // The status bar colour call exists only from Lollipop on; older devices keep the theme's
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Colours are stored as six hex digits without '#', so the default "ce3b3c" becomes
            // "#ce3b3c" here; Color.parseColor throws IllegalArgumentException for a value it
            // cannot parse.
            window.setStatusBarColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        }
        // In this branch no layout is inflated and none of the view fields are assigned;
        // onActivityResult later finishes this instance either way.
        if (pref.GetValue("pref_state_selected", "").equals("")) {
            startActivityForResult(new Intent(context, Act_Select_State.class), Select_State);
        } else {
            setContentView(R.layout.act_main);
            // FindView must run first because Lestiner and SetSetting use the views it assigns,
            // and it needs setting to already exist.
            FindView();
            Lestiner();
            SetSetting();
            // Ondo has to be set before Chenge_Fragment, because a remembered category or profile
            // tab passes it to its new fragment.
            Ondo = new OnIFace() {
                @Override
                public void Ref() {
                    // Rereads the selected state so the tickets tab label follows a change made
                    // from a fragment.
                    txt_tickets.setText(pref.GetValue("pref_state_selected", ""));
                }

                @Override
                public void SetIdParentCat(int Parent) {
                    IdParentCat = Parent;
                }
            };
            // Opens the tab stored in the static field, which is tickets on a fresh process.
            // Passing "0" means an earlier category tab reopens at the top level.
            Chenge_Fragment(State_Frg_Curent, "0");
        }
    }

    private void SetSetting() {
        ImageLoader2 loder = new ImageLoader2(context);
        ImageView img = new ImageView(context);
        // The splash image address is handed to ImageLoader2 with an ImageView that is never added
        // to this layout, so nothing here displays it.
        loder.DisplayImage(setting.GetValue(app_setting.Str_Imgsplash, ""), img, 4);
        RelativeLayout Rl_Bar = (RelativeLayout) findViewById(R.id.bar);
        Rl_Bar.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        LinearLayout ln_tab = (LinearLayout) findViewById(R.id.main_content_ln_button);
        ln_tab.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Bg)));
        LinearLayout ln_tab_stroke = (LinearLayout) findViewById(R.id.main_content_ln_stroke);
        // The thin stroke line above the tabs reuses the tab text colour.
        ln_tab_stroke.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
        // Every tab label and icon starts in Clr_Tab_Text; SetColorBtn, called from
        // Chenge_Fragment, then recolours the active tab.
        img_find.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
        txt_find.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
        txt_tickets.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
        img_tickets.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
        txt_cats.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
        img_cats.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
        txt_pfile.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
        img_pfile.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
        // Items in the top bar use Clr_Act_Text so they stand out on the Clr_Act_Bg bar.
        txt_addtickets.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        img_addtickets.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        txt_name.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
    }

    private void Lestiner() {
        ln_tickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tickets tab ignores IdParent, so an empty string is passed.
                Chenge_Fragment(State_Frg_Tickets, "");
            }
        });
        ln_cats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset first so that back navigation starts from the top level rather than from
                // the last category visited.
                IdParentCat = 0;
                Chenge_Fragment(State_Frg_Cats, "0");
            }
        });
        ln_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Chenge_Fragment(State_Frg_Find, "");
            }
        });
        ln_pfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Chenge_Fragment(State_Frg_PFile, "");
            }
        });
        ln_addtickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored login means nobody is signed in; ticket creation then only
                // offers the login dialog.
                if (pref.GetValue("pref_info_login", "").equals("")) {
                    AleartDialog();
                } else {
                    // The outcome of Act_Select_Cat comes back through onActivityResult.
                    startActivityForResult(new Intent(context, Act_Select_Cat.class), Select_Cat);
                }
            }
        });

    }

    /**
     * The positive button starts Act_Login without waiting for a result; the negative button's
     * handler is empty, so the dialog just closes.
     */
    void AleartDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(getResources().getString(R.string.frg_pfile_alert_login));
        alertDialogBuilder.setPositiveButton("ورود",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent i = new Intent(context, Act_Login.class);
                        startActivity(i);
                    }
                });
        alertDialogBuilder.setNegativeButton("انصراف",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    private void FindView() {
        new RtlLayout(this);
        TF = Pref.GetFontApp(context);
        // Icon font: each img_ field is a TextView whose glyph text comes from a font_awesome
        // string resource set below.
        FontIcon = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");

        txt_name = (TextView) findViewById(R.id.bar_txtname);

        txt_find = (TextView) findViewById(R.id.main_content_txt_find);
        img_find = (TextView) findViewById(R.id.main_content_img_find);
        txt_tickets = (TextView) findViewById(R.id.main_content_txt_tickets);
        img_tickets = (TextView) findViewById(R.id.main_content_img_tickets);
        txt_cats = (TextView) findViewById(R.id.main_content_txt_cat);
        img_cats = (TextView) findViewById(R.id.main_content_img_cat);
        txt_pfile = (TextView) findViewById(R.id.main_content_txt_pfile);
        img_pfile = (TextView) findViewById(R.id.main_content_img_pfile);
        txt_addtickets = (TextView) findViewById(R.id.bar_txt_addtikets);
        img_addtickets = (TextView) findViewById(R.id.bar_img_addtikets);

        ln_tickets = (LinearLayout) findViewById(R.id.main_content_btn_tickets);
        ln_cats = (LinearLayout) findViewById(R.id.main_content_btn_cat);
        ln_find = (LinearLayout) findViewById(R.id.main_content_btn_find);
        ln_pfile = (LinearLayout) findViewById(R.id.main_content_btn_pfile);
        ln_addtickets = (LinearLayout) findViewById(R.id.bar_ln_addtikets);

        RlMain = (RelativeLayout) findViewById(R.id.main_content);
        // Relies on setting being built before FindView is called, which onCreate does.
        RlMain.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Main_Bg)));
        txt_find.setTypeface(TF);
        txt_tickets.setTypeface(TF);
        txt_cats.setTypeface(TF);
        txt_pfile.setTypeface(TF);
        txt_addtickets.setTypeface(TF);
        txt_name.setTypeface(TF);
        img_tickets.setTypeface(FontIcon);
        img_tickets.setText(getResources().getString(R.string.font_awesome_tickets));
        img_cats.setTypeface(FontIcon);
        img_cats.setText(getResources().getString(R.string.font_awesome_cats));
        img_find.setTypeface(FontIcon);
        img_find.setText(getResources().getString(R.string.font_awesome_find));
        img_pfile.setTypeface(FontIcon);
        img_pfile.setText(getResources().getString(R.string.font_awesome_pfile));
        img_addtickets.setTypeface(FontIcon);
        img_addtickets.setText(getResources().getString(R.string.font_awesome_plus));

        // The tickets tab label shows the selected state name instead of a fixed caption.
        txt_tickets.setText(pref.GetValue("pref_state_selected", ""));
    }

    /**
     * state should be one of the State_Frg_ constants from 1 to 4. Any other value changes
     * State_Frg_Curent but shows no fragment and leaves the tab colours as they were. IdParent is
     * used only by the category tab, as the parent category id in text, where "0" opens the top level.
     */
    public void Chenge_Fragment(int state, String IdParent) {
        Bundle bundle = new Bundle();
        State_Frg_Curent = state;
        if (state == State_Frg_Tickets) {
            // The tickets fragment receives the selected state as its ext_filter argument.
            bundle.putString("ext_filter", pref.GetValue("pref_state_selected", ""));
            Frg_Main_Tickets Frg = new Frg_Main_Tickets();
            Frg.setArguments(bundle);
            // Each call creates a new fragment and replaces whatever the container holds, so the
            // previous tab's fragment and its scroll or input state are dropped.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content_flayout, Frg, "Frg_Tickets").commit();
        } else if (state == State_Frg_Cats) {
            // Category and profile fragments get Ondo so they can call back into this activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content_flayout, new Frg_Main_Cats(Ondo, IdParent), "Frg_Cats").commit();
        } else if (state == State_Frg_Find) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content_flayout, new Frg_Main_Find(), "Frg_Find").commit();
        } else if (state == State_Frg_PFile) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content_flayout, new Frg_Main_Pfile1(Ondo), "Frg_Pfile").commit();
        }
        SetColorBtn(state);
    }

    /**
     * Paints the chosen tab's text and icon in Clr_Act_Bg and resets the other three tabs to
     * Clr_Tab_Text; a state outside 1 to 4 matches no branch and recolours nothing.
     */
    void SetColorBtn(int state) {
        if (state == State_Frg_Tickets) {
            txt_tickets.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
            img_tickets.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
            txt_find.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
            img_find.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
            txt_cats.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
            img_cats.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
            txt_pfile.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
            img_pfile.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
        } else if (state == State_Frg_Cats) {
            txt_cats.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
            img_cats.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
            txt_find.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
            img_find.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
            txt_tickets.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
            img_tickets.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
            txt_pfile.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
            img_pfile.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
        } else if (state == State_Frg_Find) {
            txt_find.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
            img_find.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
            txt_cats.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
            img_cats.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
            txt_tickets.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
            img_tickets.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
            txt_pfile.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
            img_pfile.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
        } else if (state == State_Frg_PFile) {
            txt_pfile.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
            img_pfile.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
            txt_cats.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
            img_cats.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
            txt_tickets.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
            img_tickets.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
            txt_find.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));
            img_find.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Tab_Text)));

        }

    }

    /**
     * Deadline in epoch milliseconds for the confirming back press; starting at 0 means the first
     * press on the tickets tab only warns.
     */
    public long time_cur_back = 0;

    @Override
    public void onBackPressed() {
        if (State_Frg_Curent == State_Frg_Cats) {
            BackCatList();
        } else {
            if (State_Frg_Curent != State_Frg_Tickets) {
                Chenge_Fragment(State_Frg_Tickets, "");
            } else {
                // Exit only when back is pressed twice within two seconds
                if (time_cur_back < System.currentTimeMillis()) {
                    Toast.makeText(this, "لطفا برای خروج کلید برگشت را مجدد فشار بدهید.", Toast.LENGTH_SHORT).show();
                    time_cur_back = System.currentTimeMillis() + 2000;
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    /**
     * Parent id of the category level currently shown, 0 for the top level; the category fragment
     * sets it through Ondo.SetIdParentCat, the category tab resets it, and BackCatList moves it
     * up.
     */
    public int IdParentCat = 0;

    /**
     * Walks one level up the category tree. With IdParentCat at 0 it leaves categories for
     * tickets. Otherwise it looks up category IdParentCat, shows the children of its parent, and
     * makes that parent the new IdParentCat. If either query returns no rows, get(0) throws and the
     * exception is only printed. An empty first query leaves the screen and IdParentCat unchanged.
     */
    void BackCatList() {
        if (IdParentCat == 0) {
            Chenge_Fragment(State_Frg_Tickets, "");
        } else {
            try {
                SQLsource db = new SQLsource(getBaseContext());
                db.open();
                // Example: with IdParentCat 12 whose row has parent 5, the second query lists the
                // categories under 5 and the category tab reopens with "5".
                List<Obj_Cats> lst = db.GetCats("id_cat = " + IdParentCat);
                int parent = (lst.get(0)).Get_Parent();
                List<Obj_Cats> lsttmp = db.GetCats("parent = " + parent);
                db.close();
                // The fragment is switched before IdParentCat changes, and IdParentCat is then
                // taken from the first row of the second query.
                Chenge_Fragment(State_Frg_Cats, String.valueOf(parent));
                IdParentCat = lsttmp.get(0).Get_Parent();

            } catch (Exception ex) {
                ex.printStackTrace();

            }
        }
    }

    /**
     * Used as the request code when starting Act_Select_Cat and compared with resultCode in
     * onActivityResult.
     */
    public static final int Select_Cat = 7;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when Act_Select_State closes without setting a result; then no state is
        // stored and this activity only finishes.
        if (requestCode == Select_State) {
            if (data != null) {
                pref.SetValue("pref_state_selected", data.getExtras().getString("state"));
                // Starts a fresh copy with the same intent so its onCreate finds the stored state
                // and builds the main screen; finish below removes this instance, which never
                // inflated a layout.
                startActivity(getIntent());
            }
            finish();
        } else if (resultCode == Select_Cat) {
            if (State_Frg_Curent == State_Frg_Tickets) {
                Chenge_Fragment(State_Frg_Tickets, "");
            }
        }
    }

    /**
     * Callback from fragments to this activity: Ref refreshes the tickets tab label from Pref, and
     * SetIdParentCat records the category level now shown so BackCatList can walk up from it.
     */
    public interface OnIFace {
        void Ref();

        void SetIdParentCat(int IdParentCat);
    }

    OnIFace Ondo;

}
