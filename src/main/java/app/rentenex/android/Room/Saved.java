package app.rentenex.android.Room;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * Another user's post that this user saved, newest createTime first in the saved list.
 */
@Entity(primaryKeys = {"tradeType", "postId"})
public class Saved {
    private int tradeType;
    @NonNull
    private String postId;
    private long createTime; //time of saving in seconds

    public Saved(int tradeType, @NonNull String postId, long createTime) {
        this.tradeType = tradeType;
        this.postId = postId;
        this.createTime = createTime;
    }

    public int getTradeType() {
        return tradeType;
    }

    @NonNull
    public String getPostId() {
        return postId;
    }

    public long getCreateTime() {
        return createTime;
    }
}
