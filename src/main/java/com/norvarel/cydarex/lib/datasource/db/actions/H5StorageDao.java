/*
 * Key and value store for H5 local storage, with one row per key.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.norvarel.cydarex.lib.datasource.api.DbPhantom;
import com.norvarel.cydarex.lib.datasource.db.entities.H5StorageModel;

/**
 * H5 本地存储
 **/
@Dao
@DbPhantom
public abstract class H5StorageDao {

    /**
     * Writing an existing key replaces its value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract long insert(H5StorageModel model);

    /**
     * Reads only the value column; returns null when the key is absent, and also when the stored
     * value is null.
     */
    @Query("select locale_value from h5_locale where locale_key = :key;")
    abstract String load(String key);
}
