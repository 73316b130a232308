/*
 * Keeps the category list in one SQLite table that is wiped and refilled as a whole. open must be
 * called before Ins_Cats or GetCats, since both use the database handle it stores in db.
 */
package com.mivanix.tickets.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivanix.tickets.Object.Obj_Cats;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories, kept in SQLite. Columns are those of Obj_Cats.Values.
 */
public class SQLsource extends SQLiteOpenHelper {
    SQLiteDatabase db;

    public SQLsource(Context context) {
        // Version 1 with an empty onUpgrade: onCreate runs only when the database file is new, so
        // a changed table reaches new installs only.
        super(context, "cats.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cats (id_cat INTEGER, name TEXT, slug TEXT, parent INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    // Replaces every category with lst
    public void Ins_Cats(List<Obj_Cats> lst) {
        // One transaction: if an insert throws, setTransactionSuccessful is never reached,
        // endTransaction rolls back, and the old categories remain.
        db.beginTransaction();
        try {
            db.delete("cats", null, null);
            for (Obj_Cats obj : lst) {
                db.insert("cats", null, Obj_Cats.Values(obj));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // where is an SQL condition; "" gives every category
    public List<Obj_Cats> GetCats(String where) {
        List<Obj_Cats> lst = new ArrayList<>();
        // Each insert gets a higher rowid, so rows come back in the order lst had when Ins_Cats
        // stored it.
        Cursor c = db.query("cats", new String[]{"id_cat", "name", "slug", "parent"}, where, null, null, null, "rowid");
        while (c.moveToNext()) {
            lst.add(new Obj_Cats(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3)));
        }
        c.close();
        return lst;
    }
}
