/*
 * Shows the profile menu: six rows for login, my tickets, favourites, state selection, rules and
 * about, plus a logout label. onCreateView loads colours from the stored settings JSON, finds and
 * styles the views, wires the clicks and applies the colours. Login state is one rule shared by
 * every handler: an empty "pref_info_login" value means logged out, and any other value is a JSON
 * object. The chosen state is written to "pref_state_selected" by onActivityResult and read back
 * by Init on each onResume, which also calls the host callback.
 */
package com.mivanix.tickets.Frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanix.tickets.Act.Act_FavTicket;
import com.mivanix.tickets.Act.Act_Login;
import com.mivanix.tickets.Act.Act_Main;
import com.mivanix.tickets.Act.Act_MyTicket;
import com.mivanix.tickets.Act.Act_Select_State;
import com.mivanix.tickets.Act.Act_ShowContent;
import com.mivanix.tickets.Api.LinkMaker;
import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host callback comes through the constructor. The system restores the fragment through the
 * no-argument one, and Act_Main then shows a new one in its place.
 */
@SuppressLint("ValidFragment")
public class Frg_Main_Pfile1 extends Fragment {
    /**
     * Set from getActivity() in onCreateView and used for every Intent, Pref and dialog the
     * fragment builds.
     */
    Context context;

    /**
     * Clickable menu rows; each one gets the same background colour in Setsetting.
     */
    RelativeLayout Rl_Login, Rl_MyTicket, Rl_Fav, Rl_Rule, Rl_Info, Rl_SelectState;

    TextView txt_login, txt_MyTicket, txt_Fav, txt_Rule, txt_Info, txt_SelectState, txt_logout;
    Typeface TF, FontIcon;

    /**
     * Icon slots drawn as text: FindView gives them the FontAwesome typeface and a glyph string
     * resource.
     */
    TextView img_login, img_MyTicket, img_Fav, img_Rule, img_Info, img_SelectState;


    /**
     * Stores the login JSON under "pref_info_login" and the chosen state under
     * "pref_state_selected".
     */
    Pref pref;

    View view;
    /**
     * Parsed once per onCreateView; supplies the row colours and the HTML for the rules and about
     * pages.
     */
    app_setting setting;
    /**
     * Host callback; onResume calls its Ref() every time the fragment resumes.
     */
    Act_Main.OnIFace onref;

    public Frg_Main_Pfile1(Act_Main.OnIFace onref) {
        this.onref = onref;
    }

    public Frg_Main_Pfile1() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frg_main_pfile, container, false);
        context = getActivity();
        pref = new Pref(context);
        // The literal is passed as the default for "pref_setting"; its colours are six hex digits
        // with no leading '#', which Setsetting adds.
        setting = new app_setting(pref.GetValue("pref_setting",
                "{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"));
        // FindView must run first, because Lestiner and Setsetting dereference the view fields it
        // fills.
        FindView();
        Lestiner();
        Setsetting();

        return view;
    }

    /**
     * Every row gets the Clr_Pbtn_Bg colour, and every label and icon gets Clr_Pbtn_text. Stored
     * "eaeaea" becomes "#eaeaea" before Color.parseColor, which throws IllegalArgumentException on
     * a value that is not a valid colour.
     */
    private void Setsetting() {
        Rl_Login.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_Bg)));
        Rl_MyTicket.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_Bg)));
        Rl_Fav.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_Bg)));
        Rl_SelectState.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_Bg)));
        Rl_Rule.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_Bg)));
        Rl_Info.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_Bg)));

        txt_login.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_text)));
        img_login.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_text)));
        txt_MyTicket.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_text)));
        img_MyTicket.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_text)));
        txt_Fav.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_text)));
        img_Fav.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_text)));
        txt_SelectState.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_text)));
        img_SelectState.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_text)));
        txt_Rule.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_text)));
        img_Rule.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_text)));
        txt_Info.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_text)));
        img_Info.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_text)));
        txt_logout.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_text)));

    }

    /**
     * Each handler decides from the stored login JSON or the settings, read at click time, so a
     * logout takes effect without rebuilding the listeners.
     */
    private void Lestiner() {

        Rl_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login row acts only when logged out; once logged in, a click on it does
                // nothing.
                if (pref.GetValue("pref_info_login", "").equals("")) {
                    startActivity(new Intent(context, Act_Login.class));

                }
            }
        });

        Rl_MyTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // My tickets needs a login; without one, a dialog offers the login screen instead.
                if (pref.GetValue("pref_info_login", "").equals("")) {
                    AleartDialog();

                } else {
                    startActivity(new Intent(context, Act_MyTicket.class));
                }
            }
        });
        Rl_Fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Favourites open whether or not the user is logged in.
                startActivity(new Intent(context, Act_FavTicket.class));

            }
        });
        Rl_SelectState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code must match the check in onActivityResult, which stores the chosen
                // state.
                startActivityForResult(new Intent(context, Act_Select_State.class), Act_Main.Select_State);
            }
        });
        Rl_Rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Act_ShowContent.class);
                // The rules page shows the Str_Tools_Content HTML from the settings, or an empty
                // string when the settings have none.
                i.putExtra(Act_ShowContent.Ext_Html, setting.GetValue(app_setting.Str_Tools_Content, ""));
                i.putExtra(Act_ShowContent.Ext_Title, getActivity().getResources().getString(R.string.frg_pfile_rule));
                startActivity(i);
            }
        });
        Rl_Info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Act_ShowContent.class);
                // Same screen as the rules row, fed with Str_About_Content instead.
                i.putExtra(Act_ShowContent.Ext_Html, setting.GetValue(app_setting.Str_About_Content, ""));
                i.putExtra(Act_ShowContent.Ext_Title, getActivity().getResources().getString(R.string.frg_pfile_info));
                startActivity(i);
            }
        });
        txt_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout always goes through a confirmation dialog first.
                AlertLogOut();
            }
        });
    }

    /**
     * Creates both typefaces, looks up every view, gives labels the app font and icons the
     * FontAwesome font, and sets the first state label.
     */
    private void FindView() {
        TF = Pref.GetFontApp(context);
        FontIcon = Typeface.createFromAsset(context.getAssets(), "font/fontawesome-webfont.ttf");

        Rl_Login = view.findViewById(R.id.frg_pfile_rl_login);
        txt_login = view.findViewById(R.id.frg_pfile_txt_login);
        txt_logout = view.findViewById(R.id.frg_pfile_txt_logout);
        img_login = view.findViewById(R.id.frg_pfile_img_login);

        Rl_MyTicket = view.findViewById(R.id.frg_pfile_rl_myticket);
        txt_MyTicket = view.findViewById(R.id.frg_pfile_txt_myticket);
        img_MyTicket = view.findViewById(R.id.frg_pfile_img_myticket);

        Rl_Fav = view.findViewById(R.id.frg_pfile_rl_fav);
        txt_Fav = view.findViewById(R.id.frg_pfile_txt_fav);
        img_Fav = view.findViewById(R.id.frg_pfile_img_fav);

        Rl_Rule = view.findViewById(R.id.frg_pfile_rl_rule);
        txt_Rule = view.findViewById(R.id.frg_pfile_txt_rule);
        img_Rule = view.findViewById(R.id.frg_pfile_img_rule);

        Rl_Info = view.findViewById(R.id.frg_pfile_rl_info);
        txt_Info = view.findViewById(R.id.frg_pfile_txt_info);
        img_Info = view.findViewById(R.id.frg_pfile_img_info);

        Rl_SelectState = view.findViewById(R.id.frg_pfile_rl_selectstate);
        txt_SelectState = view.findViewById(R.id.frg_pfile_txt_selectstate);
        img_SelectState = view.findViewById(R.id.frg_pfile_img_selectstate);


        txt_login.setTypeface(TF);
        txt_MyTicket.setTypeface(TF);
        txt_Fav.setTypeface(TF);
        txt_Rule.setTypeface(TF);
        txt_SelectState.setTypeface(TF);
        txt_Info.setTypeface(TF);
        txt_logout.setTypeface(TF);

        img_login.setTypeface(FontIcon);
        img_MyTicket.setTypeface(FontIcon);
        img_Fav.setTypeface(FontIcon);
        img_SelectState.setTypeface(FontIcon);
        img_Rule.setTypeface(FontIcon);
        img_Info.setTypeface(FontIcon);

        img_login.setText(getActivity().getResources().getString(R.string.font_awesome_pfile));
        img_MyTicket.setText(getActivity().getResources().getString(R.string.font_awesome_myticket));
        img_Fav.setText(getActivity().getResources().getString(R.string.font_awesome_fav));
        img_SelectState.setText(getActivity().getResources().getString(R.string.font_awesome_tickets));
        img_Rule.setText(getActivity().getResources().getString(R.string.font_awesome_book));
        img_Info.setText(getActivity().getResources().getString(R.string.font_awesome_info));

        // This first label has no space between prompt and state. Init rebuilds it with "&nbsp;"
        // on onResume, which runs right after view creation.
        txt_SelectState.setText(
                Html.fromHtml(String.format("%s%s", getActivity().getResources().getString(R.string.frg_pfile_select_state),
                        "<font color=\"#" + setting.GetColor(app_setting.Clr_Pbtn_text) + "\">" + pref.GetValue("pref_state_selected", "") + "</font>")));

    }

    /**
     * Runs on first display and again after returning from the login or state picker, so the
     * labels follow changes made there.
     */
    @Override
    public void onResume() {
        // Malformed login JSON throws before any view is touched, so both labels keep their
        // previous text.
        try {
            Init();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onref.Ref();
        super.onResume();
    }

    /**
     * Logged in means a non-empty "pref_info_login". The label then shows that JSON's
     * Register_Username field, and getString throws JSONException when the field is absent.
     */
    void Init() throws JSONException {
        if (!pref.GetValue("pref_info_login", "").equals("")) {
            JSONObject Json = new JSONObject(pref.GetValue("pref_info_login", ""));

            txt_logout.setVisibility(View.VISIBLE);
            txt_login.setText(Json.getString(LinkMaker.Register_Username));
        } else {
            txt_logout.setVisibility(View.GONE);
            txt_login.setText(getActivity().getResources().getString(R.string.frg_pfile_login));
        }
        // The state is wrapped in a font tag with the button text colour. With state "X" and
        // colour "000000", the HTML is prompt + "&nbsp;<font color="#000000">X</font>", and an
        // empty state shows only the prompt.
        txt_SelectState.setText(
                Html.fromHtml(
                        String.format("%s%s",
                                getActivity().getResources().getString(R.string.frg_pfile_select_state) + "&nbsp;",
                                "<font color=\"#" + setting.GetColor(app_setting.Clr_Pbtn_text) + "\">" + pref.GetValue("pref_state_selected", "") + "</font>")));
    }


    /**
     * Only a positive button is set, so dismissing the dialog leaves the login in place.
     */
    private void AlertLogOut() {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(getActivity().getResources().getString(R.string.frg_pfile_logout));
        alertDialogBuilder.setPositiveButton(getActivity().getResources().getString(R.string.frg_pfile_taeid),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Clearing the value is the logout. Init then takes its empty branch,
                        // which cannot throw, hides the logout label and restores the login
                        // prompt.
                        pref.SetValue("pref_info_login", "");
                        try {
                            Init();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Reached only from the my-tickets row when logged out; the button labels are literal strings,
     * not resources.
     */
    void AleartDialog() {
        android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(context);
        alertDialogBuilder.setMessage(getResources().getString(R.string.frg_pfile_alert_login));
        alertDialogBuilder.setPositiveButton("ورود",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent i = new Intent(context, Act_Login.class);
                        startActivity(i);
                    }
                });

        // The negative button has an empty handler; the dialog closes and nothing else happens.
        alertDialogBuilder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        android.support.v7.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the state picker's request code is handled; any other result is ignored.
        if (requestCode == Act_Main.Select_State) {
            try {
                // When the picker returns no data or no extras, the exception is swallowed and the
                // previous state stays stored.
                pref.SetValue("pref_state_selected", data.getExtras().getString("state"));
            } catch (Exception ignored) {
            }
        }
    }
}
