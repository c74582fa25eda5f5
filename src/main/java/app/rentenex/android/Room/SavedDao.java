/*
 * Room queries on the Saved table, where a row is known by its trade type and post id together, so
 * the same post id under two trade types is two separate rows.
 */
package app.rentenex.android.Room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SavedDao {

    /**
     * Saving a post that is already saved replaces its row, so its createTime moves to the newest
     * save.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertSaved(Saved saved);

    @Query("delete from Saved where tradeType = :tradeType and postId = :postId")
    void deleteSaved(int tradeType, String postId);

    @Query("select * from Saved where tradeType = :tradeType and postId = :postId")
    Saved getSavedByPostId(int tradeType, String postId);

    /**
     * Newest save first; the LiveData emits again whenever the table changes.
     */
    @Query("select * from Saved order by createTime DESC")
    LiveData<List<Saved>> getAllSavedLive();
}
