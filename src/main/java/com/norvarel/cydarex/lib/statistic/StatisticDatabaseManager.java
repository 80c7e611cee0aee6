/*
 * Buffers statistic report events in a per-process SQLite table named "logs", hands them back in
 * batches, and deletes them by row id once they have been handled. saveLocal adds events to a
 * locked queue and schedules a worker on EventConstants.DB_SCHEDULER. That worker drains the queue
 * and inserts the whole batch in one transaction; if anything throws, the batch goes to
 * StatisticService.NOW instead. query returns rows of the lowest-sorting version_name in _id
 * order, merging "logId|_id" into each JSON payload. deleteLocal then removes rows by the row id
 * each event carries.
 */
package com.norvarel.cydarex.lib.statistic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.ProcessUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class StatisticDatabaseManager {

    /**
     * volatile lets other threads see a fully constructed instance on the unlocked fast path of
     * the double-checked locking below.
     */
    private static volatile StatisticDatabaseManager instance = null;
    /**
     * Returned for null or empty lists so callers can always schedule the result without checking.
     */
    private static Runnable EMPTY_ACTION = new Runnable() {
        @Override
        public void run() {

        }
    };
    /**
     * Pending events shared between callers and scheduled workers; every access synchronizes on
     * the list itself.
     */
    private final List<NewReportEvent> saveQueue = new LinkedList<>();
    private StatisticDatabaseHelper databaseHelper;

    private StatisticDatabaseManager(Context ctx) {
        databaseHelper = new StatisticDatabaseHelper(ctx,
                getDbName(ctx));
    }

    /**
     * Only the context from the first successful call builds the helper; contexts passed later are
     * ignored.
     */
    public static StatisticDatabaseManager instance(Context context) {
        if (instance != null) {
            return instance;
        }

        synchronized (StatisticDatabaseManager.class) {
            if (instance == null) {
                instance = new StatisticDatabaseManager(context);
            }
        }
        return instance;
    }

    /**
     * Only processes other than the main one get a suffix, so each process uses its own file; for
     * example "com.app:push" gives "statistic_all_new_log.db_push".
     */
    private String getDbName(Context ctx) {
        String dbName = "statistic_all_new_log.db";
        if (!ProcessUtil.runInMainProcess(ctx)) {
            String suffix = getProcessNameSuffix(App.getProcessName(ctx));
            if (!TextUtils.isEmpty(suffix)) {
                dbName += "_" + suffix;
            }
        }
        return dbName;
    }

    @NonNull
    private String getProcessNameSuffix(String processName) {
        String suffix = "";
        // Takes the text after the last colon, so "a:b:c" gives "c", while a name ending in ":"
        // gives an empty suffix and the base name is kept.
        if (!TextUtils.isEmpty(processName) && processName.contains(":")) {
            try {
                suffix = processName.substring(processName.lastIndexOf(":") + 1, processName.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return suffix;
    }

    void saveLocal(final NewReportEvent topicData) {
        synchronized (saveQueue) {
            saveQueue.add(topicData);
        }
        // Every call schedules a worker, but an earlier worker may already have drained this
        // event, so later workers can find the queue empty and return.
        EventConstants.DB_SCHEDULER.createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                List<NewReportEvent> waiting;
                synchronized (saveQueue) {
                    if (saveQueue.isEmpty()) {
                        return;
                    }
                    // Copying and clearing under the lock lets the slow insert run outside it, so
                    // new saveLocal calls are not blocked.
                    waiting = new LinkedList<NewReportEvent>(saveQueue);
                    saveQueue.clear();
                }
                if (!waiting.isEmpty()) {
                    internalSaveLocal(waiting);
                }
            }
        });
    }





    private void internalSaveLocal(List<NewReportEvent> topicData) {

        if (null == topicData || topicData.isEmpty()) return;


        SQLiteDatabase writableDatabase = null;
        SQLiteStatement statement = null;
        try {
            writableDatabase = databaseHelper.getWritableDatabase();
            if (writableDatabase == null || !writableDatabase.isOpen()) {
                return;
            }
            // _id is not listed, so SQLite assigns it. version_code is bound as text, and data
            // holds the event's full JSON.
            String insertSql = String.format("INSERT INTO %s(%s, %s, %s, %s, %s, %s, %s) VALUES (?, ?, ?, ?, ?, ?, ?)",
                    "logs", "log_id", "cmd", "action_time", "version_name",
                    "version_code", "network_type", "data");
            statement = writableDatabase.compileStatement(insertSql);
            // One transaction covers the whole batch, so either every row commits or none does.
            writableDatabase.beginTransaction();

            for (NewReportEvent reportEvent : topicData) {
                statement.bindString(1, reportEvent.getLogId());
                statement.bindLong(2, reportEvent.getCmd());
                statement.bindLong(3, reportEvent.getActionTime());
                statement.bindString(4, reportEvent.getVersionName());
                statement.bindString(5, String.valueOf(reportEvent.getVersionCode()));
                statement.bindString(6, reportEvent.getNetworkType());
                statement.bindString(7, reportEvent.toJson());
                statement.executeInsert();
                Logger.d("TAG6666","video finish new new");
            }
            writableDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.d("TAG6666","video finish new new error");
            //数据库插入失败直接走接口上报
            postToImmediate(topicData);
        } finally {
            // An exception before beginTransaction leaves no transaction to end.
            if (writableDatabase != null && writableDatabase.inTransaction()) {
                writableDatabase.endTransaction();
            }
            safeClose(statement);
            safeClose(writableDatabase);
        }
    }

    private void postToImmediate(List<NewReportEvent> topicData) {
        for (NewReportEvent reportEvent : topicData) {
            StatisticService.NOW.onEvent(reportEvent);
        }
    }

    /**
     * Returns null when there are no rows, when the database is not open, or on any error, and
     * never returns an empty list. The subquery picks the smallest version_name in text order, so
     * one batch never mixes versions; "1.10" sorts before "1.2". limit is pasted directly into the
     * SQL text.
     */
    List<NewReportEvent> query(int limit) {
        List<NewReportEvent> ret = null;

        String version_name_sql = "select version_name from logs order by version_name limit 1";
        String sql = "SELECT * FROM logs\n" +
                "where version_name=("+version_name_sql+")\n"+
                "ORDER BY _id\n" +
                "LIMIT " + limit;

        Logger.d("Statistic", "Execute Query sql "+sql);

        SQLiteDatabase readableDatabase = null;
        Cursor cursor = null;

        try {
            readableDatabase = databaseHelper.getReadableDatabase();
            if (readableDatabase == null || !readableDatabase.isOpen()) {
                return null;
            }
            cursor = readableDatabase.rawQuery(sql, null);
            if (cursor == null || cursor.isClosed() || !cursor.moveToFirst()) {
                return null;
            }
            ret = new ArrayList<>(32);

            do {
                long _id = cursor.getLong(cursor.getColumnIndex("_id"));
                String logId = cursor.getString(cursor.getColumnIndex("log_id"));
                int cmd = cursor.getInt(cursor.getColumnIndex("cmd"));
                long actionTime = cursor.getLong(cursor.getColumnIndex("action_time"));
                String versionName = cursor.getString(cursor.getColumnIndex("version_name"));
                String versionCode = cursor.getString(cursor.getColumnIndex("version_code"));
                String netWorkType = cursor.getString(cursor.getColumnIndex("network_type"));
                String data = cursor.getString(cursor.getColumnIndex("data"));
                // The payload gains logId "abc|42" for row 42, while the event keeps the raw logId
                // and the _id that deleteLocal later uses to find the row.
                String data2 = addLogIdToData(getRealLogId(logId, _id), data);
                ret.add(new NewReportEvent(_id, cmd, logId, versionName, versionCode, actionTime, netWorkType, data2));
            } while (cursor.moveToNext());
        } catch (Throwable t) {
            t.printStackTrace();
            ret = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            safeClose(readableDatabase);
        }
        return ret;
    }

    /**
     * If the text does not parse as a JSON object, the original string is returned unchanged;
     * putOpt skips a null logId.
     */
    private String addLogIdToData(String logId, String json)  {
        try{
            JSONObject jObj = new JSONObject(json);
            jObj.putOpt("logId", logId);
            return jObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    private String getRealLogId(String logId, long _id) {
        return logId + "|" + _id;
    }

    /**
     * Deletion runs on the same scheduler as inserts instead of on the caller's thread.
     */
    void deleteLocal(List<NewReportEvent> events) {
        if ( null == events || events.isEmpty()) return;
        final Runnable deleteAction = getDeleteAction(events);
        EventConstants.DB_SCHEDULER.createWorker().schedule(deleteAction);
    }

    /**
     * The list is read only when the runnable runs, so changes made to it before then change which
     * rows are deleted.
     */
    Runnable getDeleteAction(final List<NewReportEvent> events) {
        if (null == events || events.isEmpty()) return EMPTY_ACTION;
        return new Runnable() {
            @Override
            public void run() {
                String delSql = "DELETE FROM %s WHERE %s in (%s);";
                long[] dbIds = idSet(events);
                if (null == dbIds || dbIds.length == 0) return;
                // Arrays.toString gives "[3, 7, 9]"; dropping the brackets leaves "3, 7, 9" for
                // the IN clause.
                String ids = Arrays.toString(dbIds);
                ids = ids.substring(1, ids.length() - 1);

                delSql = String.format(delSql,
                        "logs", "_id", ids);
                Logger.d("Statistic", "Execute Delete sql "+delSql);

                SQLiteDatabase writableDatabase = null;

                try {
                    writableDatabase = databaseHelper.getWritableDatabase();
                    if (writableDatabase == null || !writableDatabase.isOpen()) {
                        return;
                    }
                    writableDatabase.execSQL(delSql);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    safeClose(writableDatabase);
                }
            }

            private long[] idSet(List<NewReportEvent> events) {
                long[] ids;
                // A null first element yields an empty array, so run returns without deleting
                // anything.
                if (events == null || events.isEmpty() || events.get(0) == null) {
                    ids = new long[0];
                } else {
                    ids = new long[events.size()];
                    for (int i = 0; i < events.size(); i++) {
                        ids[i] = events.get(i).getDbId();
                    }
                }
                return ids;
            }
        };
    }

    /**
     * Close errors are printed and swallowed so that cleanup in finally blocks never throws.
     */
    private static void safeClose(SQLiteDatabase database) {
        if (database != null) {
            try {
                database.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static void safeClose(SQLiteStatement statement) {
        if (statement != null) {
            try {
                statement.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
