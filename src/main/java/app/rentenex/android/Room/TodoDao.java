package app.rentenex.android.Room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * Queue of pending web API calls keyed by URL, read one oldest entry at a time.
 */
@Dao
public interface TodoDao {

    /**
     * Queuing an API that is already pending overwrites its row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTodo(Todo todo);

    @Query("delete from Todo where webAPI = :webAPI")
    void deleteTodo(String webAPI);

    //select the task that needs to be executed first --> order ascending by create time and select limit 1
    @Query("select * from Todo order by createTime ASC limit 1")
    Todo getTodo();
}
