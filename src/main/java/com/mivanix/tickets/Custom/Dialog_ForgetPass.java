/*
 * A title-less dialog that asks for an email address and hands it to a caller-supplied callback
 * when its button is pressed. Its button colours come from the app settings JSON stored under
 * pref_setting, with a built-in default used when none is stored. The dialog neither validates the
 * text nor dismisses itself; the callback receives the dialog so that it can close it.
 */
package com.mivanix.tickets.Custom;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;

public class Dialog_ForgetPass extends Dialog {

    public Activity c;
    Button btn;
    EditText edt;
    private OnClick ondo;

    Typeface TF;
    app_setting setting;
    public Dialog_ForgetPass(Activity a,OnClick odo) {
        super(a);
        Pref pref=new Pref(a);
        this.c = a;
        this.TF=Pref.GetFontApp(a);
        this.ondo=odo;
        // The default JSON gives each colour as six hex digits without a leading '#', for example
        // clr_act_bg "ce3b3c".
        setting=new app_setting(pref.GetValue("pref_setting",
                "{\"app_setting\":{\n" +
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
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_forget_password);
        edt = (EditText) findViewById(R.id.dlg_forget_edt_mail);
        btn = (Button) findViewById(R.id.dlg_forget_btnforget);

        // The stored colour lacks '#', so it is prefixed, turning "ce3b3c" into "#ce3b3c" for
        // Color.parseColor.
        btn.setBackgroundColor( Color.parseColor("#"+setting.GetColor(app_setting.Clr_Act_Bg)));
        btn.setTextColor( Color.parseColor("#"+setting.GetColor(app_setting.Clr_Act_Text)));
        btn.setTypeface(TF);
        edt.setTypeface(TF);
        Lestiner();
        // Touching outside the dialog does not close it, so it closes only through Back or the
        // callback.
        setCanceledOnTouchOutside(false);
    }

    void Lestiner() {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ondo.ondo(edt.getText().toString(),Dialog_ForgetPass.this);
            }
        });
    }


    public  interface OnClick {
        void ondo(String Value, Dialog_ForgetPass Dlg);
    }
}
