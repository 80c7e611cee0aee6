/*
 * Declares the Room database with its fourteen entity tables and schema version 1, and keeps one
 * instance per database file name. Its abstract DAO getters are filled in by AppDatabase_Impl,
 * which Room finds by adding _Impl to this class's name.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.norvarel.cydarex.lib.datasource.db.entities.AppLaunchModel;
import com.norvarel.cydarex.lib.datasource.db.entities.AppNotifyModel;
import com.norvarel.cydarex.lib.datasource.db.entities.DataPvModel;
import com.norvarel.cydarex.lib.datasource.db.entities.DbNewsListModel;
import com.norvarel.cydarex.lib.datasource.db.entities.GDTADInstallModel;
import com.norvarel.cydarex.lib.datasource.db.entities.H5StorageModel;
import com.norvarel.cydarex.lib.datasource.db.entities.MainActivityModel;
import com.norvarel.cydarex.lib.datasource.db.entities.MainPopModel;
import com.norvarel.cydarex.lib.datasource.db.entities.NewsReadModel;
import com.norvarel.cydarex.lib.datasource.db.entities.PlayAnimRecordModel;
import com.norvarel.cydarex.lib.datasource.db.entities.UserActionModel;
import com.norvarel.cydarex.lib.datasource.db.entities.UserLikeModel;
import com.norvarel.cydarex.lib.datasource.db.entities.WeMediaClickModel;
import com.norvarel.cydarex.lib.datasource.db.entities.WebHtmlCacheModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用数据库，每个数据库文件一个实例
 **/
@Database(entities = {MainActivityModel.class, NewsReadModel.class, MainPopModel.class, AppNotifyModel.class,
        PlayAnimRecordModel.class, WeMediaClickModel.class, UserLikeModel.class, DataPvModel.class,
        WebHtmlCacheModel.class, UserActionModel.class, H5StorageModel.class, DbNewsListModel.class,
        GDTADInstallModel.class, AppLaunchModel.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // Maps a file name to its open database, and is read and written only inside the synchronized
    // get().
    private static final Map<String, AppDatabase> INSTANCES = new HashMap<>();

    // The static lock makes sure two threads asking for the same name share one instance.
    public static synchronized AppDatabase get(Context context, String name) {
        AppDatabase database = INSTANCES.get(name);
        if (database == null) {
            // The application context is used so the database does not hold on to an activity
            // passed in as context.
            database = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, name).build();
            INSTANCES.put(name, database);
        }
        return database;
    }

    // Each DAO getter below returns one cached DAO per database instance.
    public abstract MainActivityDao mainActivityDao();

    public abstract NewsReadDao newsReadDao();

    public abstract MainPopDao mainPopDao();

    public abstract AppNotifyDao appNotifyDao();

    public abstract PlayAnimRecordDao animPlayRecordDao();

    public abstract WeMediaClickDao weMediaClickDao();

    public abstract UserLikeDao userLikeDao();

    public abstract DataPvDao dataPvDao();

    public abstract WebHtmlCacheDao webHtmlCacheDao();

    public abstract UserActionDao userActionDao();

    public abstract H5StorageDao h5StorageDao();

    public abstract NewsListDao newsCacheDao();

    public abstract GDTInstallsDao gdtInstallsDao();

    public abstract AppLaunchDao appLaunchDao();
}
