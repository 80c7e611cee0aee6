/*
 * Caches page html by url, with save, delete by url, load of one url and load of all entries.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.norvarel.cydarex.lib.datasource.api.DbPhantom;
import com.norvarel.cydarex.lib.datasource.db.entities.WebHtmlCacheModel;

import java.util.List;

/**
 * 网页 html 缓存
 **/
@Dao
@DbPhantom
public abstract class WebHtmlCacheDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract long insert(WebHtmlCacheModel model);

    /**
     * url is the primary key, so the returned count is 0 or 1.
     */
    @Query("delete from web_html_cache where url = :url")
    public abstract int deleteByUrl(String url);

    /**
     * Loads every cached page in a single list.
     */
    @Query("select * from web_html_cache;")
    public abstract List<WebHtmlCacheModel> rxLoadHtmlCache();

    /**
     * Returns null when this url is not cached.
     */
    @Query("select * from web_html_cache where url = :key;")
    public abstract WebHtmlCacheModel loadHtmlCache(String key);
}
