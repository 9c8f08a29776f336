/*
 * Keeps a SQLite record of recently opened documents and a list of file-name suffixes. The recent
 * table holds an id, a name, a path and a text timestamp from getTime. insertData, updateRecent,
 * updateData and deleteData find rows by path, and getRecent reads back the newest paths as Office
 * objects. checkExtension matches a name against the suffixes stored in the extension table. Every
 * method opens the database through SQLiteOpenHelper, which runs onCreate to build both tables on
 * first use.
 */
package com.example.printer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.example.printer.model.Office;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DatabaseManager extends SQLiteOpenHelper {

    public static final int VERSION = 1;
    public static final String DATABASE_NAME = "document";

    /**
     * The id column is the primary key, so insertData must pick an id not yet in use. The time
     * column holds getTime's text, and getRecent sorts on it.
     */
    public static final String table =
            "CREATE TABLE `recent` (\n" +
                    "\t`id`\tINTEGER NOT NULL,\n" +
                    "\t`name`\tTEXT NOT NULL,\n" +
                    "\t`path`\tTEXT NOT NULL,\n" +
                    "\t'time'\t DATETIME,\n" +
                    "\tPRIMARY KEY(`id`)\n" +
                    ");";

    /**
     * A single nullable text column. checkExtension compares each stored value as a suffix.
     */
    public static final String extension =
            "CREATE TABLE `extension` (\n" +
                    "\t`extension`\tTEXT\n" +
                    ");";

    public DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * Returns the row count plus one. An empty table gives 1, and three rows give 4.
     */
    public int getCount() {
        Cursor cursor = null;
        int c = 0;
        try {
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery("SELECT Count(*) FROM recent", null);
            while (cursor.moveToNext()) {
                c = cursor.getInt(0);
            }
            c++;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return c;
    }

    public boolean checkData() {
        // Because getCount adds one, "> 1" is true as soon as the table has one row. It is false
        // only when the table is empty.
        return getCount() > 1;
    }

    /**
     * Returns max(id)+1. On an empty table MAX is NULL, getInt reads it as 0, and the result is 1.
     */
    public int getMaxID() {
        Cursor cursor;
        SQLiteDatabase db = getReadableDatabase();
        int id = 0;
        cursor = db.rawQuery("select max (id) from recent", null);
        while (cursor.moveToNext()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        id++;
        return id;
    }

    public ArrayList<Office> getRecent() {
        ArrayList<Office> lstOffice = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = null;
        // group by path leaves one row per path, and limit 15 caps the list. The time text starts
        // with the year and has fixed-width fields, so sorting it descending puts the most recent
        // entries first.
        String query = "select distinct path,name,time from recent group by path order by time desc limit 15";
        try {
            cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                lstOffice.add(new Office(cursor.getString(cursor.getColumnIndex("path")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        cursor.getString(cursor.getColumnIndex("time"))));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return lstOffice;
    }

    public boolean checkRecent(String path) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            String query = "select *from recent ";
            cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                // This scans every row in Java instead of filtering in SQL. A null path throws
                // inside the loop, the catch below handles it, and the method returns false.
                if (path.equals(cursor.getString(cursor.getColumnIndex("path")))) {
                    return true;
                }
            }
        } catch (Throwable e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public void updateRecent(String path) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("time", getTime());
        // Sets the current time on every row with this path. When no row matches, nothing changes
        // and no row is added.
        sqLiteDatabase.update("recent", values, "path=?", new String[]{path});
    }

    public void updateData(String newPath, String newName, String path) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("path", newPath);
        values.put("name", newName);
        // Moves every row stored under the old path to the new path and name, and leaves their ids
        // and times as they were.
        sqLiteDatabase.update("recent", values, "path=?", new String[]{path});
    }

    /**
     * The HH pattern is a 24-hour clock, so sorting on this text keeps time order within a day.
     */
    public String getTime() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(Calendar.getInstance().getTime());
    }

    public boolean checkExtension(String extension) {
        Cursor cursor = null;
        try {
            String query = "select *from extension";
            SQLiteDatabase db = getReadableDatabase();
            cursor = db.rawQuery(query, null);
            while (cursor.moveToNext()) {
                // The argument must end with the stored suffix. For example, a stored ".pdf"
                // matches "report.pdf". Any failure, including a null argument, returns false.
                if (extension.endsWith(cursor.getString(0))) {
                    return true;
                }
            }
        } catch (Throwable e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public void insertExtension(String extension) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("extension", extension);
        sqLiteDatabase.insert("extension", null, values);
    }

    public void insertData(String name, String path) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        ContentValues values = new ContentValues();
        // The id is max(id)+1 once the table has rows, and 1 when it is empty. For example,
        // existing ids 1, 2 and 5 give 6.
        if (checkData()) {
            values.put("id", getMaxID());
        } else {
            values.put("id", 1);
        }
        values.put("name", name);
        values.put("path", path);
        values.put("time", getTime());
        sqLiteDatabase.insert("recent", null, values);
    }

    public void deleteData(String path) {
        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Removes all rows with this exact path string, so the caller must pass the same form of
        // path that was stored.
        sqLiteDatabase.delete("recent", "path=?", new String[]{path});
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(table);
        sqLiteDatabase.execSQL(extension);
    }

    /**
     * Empty, so a change of VERSION leaves the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }
}
