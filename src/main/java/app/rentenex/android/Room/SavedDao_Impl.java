/*
 * Stores and reads Saved rows (a trade type, a post id and a creation time) in the Saved table
 * through Room. Writes run inside a transaction that is marked successful only after the statement
 * completes. Reads bind their arguments into a pooled query, turn each cursor row into a Saved
 * through its three-argument constructor, and close the cursor in a finally block. getAllSavedLive
 * returns a LiveData that reruns its query whenever the Saved table is invalidated.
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
public final class SavedDao_Impl implements SavedDao {
  /**
   * The database behind every statement here; insertSaved, deleteSaved and getSavedByPostId each
   * assert they are not inside a suspending transaction before using it.
   */
  private final RoomDatabase __db;

  /**
   * Builds an INSERT OR REPLACE, so a row that clashes with an existing key replaces it instead of
   * failing the insert.
   */
  private final EntityInsertionAdapter<Saved> __insertionAdapterOfSaved;

  /**
   * Reusable delete statement: a caller must acquire it, bind both arguments, and release it
   * afterwards so the next caller can use it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSaved;

  public SavedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSaved = new EntityInsertionAdapter<Saved>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Saved` (`tradeType`,`postId`,`createTime`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Saved value) {
        // Parameter positions 1 to 3 must follow the column order in createQuery: tradeType,
        // postId, createTime.
        stmt.bindLong(1, value.getTradeType());
        // A null postId is written as SQL NULL rather than passed to bindString.
        if (value.getPostId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPostId());
        }
        stmt.bindLong(3, value.getCreateTime());
      }
    };
    this.__preparedStmtOfDeleteSaved = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Saved where tradeType = ? and postId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertSaved(final Saved saved) {
    __db.assertNotSuspendingTransaction();
    // The transaction makes the insert atomic; if setTransactionSuccessful is not reached,
    // endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSaved.insert(saved);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSaved(final int tradeType, final String postId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSaved.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, tradeType);
    _argIndex = 2;
    // With a null postId the condition postId = NULL is never true in SQL, so no row is deleted.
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
      // Released in finally after endTransaction, so the shared statement goes back even when the
      // delete throws.
      __preparedStmtOfDeleteSaved.release(_stmt);
    }
  }

  @Override
  public Saved getSavedByPostId(final int tradeType, final String postId) {
    final String _sql = "select * from Saved where tradeType = ? and postId = ?";
    // The pooled query is sized for two arguments, matching the two placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, tradeType);
    _argIndex = 2;
    // As in deleteSaved, a null postId matches no row, so the method returns null.
    if (postId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, postId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the column is absent from the result, so a mismatch between the
      // query and the table fails here.
      final int _cursorIndexOfTradeType = CursorUtil.getColumnIndexOrThrow(_cursor, "tradeType");
      final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final Saved _result;
      // Only the first matching row is read; any further matches are ignored, and no match gives
      // null.
      if(_cursor.moveToFirst()) {
        final int _tmpTradeType;
        _tmpTradeType = _cursor.getInt(_cursorIndexOfTradeType);
        final String _tmpPostId;
        _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result = new Saved(_tmpTradeType,_tmpPostId,_tmpCreateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every path, including an exception
      // from the column lookups.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Saved>> getAllSavedLive() {
    // Newest first: a row with createTime 200 comes before one with 100.
    final String _sql = "select * from Saved order by createTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker reruns the callable whenever the Saved table changes and posts the new list to
    // observers; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Saved"}, false, new Callable<List<Saved>>() {
      @Override
      public List<Saved> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTradeType = CursorUtil.getColumnIndexOrThrow(_cursor, "tradeType");
          final int _cursorIndexOfPostId = CursorUtil.getColumnIndexOrThrow(_cursor, "postId");
          final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
          // Presized to the row count; an empty table yields an empty list, never null.
          final List<Saved> _result = new ArrayList<Saved>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Saved _item;
            final int _tmpTradeType;
            _tmpTradeType = _cursor.getInt(_cursorIndexOfTradeType);
            final String _tmpPostId;
            _tmpPostId = _cursor.getString(_cursorIndexOfPostId);
            final long _tmpCreateTime;
            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
            _item = new Saved(_tmpTradeType,_tmpPostId,_tmpCreateTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same query object serves every rerun, so it is released only when this callable is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
