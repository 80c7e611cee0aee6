/*
 * Keeps app packages waiting to be installed, keyed by package name, with insert, delete, full
 * listing, lookup and count.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.norvarel.cydarex.lib.datasource.api.DbPhantom;
import com.norvarel.cydarex.lib.datasource.db.entities.GDTADInstallModel;

import java.util.List;

/**
 * 广点通待安装应用
 **/
@Dao
@DbPhantom
public interface GDTInstallsDao {

    /**
     * package_name is the primary key, so saving the same package again overwrites its click id,
     * report urls and timestamp.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertAppToInstall(GDTADInstallModel model);

    /**
     * Matches on the primary key package_name and returns how many rows were deleted, which is 0
     * if the package is not stored.
     */
    @Delete
    int delete(GDTADInstallModel model);

    @Query("select * from gdt_installs")
    List<GDTADInstallModel> all();

    /**
     * Returns null when the package is not stored.
     */
    @Query("select * from gdt_installs where package_name = :pkgName")
    GDTADInstallModel load(String pkgName);

    @Query("select count(*) from gdt_installs;")
    int count();
}
