/*
 * Declares the storage accessors the rest of the app uses: one key-value store and one data source
 * per database table. DataSourceModule implements each table accessor by wrapping a DAO taken from
 * the database for the current process. Callers therefore depend only on these wrapper types and
 * never touch DAOs or the database directly.
 */
package com.norvarel.cydarex.lib.datasource;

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
import com.norvarel.cydarex.lib.datasource.kv.KvDataSource;

public interface IDataSourceModule {
    /**
     * The only accessor not tied to the database; the implementation backs it with a named
     * key-value store.
     */
    KvDataSource kv();

    MainActivityDataSource mainActivity();

    NewsReadDataSource newsRead();

    MainPopDataSource mainPop();

    AppNotifyDataSource appNotify();

    PlayAnimRecordDataSource animPlay();

    WeMediaClickDataSource weMediaClick();

    UserLikeDataSource userLike();

    DataPvDataSource dataPv();

    WebHtmlCacheDataSource webHtmlCache();

    UserActionDataSource userAction();

    H5StorageDataSource h5Storage();

    /**
     * Returns a NewsListDataSource; the implementation wraps newsCacheDao.
     */
    NewsListDataSource newsCache();

    GDTInstallsDataSource gdtInstalls();

    AppLaunchDataSource appLaunch();
}
