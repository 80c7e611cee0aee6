/*
 * Implements AppDatabase for Room. It creates, drops and clears the fourteen tables, writes the
 * identity hash that Room checks when it opens the file, and wires the invalidation tracker. It
 * also gives out one lazily built DAO per type. The table names in createAllTables, dropAllTables,
 * createInvalidationTracker and clearAllTables must stay in step.
 */
package com.norvarel.cydarex.lib.datasource.db.actions;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * Each DAO field is volatile, so the double-checked getters below never return a half-built DAO
   * to another thread.
   */
  private volatile MainActivityDao _mainActivityDao;

  private volatile NewsReadDao _newsReadDao;

  private volatile MainPopDao _mainPopDao;

  private volatile AppNotifyDao _appNotifyDao;

  private volatile PlayAnimRecordDao _playAnimRecordDao;

  private volatile WeMediaClickDao _weMediaClickDao;

  private volatile UserLikeDao _userLikeDao;

  private volatile DataPvDao _dataPvDao;

  private volatile WebHtmlCacheDao _webHtmlCacheDao;

  private volatile UserActionDao _userActionDao;

  private volatile H5StorageDao _h5StorageDao;

  private volatile NewsListDao _newsListDao;

  private volatile GDTInstallsDao _gDTInstallsDao;

  private volatile AppLaunchDao _appLaunchDao;

  /**
   * Room calls this once per database to build the SQLite helper that opens the file.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 here matches the version in the @Database annotation, and the hash arguments must
    // equal the value written into room_master_table, or opening the file fails.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite primary key allows one row per member_id and aid pair.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `main_activity2` (`member_id` TEXT NOT NULL, `aid` TEXT NOT NULL, `card_position` TEXT, `card_condition` TEXT, `pic` TEXT, `button` TEXT, `act_small` TEXT, `act_big` TEXT, `show_time` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `max_count` INTEGER NOT NULL, `locale_count` INTEGER NOT NULL, `interval` INTEGER NOT NULL, `card_type` INTEGER NOT NULL, `nickname` TEXT, `avatar` TEXT, `url` TEXT, `has_focus` INTEGER NOT NULL, `is_read` INTEGER NOT NULL, `last_show_time` INTEGER NOT NULL, PRIMARY KEY(`member_id`, `aid`))");
        // nid is the key, so each item has at most one read row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `news_read` (`nid` TEXT NOT NULL, `read` INTEGER NOT NULL, PRIMARY KEY(`nid`))");
        // pid is the key, so there is one row per pid with its click flag, shown count and max
        // count.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `main_pop` (`pid` TEXT NOT NULL, `click` INTEGER NOT NULL, `show_count` INTEGER NOT NULL, `max_count` INTEGER NOT NULL, PRIMARY KEY(`pid`))");
        // notify_id is the key, so there is one row per notification id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_notify_new` (`notify_id` TEXT NOT NULL, `notify_locale_id` INTEGER NOT NULL, PRIMARY KEY(`notify_id`))");
        // The key covers both the animation id and the play time, so the same animation can have
        // one row per play time.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `play_anim_record` (`anim_id` TEXT NOT NULL, `anim_play_time` INTEGER NOT NULL, PRIMARY KEY(`anim_id`, `anim_play_time`))");
        // author_id is an INTEGER key, so there is one row per author.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wemedia_click` (`author_id` INTEGER NOT NULL, `click_time` INTEGER NOT NULL, PRIMARY KEY(`author_id`))");
        // AUTOINCREMENT ids come from sqlite_sequence and are not reused, even after rows are
        // deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `like_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `member_id` TEXT, `content_id` TEXT)");
        // Each page view is its own row, with save_time stored as a number.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `data_pv` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `page_source` TEXT, `member_id` TEXT, `menu_id` TEXT, `content_id` TEXT, `save_time` INTEGER NOT NULL)");
        // url is the key, so there is one cached page per address, and md5 and content may be
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `web_html_cache` (`url` TEXT NOT NULL, `md5` TEXT, `content` TEXT, PRIMARY KEY(`url`))");
        // year, month and day are stored next to time, which lets rows be filtered by date
        // columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_action` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `metric` TEXT, `time` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `day` INTEGER NOT NULL, `data` TEXT)");
        // locale_key is the key, so each key holds one value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `h5_locale` (`locale_key` TEXT NOT NULL, `locale_value` TEXT, PRIMARY KEY(`locale_key`))");
        // Each row keeps list content for one cid, with is_video as an integer flag.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `news_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cid` TEXT, `is_video` INTEGER NOT NULL, `save_time` INTEGER NOT NULL, `content` TEXT)");
        // package_name is the key, so there is one row per package.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `gdt_installs` (`package_name` TEXT NOT NULL, `click_id` TEXT, `install_report_urls` TEXT, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`package_name`))");
        // Each launch is its own row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `launches` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `timestamp` INTEGER NOT NULL, `dialog_reason_id` INTEGER NOT NULL)");
        // room_master_table holds the single identity row that Room reads when it opens the file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the identity string, which must equal the hashes given to RoomOpenHelper
        // above.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6f1c4be1f1f4c7b2b1a8f7c3d2e94a10\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The same fourteen tables are dropped with IF EXISTS, so it is safe to run on a partly
        // created file.
        _db.execSQL("DROP TABLE IF EXISTS `main_activity2`");
        _db.execSQL("DROP TABLE IF EXISTS `news_read`");
        _db.execSQL("DROP TABLE IF EXISTS `main_pop`");
        _db.execSQL("DROP TABLE IF EXISTS `app_notify_new`");
        _db.execSQL("DROP TABLE IF EXISTS `play_anim_record`");
        _db.execSQL("DROP TABLE IF EXISTS `wemedia_click`");
        _db.execSQL("DROP TABLE IF EXISTS `like_list`");
        _db.execSQL("DROP TABLE IF EXISTS `data_pv`");
        _db.execSQL("DROP TABLE IF EXISTS `web_html_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `user_action`");
        _db.execSQL("DROP TABLE IF EXISTS `h5_locale`");
        _db.execSQL("DROP TABLE IF EXISTS `news_list`");
        _db.execSQL("DROP TABLE IF EXISTS `gdt_installs`");
        _db.execSQL("DROP TABLE IF EXISTS `launches`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks registered on the builder run after the tables are created.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker starts, so later Room calls work on this open
        // connection.
        mDatabase = _db;
        // The tracker has to start before the user callbacks run, so that changes made in onOpen
        // are tracked.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Room only calls this on upgrades, and version 1 has no earlier schema to check against.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // version 1: no migration yet
      }
    }, "6f1c4be1f1f4c7b2b1a8f7c3d2e94a10", "6f1c4be1f1f4c7b2b1a8f7c3d2e94a10");
    // The helper config uses the builder's context and file name, and the callback above handles
    // creation and opening.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Whichever SQLite helper factory Room was given creates the actual helper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers can only watch the tables named here, so a new table must also be added to this
    // list.
    return new InvalidationTracker(this, "main_activity2","news_read","main_pop","app_notify_new","play_anim_record","wemedia_click","like_list","data_pv","web_html_cache","user_action","h5_locale","news_list","gdt_installs","launches");
  }

  @Override
  public void clearAllTables() {
    // This throws on the main thread unless the builder allowed main thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All fourteen deletes run in one transaction, so either all of them commit or none do.
      super.beginTransaction();
      // DELETE leaves the AUTOINCREMENT counters in sqlite_sequence in place, so new ids keep
      // counting up from before.
      _db.execSQL("DELETE FROM `main_activity2`");
      _db.execSQL("DELETE FROM `news_read`");
      _db.execSQL("DELETE FROM `main_pop`");
      _db.execSQL("DELETE FROM `app_notify_new`");
      _db.execSQL("DELETE FROM `play_anim_record`");
      _db.execSQL("DELETE FROM `wemedia_click`");
      _db.execSQL("DELETE FROM `like_list`");
      _db.execSQL("DELETE FROM `data_pv`");
      _db.execSQL("DELETE FROM `web_html_cache`");
      _db.execSQL("DELETE FROM `user_action`");
      _db.execSQL("DELETE FROM `h5_locale`");
      _db.execSQL("DELETE FROM `news_list`");
      _db.execSQL("DELETE FROM `gdt_installs`");
      _db.execSQL("DELETE FROM `launches`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs in finally, so a failed delete rolls back instead of leaving the
      // transaction open.
      super.endTransaction();
      // A full checkpoint copies the write-ahead log into the main file before VACUUM, and the
      // returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Each DAO getter reads the volatile field without a lock first, then checks again under the
   * database lock, so only one DAO object is ever built and kept.
   */
  @Override
  public MainActivityDao mainActivityDao() {
    if (_mainActivityDao != null) {
      return _mainActivityDao;
    } else {
      // The second check inside the lock covers the case where another thread built the DAO
      // between the first check and getting the lock.
      synchronized(this) {
        if(_mainActivityDao == null) {
          _mainActivityDao = new MainActivityDao_Impl(this);
        }
        return _mainActivityDao;
      }
    }
  }

  /**
   * Same pattern as above, returning one shared NewsReadDao_Impl.
   */
  @Override
  public NewsReadDao newsReadDao() {
    if (_newsReadDao != null) {
      return _newsReadDao;
    } else {
      synchronized(this) {
        if(_newsReadDao == null) {
          _newsReadDao = new NewsReadDao_Impl(this);
        }
        return _newsReadDao;
      }
    }
  }

  /**
   * Same pattern, caching one MainPopDao_Impl.
   */
  @Override
  public MainPopDao mainPopDao() {
    if (_mainPopDao != null) {
      return _mainPopDao;
    } else {
      synchronized(this) {
        if(_mainPopDao == null) {
          _mainPopDao = new MainPopDao_Impl(this);
        }
        return _mainPopDao;
      }
    }
  }

  /**
   * Same pattern, caching one AppNotifyDao_Impl.
   */
  @Override
  public AppNotifyDao appNotifyDao() {
    if (_appNotifyDao != null) {
      return _appNotifyDao;
    } else {
      synchronized(this) {
        if(_appNotifyDao == null) {
          _appNotifyDao = new AppNotifyDao_Impl(this);
        }
        return _appNotifyDao;
      }
    }
  }

  /**
   * The method is named animPlayRecordDao, but it fills the _playAnimRecordDao field.
   */
  @Override
  public PlayAnimRecordDao animPlayRecordDao() {
    if (_playAnimRecordDao != null) {
      return _playAnimRecordDao;
    } else {
      synchronized(this) {
        if(_playAnimRecordDao == null) {
          _playAnimRecordDao = new PlayAnimRecordDao_Impl(this);
        }
        return _playAnimRecordDao;
      }
    }
  }

  /**
   * Same pattern, caching one WeMediaClickDao_Impl.
   */
  @Override
  public WeMediaClickDao weMediaClickDao() {
    if (_weMediaClickDao != null) {
      return _weMediaClickDao;
    } else {
      synchronized(this) {
        if(_weMediaClickDao == null) {
          _weMediaClickDao = new WeMediaClickDao_Impl(this);
        }
        return _weMediaClickDao;
      }
    }
  }

  /**
   * Same pattern, caching one UserLikeDao_Impl.
   */
  @Override
  public UserLikeDao userLikeDao() {
    if (_userLikeDao != null) {
      return _userLikeDao;
    } else {
      synchronized(this) {
        if(_userLikeDao == null) {
          _userLikeDao = new UserLikeDao_Impl(this);
        }
        return _userLikeDao;
      }
    }
  }

  /**
   * Same pattern, caching one DataPvDao_Impl.
   */
  @Override
  public DataPvDao dataPvDao() {
    if (_dataPvDao != null) {
      return _dataPvDao;
    } else {
      synchronized(this) {
        if(_dataPvDao == null) {
          _dataPvDao = new DataPvDao_Impl(this);
        }
        return _dataPvDao;
      }
    }
  }

  /**
   * Same pattern, caching one WebHtmlCacheDao_Impl.
   */
  @Override
  public WebHtmlCacheDao webHtmlCacheDao() {
    if (_webHtmlCacheDao != null) {
      return _webHtmlCacheDao;
    } else {
      synchronized(this) {
        if(_webHtmlCacheDao == null) {
          _webHtmlCacheDao = new WebHtmlCacheDao_Impl(this);
        }
        return _webHtmlCacheDao;
      }
    }
  }

  /**
   * Same pattern, caching one UserActionDao_Impl.
   */
  @Override
  public UserActionDao userActionDao() {
    if (_userActionDao != null) {
      return _userActionDao;
    } else {
      synchronized(this) {
        if(_userActionDao == null) {
          _userActionDao = new UserActionDao_Impl(this);
        }
        return _userActionDao;
      }
    }
  }

  /**
   * Same pattern, caching one H5StorageDao_Impl.
   */
  @Override
  public H5StorageDao h5StorageDao() {
    if (_h5StorageDao != null) {
      return _h5StorageDao;
    } else {
      synchronized(this) {
        if(_h5StorageDao == null) {
          _h5StorageDao = new H5StorageDao_Impl(this);
        }
        return _h5StorageDao;
      }
    }
  }

  /**
   * The method is named newsCacheDao, but it fills the _newsListDao field with a NewsListDao_Impl.
   */
  @Override
  public NewsListDao newsCacheDao() {
    if (_newsListDao != null) {
      return _newsListDao;
    } else {
      synchronized(this) {
        if(_newsListDao == null) {
          _newsListDao = new NewsListDao_Impl(this);
        }
        return _newsListDao;
      }
    }
  }

  /**
   * Same pattern, caching one GDTInstallsDao_Impl.
   */
  @Override
  public GDTInstallsDao gdtInstallsDao() {
    if (_gDTInstallsDao != null) {
      return _gDTInstallsDao;
    } else {
      synchronized(this) {
        if(_gDTInstallsDao == null) {
          _gDTInstallsDao = new GDTInstallsDao_Impl(this);
        }
        return _gDTInstallsDao;
      }
    }
  }

  /**
   * Same pattern, caching one AppLaunchDao_Impl.
   */
  @Override
  public AppLaunchDao appLaunchDao() {
    if (_appLaunchDao != null) {
      return _appLaunchDao;
    } else {
      synchronized(this) {
        if(_appLaunchDao == null) {
          _appLaunchDao = new AppLaunchDao_Impl(this);
        }
        return _appLaunchDao;
      }
    }
  }
}
