/*
 * Runs PostDao's queries against the Room database passed in. The insert and each of the three
 * write statements run in their own transaction; the writes go through SharedSQLiteStatements that
 * are acquired, bound and released on each call. Reads bind a pooled RoomSQLiteQuery and map every
 * cursor row to a Post in __readAll. __queryFirst turns a read into a single result, and
 * __createLiveData hands a query to the invalidation tracker so it runs again after writes to
 * Post. Whoever acquires a statement releases it, except for live queries, which keep theirs for
 * their whole lifetime.
 */
package app.rentenex.android.Room;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class PostDao_Impl implements PostDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and the binding of a Post's 19 fields to its 19
   * placeholders.
   */
  private final EntityInsertionAdapter<Post> __insertionAdapterOfPost;

  /**
   * Each SharedSQLiteStatement reuses one compiled statement between acquire and release. A caller
   * that acquires while it is in use gets a newly compiled one.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMyPostByCreateTime;

  private final SharedSQLiteStatement __preparedStmtOfDeletePostByPostId;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePublisher;

  /**
   * The statements are only described here; their SQL is compiled when each is first acquired or
   * used for an insert.
   */
  public PostDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPost = new EntityInsertionAdapter<Post>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Post` (`tradeType`,`myPost`,`createTime`,`countryId`,`postId`,`currencyId`,`amount`,`denomination`,`discount`,`city`,`location`,`contactInfo`,`remark`,`publisherUser`,`publisherNickname`,`publisherCountry`,`publisherRoleId`,`publisherActiveTime`,`publisherSortByTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Post value) {
        // Placeholder numbers follow the column list in createQuery. An int field is bound with
        // bindLong, and a null String is bound as SQL NULL.
        stmt.bindLong(1, value.getTradeType());
        stmt.bindLong(2, value.getMyPost());
        stmt.bindLong(3, value.getCreateTime());
        stmt.bindLong(4, value.getCountryId());
        // postId is a NOT NULL column, so a null here makes the insert fail with a constraint
        // error.
        if (value.getPostId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPostId());
        }
        stmt.bindLong(6, value.getCurrencyId());
        stmt.bindLong(7, value.getAmount());
        if (value.getDenomination() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDenomination());
        }
        stmt.bindLong(9, value.getDiscount());
        if (value.getCity() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCity());
        }
        if (value.getLocation() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getLocation());
        }
        if (value.getContactInfo() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getContactInfo());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRemark());
        }
        if (value.getPublisherUser() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPublisherUser());
        }
        if (value.getPublisherNickname() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPublisherNickname());
        }
        if (value.getPublisherCountry() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getPublisherCountry());
        }
        stmt.bindLong(17, value.getPublisherRoleId());
        if (value.getPublisherActiveTime() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getPublisherActiveTime());
        }
        stmt.bindLong(19, value.getPublisherSortByTime());
      }
    };
    this.__preparedStmtOfDeleteMyPostByCreateTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Post where myPost = 1 and createTime = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletePostByPostId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Post where myPost = 0 and postId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePublisher = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update Post set publisherNickname = ?, publisherRoleId = ?, publisherActiveTime = ?, publisherSortByTime = ? where myPost = 0 and publisherUser = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertPosts(final Post... posts) {
    // Stops a blocking call from running inside a suspending transaction. Each query and write in
    // this class checks this first.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All posts of one call go in one transaction, so a failure part-way through rolls back the
      // earlier posts of that call.
      __insertionAdapterOfPost.insert(posts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMyPostByCreateTime(final long createTime) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction opens and released in finally, after
    // endTransaction, so it goes back to the pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMyPostByCreateTime.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, createTime);
    __db.beginTransaction();
    try {
      // Ending a successful write transaction lets the invalidation tracker notice the change to
      // Post and run any live queries on it again.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMyPostByCreateTime.release(_stmt);
    }
  }

  @Override
  public void deletePostByPostId(final String postId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePostByPostId.acquire();
    int _argIndex = 1;
    // A null postId binds NULL, and postId = NULL matches no row, so nothing is deleted.
    if (postId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, postId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletePostByPostId.release(_stmt);
    }
  }

  @Override
  public void updatePublisher(final String user, final String nickname, final int roleId,
      final String activeTime, final long sortByTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePublisher.acquire();
    // Placeholders are numbered by their place in the SQL. The four SET values take 1 to 4 and the
    // user in the WHERE clause takes 5, even though user is the method's first parameter.
    int _argIndex = 1;
    if (nickname == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nickname);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, roleId);
    _argIndex = 3;
    if (activeTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, activeTime);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, sortByTime);
    _argIndex = 5;
    if (user == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, user);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePublisher.release(_stmt);
    }
  }

  @Override
  public Post getMyPostByCreateTime(final long createTime) {
    final String _sql = "select * from Post where myPost = 1 and createTime = ?";
    // The pooled query is acquired with room for one argument, the createTime.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, createTime);
    // At most one own post matches, since own posts share one postId and the key is (postId,
    // createTime).
    return __queryFirst(_statement);
  }

  @Override
  public Post getSellerPostByPostId(final String postId) {
    final String _sql = "select * from Post where myPost = 0 and tradeType = 8 and postId = ?";
    // Rows of other users' posts with the same postId but a different createTime can both exist.
    // __queryFirst then takes the first row the cursor returns, as the query has no ORDER BY.
    return __queryFirst(__acquireWithPostId(_sql, postId));
  }

  @Override
  public Post getBuyerPostByPostId(final String postId) {
    final String _sql = "select * from Post where myPost = 0 and tradeType = 3 and postId = ?";
    return __queryFirst(__acquireWithPostId(_sql, postId));
  }

  @Override
  public int getMyPostsCount() {
    final String _sql = "select count(*) from Post where myPost = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) always yields one row, so the 0 branch is only a fallback for an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Post> getMyPosts() {
    final String _sql = "select * from Post where myPost = 1 order by createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    try {
      // __readAll closes its cursor but not the query, so the query is released here in finally.
      return __readAll(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Post>> getSellerPostsLive(final int countryId) {
    final String _sql = "select * from Post where tradeType = 8 and countryId = ? order by publisherSortByTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, countryId);
    // The live data keeps the bound query and runs it again each time Post changes, so the query
    // is not released here.
    return __createLiveData(_statement);
  }

  @Override
  public LiveData<List<Post>> getBuyerPostsLive() {
    final String _sql = "select * from Post where tradeType = 3 order by publisherSortByTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __createLiveData(_statement);
  }

  // The parts below are shared by the queries above, where Room's generator repeats them in each.
  private RoomSQLiteQuery __acquireWithPostId(final String _sql, final String postId) {
    // A null postId is bound as NULL, which matches nothing, so the lookups that use this return
    // null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    return _statement;
  }

  private Post __queryFirst(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    try {
      final List<Post> _rows = __readAll(_statement);
      final Post _result;
      // An empty result gives null rather than an exception, so callers of the single-row lookups
      // must check for null.
      if(!_rows.isEmpty()) {
        _result = _rows.get(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _statement.release();
    }
  }

  private LiveData<List<Post>> __createLiveData(final RoomSQLiteQuery _statement) {
    // Only the Post table is watched, and false means the query does not run inside a transaction.
    // The Callable runs again on each invalidation with the same bound query, so the query can
    // only be released once the callable itself is collected, in finalize.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Post"}, false, new Callable<List<Post>>() {
      @Override
      public List<Post> call() throws Exception {
        return __readAll(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private List<Post> __readAll(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws rather
      // than reading the wrong field.
      final int _cursorIndexOfTradeType = CursorUtil.getColumnIndexOrThrow(_cursor, "tradeType");
      final int _cursorIndexOfMyPost = CursorUtil.getColumnIndexOrThrow(_cursor, "myPost");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfCountryId = CursorUtil.getColumnIndexOrThrow(_cursor, "countryId");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfCurrencyId = CursorUtil.getColumnIndexOrThrow(_cursor, "currencyId");
      final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
      final int _cursorIndexOfDenomination = CursorUtil.getColumnIndexOrThrow(_cursor, "denomination");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
      final int _cursorIndexOfContactInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "contactInfo");
      final int _cursorIndexOfRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "remark");
      final int _cursorIndexOfPublisherUser = CursorUtil.getColumnIndexOrThrow(_cursor, "publisherUser");
      final int _cursorIndexOfPublisherNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "publisherNickname");
      final int _cursorIndexOfPublisherCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "publisherCountry");
      final int _cursorIndexOfPublisherRoleId = CursorUtil.getColumnIndexOrThrow(_cursor, "publisherRoleId");
      final int _cursorIndexOfPublisherActiveTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publisherActiveTime");
      final int _cursorIndexOfPublisherSortByTime = CursorUtil.getColumnIndexOrThrow(_cursor, "publisherSortByTime");
      // Sized from the row count so the list does not grow while rows are added.
      final List<Post> _result = new ArrayList<Post>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Post _item;
        final int _tmpTradeType;
        _tmpTradeType = _cursor.getInt(_cursorIndexOfTradeType);
        final int _tmpMyPost;
        _tmpMyPost = _cursor.getInt(_cursorIndexOfMyPost);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final int _tmpCountryId;
        _tmpCountryId = _cursor.getInt(_cursorIndexOfCountryId);
        final String _tmpPostId;
        // getString returns null for a NULL column, so the nullable String fields of a Post may
        // come back null.
        _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
        final int _tmpCurrencyId;
        _tmpCurrencyId = _cursor.getInt(_cursorIndexOfCurrencyId);
        final int _tmpAmount;
        _tmpAmount = _cursor.getInt(_cursorIndexOfAmount);
        final String _tmpDenomination;
        _tmpDenomination = _cursor.getString(_cursorIndexOfDenomination);
        final int _tmpDiscount;
        _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
        final String _tmpCity;
        _tmpCity = _cursor.getString(_cursorIndexOfCity);
        final String _tmpLocation;
        _tmpLocation = _cursor.getString(_cursorIndexOfLocation);
        final String _tmpContactInfo;
        _tmpContactInfo = _cursor.getString(_cursorIndexOfContactInfo);
        final String _tmpRemark;
        _tmpRemark = _cursor.getString(_cursorIndexOfRemark);
        final String _tmpPublisherUser;
        _tmpPublisherUser = _cursor.getString(_cursorIndexOfPublisherUser);
        final String _tmpPublisherNickname;
        _tmpPublisherNickname = _cursor.getString(_cursorIndexOfPublisherNickname);
        final String _tmpPublisherCountry;
        _tmpPublisherCountry = _cursor.getString(_cursorIndexOfPublisherCountry);
        final int _tmpPublisherRoleId;
        _tmpPublisherRoleId = _cursor.getInt(_cursorIndexOfPublisherRoleId);
        final String _tmpPublisherActiveTime;
        _tmpPublisherActiveTime = _cursor.getString(_cursorIndexOfPublisherActiveTime);
        final long _tmpPublisherSortByTime;
        _tmpPublisherSortByTime = _cursor.getLong(_cursorIndexOfPublisherSortByTime);
        // Arguments must follow the constructor's order. Several neighbours share a type, so a
        // swap would still compile and store values in the wrong fields.
        _item = new Post(_tmpTradeType,_tmpMyPost,_tmpCreateTime,_tmpCountryId,_tmpPostId,_tmpCurrencyId,_tmpAmount,_tmpDenomination,_tmpDiscount,_tmpCity,_tmpLocation,_tmpContactInfo,_tmpRemark,_tmpPublisherUser,_tmpPublisherNickname,_tmpPublisherCountry,_tmpPublisherRoleId,_tmpPublisherActiveTime,_tmpPublisherSortByTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
