/*
 * Serves as the single entry point to local storage: a lazily created, process-wide instance hands
 * out a key-value store and one wrapper per database table. Every table accessor resolves the
 * database through provideDatabase, which picks the file name from the current process, then wraps
 * the matching DAO in its data source class. No database or wrapper is kept in a field, so each
 * accessor call asks AppDatabase.get again and builds a new wrapper. Callers reach all of this
 * through get, which must run before any accessor.
 */
package com.norvarel.cydarex.lib.datasource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ProcessUtil;
import com.norvarel.framework.http.napi.util.Preconditions;
import com.norvarel.cydarex.lib.datasource.db.actions.AppDatabase;
import com.norvarel.cydarex.lib.datasource.db.actions.AppLaunchDataSource;
import com.norvarel.cydarex.lib.datasource.db.actions.AppNotifyDataSource;
import com.norvarel.cydarex.lib.datasource.db.actions.DataPvDataSource;
import com.norvarel.cydarex.lib.datasource.db.actions.GDTInstallsDataSource;
import com.norvarel.cydarex.lib.datasource.db.actions.H5StorageDataSource;
import com.norvarel.cydarex.lib.datasource.db.actions.MainActivityDataSource;
import com.norvarel.cydarex.lib.datasource.db.actions.MainPopDataSource;
import com.norvarel.cydarex.lib.datasource.db.actions.NewsListDataSource;
import com.norvarel.cydarex.lib.datasource.db.actions.NewsReadDataSource;
import com.norvarel.cydarex.lib.datasource.db.actions.PlayAnimRecordDataSource;
import com.norvarel.cydarex.lib.datasource.db.actions.UserActionDataSource;
import com.norvarel.cydarex.lib.datasource.db.actions.UserLikeDataSource;
import com.norvarel.cydarex.lib.datasource.db.actions.WeMediaClickDataSource;
import com.norvarel.cydarex.lib.datasource.db.actions.WebHtmlCacheDataSource;
import com.norvarel.cydarex.lib.datasource.kv.Kv;
import com.norvarel.cydarex.lib.datasource.kv.KvDataSource;

public class DataSourceModule implements IDataSourceModule, com.norvarel.framework.core.model.Module {
    /**
     * Name of the key-value store that kv() opens.
     */
    private static final String KV_NAME = "qk_app";
    private static final String NAME = "datasource";
    private static final String TAG = DataSourceModule.class.getName();

    @SuppressLint("StaticFieldLeak")
    private static DataSourceModule INSTANCE;
    /**
     * Context captured on the first get call; every later lookup uses it, whatever context later
     * callers pass.
     */
    private Context context;

    private DataSourceModule(Context context) {
        this.context = context;
    }

    @Override
    public int moduleVersion() {
        return 1;
    }

    @Override
    public String moduleName() {
        return NAME;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. After that, the
     * context argument is only null-checked. For example, get(activityA) followed by
     * get(activityB) returns the instance that still holds activityA.
     */
    public static synchronized DataSourceModule get(@NonNull Context context) {
        Preconditions.checkNotNull(context);
        if (INSTANCE == null) {
            INSTANCE = new DataSourceModule(context);
        }
        return INSTANCE;
    }

    @Override
    public KvDataSource kv() {
        // Builds a new KvDataSource on each call over the store that Kv.get returns for KV_NAME.
        return KvDataSource.wrap(Kv.get(context, KV_NAME));
    }

    /**
     * Example: a process named "app:pushservice" yields the suffix "pushservice" and the file
     * "QK_room_pushservice", while "app:remote" and the main process both use "QK_room".
     */
    private static AppDatabase provideDatabase(Context context) {
        // The push service process gets its own database file
        String qkRoom = "QK_room";
        // Only non-main processes are examined; an empty process name or one without a colon keeps
        // the default file name.
        if (!ProcessUtil.runInMainProcess(context)) {
            String processName = App.getProcessName(context);
            if (!TextUtils.isEmpty(processName)) {
                String processNameSuffix = getProcessNameSuffix(processName);
                if (!TextUtils.isEmpty(processNameSuffix)) {
                    if ("pushservice".equals(processNameSuffix)) {
                        qkRoom += "_" + processNameSuffix;
                    }
                }
            }
        }
        return AppDatabase.get(context, qkRoom);
    }

    @NonNull
    private static String getProcessNameSuffix(String processName) {
        String suffix = "";
        if (!TextUtils.isEmpty(processName) && processName.contains(":")) {
            try {
                suffix = processName.substring(processName.lastIndexOf(":") + 1, processName.length());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return suffix;
    }

    @Override
    public MainActivityDataSource mainActivity() {
        // Same two steps in every table accessor below: resolve this process's database, then wrap
        // the DAO it exposes.
        AppDatabase appDatabase = provideDatabase(context);
        return MainActivityDataSource.wrap(appDatabase.mainActivityDao());
    }

    @Override
    public NewsReadDataSource newsRead() {
        AppDatabase appDatabase = provideDatabase(context);
        return NewsReadDataSource.wrap(appDatabase.newsReadDao());
    }

    @Override
    public MainPopDataSource mainPop() {
        AppDatabase appDatabase = provideDatabase(context);
        return MainPopDataSource.wrap(appDatabase.mainPopDao());
    }

    @Override
    public AppNotifyDataSource appNotify() {
        AppDatabase appDatabase = provideDatabase(context);
        return AppNotifyDataSource.wrap(appDatabase.appNotifyDao());
    }

    @Override
    public PlayAnimRecordDataSource animPlay() {
        final AppDatabase appDatabase = provideDatabase(context);
        return PlayAnimRecordDataSource.wrap(appDatabase.animPlayRecordDao());
    }

    @Override
    public WeMediaClickDataSource weMediaClick() {
        final AppDatabase appDatabase = provideDatabase(context);
        return WeMediaClickDataSource.wrap(appDatabase.weMediaClickDao());
    }

    @Override
    public UserLikeDataSource userLike() {
        final AppDatabase appDatabase = provideDatabase(context);
        return UserLikeDataSource.wrap(appDatabase.userLikeDao());
    }

    @Override
    public DataPvDataSource dataPv() {
        AppDatabase appDatabase = provideDatabase(context);
        return DataPvDataSource.wrap(appDatabase.dataPvDao());
    }

    @Override
    public WebHtmlCacheDataSource webHtmlCache() {
        AppDatabase appDatabase = provideDatabase(context);
        return WebHtmlCacheDataSource.wrap(appDatabase.webHtmlCacheDao());
    }

    @Override
    public UserActionDataSource userAction() {
        AppDatabase appDatabase = provideDatabase(context);
        return UserActionDataSource.wrap(appDatabase.userActionDao());
    }

    @Override
    public H5StorageDataSource h5Storage() {
        AppDatabase appDatabase = provideDatabase(context);
        return H5StorageDataSource.wrap(appDatabase.h5StorageDao());
    }

    @Override
    public NewsListDataSource newsCache() {
        AppDatabase appDatabase = provideDatabase(context);
        return NewsListDataSource.wrap(appDatabase.newsCacheDao());
    }

    @Override
    public GDTInstallsDataSource gdtInstalls() {
        AppDatabase appDatabase = provideDatabase(context);
        return GDTInstallsDataSource.wrap(appDatabase.gdtInstallsDao());
    }

    @Override
    public AppLaunchDataSource appLaunch() {
        AppDatabase appDatabase = provideDatabase(context);
        return AppLaunchDataSource.wrap(appDatabase.appLaunchDao());
    }
}
