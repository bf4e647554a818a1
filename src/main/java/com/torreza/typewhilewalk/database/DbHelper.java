/*
 * Opens the SQLite file that holds the contact and SMS tables, and creates both tables the first
 * time the file is created. When DB_VERSION rises, onUpgrade drops both tables and recreates them,
 * so all stored rows are lost.
 */
package com.torreza.typewhilewalk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "typeWhileWalk_sqLite";

    public DbHelper(Context context){
        super(context,DB_NAME,null,DB_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ContactController.CREATE_CONTACT_TABLE);
        db.execSQL(SmsController.CREATE_SMS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+ ContactController.CONTACT_TABLE);
        db.execSQL("DROP TABLE IF EXISTS "+ SmsController.SMS_TABLE);
        onCreate(db);
    }
}
