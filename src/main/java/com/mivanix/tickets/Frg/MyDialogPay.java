/*
 * Offers two paid upgrades for a ticket, featured and ladder, plus cancel. Either upgrade
 * dismisses the dialog, tells the OnClick listener, and then builds a payment URL from LinkMaker
 * using the ticket id and the login JSON read back from Pref. OpenPayment opens that URL in
 * Act_Webview through the Ext_Url extra. onCreateView sets the context field that OpenPayment
 * uses, so the click handlers depend on it having run first. Colours and the full-width window
 * work as in the call dialog.
 */
package com.mivanix.tickets.Frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mivanix.tickets.Act.Act_Webview;
import com.mivanix.tickets.Api.LinkMaker;
import com.mivanix.tickets.Object.Obj_Tickets;
import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upgrades a ticket: featured, or to the top of the list. After the listener is told, the
 * server's payment page for the ticket opens in Act_Webview with the stored login.
 */
@SuppressLint("ValidFragment")
public class MyDialogPay extends DialogFragment {
    /**
     * The gateway name is sent only with the featured payment; the ladder link is built without
     * it.
     */
    public static final String Gateway = "bank";
    TextView txt_title, txt_spici, txt_ladder, txt_cancle;
    Typeface TF;
    Context context;
    Pref pref;
    app_setting setting;
    Obj_Tickets ticket;
    public OnClick onclick;

    public MyDialogPay(OnClick lestiner, Obj_Tickets ticket) {
        this.onclick = lestiner;
        this.ticket = ticket;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dlg_pay, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The activity is kept in a field so that OpenPayment can start the web view from inside
        // the click handlers.
        context = getActivity();
        pref = new Pref(context);
        // Stored text that is not settings JSON leaves every colour missing, so each falls back to
        // white through GetColor.
        setting = new app_setting(pref.GetValue("pref_setting", app_setting.Default));
        TF = Pref.GetFontApp(context);

        txt_title = (TextView) rootView.findViewById(R.id.dlg_pay_title);
        txt_title.setTypeface(TF);
        txt_title.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        txt_title.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));

        txt_spici = (TextView) rootView.findViewById(R.id.dlg_pay_txt_spici);
        txt_spici.setTypeface(TF);
        txt_spici.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        txt_ladder = (TextView) rootView.findViewById(R.id.dlg_pay_txt_ladder);
        txt_ladder.setTypeface(TF);
        txt_ladder.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        txt_cancle = (TextView) rootView.findViewById(R.id.dlg_pay_txt_cancle);
        txt_cancle.setTypeface(TF);

        txt_spici.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onclick.OnClickSpici(ticket);
                // The featured URL is the base payment link plus "&in=" and the value pair. For
                // ticket id 42 that pair is ValuePair_GetPayment("42", "bank", login).
                OpenPayment(LinkMaker.Link_GetPayment() + "&in=" + LinkMaker.ValuePair_GetPayment(String.valueOf(ticket.GetId()), Gateway, GetLogin()));
            }
        });
        txt_ladder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The listener is told before the payment page opens and hears nothing about how
                // the payment ends.
                onclick.OnClickLadder(ticket);
                // The ladder link takes the id as an int and the login, with no gateway.
                OpenPayment(LinkMaker.Link_GetPayment_Ladder(ticket.GetId(), GetLogin()));
            }
        });
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses the dialog and notifies the listener; no page opens.
                dismiss();
                onclick.OnCancle();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog; otherwise the window is
        // made screen-wide and as tall as its content.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The stored login, or null when nobody is logged in.
     */
    private JSONObject GetLogin() {
        try {
            // Any stored text that does not parse as a JSON object also gives null.
            return new JSONObject(pref.GetValue("pref_info_login", ""));
        } catch (JSONException e) {
            return null;
        }
    }

    private void OpenPayment(String url) {
        // The context is the hosting activity, so the web view starts in that activity's task
        // without extra intent flags.
        context.startActivity(new Intent(context, Act_Webview.class).putExtra(Act_Webview.Ext_Url, url));
    }

    /**
     * OnClickSpici and OnClickLadder receive the same ticket object that was given to the
     * constructor.
     */
    public interface OnClick {
        void OnClickSpici(Obj_Tickets ticket);

        void OnClickLadder(Obj_Tickets ticket);

        void OnCancle();
    }
}
