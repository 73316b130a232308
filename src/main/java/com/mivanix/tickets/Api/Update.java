/*
 * Refreshes local data from the server through two independent requests. The category response is
 * parsed and written to the category database. The settings response supplies a comma-separated
 * province list, which is written to the city database, and the raw response is then stored in
 * preferences. Check starts both requests; each success callback sets its own flag through
 * checkComplete, and the listener hears complete only once both flags are set. A failure in either
 * request or its storage goes to Error instead, and that request's flag stays false; setOndone
 * must be called before any callback arrives, since the callbacks use the listener without a null
 * check.
 */
package com.mivanix.tickets.Api;

import android.content.Context;
import android.util.Log;

import com.mivanix.tickets.Object.Cp_Ad_Fields;
import com.mivanix.tickets.Object.Obj_Cats;
import com.mivanix.tickets.Pref.Pref;
import com.mivanix.tickets.database.SQLsource;
import com.mivanix.tickets.database_city.Ostan;
import com.mivanix.tickets.database_city.SQLsource_City;

import java.util.ArrayList;
import java.util.List;

public class Update {
    public static String Tag = "update";
    Context context;
    Pref pref;
    /**
     * Completion flags for the category and settings steps; once true they are never reset.
     */
    boolean cat = false;
    boolean setting = false;
    onDone mOndone;

    public Update(Context context) {
        super();
        this.context = context;
        pref = new Pref(context);
    }

    public void setOndone(onDone ondone) {
        mOndone = ondone;
    }

    public void Check() {
        doCat();
        dosetting();
    }

    /**
     * val 1 marks categories done and val 2 marks settings done. complete fires only on the call
     * that finds both flags true, and it receives the token of whichever request finished second.
     */
    private void checkComplete(int val, final int token) {
        switch (val) {
            case 1:
                cat = true;
                break;
            case 2:
                setting = true;
                break;
        }
        if (cat && setting) {
            Log.i("Hami", "Updated");
            mOndone.complete(token);
        } else {
            Log.i("Hami", "No Updated");
        }
    }

    private void doCat() {
        AsyncDataNet AsyncCat = new AsyncDataNet(context, LinkMaker.Link_GetCats());
        AsyncCat.setonDone(new AsyncDataNet.onComplete() {
            @Override
            public void onDone(String result, int token) {
                try {
                    List<Obj_Cats> CatList = new ArrayList<Obj_Cats>();

                    // A parse failure is only logged; the empty list is still inserted and the
                    // step still counts as done.
                    try {
                        CatList = Parse.GetCats(result);
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                    SQLsource db = new SQLsource(context);
                    db.open();
                    db.Ins_Cats(CatList);
                    db.close();
                    checkComplete(1, token);
                } catch (Exception e) {
                    mOndone.Error(e);
                }

            }

            @Override
            public void onError(Exception e, int token) {
                mOndone.Error(e);
            }
        });
        AsyncCat.execute();
    }

    private void dosetting() {
        AsyncDataNet AsyncSetting = new AsyncDataNet(context, LinkMaker.Link_GetSetting());
        AsyncSetting.setonDone(new AsyncDataNet.onComplete() {
            @Override
            public void onDone(String result, int token) {
                try {
                    // The cp_state field value is split on commas, so "A,B" becomes two province
                    // rows with ids 1 and 2 after the catch-all row.
                    String[] ArrayOstan = Cp_Ad_Fields.Get_Fields2(result, "cp_state").Get_Field_Values().split(",");
                    List<Ostan> lstostan = new ArrayList<Ostan>();
                    // The catch-all row with id 0 comes first. The remaining rows take their
                    // one-based position in the comma list as id.
                    lstostan.add(new Ostan(
                            0,
                            "همه استان ها",
                            0.0,
                            0.0));
                    for (int i = 0; i < ArrayOstan.length; i++) {
                        lstostan.add(new Ostan(
                                i + 1,
                                ArrayOstan[i],
                                0.0,
                                0.0));


                    }
                    SQLsource_City db = new SQLsource_City(context);
                    db.open();
                    db.Ins(lstostan);
                    db.close();
                    // Saved under pref_setting only after the province rows are written.
                    // Dialog_ForgetPass reads this same key to build its colours.
                    pref.SetValue("pref_setting", result);
                    checkComplete(2, token);
                } catch (Exception e) {
                    mOndone.Error(e);
                }

            }

            @Override
            public void onError(Exception e, int token) {
                mOndone.Error(e);
            }
        });
        AsyncSetting.execute();
    }

    public interface onDone {
        void complete(int token);

        void Error(Exception e);
    }
}
