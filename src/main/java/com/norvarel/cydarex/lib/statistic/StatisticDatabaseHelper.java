/*
 * Creates the SQLite database that stores tracking events: one logs table with an auto-increment
 * _id and columns matching the fields of NewReportEvent.
 */
package com.norvarel.cydarex.lib.statistic;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class StatisticDatabaseHelper extends SQLiteOpenHelper {

    private static final int VERSION = 1;

    StatisticDatabaseHelper(Context context, String name) {
        super(context, name, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS leaves an existing logs table and its rows as they are.
        db.execSQL("CREATE TABLE IF NOT EXISTS logs (_id INTEGER PRIMARY KEY AUTOINCREMENT, log_id TEXT, cmd INTEGER, "
                + "action_time INTEGER, version_name TEXT, version_code TEXT, network_type TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
