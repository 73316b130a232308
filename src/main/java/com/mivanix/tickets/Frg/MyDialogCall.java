/*
 * Shows a phone number with call, SMS and cancel actions, and passes the tapped choice to the
 * OnClick listener given to the constructor. The title and action colours come from the
 * app_setting stored under "pref_setting", or from app_setting.Default when nothing is stored.
 * Each button dismisses the dialog first and then calls the listener, so the listener runs with
 * the dialog already closing. onStart then widens the dialog window to the screen width.
 */
package com.mivanix.tickets.Frg;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;

/**
 * Shows a phone number with call, SMS and cancel. The caller does the calling and the texting.
 */
@SuppressLint("ValidFragment")
public class MyDialogCall extends DialogFragment {
    TextView txt_title, txt_phone, txt_call, txt_sms, txt_cancle;
    Typeface TF;
    Pref pref;
    app_setting setting;
    String phone;
    public OnClick onclick;

    /**
     * The listener and number are only held here; they are first used when a button is tapped.
     */
    public MyDialogCall(OnClick lestiner, String phone) {
        this.onclick = lestiner;
        this.phone = phone;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dlg_call, container, false);
        // Window.requestFeature has to run before the dialog's content is set, and DialogFragment
        // sets that content after onCreateView returns, so the title bar can still be removed
        // here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        pref = new Pref(getContext());
        // Stored text that is not valid settings JSON leaves every key missing, so each GetColor
        // below falls back to "ffffff".
        setting = new app_setting(pref.GetValue("pref_setting", app_setting.Default));
        TF = Pref.GetFontApp(getActivity());

        txt_title = (TextView) rootView.findViewById(R.id.dlg_call_title);
        txt_title.setTypeface(TF);
        // GetColor returns hex without '#', so the '#' is added here; Color.parseColor throws
        // IllegalArgumentException on text that is not a colour.
        txt_title.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        txt_title.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));

        txt_phone = (TextView) rootView.findViewById(R.id.dlg_call_txt_phone);
        txt_phone.setTypeface(TF);
        txt_phone.setText(phone);

        txt_call = (TextView) rootView.findViewById(R.id.dlg_call_txt_call);
        txt_call.setTypeface(TF);
        // Only call and SMS take the action-bar colour; cancel keeps the colour from the layout.
        txt_call.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        txt_sms = (TextView) rootView.findViewById(R.id.dlg_call_txt_sms);
        txt_sms.setTypeface(TF);
        txt_sms.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        txt_cancle = (TextView) rootView.findViewById(R.id.dlg_call_txt_cancle);
        txt_cancle.setTypeface(TF);

        txt_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means a listener that opens another screen or
                // dialog does so with this one already going away.
                dismiss();
                onclick.OnClickCall(phone);
            }
        });
        txt_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onclick.OnClickSms(phone);
            }
        });
        txt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onclick.OnCancle();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog; otherwise the window fills
        // the width and fits its content in height.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Each button calls exactly one of these; closing with back or an outside touch calls none,
     * since only the three click handlers use the listener.
     */
    public interface OnClick {
        void OnClickCall(String phone);

        void OnClickSms(String phone);

        void OnCancle();
    }
}
