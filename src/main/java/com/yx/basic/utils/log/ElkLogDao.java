/*
 * Persists error records in a local SQLite table so they survive until they are sent. insertLog
 * appends a row, getAllLogs reads every row back in _id order, and deleteLogs removes the rows
 * that were sent. All three are synchronized on the class, so an insert cannot interleave with a
 * read or a delete. Each gets the database through db(), which creates the one shared helper on
 * first use.
 */
package com.yx.basic.utils.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.yx.basic.base.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite table of ELK records, kept until an upload succeeds.
 */
public class ElkLogDao {

    private static final String TABLE = "elk_log";
    /**
     * Order matters: getAllLogs reads the cursor by index, so position 4 must stay desc_text, 6
     * lang_type, and so on. The record field desc is stored in the column desc_text.
     */
    private static final String[] COLUMNS = {"_id", "type", "code", "name", "desc_text", "url",
            "lang_type", "net_type", "platform_version", "uuid"};

    private static volatile DbHelper helper;

    /**
     * Double-checked lazy creation; because helper is volatile, a thread that sees it non-null
     * also sees it fully built.
     */
    private static SQLiteDatabase db() {
        if (helper == null) {
            synchronized (ElkLogDao.class) {
                if (helper == null) {
                    helper = new DbHelper(BaseApplication.getInstance());
                }
            }
        }
        return helper.getWritableDatabase();
    }

    /**
     * Returns the new row id, or -1 when the insert failed.
     */
    public static synchronized long insertLog(ElkLog log) {
        ContentValues values = new ContentValues();
        values.put("type", log.getType());
        values.put("code", log.getCode());
        values.put("name", log.getName());
        values.put("desc_text", log.getDesc());
        values.put("url", log.getUrl());
        values.put("lang_type", log.getLang_type());
        values.put("net_type", log.getNet_type());
        values.put("platform_version", log.getPlatform_version());
        values.put("uuid", log.getUuid());
        long id = db().insert(TABLE, null, values);
        log.setId(id);
        return id;
    }

    public static synchronized List<ElkLog> getAllLogs() {
        List<ElkLog> logs = new ArrayList<>();
        // Sorting by _id returns the rows oldest first, and try-with-resources closes the cursor
        // even if a read throws.
        try (Cursor cursor = db().query(TABLE, COLUMNS, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                ElkLog log = new ElkLog();
                log.setId(cursor.getLong(0));
                log.setType(cursor.getString(1));
                log.setCode(cursor.getString(2));
                log.setName(cursor.getString(3));
                log.setDesc(cursor.getString(4));
                log.setUrl(cursor.getString(5));
                log.setLang_type(cursor.getInt(6));
                log.setNet_type(cursor.getInt(7));
                log.setPlatform_version(cursor.getString(8));
                log.setUuid(cursor.getString(9));
                logs.add(log);
            }
        }
        return logs;
    }

    public static synchronized void deleteLogs(List<ElkLog> logs) {
        SQLiteDatabase db = db();
        // One transaction for the batch: either every row is removed, or endTransaction rolls all
        // of them back if a delete throws before setTransactionSuccessful. An id with no row, such
        // as -1 from a failed insert, deletes nothing.
        db.beginTransaction();
        try {
            for (ElkLog log : logs) {
                db.delete(TABLE, "_id = ?", new String[]{String.valueOf(log.getId())});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, "elk_log.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT,"
                    + " code TEXT, name TEXT, desc_text TEXT, url TEXT, lang_type INTEGER,"
                    + " net_type INTEGER, platform_version TEXT, uuid TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
