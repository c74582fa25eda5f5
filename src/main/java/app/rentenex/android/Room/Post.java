package app.rentenex.android.Room;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * One post: an offer (tradeType 8) or a reward request (tradeType 3). Own posts (myPost 1) have
 * postId "" and are told apart by createTime; other users' posts (myPost 0) by the server's postId.
 * The publisher fields are what the server sends about the user who published another's post.
 */
@Entity(primaryKeys = {"postId", "createTime"})
public class Post {
    private int tradeType;
    private int myPost;
    private long createTime; //creation time in seconds
    private int countryId;
    @NonNull
    private String postId;
    private int currencyId; //a reward request keeps here whether it is public
    private int amount;
    private String denomination;
    private int discount;
    private String city; //a reward request keeps its title here
    private String location;
    private String contactInfo;
    private String remark; //a reward request keeps its content here
    private String publisherUser;
    private String publisherNickname;
    private String publisherCountry;
    private int publisherRoleId;
    private String publisherActiveTime;
    private long publisherSortByTime; //own posts sort first with Integer.MAX_VALUE

    public Post(int tradeType, int myPost, long createTime, int countryId, @NonNull String postId, int currencyId,
                int amount, String denomination, int discount, String city, String location, String contactInfo,
                String remark, String publisherUser, String publisherNickname, String publisherCountry,
                int publisherRoleId, String publisherActiveTime, long publisherSortByTime) {
        this.tradeType = tradeType;
        this.myPost = myPost;
        this.createTime = createTime;
        this.countryId = countryId;
        this.postId = postId;
        this.currencyId = currencyId;
        this.amount = amount;
        this.denomination = denomination;
        this.discount = discount;
        this.city = city;
        this.location = location;
        this.contactInfo = contactInfo;
        this.remark = remark;
        this.publisherUser = publisherUser;
        this.publisherNickname = publisherNickname;
        this.publisherCountry = publisherCountry;
        this.publisherRoleId = publisherRoleId;
        this.publisherActiveTime = publisherActiveTime;
        this.publisherSortByTime = publisherSortByTime;
    }

    public int getTradeType() {
        return tradeType;
    }

    public int getMyPost() {
        return myPost;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getCountryId() {
        return countryId;
    }

    @NonNull
    public String getPostId() {
        return postId;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public int getAmount() {
        return amount;
    }

    public String getDenomination() {
        return denomination;
    }

    public int getDiscount() {
        return discount;
    }

    public String getCity() {
        return city;
    }

    public String getLocation() {
        return location;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public String getRemark() {
        return remark;
    }

    public String getPublisherUser() {
        return publisherUser;
    }

    public String getPublisherNickname() {
        return publisherNickname;
    }

    public String getPublisherCountry() {
        return publisherCountry;
    }

    public int getPublisherRoleId() {
        return publisherRoleId;
    }

    public String getPublisherActiveTime() {
        return publisherActiveTime;
    }

    public long getPublisherSortByTime() {
        return publisherSortByTime;
    }
}
