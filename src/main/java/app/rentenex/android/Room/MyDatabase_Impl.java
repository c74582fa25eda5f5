/*
 * Implements MyDatabase for Room. It creates the four tables, checks on each open that their
 * stored schema matches what the entities expect, and builds one DAO of each kind on demand.
 * createOpenHelper plugs a RoomOpenHelper delegate into the SQLite open helper, so the delegate's
 * createAllTables, onCreate, onOpen and onValidateSchema run as the file is created or opened. The
 * invalidation tracker set up here watches the same four tables, which is how live queries on Post
 * learn of writes. The DAO fields are shared across threads and each is filled once under the
 * database's lock.
 */
package app.rentenex.android.Room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class MyDatabase_Impl extends MyDatabase {
  /**
   * Volatile so that a DAO built under the lock in its getter is seen fully by threads that read
   * the field without the lock.
   */
  private volatile TodoDao _todoDao;

  private volatile SavedDao _savedDao;

  private volatile PostDao _postDao;

  private volatile CountryDao _countryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1, matching the version in MyDatabase's annotation. The
    // two strings after the delegate are the identity hashes the helper compares with
    // room_master_table on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each table keeps the column order, nullability and primary key that onValidateSchema
        // checks later, so a change here must be matched there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Todo` (`webAPI` TEXT NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`webAPI`))");
        // Post's key is (postId, createTime) in that order, so own posts, which share one postId,
        // differ only by createTime.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Post` (`tradeType` INTEGER NOT NULL, `myPost` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `countryId` INTEGER NOT NULL, `postId` TEXT NOT NULL, `currencyId` INTEGER NOT NULL, `amount` INTEGER NOT NULL, `denomination` TEXT, `discount` INTEGER NOT NULL, `city` TEXT, `location` TEXT, `contactInfo` TEXT, `remark` TEXT, `publisherUser` TEXT, `publisherNickname` TEXT, `publisherCountry` TEXT, `publisherRoleId` INTEGER NOT NULL, `publisherActiveTime` TEXT, `publisherSortByTime` INTEGER NOT NULL, PRIMARY KEY(`postId`, `createTime`))");
        // Saved is keyed by (tradeType, postId), so one post id can be saved once per trade type.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Saved` (`tradeType` INTEGER NOT NULL, `postId` TEXT NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`tradeType`, `postId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Country` (`id` INTEGER NOT NULL, `name` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row, so running creation again overwrites the stored
        // hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '537f4be11f26e6f46dc3a4743ee63dd1')");
      }

      // Called for a destructive migration: the four tables are dropped and each registered
      // callback's onDestructiveMigration is told, before the helper creates the tables again.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `Todo`");
        _db.execSQL("DROP TABLE IF EXISTS `Post`");
        _db.execSQL("DROP TABLE IF EXISTS `Saved`");
        _db.execSQL("DROP TABLE IF EXISTS `Country`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file, so MyDatabase's seeding callback, which is in
      // mCallbacks, can insert into Country.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase and the invalidation tracker are set before the user callbacks run, so a
        // callback that queries through the DAOs finds the database open and tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes the FTS sync triggers before a migration changes the tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Each table is described as expected (columns, foreign keys, indices) and compared with
      // what TableInfo.read finds in the file. The first mismatch returns a failed result whose
      // message shows both descriptions, and the open does not go ahead.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsTodo = new HashMap<String, TableInfo.Column>(2);
        _columnsTodo.put("webAPI", new TableInfo.Column("webAPI", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTodo.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTodo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTodo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTodo = new TableInfo("Todo", _columnsTodo, _foreignKeysTodo, _indicesTodo);
        final TableInfo _existingTodo = TableInfo.read(_db, "Todo");
        if (! _infoTodo.equals(_existingTodo)) {
          return new RoomOpenHelper.ValidationResult(false, "Todo(app.rentenex.android.Room.Todo).\n"
                  + " Expected:\n" + _infoTodo + "\n"
                  + " Found:\n" + _existingTodo);
        }
        final HashMap<String, TableInfo.Column> _columnsPost = new HashMap<String, TableInfo.Column>(19);
        _columnsPost.put("tradeType", new TableInfo.Column("tradeType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("myPost", new TableInfo.Column("myPost", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // createTime at position 2 and postId at position 1 mirror PRIMARY KEY(postId,
        // createTime). Swapping them would fail validation against an existing file.
        _columnsPost.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("countryId", new TableInfo.Column("countryId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("postId", new TableInfo.Column("postId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("currencyId", new TableInfo.Column("currencyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("amount", new TableInfo.Column("amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Nullable String columns have the flag false, while every int or long column in Post is
        // NOT NULL.
        _columnsPost.put("denomination", new TableInfo.Column("denomination", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("discount", new TableInfo.Column("discount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("location", new TableInfo.Column("location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("contactInfo", new TableInfo.Column("contactInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("remark", new TableInfo.Column("remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("publisherUser", new TableInfo.Column("publisherUser", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("publisherNickname", new TableInfo.Column("publisherNickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("publisherCountry", new TableInfo.Column("publisherCountry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("publisherRoleId", new TableInfo.Column("publisherRoleId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("publisherActiveTime", new TableInfo.Column("publisherActiveTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPost.put("publisherSortByTime", new TableInfo.Column("publisherSortByTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPost = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPost = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPost = new TableInfo("Post", _columnsPost, _foreignKeysPost, _indicesPost);
        final TableInfo _existingPost = TableInfo.read(_db, "Post");
        if (! _infoPost.equals(_existingPost)) {
          return new RoomOpenHelper.ValidationResult(false, "Post(app.rentenex.android.Room.Post).\n"
                  + " Expected:\n" + _infoPost + "\n"
                  + " Found:\n" + _existingPost);
        }
        final HashMap<String, TableInfo.Column> _columnsSaved = new HashMap<String, TableInfo.Column>(3);
        // tradeType is first and postId second in Saved's key; createTime is a plain NOT NULL
        // column.
        _columnsSaved.put("tradeType", new TableInfo.Column("tradeType", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSaved.put("postId", new TableInfo.Column("postId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSaved.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSaved = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSaved = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSaved = new TableInfo("Saved", _columnsSaved, _foreignKeysSaved, _indicesSaved);
        final TableInfo _existingSaved = TableInfo.read(_db, "Saved");
        if (! _infoSaved.equals(_existingSaved)) {
          return new RoomOpenHelper.ValidationResult(false, "Saved(app.rentenex.android.Room.Saved).\n"
                  + " Expected:\n" + _infoSaved + "\n"
                  + " Found:\n" + _existingSaved);
        }
        final HashMap<String, TableInfo.Column> _columnsCountry = new HashMap<String, TableInfo.Column>(2);
        _columnsCountry.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountry.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCountry = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCountry = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountry = new TableInfo("Country", _columnsCountry, _foreignKeysCountry, _indicesCountry);
        final TableInfo _existingCountry = TableInfo.read(_db, "Country");
        if (! _infoCountry.equals(_existingCountry)) {
          return new RoomOpenHelper.ValidationResult(false, "Country(app.rentenex.android.Room.Country).\n"
                  + " Expected:\n" + _infoCountry + "\n"
                  + " Found:\n" + _existingCountry);
        }
        // Reached only when all four tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "537f4be11f26e6f46dc3a4743ee63dd1", "1198617c6d2e5034e5373e2ae88cef6c");
    // The SQLite helper is built with the database name from the configuration and the
    // RoomOpenHelper as its callback, using the factory the builder supplied.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The four names are the tables whose writes the tracker watches. There are no shadow tables
    // or views, so both maps are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Todo","Post","Saved","Country");
  }

  /**
   * Empties all four tables in one transaction. It throws if called on the main thread, since the
   * builder does not allow main-thread queries.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Todo`");
      _db.execSQL("DELETE FROM `Post`");
      _db.execSQL("DELETE FROM `Saved`");
      _db.execSQL("DELETE FROM `Country`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the changes into the main file.
      // VACUUM, which SQLite refuses inside a transaction, runs only when no outer transaction is
      // still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public TodoDao getTodoDao() {
    if (_todoDao != null) {
      return _todoDao;
    } else {
      synchronized(this) {
        if(_todoDao == null) {
          _todoDao = new TodoDao_Impl(this);
        }
        return _todoDao;
      }
    }
  }

  @Override
  public SavedDao getSavedDao() {
    if (_savedDao != null) {
      return _savedDao;
    } else {
      synchronized(this) {
        if(_savedDao == null) {
          _savedDao = new SavedDao_Impl(this);
        }
        return _savedDao;
      }
    }
  }

  @Override
  public PostDao getPostDao() {
    if (_postDao != null) {
      return _postDao;
    } else {
      synchronized(this) {
        if(_postDao == null) {
          _postDao = new PostDao_Impl(this);
        }
        return _postDao;
      }
    }
  }

  @Override
  public CountryDao getCountryDao() {
    if (_countryDao != null) {
      return _countryDao;
    } else {
      synchronized(this) {
        if(_countryDao == null) {
          _countryDao = new CountryDao_Impl(this);
        }
        return _countryDao;
      }
    }
  }
}
