package app.rentenex.android.Room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class TodoDao_Impl implements TodoDao {
  private final RoomDatabase __db;

  /**
   * Writes INSERT OR REPLACE, so re-queuing an existing webAPI overwrites its createTime instead
   * of failing.
   */
  private final EntityInsertionAdapter<Todo> __insertionAdapterOfTodo;

  private final SharedSQLiteStatement __preparedStmtOfDeleteTodo;

  public TodoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTodo = new EntityInsertionAdapter<Todo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Todo` (`webAPI`,`createTime`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Todo value) {
        // Position 1 is webAPI and position 2 is createTime, matching the column list; a null
        // webAPI would be bound as SQL NULL.
        if (value.getWebAPI() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWebAPI());
        }
        stmt.bindLong(2, value.getCreateTime());
      }
    };
    // Shared delete statement, acquired and released around each deleteTodo call.
    this.__preparedStmtOfDeleteTodo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from Todo where webAPI = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertTodo(final Todo todo) {
    __db.assertNotSuspendingTransaction();
    // Without setTransactionSuccessful before endTransaction, the insert is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTodo.insert(todo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTodo(final String webAPI) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTodo.acquire();
    int _argIndex = 1;
    // A null webAPI compares as webAPI = NULL, which never matches, so nothing is deleted.
    if (webAPI == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, webAPI);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even if the delete throws, so the statement can be
      // reused.
      __preparedStmtOfDeleteTodo.release(_stmt);
    }
  }

  @Override
  public Todo getTodo() {
    // Ascending order with limit 1 returns only the oldest queued call.
    final String _sql = "select * from Todo order by createTime ASC limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfWebAPI = CursorUtil.getColumnIndexOrThrow(_cursor, "webAPI");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final Todo _result;
      // An empty table gives null, which QueryAsyncTask treats as nothing to resend.
      if(_cursor.moveToFirst()) {
        final String _tmpWebAPI;
        _tmpWebAPI = _cursor.getString(_cursorIndexOfWebAPI);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result = new Todo(_tmpWebAPI,_tmpCreateTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on every path.
      _cursor.close();
      _statement.release();
    }
  }
}
