/*
 * copyDBFile has to run before getAllCities, because the query opens the file at the database path
 * read-only and fails if no copy was made.
 */
package com.dy.hsd.credit.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dy.hsd.credit.common.model.City;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库：把 assets/city.db 拷到应用数据库目录，按拼音读出全部城市
 */
public class DBManager {
    private static final String DB_NAME = "city.db";
    private Context mContext;

    public DBManager(Context context) {
        mContext = context;
    }

    public void copyDBFile() {
        File dbFile = mContext.getDatabasePath(DB_NAME);
        // Returns early when the file exists, so a newer city.db in assets does not replace a copy
        // already on disk.
        if (dbFile.exists()) return;
        // Creates the databases directory on first run; without it, opening the output stream
        // fails.
        dbFile.getParentFile().mkdirs();
        try (InputStream in = mContext.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(dbFile)) {
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (Exception e) {
            e.printStackTrace();
            // Runs after both streams are closed; it deletes the partial file so the exists check
            // above does not skip a retry on a truncated copy.
            dbFile.delete();
        }
    }

    public List<City> getAllCities() {
        List<City> list = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Rows come back sorted by pinyin, and each becomes City(name, pinyin) in that order.
        Cursor cursor = db.rawQuery("select name, pinyin from city order by pinyin", null);
        while (cursor.moveToNext()) {
            list.add(new City(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        db.close();
        return list;
    }
}
