package app.rentenex.android.Volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.rentenex.android.App;
import app.rentenex.android.GlobalVariable;
import app.rentenex.android.Room.MyDatabase;
import app.rentenex.android.Room.Post;
import app.rentenex.android.Room.Saved;
import app.rentenex.android.Room.Todo;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private MyDatabase db;

    @Before
    public void setUp() throws Exception {
        App.reset();
        db = App.db();
    }

    /**
     * Each queued row holds the web API base from GlobalVariable plus a path such as
     * "PATCH/user/country". The row carries no value, so a test sets the value to send in prefs
     * first.
     */
    private void queue(String path) throws InterruptedException {
        App.offMain(() -> db.getTodoDao().insertTodo(new Todo(new GlobalVariable().getWebAPI() + path, 1L)));
    }

    /**
     * The task runs asynchronously, so callers wait with App.waitFor rather than asserting
     * straight after this.
     */
    private void runQueue() {
        new Todo.QueryAsyncTask(db.getTodoDao(), App.context()).execute();
    }

    /** Another user publishes one post of tradeType, as that user's app would. */
    private void otherUserPublishes(String user, int tradeType) throws Exception {
        App.server("PATCH/user/nickname", "{\"user\":\"" + user + "\",\"nickname\":\"Otto\"}");
        App.server("PATCH/myposts", "{\"user\":\"" + user + "\",\"posts\":[{\"tradeType\":" + tradeType + ",\"createTime\":1000,"
                + "\"countryId\":87,\"currencyId\":40,\"amount\":500,\"denomination\":\"five notes of 100\",\"discount\":2,"
                + "\"city\":\"delhi\",\"location\":\"airport\",\"contactInfo\":\"otto@example.org\",\"remark\":\"\"}]}");
    }

    @Test
    public void aQueuedCountryPatchIsSentReachesTheServerAndLeavesTheQueue() throws Exception {
        // The value 87 and the user "me" come from prefs, and the test then expects the server to
        // hold country 87 for "me".
        App.prefs().edit().putString("Country", "87").putString("User", "me").apply();
        queue("PATCH/user/country");

        runQueue();
        App.waitFor("queue sent", () -> App.count("select count(*) from Todo") == 0);
        assertEquals("87", App.serverUser("me", "country"));
    }

    @Test
    public void aLinkTheServerRefusesStaysQueuedUntilItIsAccepted() throws Exception {
        // The server refuses a role of 9, so the first run must leave the row queued.
        App.prefs().edit().putString("Role", "9").putString("User", "me").apply();
        queue("PATCH/user/role");

        // A fixed sleep and idle are used here instead of waitFor, because the check is that the
        // count stays at 1.
        runQueue();
        Thread.sleep(1500);
        App.idle();
        assertEquals(1, App.count("select count(*) from Todo"));

        // With a role of 2 the same queued row is accepted, and the queue empties.
        App.prefs().edit().putString("Role", "2").apply();
        runQueue();
        App.waitFor("queue sent", () -> App.count("select count(*) from Todo") == 0);
        assertEquals("2", App.serverUser("me", "role"));
    }

    @Test
    public void theAppsTimerSendsTheQueue() throws Exception {
        App.prefs().edit().putString("Country", "87").putString("Nickname", "Mia").apply();
        // No send task is started by hand here; the send has to come from the launched activity.
        App.launch();
        queue("PATCH/user/nickname");

        // Advances the main looper's clock by 5 seconds, so delayed work posted within that span
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        App.waitFor("queue sent", () -> App.count("select count(*) from Todo") == 0);
        // User is never set in this test, so the check reads whichever user the app stored, with
        // "nil" as the fallback.
        assertEquals("Mia", App.serverUser(App.prefs().getString("User", "nil"), "nickname"));
    }

    @Test
    public void ownPostsReachTheServerForOtherUsers() throws Exception {
        App.prefs().edit().putString("User", "me").apply();
        App.server("PATCH/user/nickname", "{\"user\":\"me\",\"nickname\":\"Mia\"}");
        // The post with id 3 and text "Find my cat" is stored locally before PATCH/myposts is
        // queued. The test then expects the server to list it under "me".
        App.offMain(() -> db.getPostDao().insertPosts(new Post(3, 1, 1234L, 0, "", 1, 0, "", 0, "Find my cat", "",
                "mia@example.org", "A grey cat near the park", "", "", "", 0, "", Integer.MAX_VALUE)));
        queue("PATCH/myposts");

        new CbPatchMyPosts().sendTask(App.context());
        App.waitFor("queue sent", () -> App.count("select count(*) from Todo") == 0);
        assertTrue(App.serverHasPost("me", 3, "Find my cat"));
    }

    @Test
    public void othersPostsAreStoredUpdatedAndRemovedWithTheirSavedRow() throws Exception {
        App.prefs().edit().putString("User", "me").apply();
        otherUserPublishes("otto", 8);

        new CbGetPosts().sendTask(App.context());
        App.waitFor("post stored", () -> App.count("select count(*) from Post where myPost = 0 and postId = 'otto-1000' and publisherNickname = 'Otto'") == 1);
        // Links a Saved row to the stored post 'otto-1000' so that its removal can be checked
        // later.
        App.offMain(() -> db.getSavedDao().insertSaved(new Saved(8, "otto-1000", 5L)));

        App.server("PATCH/user/nickname", "{\"user\":\"otto\",\"nickname\":\"Ottilie\"}");
        new CbGetUpdateUsers().sendTask(App.context());
        App.waitFor("nickname updated", () -> App.count("select count(*) from Post where publisherNickname = 'Ottilie'") == 1);

        // An empty post list makes otto's earlier post disappear from the server.
        App.server("PATCH/myposts", "{\"user\":\"otto\",\"posts\":[]}");
        new CbGetBPostsRemoved().sendTask(App.context());
        new CbGetPostsRemoved().sendTask(App.context());
        // Summing the Post and Saved counts means the wait ends only when both the post and its
        // Saved row are gone.
        App.waitFor("post removed", () -> App.count("select count(*) from Post") + App.count("select count(*) from Saved") == 0);
    }

    @Test
    public void rewardRequestsAreFetchedApartFromOffers() throws Exception {
        App.prefs().edit().putString("User", "me").apply();
        otherUserPublishes("otto", 3);

        new CbGetPosts().sendTask(App.context());
        // Both fetches run, yet only the type 3 post may be stored, and no type 8 row at all.
        new CbGetBPosts().sendTask(App.context());
        App.waitFor("request stored", () -> App.count("select count(*) from Post where tradeType = 3") == 1);
        assertEquals(0, App.count("select count(*) from Post where tradeType = 8"));
    }

    @Test
    public void theWakacoinPriceArrives() throws Exception {
        new WakacoinGetPrice().sendTask(App.context());
        // Passes once the Wakacoin_Price pref equals App.WAKACOIN_PRICE.
        App.waitFor("price", () -> App.WAKACOIN_PRICE.equals(App.prefs().getString("Wakacoin_Price", "")));
    }
}
