/*
 * Lets the user walk a category tree stored in SQLsource one level at a time, and opens a ticket
 * form once a category without children is tapped. parentId holds the id whose children are
 * listed, with 0 as the top level, and lst_cat holds those children. Taps go down a level; both
 * the bar's back button and system back go up one level, and only leave the screen from the top.
 * When the opened form ends with result code Result_Act_SendTickets, this screen hands
 * Act_Main.Select_Cat to its own caller and closes.
 */
package com.mivanix.tickets.Act;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivanix.tickets.Adp.Adp_SelectCats;
import com.mivanix.tickets.Lestiner.RecyclerItemClickListener;
import com.mivanix.tickets.Object.Cp_Ad_Forms;
import com.mivanix.tickets.Object.Obj_Cats;
import com.mivanix.tickets.Object.app_setting;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.R;
import com.mivanix.tickets.database.SQLsource;

import java.util.ArrayList;
import java.util.List;

public class Act_Select_Cat extends AppCompatActivity {
	/**
	 * Serves both as the request code for the form activities and as the result code that
	 * onActivityResult waits for.
	 */
	public static final int Result_Act_SendTickets = 0x0002;
	/**
	 * Extra key carrying the chosen category as produced by Obj_Cats.ConvertCats.
	 */
	public static final String Result_Json_Cat = "json_cat";
	Context context;
	TextView txt_title, txt_back, ico_back;
	Typeface TF;
	Typeface IconFont;
	LinearLayoutManager LnManager;
	LinearLayout Ln_back;
	RecyclerView lstview;

	List<Obj_Cats> lst_cat = new ArrayList<>();
	Adp_SelectCats Adp_Cat;
	/**
	 * Id of the category whose children are on screen; 0 means the top level, where back leaves
	 * the activity.
	 */
	int parentId;
	Pref pref;
	app_setting setting;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		context = this;
		parentId =0;
		pref = new Pref(context);
		//setting
		setting = new app_setting(pref.GetValue("pref_setting",
				"{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"));
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
		}
		setContentView(R.layout.act_select_cat);
		FindView();
		Prepare();
		Lestiner();
		SetSetting();
	}

	private void Lestiner() {
		lstview.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				SQLsource db = new SQLsource(context);
				db.open();
				List<Obj_Cats> lsttmp = db.GetCats("parent = " + lst_cat.get(position).Get_Id());
				db.close();
				if (lsttmp.size() == 0) {
					// For a leaf, the forms are read from the saved settings JSON (or the inline
					// default) for this category id. With at least one form, Act_Send_Tikets opens
					// with the first form's id as "ext_formid"; otherwise Act_Send_Tikets2 opens
					// without one.
					List<Cp_Ad_Forms> Lst_CP_Form = Cp_Ad_Forms.Get_Cp_Ad_Forms(pref.GetValue("pref_setting",
							"{\"app_setting\":{\n\"sticky_price\":\"100\",\n\"str_tools_content\":\"\",\n\"str_about_content\":\"\",\n\"str_imgsplash\":\"\",\n\"str_delay_splash\":\"\",\n\"clr_main_bg\":\"ffffff\",\n\"clr_act_bg\":\"ce3b3c\",\n\"clr_act_text\":\"ffffff\",\n\"clr_tab_bg\":\"f7f7f7\",\n\"clr_tab_text\":\"5d5c5b\",\n\"clr_pbtn_bg\":\"eaeaea\",\n\"clr_pbtn_text\":\"000000\",\n\"clr_vip_text\":\"ce3b3c\",\n\"clr_sold_text\":\"ce3b3c\",\n\"str_tell_fields\":\"\"\n}}"), String.valueOf(lst_cat.get(position).Get_Id()));
					if (Lst_CP_Form.size() > 0) {
						startActivityForResult(new Intent(Act_Select_Cat.this, Act_Send_Tikets.class).putExtra(Result_Json_Cat, Obj_Cats.ConvertCats(lst_cat.get(position))).putExtra("ext_formid", Lst_CP_Form.get(0).Get_Id()), Result_Act_SendTickets);
					} else {
						startActivityForResult(new Intent(Act_Select_Cat.this, Act_Send_Tikets2.class).putExtra(Result_Json_Cat, Obj_Cats.ConvertCats(lst_cat.get(position))), Result_Act_SendTickets);
					}
				} else {
					// With children, the screen descends: tapping category 5 sets parentId to 5,
					// shows its name in the title, and swaps its children into the list.
					parentId = lst_cat.get(position).Get_Id();
					txt_title.setText(lst_cat.get(position).Get_Name());
					// lst_cat is emptied and refilled in place rather than reassigned, so the list
					// object given to Adp_SelectCats in Prepare is the one that changes before
					// notifyDataSetChanged.
					lst_cat.removeAll(lst_cat);
					lst_cat.addAll(lsttmp);
					Adp_Cat.notifyDataSetChanged();
				}
			}
		}));
		Ln_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Routed through onBackPressed so the bar's back button climbs one level just like
				// system back.
				onBackPressed();
			}
		});
	}

	/**
	 * Loads the top-level categories, since parentId is 0 at this point. It needs lstview from
	 * FindView for the adapter.
	 */
	private void Prepare() {
		SQLsource db = new SQLsource(context);
		db.open();
		lst_cat = db.GetCats("parent = " + parentId);
		db.close();
		Adp_Cat = new Adp_SelectCats(context, R.layout.cell_adp_cats, lst_cat);
		lstview.setAdapter(Adp_Cat);
	}

	private void FindView() {
		TF = Pref.GetFontApp(context);
		IconFont = Typeface.createFromAsset(getAssets(), "font/fontawesome-webfont.ttf");
		txt_title = (TextView) findViewById(R.id.bar_txt_title);
		txt_back = (TextView) findViewById(R.id.bar_txt_back);
		ico_back = (TextView) findViewById(R.id.bar_img_back);
		txt_title.setTypeface(TF);
		txt_back.setTypeface(TF);
		ico_back.setTypeface(IconFont);
		ico_back.setText(getResources().getString(R.string.font_awesome_back));
		Ln_back = (LinearLayout) findViewById(R.id.bar_rl_back);
		lstview = (RecyclerView) findViewById(R.id.select_cat_lstview);
		lstview.setHasFixedSize(true);
		lstview.setItemViewCacheSize(20);
		lstview.setDrawingCacheEnabled(true);
		lstview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		LnManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
		lstview.setLayoutManager(LnManager);
	}

	@Override
	public void onBackPressed() {
		BackCatList();
	}

	/**
	 * At the top level this falls through to the normal back. Otherwise, with parentId 5 whose
	 * parent is 2, it reloads the children of 2 and titles the screen with the name of category 2.
	 * It then sets parentId to 2, taken from the first listed child.
	 */
	void BackCatList() {
		if (parentId == 0) {
			super.onBackPressed();
		} else {
			try {
				SQLsource db = new SQLsource(context);
				db.open();
				Obj_Cats objtmp_p = db.GetCats("id_cat = " + parentId).get(0);
				List<Obj_Cats> lsttmp = db.GetCats("parent = " + objtmp_p.Get_Parent());
				// The title names the grandparent, whose children are now listed
				String title = "";
				for (Obj_Cats obj : db.GetCats("")) {
					if (obj.Get_Id() == objtmp_p.Get_Parent())
						title = obj.Get_Name();
				}
				db.close();
				lst_cat.removeAll(lst_cat);
				lst_cat.addAll(lsttmp);
				Adp_Cat.notifyDataSetChanged();
				parentId = lsttmp.get(0).Get_Parent();
				txt_title.setText(title);
				// When the climb reaches the top level, the title is cleared whatever the scan
				// found.
				if (parentId == 0) {
					txt_title.setText("");
				}
			} catch (Exception e) {
				// A database or lookup failure is only logged, and the screen keeps whatever state
				// it had reached.
				e.printStackTrace();
			}

		}
	}

	private void SetSetting(){

		RelativeLayout Rl_Bar = (RelativeLayout) findViewById(R.id.bar);
		Rl_Bar.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Bg)));
		RelativeLayout RlMain = (RelativeLayout) findViewById(R.id.rl_main);
		RlMain.setBackgroundColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Main_Bg)));

		txt_back.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
		ico_back.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));
		txt_title.setTextColor(Color.parseColor("#" + setting.GetColor(app_setting.Clr_Act_Text)));


	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code.
		if (resultCode == Result_Act_SendTickets) {
			setResult(Act_Main.Select_Cat);
			finish();
		}
	}

	public interface OnSelect {
		void ondo(Obj_Cats cat);
	}

}
