/*
 * Declares the Room queries over the Post table, which keep own posts and other users' posts apart
 * by myPost. Writes replace whole rows, single lookups return one row or null, and the two live
 * lists run again whenever Post changes.
 */
package app.rentenex.android.Room;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * Own posts (myPost 1) are found by createTime, other users' posts (myPost 0) by postId.
 */
@Dao
public interface PostDao {

    /**
     * A post with the same postId and createTime overwrites the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPosts(Post... posts);

    @Query("select * from Post where myPost = 1 and createTime = :createTime")
    Post getMyPostByCreateTime(long createTime);

    @Query("delete from Post where myPost = 1 and createTime = :createTime")
    void deleteMyPostByCreateTime(long createTime);

    @Query("select * from Post where myPost = 0 and tradeType = 8 and postId = :postId")
    Post getSellerPostByPostId(String postId);

    @Query("select * from Post where myPost = 0 and tradeType = 3 and postId = :postId")
    Post getBuyerPostByPostId(String postId);

    /**
     * Counts own posts of both trade types.
     */
    @Query("select count(*) from Post where myPost = 1")
    int getMyPostsCount();

    @Query("select * from Post where myPost = 1 order by createTime DESC")
    List<Post> getMyPosts();

    //own posts first, then by the publisher's last activity
    @Query("select * from Post where tradeType = 8 and countryId = :countryId order by publisherSortByTime DESC")
    LiveData<List<Post>> getSellerPostsLive(int countryId);

    /**
     * Unlike the seller list, reward requests are not filtered by country.
     */
    @Query("select * from Post where tradeType = 3 order by publisherSortByTime DESC")
    LiveData<List<Post>> getBuyerPostsLive();

    @Query("delete from Post where myPost = 0 and postId = :postId")
    void deletePostByPostId(String postId);

    /**
     * Only other users' rows are touched, so own posts keep their sort value.
     */
    @Query("update Post set publisherNickname = :nickname, publisherRoleId = :roleId, publisherActiveTime = :activeTime, publisherSortByTime = :sortByTime where myPost = 0 and publisherUser = :user")
    void updatePublisher(String user, String nickname, int roleId, String activeTime, long sortByTime);
}
