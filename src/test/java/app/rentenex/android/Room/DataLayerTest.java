package app.rentenex.android.Room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.rentenex.android.App;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private MyDatabase db;

    @Before
    public void setUp() throws Exception {
        App.reset();
        db = App.db();
    }

    @Test
    public void ownPostsAreFoundAndDeletedByCreateTimeAndNotByPostId() throws Exception {
        Post[] found = new Post[3];
        int[] count = new int[2];
        App.offMain(() -> {
            PostDao postDao = db.getPostDao();
            // Both posts share createTime 1000; the first is the user's own, with an empty postId,
            // and the second belongs to another user.
            postDao.insertPosts(App.post(8, 1, 1000L, ""), App.post(8, 0, 1000L, "u2-1000"));
            found[0] = postDao.getMyPostByCreateTime(1000L);
            // The own post is not returned by the seller lookup even for its own empty postId.
            found[1] = postDao.getSellerPostByPostId("");
            count[0] = postDao.getMyPostsCount();
            // Deleting own posts by time 1000 removes only the own one; the other user's post with
            // the same time is still found afterwards.
            postDao.deleteMyPostByCreateTime(1000L);
            found[2] = postDao.getSellerPostByPostId("u2-1000");
            count[1] = postDao.getMyPostsCount();
        });
        assertEquals(1, found[0].getMyPost());
        assertNull(found[1]);
        assertEquals(1, count[0]);
        assertNotNull("another user's post with the same time stays", found[2]);
        assertEquals(0, count[1]);
    }

    @Test
    public void othersPostsAreFoundByPostIdUnderTheirOwnTradeType() throws Exception {
        Post[] found = new Post[3];
        App.offMain(() -> {
            PostDao postDao = db.getPostDao();
            // The buyer lookup finds nothing for the type 8 post but finds the type 3 one, so each
            // lookup keys on trade type as well as postId.
            postDao.insertPosts(App.post(8, 0, 1000L, "u2-1000"), App.post(3, 0, 2000L, "u2-2000"));
            found[0] = postDao.getSellerPostByPostId("u2-1000");
            found[1] = postDao.getBuyerPostByPostId("u2-1000");
            found[2] = postDao.getBuyerPostByPostId("u2-2000");
        });
        assertEquals("u2-1000", found[0].getPostId());
        assertNull(found[1]);
        assertEquals(3, found[2].getTradeType());
    }

    @Test
    public void savedRoundTripIsNewestFirstAndSavingAgainReplaces() throws Exception {
        Saved[] found = new Saved[2];
        App.offMain(() -> {
            SavedDao savedDao = db.getSavedDao();
            savedDao.insertSaved(new Saved(8, "a", 10L));
            savedDao.insertSaved(new Saved(3, "b", 20L));
            savedDao.insertSaved(new Saved(8, "c", 30L));
            // Saving (8, 'a') again at 40 replaces the entry from 10 rather than adding one, so
            // after 'b' is deleted two entries remain.
            savedDao.insertSaved(new Saved(8, "a", 40L));
            // Null because 'a' is saved under trade type 8, so the lookup needs both keys to
            // match.
            found[0] = savedDao.getSavedByPostId(3, "a");
            savedDao.deleteSaved(3, "b");
            found[1] = savedDao.getSavedByPostId(3, "b");
        });
        assertNull(found[0]);
        assertNull(found[1]);

        LiveData<List<Saved>> live = db.getSavedDao().getAllSavedLive();
        List<String> order = new ArrayList<>();
        // The list arrives asynchronously, so the observer refills order on each delivery and the
        // test polls until it is non-empty; the expected order is newest first, 40 before 30.
        live.observeForever(all -> {
            order.clear();
            for (Saved saved : all) {
                order.add(saved.getPostId() + "@" + saved.getCreateTime());
            }
        });
        App.waitFor("saved list", () -> !order.isEmpty());
        assertEquals(List.of("a@40", "c@30"), order);
    }

    @Test
    public void todoQueueGivesTheOldestAndALinkQueuedAgainReplacesIt() throws Exception {
        Todo[] found = new Todo[2];
        App.offMain(() -> {
            TodoDao todoDao = db.getTodoDao();
            // Queuing the role link again at 300 replaces its entry from 100, so the oldest left
            // is country at 200.
            todoDao.insertTodo(new Todo("x/PATCH/user/role", 100L));
            todoDao.insertTodo(new Todo("x/PATCH/user/country", 200L));
            found[0] = todoDao.getTodo();
            todoDao.insertTodo(new Todo("x/PATCH/user/role", 300L));
            found[1] = todoDao.getTodo();
        });
        assertEquals("x/PATCH/user/role", found[0].getWebAPI());
        assertEquals("x/PATCH/user/country", found[1].getWebAPI());
    }

    @Test
    public void countriesAreSeededFromCountryArrayBesideTheirCurrencies() throws Exception {
        String[] names = new String[3];
        int[] count = new int[1];
        App.offMain(() -> {
            // The seeded table holds 218 countries with Afghanistan first; ids 87 and 218 give
            // India and Guernsey, and the currency names are read from currencyArray at 87 and
            // 255.
            names[0] = db.getCountryDao().getName(87);
            names[1] = db.getCountryDao().getName(218);
            List<Country> all = db.getCountryDao().getAllCountries();
            count[0] = all.size();
            names[2] = all.get(0).getName();
        });
        String[] currencies = App.context().getResources().getStringArray(app.rentenex.android.R.array.currencyArray);
        assertEquals("India", names[0]);
        assertEquals("Indian Rupee", currencies[87]);
        assertEquals("Guernsey", names[1]);
        assertEquals(218, count[0]);
        assertEquals("Afghanistan", names[2]);
        assertEquals("Euro", currencies[255]);
    }
}
