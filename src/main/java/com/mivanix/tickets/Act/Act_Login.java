/*
 * Login screen that posts an email and password and, on success, saves the returned user object
 * plus the typed password under "pref_info_login" before closing. It also offers a forgot-password
 * dialog that sends a request built from the entered email, a register link started for a result,
 * and a checkbox that toggles password visibility. onCreate inflates the layout, reads the theme
 * colors, then calls FindView, Listener and SetSetting in that order, since the last two use views
 * that FindView assigns. The network helpers report back through callbacks; the variants that
 * receive a Dialog_Async dismiss it first, then turn the reply into a toast.
 */
package com.mivanix.tickets.Act;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.tickets.Api.ACT_AsyncDataNet;
import com.mivanix.tickets.Api.AsyncDataNetPost;
import com.mivanix.tickets.Api.LinkMaker;
import com.mivanix.tickets.Custom.Dialog_Async;
import com.mivanix.tickets.Custom.Dialog_ForgetPass;
import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;
import com.rey.material.widget.CheckBox;

import org.json.JSONObject;

public class Act_Login extends AppCompatActivity {


    Typeface FontIcon;
    Typeface TF;
    LinearLayout Rl_Back;
    LinearLayout Rl_Login;

    TextView txt_back;
    TextView img_back;
    TextView txt_title;
    TextView img_title;
    TextView txt_forget;
    TextView txt_register;
    EditText edt_mail;
    EditText edt_pas;
    CheckBox ch_showpas;
    Button btn_login;

    Pref pref;
    Context context;
    app_setting setting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.act_login);
        context = this;
        pref = new Pref(context);
        // The same fallback palette JSON as on the other screens. It applies only when
        // "pref_setting" yields nothing stored.
        setting = new app_setting(pref.GetValue("pref_setting",
                "{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        }


        FindView();
        Listener();
        SetSetting();
    }

    private void Listener() {
        txt_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dialog_ForgetPass passes the entered email and itself to ondo, so the reply
                // handler below can close that dialog only on success.
                Dialog_ForgetPass DG = new Dialog_ForgetPass(Act_Login.this, new Dialog_ForgetPass.OnClick() {
                    @Override
                    public void ondo(String Email, final Dialog_ForgetPass dlg) {
                        // LinkMaker builds the request link from the raw email. Both callback
                        // shapes are implemented, but only the ones taking a Dialog_Async do real
                        // work here.
                        ACT_AsyncDataNet sync = new ACT_AsyncDataNet(Act_Login.this, LinkMaker.getForgetPassLink(Email), true);
                        sync.myonDone = new ACT_AsyncDataNet.onComplete() {
                            @Override
                            public void onDone(String result, int token, Dialog_Async bar) {
                                Log.i("Place", "result<>" + result);


                                bar.dismiss();
                                try {
                                    // The reply is a plain status string compared after trimming:
                                    // "1\n" trims to "1" and closes the dialog with a
                                    // check-your-email toast. "-1" shows an invalid-username toast
                                    // and keeps the dialog open for another try, and any other
                                    // text shows a server-error toast.
                                    if (result.trim().equals("-1")) {
                                        Toast.makeText(Act_Login.this, "نام کاربری صحیح نمی باشد", Toast.LENGTH_SHORT).show();
                                    } else if (result.trim().equals("1")) {
                                        Toast.makeText(Act_Login.this, "ایمیل خود را بررسی نمائید", Toast.LENGTH_SHORT).show();
                                        dlg.dismiss();
                                    } else {
                                        Toast.makeText(Act_Login.this, getResources().getString(R.string.ErrorServer), Toast.LENGTH_SHORT).show();
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(Act_Login.this, getResources().getString(R.string.ErrorServer), Toast.LENGTH_SHORT).show();

                                }

                            }


                            @Override
                            public void onDone(String result, int token) {

                            }

                            @Override
                            public void onError(Exception e, int token) {
                                Toast.makeText(Act_Login.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }

                            @Override
                            public void onError(Exception e, int token, Dialog_Async bar) {
                                bar.dismiss();
                                Toast.makeText(Act_Login.this, getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        };
                        sync.execute();
                    }


                });
                DG.show();

            }
        });
        txt_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Act_Register.class);
                // Request code 1 is matched in onActivityResult. If Act_Register answers with
                // result code 1, this screen closes too.
                startActivityForResult(intent, 1);
            }
        });

        ch_showpas.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // A visible-password input type shows the characters. Changing the input type
                    // can replace the field's typeface, so TF is applied again after each toggle.
                    edt_pas.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    edt_pas.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                edt_pas.setTypeface(TF);
            }
        });

        Rl_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These are plain empty-string checks on the raw text, so input made only of
                // spaces passes through to the request.
                if (edt_mail.getText().toString().equals("")) {
                    Toast.makeText(context, getResources().getString(R.string.act_login_edt_username_isnull), Toast.LENGTH_SHORT).show();
                } else if (edt_pas.getText().toString().equals("")) {
                    Toast.makeText(context, getResources().getString(R.string.act_login_edt_pas_isnull), Toast.LENGTH_SHORT).show();
                } else {
                    String Email = edt_mail.getText().toString();
                    String Pass = edt_pas.getText().toString();

                    // Email and password are sent as POST values built by LinkMaker, together with
                    // the login link. The replies come back through the callback set just below.
                    AsyncDataNetPost sync = new AsyncDataNetPost(context, LinkMaker.Link_GetLogin(), LinkMaker.ValuePair_GetLogin(Email, Pass), true);
                    sync.myonDone = new AsyncDataNetPost.onComplete() {
                        @Override
                        public void onDone(String result, int token, Dialog_Async bar) {
                            Log.i("Place", "result:" + result);
                            bar.dismiss();
                            JSONObject obj;
                            try {
                                obj = new JSONObject(result);

                                // The reply's "error" field acts as a status code. A value of 1 is
                                // the success path, 0 shows the act_login_str_ResultApi_0 message,
                                // and any other number shows a combined internet/server error. A
                                // missing key or a non-JSON reply throws into the catch, which
                                // shows that same combined message.
                                if (obj.getInt("error") == 1) {
                                    // Only the nested "user" object is kept, not the wrapper with
                                    // the status code.
                                    obj = obj.getJSONObject("user");

                                    // The typed password is stored inside the user object under
                                    // LinkMaker.Login_Password. Act_FavTicket treats any non-empty
                                    // "pref_info_login" as logged in.
                                    obj.put(LinkMaker.Login_Password, edt_pas.getText().toString());
                                    pref.SetValue("pref_info_login", obj.toString());
                                    Toast.makeText(context, getResources().getString(R.string.act_login_str_ResultApi_1), Toast.LENGTH_SHORT).show();

                                    // Closing returns to the screen that opened login.
                                    // Act_FavTicket, for example, does not reopen its add flow by
                                    // itself.
                                    finish();

                                } else if (obj.getInt("error") == 0) {
                                    Toast.makeText(context, getResources().getString(R.string.act_login_str_ResultApi_0), Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(context, getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.ErrorServer), Toast.LENGTH_SHORT).show();

                                }

                            } catch (Exception e) {
                                Toast.makeText(context, getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.ErrorServer), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();

                            }

                        }

                        @Override
                        public void onDone(String result, int token) {
                            Log.i("Place", "result:" + result);
                        }

                        @Override
                        public void onError(Exception e, int token) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onError(Exception e, int token, Dialog_Async bar) {
                            // Dialog_Async is dismissed before the toast, so the form stays usable
                            // for another attempt.
                            bar.dismiss();
                            Toast.makeText(context, getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    };
                    sync.execute();
                }
            }
        });

    }

    void FindView() {
        TF = Pref.GetFontApp(getBaseContext());
        FontIcon = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");

        Rl_Back = (LinearLayout) findViewById(R.id.bar_rl_back);
        Rl_Login = (LinearLayout) findViewById(R.id.bar_rl_login);

        txt_back = (TextView) findViewById(R.id.bar_txt_back);
        img_back = (TextView) findViewById(R.id.bar_img_back);
        txt_back.setTypeface(TF);
        img_back.setTypeface(FontIcon);
        img_back.setText(getResources().getString(R.string.font_awesome_back));

        txt_title = (TextView) findViewById(R.id.bar_txt_login);
        img_title = (TextView) findViewById(R.id.bar_img_login);
        txt_title.setTypeface(TF);
        img_title.setTypeface(FontIcon);
        img_title.setText(getResources().getString(R.string.font_awesome_pfile));

        txt_forget = (TextView) findViewById(R.id.act_login_txt_forgetpas);
        txt_forget.setTypeface(TF);
        txt_register = (TextView) findViewById(R.id.act_login_txt_txtregister);
        txt_register.setTypeface(TF);
        ch_showpas = (CheckBox) findViewById(R.id.act_login_ch_showpas);
        ch_showpas.setTypeface(TF);
        edt_mail = (EditText) findViewById(R.id.act_login_edt_mail);
        edt_mail.setTypeface(TF);
        edt_pas = (EditText) findViewById(R.id.act_login_edt_pas);
        edt_pas.setTypeface(TF);
        btn_login = (Button) findViewById(R.id.act_login_btn_login);
        btn_login.setTypeface(TF);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 1 (registration) with result code 1 closes login. Any other code, including
        // RESULT_CANCELED (0) from backing out of registration, keeps this screen open.
        if (requestCode == 1 && resultCode == 1) {
            finish();
        }
    }


    /**
     * With the fallback palette, the bar and the login button are ce3b3c with ffffff text, and the
     * register link text reuses ce3b3c so it stands out on the ffffff page background.
     */
    private void SetSetting() {
        RelativeLayout Rl_Bar = (RelativeLayout) findViewById(R.id.bar);
        Rl_Bar.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        txt_back.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        img_back.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        txt_title.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        img_title.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));

        btn_login.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        btn_login.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        txt_register.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));

        // The root layout takes the main background color, ffffff under the fallback palette.
        RelativeLayout RlMain = (RelativeLayout) findViewById(R.id.act_login);
        RlMain.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Main_Bg)));
    }

}
