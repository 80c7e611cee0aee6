/*
 * Stores and looks up the local notification id that goes with a message id, one row per message.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.norvarel.cydarex.lib.datasource.api.DbPhantom;
import com.norvarel.cydarex.lib.datasource.db.entities.AppNotifyModel;

/**
 * 通知消息
 **/
@Dao
@DbPhantom
public abstract class AppNotifyDao {

    /**
     * notify_id is the primary key, so saving the same message id again replaces the stored local
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract long insert(AppNotifyModel model);

    /**
     * Returns null when no row has this notify_id.
     */
    @Query("select * from app_notify_new where notify_id = :msgId")
    abstract AppNotifyModel loadById(String msgId);
}
