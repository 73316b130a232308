/*
 * Lets the user fill in and send a new ticket for the chosen category. onCreate reads the stored
 * settings, then calls FindView, Prepare, Lestiner and SetSetting in that order; Prepare builds
 * one input per form field and shows the prices. On send, SendTicket checks the required fields
 * and collects the values, SendForm posts them through Post, and on success Posted uploads the
 * picked pictures one by one through SendPics before the screen closes. Subclasses override
 * Prepare, FieldValue, SendTicket, SendForm and Posted to reuse this flow for fixed fields and for
 * edits.
 */
package com.mivanix.tickets.Act;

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
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivanix.tickets.Api.AsyncDataNetPost;
import com.mivanix.tickets.Api.LinkMaker;
import com.mivanix.tickets.Api.Parse;
import com.mivanix.tickets.Custom.Dialog_Async;
import com.mivanix.tickets.Frg.Dlg_Fragment_ChackBox;
import com.mivanix.tickets.Frg.Dlg_Fragment_RadioButton;
import com.mivanix.tickets.Object.Cp_Ad_Fields;
import com.mivanix.tickets.Object.Cp_Ad_Meta;
import com.mivanix.tickets.Object.Cp_Options;
import com.mivanix.tickets.Object.ObjPicTickets;
import com.mivanix.tickets.Object.Obj_Cats;
import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a ticket of a category that has a form: one input per form field, pictures, the featured
 * option. Act_Send_Tikets2 and the edit screens extend it and override what differs.
 */
public class Act_Send_Tikets extends AppCompatActivity {
    /**
     * Request code for the picture picker; onActivityResult reacts only to this code.
     */
    static final int Request_Pic = 1;
    // longest side of a picture before it is sent
    static final int Max_Pic_Size = 1024;

    Context context;
    Pref pref;
    /**
     * The raw settings string from the preferences. Forms, fields and meta rows are read from it
     * on demand, while setting and option wrap it for colors, prices and options.
     */
    String settings;
    app_setting setting;
    Cp_Options option;
    Typeface TF;
    Typeface FontIcon;

    LinearLayout Rl_Back;
    TextView txt_back, img_back, txt_title;
    LinearLayout Ln_Form, Ln_Fixed, Ln_Pic, Ln_Pics;
    EditText edt_title, edt_price, edt_street, edt_desc;
    TextView txt_city;
    Button btn_pic, btn_send;
    CheckBox ch_featured;
    TextView txt_price;

    Obj_Cats cat;
    // the form's fields and their inputs, in the same order
    List<Cp_Ad_Fields> lst_fields = new ArrayList<>();
    List<TextView> lst_inputs = new ArrayList<>();
    /**
     * Pictures picked so far, in order; SendPics uploads them by index once the ticket is saved.
     */
    List<ObjPicTickets> lst_pic = new ArrayList<>();
    // the category's price when ads are charged per category, else ""
    String price_cat = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        context = this;
        pref = new Pref(context);
        // Falls back to app_setting.Default when no settings have been stored yet.
        settings = pref.GetValue("pref_setting", app_setting.Default);
        setting = new app_setting(settings);
        option = new Cp_Options(settings);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Colors are stored without the leading #, so it is added before parsing; every color
            // on this screen is handled the same way.
            window.setStatusBarColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        }
        setContentView(R.layout.act_send_tickets);
        // FindView must run before Prepare, which fills the views. SetSetting runs last so that
        // SetFont also reaches the inputs Prepare added to the form.
        FindView();
        Prepare();
        Lestiner();
        SetSetting();
    }

    void FindView() {
        TF = Pref.GetFontApp(context);
        FontIcon = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
        Rl_Back = (LinearLayout) findViewById(R.id.bar_rl_back);
        txt_back = (TextView) findViewById(R.id.bar_txt_back);
        img_back = (TextView) findViewById(R.id.bar_img_back);
        img_back.setText(getResources().getString(R.string.font_awesome_back));
        txt_title = (TextView) findViewById(R.id.bar_txt_title);

        Ln_Form = (LinearLayout) findViewById(R.id.act_send_tickets_ln_form);
        Ln_Fixed = (LinearLayout) findViewById(R.id.act_send_tickets_ln_fixed);
        edt_title = (EditText) findViewById(R.id.act_send_tickets_edt_title);
        edt_price = (EditText) findViewById(R.id.act_send_tickets_edt_price);
        txt_city = (TextView) findViewById(R.id.act_send_tickets_txt_city);
        edt_street = (EditText) findViewById(R.id.act_send_tickets_edt_street);
        edt_desc = (EditText) findViewById(R.id.act_send_tickets_edt_desc);

        Ln_Pic = (LinearLayout) findViewById(R.id.act_send_tickets_ln_pic);
        Ln_Pics = (LinearLayout) findViewById(R.id.act_send_tickets_ln_pics);
        btn_pic = (Button) findViewById(R.id.act_send_tickets_btn_pic);
        ch_featured = (CheckBox) findViewById(R.id.act_send_tickets_ch_featured);
        txt_price = (TextView) findViewById(R.id.act_send_tickets_txt_price);
        btn_send = (Button) findViewById(R.id.act_send_tickets_btn_send);
    }

    void Prepare() {
        // The category arrives as a JSON string under Act_Select_Cat's extra key.
        cat = Obj_Cats.ConvertCats(getIntent().getStringExtra(Act_Select_Cat.Result_Json_Cat));
        txt_title.setText(cat.Get_Name());
        // The form id comes in the ext_formid extra; SetPrice comes after cat is set because it
        // needs it.
        BuildForm(getIntent().getStringExtra("ext_formid"));
        SetPrice();
    }

    private void Lestiner() {
        Rl_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens any app that can pick an image; its answer comes back to onActivityResult
                // with Request_Pic.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, Request_Pic);
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SendTicket is dispatched dynamically, so the subclasses' versions run from this
                // same button.
                SendTicket();
            }
        });
    }

    private void SetSetting() {
        SetFont(findViewById(R.id.act_send_tickets));
        // Must follow SetFont, which gives every TextView, this icon included, the app font and
        // would otherwise hide the glyph.
        img_back.setTypeface(FontIcon);

        RelativeLayout Rl_Bar = (RelativeLayout) findViewById(R.id.bar);
        Rl_Bar.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        txt_back.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        img_back.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        txt_title.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));

        btn_pic.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_Bg)));
        btn_pic.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Pbtn_text)));
        btn_send.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
        btn_send.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
        txt_price.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Vip_Text)));

        RelativeLayout RlMain = (RelativeLayout) findViewById(R.id.act_send_tickets);
        RlMain.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Main_Bg)));
    }

    // the app font on every text of the screen, the form's included
    void SetFont(View view) {
        // Walks the view tree depth first. Groups are only descended into, and every other
        // TextView, EditText and Button included, gets the font.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SetFont(((ViewGroup) view).getChildAt(i));
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(TF);
        }
    }

    /**
     * One label and one input per field of the form. Pickers are TextViews that show the choice;
     * each input is tagged with its field_name.
     */
    void BuildForm(String formId) {
        // Fields come in the order the form's meta rows list them. A meta row whose field is not
        // found in the settings is skipped, so it gets neither a label nor an input.
        for (Cp_Ad_Meta meta : Cp_Ad_Meta.Get_Cp_Ad_Meta(settings, formId)) {
            final Cp_Ad_Fields field = Cp_Ad_Fields.Get_Fields(settings, meta.Get_Field_Id());
            if (field == null)
                continue;
            TextView label = new TextView(context);
            label.setText(field.Get_Field_Label());
            label.setGravity(Gravity.RIGHT);
            label.setTextColor(getResources().getColor(R.color.color_text_act_send));
            Ln_Form.addView(label, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Declared final so the picker listener can write the choice back into it.
            final TextView input;
            String type = field.Get_Field_Type();
            // Dropdown, radio and checkbox fields are not typed: a TextView styled like an edit
            // box opens ShowPicker when clicked.
            if (type.equals(Cp_Ad_Fields.Fields_Type_DropDown) || type.equals(Cp_Ad_Fields.Fields_Type_Radio)
                    || type.equals(Cp_Ad_Fields.Fields_Type_CheckBox)) {
                input = new TextView(context);
                input.setBackgroundResource(android.R.drawable.edit_text);
                input.setHint(getResources().getString(R.string.act_send_tickets_select));
                input.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowPicker(field, input);
                    }
                });
            } else {
                input = new EditText(context);
                if (type.equals(Cp_Ad_Fields.Fields_Type_TextArea)) {
                    // Text areas get multi-line text with at least three lines; other types keep
                    // the EditText defaults.
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                    input.setMinLines(3);
                }
            }
            input.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            input.setTag(field.Get_Field_Name());
            // FieldValue is called while the form is built, so an override must have its data
            // ready before BuildForm runs.
            input.setText(FieldValue(field));
            Ln_Form.addView(input, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // SendTicket pairs the two lists by index, so each field must be added to both.
            lst_fields.add(field);
            lst_inputs.add(input);
        }
    }

    // the value a field starts with: empty when sending, the ticket's when editing
    String FieldValue(Cp_Ad_Fields field) {
        return "";
    }

    void ShowPicker(Cp_Ad_Fields field, final TextView input) {
        String ok = getResources().getString(R.string.act_send_tickets_ok);
        String cancel = getResources().getString(R.string.act_send_tickets_cancel);
        // The field's stored values are split into the list of choices by Cp_Ad_Fields.GetValue.
        List<String> values = Cp_Ad_Fields.GetValue(field.Get_Field_Values());
        if (field.Get_Field_Type().equals(Cp_Ad_Fields.Fields_Type_CheckBox)) {
            new Dlg_Fragment_ChackBox(field.Get_Field_Label(), ok, cancel, values, new Dlg_Fragment_ChackBox.ondo() {
                @Override
                public void Click_Cancle() {
                }

                @Override
                public void Click_Ok(List<String> lstSelect) {
                    // Several choices are kept comma-joined; for example, picking A and C gives
                    // "A,C", and SendTicket sends that text as it is.
                    input.setText(TextUtils.join(",", lstSelect));
                }
            }).show(getSupportFragmentManager(), null);
        } else {
            // Dropdown and radio fields both pick a single value.
            new Dlg_Fragment_RadioButton(field.Get_Field_Label(), ok, cancel, values, new Dlg_Fragment_RadioButton.ondo() {
                @Override
                public void Click_Cancle() {
                }

                @Override
                public void Click_Ok(String selected) {
                    input.setText(selected);
                }
            }).show(getSupportFragmentManager(), null);
        }
    }

    // featured option and the category's price, from the settings
    void SetPrice() {
        String symbol = option.GetValue(Cp_Options.Curr_Symbol);
        ch_featured.setText(getResources().getString(R.string.act_send_tickets_ch_featured,
                app_setting.getFormatedAmount(setting.GetValue(app_setting.Sticky_Price, "")), symbol));
        // The category price applies only when ads are charged and the price scheme is per
        // category. Otherwise price_cat stays "" and txt_price is not made visible here.
        if (option.GetValue(Cp_Options.Charge_Ads).equals("true")
                && option.GetValue(Cp_Options.Cp_Options_Price_Scheme).equals(Cp_Options.Price_Scheme_Category)) {
            price_cat = option.Get_Price_Per_Cat(cat.Get_Id());
        }
        if (!price_cat.equals("")) {
            txt_price.setText(getResources().getString(R.string.act_send_tickets_txt_price, app_setting.getFormatedAmount(price_cat), symbol));
            txt_price.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives 1 when the featured box is checked and 0 otherwise; the send requests pass it next to
     * Featured's price.
     */
    int Sticky() {
        return ch_featured.isChecked() ? 1 : 0;
    }

    String Featured() {
        // The featured price is sent only when the box is checked; an unchecked box gives "".
        return ch_featured.isChecked() ? setting.GetValue(app_setting.Sticky_Price, "") : "";
    }

    // the edit screens: no pictures, no featured option, no price
    void SetEditMode() {
        txt_title.setText(getResources().getString(R.string.act_send_tickets_title_edit));
        btn_send.setText(getResources().getString(R.string.act_send_tickets_btn_save));
        Ln_Pic.setVisibility(View.GONE);
        ch_featured.setVisibility(View.GONE);
        txt_price.setVisibility(View.GONE);
    }

    String GetUserId() {
        try {
            // The user id comes from the stored login JSON. If that cannot be parsed, the ticket
            // is sent with an empty user id.
            return String.valueOf(Parse.GetCustomer(pref.GetValue("pref_info_login", "")).Get_Id());
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    // checks the required fields, then sends the values of the form
    void SendTicket() {
        String title = "";
        String desc = "";
        JSONObject meta = new JSONObject();
        // Stops at the first required field left blank (spaces only count as blank) and names it
        // in a toast; nothing is sent in that case.
        for (int i = 0; i < lst_fields.size(); i++) {
            Cp_Ad_Fields field = lst_fields.get(i);
            String value = lst_inputs.get(i).getText().toString();
            if (field.Get_Field_Req().equals("1") && value.trim().equals("")) {
                Toast.makeText(context, getResources().getString(R.string.act_send_tickets_field_isnull, field.Get_Field_Label()), Toast.LENGTH_SHORT).show();
                return;
            }
            // The title and content fields are also sent separately from meta. Every field, these
            // two included, goes into meta keyed by its field_name.
            if (field.Get_Field_Name().equals(LinkMaker.Post_Tickets_Meta_Post_Title))
                title = value;
            if (field.Get_Field_Name().equals(LinkMaker.Post_Tickets_Meta_Post_Content))
                desc = value;
            try {
                meta.put(field.Get_Field_Name(), value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        SendForm(title, desc, meta);
    }

    void SendForm(String title, String desc, JSONObject meta) {
        // A new ticket also carries the user id, the category id, the featured flag and price, and
        // the category price.
        Post(LinkMaker.Link_PostTickets2(), LinkMaker.ValuePair_PostTickets2(GetUserId(), String.valueOf(cat.Get_Id()),
                title, desc, meta, Sticky(), price_cat, Featured(), ""));
    }

    void Post(String link, ArrayList<NameValuePair> pairs) {
        // Post implements only the callbacks that receive the Dialog_Async bar; SendPics, which
        // passes false, implements the other two.
        AsyncDataNetPost sync = new AsyncDataNetPost(context, link, pairs, true);
        sync.myonDone = new AsyncDataNetPost.onComplete() {
            @Override
            public void onDone(String result, int token, Dialog_Async bar) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // The server's error field is 1 when the save worked, and Posted then takes
                    // over the dialog. A value of 0 carries a message to show; any other value, or
                    // a reply that is not JSON, counts as a server error.
                    if (obj.getInt("error") == 1) {
                        // A JSONException thrown by Posted, for example when the reply has no id,
                        // lands in the catch below and is shown as a server error.
                        Posted(obj, bar);
                    } else if (obj.getInt("error") == 0) {
                        bar.dismiss();
                        Toast.makeText(context, obj.getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {
                        bar.dismiss();
                        Toast.makeText(context, getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.ErrorServer), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    bar.dismiss();
                    Toast.makeText(context, getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.ErrorServer), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e, int token, Dialog_Async bar) {
                // A connection failure only dismisses the dialog; the user stays on the filled
                // form and can send again.
                bar.dismiss();
                Toast.makeText(context, getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }

            @Override
            public void onDone(String result, int token) {
            }

            @Override
            public void onError(Exception e, int token) {
            }
        };
        sync.execute();
    }

    // the ticket is saved: its pictures follow, the dialog stays until they are sent
    void Posted(JSONObject obj, Dialog_Async bar) throws JSONException {
        SendPics(String.valueOf(obj.getInt("id")), 0, bar);
    }

    void SendPics(final String id, final int index, final Dialog_Async bar) {
        // The recursion ends when index passes the last picture. With no pictures this happens at
        // once, so the screen closes right after saving.
        if (index >= lst_pic.size()) {
            bar.dismiss();
            Toast.makeText(context, getResources().getString(R.string.act_send_tickets_sucs_send), Toast.LENGTH_SHORT).show();
            setResult(Act_Select_Cat.Result_Act_SendTickets);
            finish();
            return;
        }
        // Each picture is posted with the ticket id. The next one starts only when this one ends,
        // so uploads never overlap and keep lst_pic's order.
        AsyncDataNetPost sync = new AsyncDataNetPost(context, LinkMaker.Link_PostSendPicTickets(),
                LinkMaker.ValuePair_PostSendPicTickes(context, id, lst_pic.get(index)), false);
        sync.myonDone = new AsyncDataNetPost.onComplete() {
            @Override
            public void onDone(String result, int token, Dialog_Async dlg) {
            }

            @Override
            public void onError(Exception e, int token, Dialog_Async dlg) {
            }

            @Override
            public void onDone(String result, int token) {
                SendPics(id, index + 1, bar);
            }

            @Override
            public void onError(Exception e, int token) {
                Toast.makeText(context, getResources().getString(R.string.internet_error) + "\n" + getResources().getString(R.string.ErrorConnection), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                // A failed picture is reported, but the chain goes on with the next one, so one
                // bad upload neither stops the rest nor keeps the dialog open.
                SendPics(id, index + 1, bar);
            }
        };
        sync.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Request_Pic && resultCode == RESULT_OK) {
            // data is read only for RESULT_OK, when the picker returns the chosen content URI.
            Uri uri = data.getData();
            try {
                Bitmap pic = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                // not a picture
                if (pic == null)
                    return;
                // Scales so the longest side becomes Max_Pic_Size and the ratio is kept. For
                // example, 3000x2000 gives size 3000 and becomes 1024x682 (2000*1024/3000 = 682 in
                // integer math).
                int size = Math.max(pic.getWidth(), pic.getHeight());
                if (size > Max_Pic_Size) {
                    pic = Bitmap.createScaledBitmap(pic, pic.getWidth() * Max_Pic_Size / size, pic.getHeight() * Max_Pic_Size / size, true);
                }
                // The picture's position in the list, its URI text and the scaled bitmap are kept
                // for SendPics.
                lst_pic.add(new ObjPicTickets(lst_pic.size(), uri.toString(), pic));
                ImageView img = new ImageView(context);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setImageBitmap(pic);
                // Converts 80 dp to pixels for the thumbnail's square side; the 4 px margins are
                // not scaled.
                int side = (int) (80 * getResources().getDisplayMetrics().density);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(side, side);
                params.setMargins(4, 4, 4, 4);
                Ln_Pics.addView(img, params);
            } catch (FileNotFoundException e) {
                // If the URI cannot be opened, the pick is ignored apart from the stack trace.
                e.printStackTrace();
            }
        }
    }
}
