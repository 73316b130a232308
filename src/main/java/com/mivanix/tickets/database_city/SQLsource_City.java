/*
 * Stores provinces and cities in two tables of one SQLite database. The city table is filled once,
 * inside onCreate, from a bundled text asset; the province table stays empty until Ins replaces it
 * with a given list. open must run before Ins or any getter, since they all use the db field it
 * sets. Each Get…2 method returns the rows of one table that match an SQL condition, in insertion
 * order, and its plain variant keeps only their names.
 */
package com.mivanix.tickets.database_city;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Provinces (from the settings, through Ins) and cities (shipped in assets/city.txt, one
 * "id_ostan,name" per line, read when the database is created).
 */
public class SQLsource_City extends SQLiteOpenHelper {
    Context context;
    SQLiteDatabase db;

    public SQLsource_City(Context context) {
        super(context, "city.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE ostan (id INTEGER, name TEXT, lat REAL, lng REAL)");
        db.execSQL("CREATE TABLE city (id INTEGER, id_ostan INTEGER, name TEXT)");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("city.txt"), "UTF-8"));
            String line;
            // City ids are the line's position in the file, counted from 0, not a value read from
            // the line.
            int id = 0;
            while ((line = reader.readLine()) != null) {
                // The limit of 2 splits at the first comma only, so "2,a,b" gives id_ostan 2 and
                // name "a,b"; a line without a comma has no parts[1] and throws out of onCreate.
                String[] parts = line.split(",", 2);
                ContentValues cv = new ContentValues();
                cv.put("id", id++);
                cv.put("id_ostan", Integer.parseInt(parts[0].trim()));
                cv.put("name", parts[1].trim());
                db.insert("city", null, cv);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    // Replaces every province with lst
    public void Ins(List<Ostan> lst) {
        // One transaction, so a failed insert rolls back the delete as well and the previous
        // provinces remain.
        db.beginTransaction();
        try {
            db.delete("ostan", null, null);
            for (Ostan obj : lst) {
                ContentValues cv = new ContentValues();
                cv.put("id", obj.id);
                cv.put("name", obj.name);
                cv.put("lat", obj.lat);
                cv.put("lng", obj.lng);
                db.insert("ostan", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // where is an SQL condition; "" gives every province
    public List<String> GetOstan(String where) {
        List<String> lst = new ArrayList<>();
        // Goes through GetOstan2, so the filter and order are the same and only the names are
        // kept.
        for (Ostan obj : GetOstan2(where)) {
            lst.add(obj.Get_Ostan());
        }
        return lst;
    }

    public List<Ostan> GetOstan2(String where) {
        List<Ostan> lst = new ArrayList<>();
        // where goes into the query as written, with no selection arguments, so any values must
        // already be in the string.
        Cursor c = db.query("ostan", new String[]{"id", "name", "lat", "lng"}, where, null, null, null, "rowid");
        while (c.moveToNext()) {
            lst.add(new Ostan(c.getInt(0), c.getString(1), c.getDouble(2), c.getDouble(3)));
        }
        c.close();
        return lst;
    }

    // where is an SQL condition such as "id_ostan = 2"; "" gives every city
    public List<String> GetCity(String where) {
        List<String> lst = new ArrayList<>();
        for (City obj : GetCity2(where)) {
            lst.add(obj.Get_City());
        }
        return lst;
    }

    public List<City> GetCity2(String where) {
        List<City> lst = new ArrayList<>();
        // The ids returned are the file positions set in onCreate; id_ostan is the number read
        // from each line.
        Cursor c = db.query("city", new String[]{"id", "id_ostan", "name"}, where, null, null, null, "rowid");
        while (c.moveToNext()) {
            lst.add(new City(c.getInt(0), c.getInt(1), c.getString(2)));
        }
        c.close();
        return lst;
    }
}
