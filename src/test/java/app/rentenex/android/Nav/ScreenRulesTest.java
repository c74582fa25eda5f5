/*
 * Robolectric tests that launch MainActivity through the App helpers, drive the publish screens
 * with taps and typing, and check which toast each step shows, which currencies the currency list
 * offers, and how the list adapters place header, footer and data rows. setUp calls App.reset()
 * before each test, and the screen tests then go through startOn, which stores the Country
 * preference before launch so the first screens see it. submit clears ShadowToast before each tap,
 * so a null answer means that tap raised no toast. The width checks read views from screens that
 * have been shown and laid out, through assertWide.
 */
package app.rentenex.android.Nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.rentenex.android.App;
import app.rentenex.android.MainActivity;
import app.rentenex.android.R;
import app.rentenex.android.Room.Post;
import app.rentenex.android.Room.Saved;

/**
 * The rules the jobs rest on: what each publish step accepts, the currency list's filter, the
 * five-post limit, the list adapters' header and footer positions, and the width of the offer columns and images.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenRulesTest {
    /**
     * Assigned by startOn; the two adapter tests build their adapters without an activity and
     * never set it.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        App.reset();
    }

    /**
     * Stores the trade country, launches, and waits for the home screen before tapping, so the
     * button is looked up on a displayed home fragment.
     */
    private void startOn(String country, int buttonId, int destinationId) throws InterruptedException {
        // SharedPreferences.apply updates the in-memory values at once, so the activity launched
        // on the next line already reads this country.
        App.prefs().edit().putString("Country", country).apply();
        activity = App.launch();
        App.waitForScreen(activity, R.id.navHomeFragment);
        go(buttonId, destinationId);
    }

    /**
     * Waiting for the destination after every tap means the next findViewById runs against the new
     * screen, not the one being left.
     */
    private void go(int buttonId, int destinationId) throws InterruptedException {
        App.click(activity, buttonId);
        App.waitForScreen(activity, destinationId);
    }

    /**
     * ShadowToast keeps only the most recent toast, so this answers for the last toast shown since
     * the last reset.
     */
    private String latestToast() {
        return ShadowToast.getLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** Taps a publish step's button and tells which toast, if any, it showed. */
    private String submit(int buttonId) throws InterruptedException {
        // Clearing first keeps a toast from an earlier submit from being read as this tap's
        // answer.
        ShadowToast.reset();
        App.tap(activity, buttonId);
        // The sleep and idle let the click handler and anything it posts run before the toast is
        // read.
        Thread.sleep(300);
        App.idle();
        return latestToast();
    }

    /**
     * Reads the adapter's allCurrencies field, the integer ids it was given, rather than the rows
     * drawn on screen.
     */
    private List<Integer> currenciesOffered(String country) throws InterruptedException {
        startOn(country, R.id.buttonNavHomePublish, R.id.navPublishCurrencyFragment);
        RecyclerView list = activity.findViewById(R.id.recyclerViewNavPublishCurrency);
        return ((NavPublishCurrencyAdapter) list.getAdapter()).allCurrencies;
    }

    @Test
    public void theCurrencyListHidesTheTradeCountrysCurrencies() throws Exception {
        // With country 84 three ids are left out while 87 and 255 stay; with 69 the left-out set
        // changes and 255 goes, so the filter depends on the chosen country rather than being a
        // fixed list.
        List<Integer> forHongKong = currenciesOffered("84");
        assertFalse(forHongKong.contains(40) || forHongKong.contains(84) || forHongKong.contains(114));
        assertTrue(forHongKong.contains(87) && forHongKong.contains(255));

        List<Integer> forFrance = currenciesOffered("69");
        assertFalse(forFrance.contains(255));
        assertTrue(forFrance.contains(40) && forFrance.contains(205));

        // Japan's index in countryArray is found by name and then checked absent from the currency
        // list as a currency id; what is left is 125 entries.
        int japan = Arrays.asList(activity.getResources().getStringArray(R.array.countryArray)).indexOf("Japan");
        List<Integer> forJapan = currenciesOffered(String.valueOf(japan));
        assertFalse(forJapan.contains(japan));
        assertEquals(125, forJapan.size());
    }

    @Test
    public void theAmountStepNeedsANumericTotalAndSixCharactersOfDenomination() throws Exception {
        startOn("40", R.id.buttonNavHomePublish, R.id.navPublishCurrencyFragment);
        App.clickRow(activity, R.id.recyclerViewNavPublishCurrency, 1);
        App.waitForScreen(activity, R.id.navPublishAmountFragment);
        String fillInTotal = activity.getString(R.string.fill_in_total_amount);

        // The denomination is valid first, so the blank total of two spaces is the only thing
        // fill_in_total_amount can be about; spaces alone count as empty.
        App.type(activity, R.id.editTextNavPublishAmountDenomination, "five notes of 100");
        App.type(activity, R.id.editTextNavPublishAmountTotal, "  ");
        assertEquals(fillInTotal, submit(R.id.textViewNavPublishAmountNext));
        // A total with a letter draws no toast at all, and the screen stays on the amount step, as
        // the next submit still gets its toast there.
        App.type(activity, R.id.editTextNavPublishAmountTotal, "12a");
        assertEquals(null, submit(R.id.textViewNavPublishAmountNext));
        App.type(activity, R.id.editTextNavPublishAmountTotal, "500");
        // ' fives ' is five characters once its spaces are trimmed, one short of six, so
        // fill_in_more appears and the destination check confirms no navigation.
        App.type(activity, R.id.editTextNavPublishAmountDenomination, " fives ");
        assertEquals(activity.getString(R.string.fill_in_more), submit(R.id.textViewNavPublishAmountNext));
        assertEquals(R.id.navPublishAmountFragment, App.destination(activity));

        // A ten-digit total is accepted but stored capped: 1234567890 becomes 999999999 in
        // Publish_Amount rather than being refused.
        App.type(activity, R.id.editTextNavPublishAmountTotal, "1234567890");
        App.type(activity, R.id.editTextNavPublishAmountDenomination, "five notes of 100");
        // The toast is ignored here; only the move to the discount step and the stored amount are
        // checked.
        submit(R.id.textViewNavPublishAmountNext);
        App.waitForScreen(activity, R.id.navPublishDiscountFragment);
        assertEquals(999999999, App.prefs().getInt("Publish_Amount", 0));
    }

    @Test
    public void theInfoStepKeepsLettersOfTheCityAndNeedsLocationAndContact() throws Exception {
        // The three earlier steps' results are written straight into preferences, so the info step
        // can be reached by navigating to it directly.
        App.prefs().edit().putString("Publish_Currency", "40").putInt("Publish_Amount", 5).putInt("Publish_Discount", 1).apply();
        startOn("87", R.id.buttonNavHomePublish, R.id.navPublishCurrencyFragment);
        // NavController.navigate runs on the UI thread here, hence runOnUiThread around it.
        activity.runOnUiThread(() -> androidx.navigation.Navigation.findNavController(activity, R.id.navHostFragment).navigate(R.id.navPublishInfoFragment));
        App.waitForScreen(activity, R.id.navPublishInfoFragment);
        String cityInEnglish = activity.getString(R.string.city_in_english);

        // ' City ' and '42' both draw city_in_english; compare ScreensTest, where 'New York City'
        // ends up as newyork without the word City, and '42' has no letters at all.
        App.type(activity, R.id.editTextNavPublishInfoCity, " City ");
        App.type(activity, R.id.editTextNavPublishInfoLocation, "Times Square");
        App.type(activity, R.id.editTextNavPublishInfoContact, "+1 555 0100");
        assertEquals(cityInEnglish, submit(R.id.textViewNavPublishInfoSubmit));
        App.type(activity, R.id.editTextNavPublishInfoCity, "42");
        assertEquals(cityInEnglish, submit(R.id.textViewNavPublishInfoSubmit));
        App.type(activity, R.id.editTextNavPublishInfoCity, "Delhi");
        // 'ab ' is refused as a location with designated_location, and ' 1 ' as a contact with
        // enter_contact_info, while the other two fields hold valid values.
        App.type(activity, R.id.editTextNavPublishInfoLocation, "ab ");
        assertEquals(activity.getString(R.string.designated_location), submit(R.id.textViewNavPublishInfoSubmit));
        App.type(activity, R.id.editTextNavPublishInfoLocation, "Times Square");
        App.type(activity, R.id.editTextNavPublishInfoContact, " 1 ");
        assertEquals(activity.getString(R.string.enter_contact_info), submit(R.id.textViewNavPublishInfoSubmit));
        // None of the refused submits may write a post, so the table is still empty after all of
        // them.
        assertEquals(0, App.count("select count(*) from Post"));
    }

    @Test
    public void theRewardStepNeedsTitleContentAndEmail() throws Exception {
        startOn("87", R.id.buttonNavHomeReward, R.id.navPublishRewardFragment);
        App.type(activity, R.id.editTextNavPublishRewardTitle, "Ca");
        App.type(activity, R.id.editTextNavPublishRewardContent, "A grey cat near the park");
        App.type(activity, R.id.editTextNavPublishRewardEmail, "mia@example.org");
        assertEquals(activity.getString(R.string.order_title), submit(R.id.textViewNavPublishRewardSubmit));
        App.type(activity, R.id.editTextNavPublishRewardTitle, "Cat");
        App.type(activity, R.id.editTextNavPublishRewardContent, "grey cat");
        assertEquals(activity.getString(R.string.order_content), submit(R.id.textViewNavPublishRewardSubmit));
        App.type(activity, R.id.editTextNavPublishRewardContent, "A grey cat near the park");
        App.type(activity, R.id.editTextNavPublishRewardEmail, "m@x.o");
        assertEquals(activity.getString(R.string.enter_contact_email), submit(R.id.textViewNavPublishRewardSubmit));
        assertEquals(0, App.count("select count(*) from Post"));
    }

    @Test
    public void fiveOwnPostsBlockPublishing() throws Exception {
        // App.offMain runs the inserts off the main thread, where Room refuses queries unless
        // configured otherwise; App.post's second argument 1 marks each as the user's own post, as
        // DataLayerTest reads it back through getMyPost.
        App.offMain(() -> {
            for (int i = 1; i <= 5; i++) {
                App.db().getPostDao().insertPosts(App.post(3, 1, i, ""));
            }
        });
        startOn("87", R.id.buttonNavHomeReward, R.id.navPublishRewardFragment);
        App.type(activity, R.id.editTextNavPublishRewardTitle, "Find my cat");
        App.type(activity, R.id.editTextNavPublishRewardContent, "A grey cat near the park");
        App.type(activity, R.id.editTextNavPublishRewardEmail, "mia@example.org");

        // Every field is valid, so the only reason for publish_limit is the five stored own posts,
        // and the count shows nothing was added.
        assertEquals(activity.getString(R.string.publish_limit), submit(R.id.textViewNavPublishRewardSubmit));
        assertEquals(5, App.count("select count(*) from Post"));
    }

    @Test
    public void listAdaptersPutTheHeaderFirstAndTheFooterLast() {
        FrameLayout header = new FrameLayout(App.context());
        FrameLayout footer = new FrameLayout(App.context());
        NavPostsAdapter posts = new NavPostsAdapter();
        NavSavedAdapter saved = new NavSavedAdapter();
        NavDeleteAdapter delete = new NavDeleteAdapter();
        // Each adapter is attached to a throwaway RecyclerView before its setters run, as a live
        // list would be.
        RecyclerView.Adapter<?>[] adapters = {posts, saved, delete};
        for (RecyclerView.Adapter<?> adapter : adapters) {
            new RecyclerView(App.context()).setAdapter(adapter);
        }
        posts.setHeaderView(header);
        posts.setFooterView(footer);
        saved.setHeaderView(header);
        saved.setFooterView(footer);
        delete.setHeaderView(header);
        delete.setFooterView(footer);
        for (RecyclerView.Adapter<?> adapter : adapters) {
            // With header and footer but no data the count is 2: header at 0, footer at 1; all
            // three adapters are checked against NavPostsAdapter's type constants.
            assertEquals(2, adapter.getItemCount());
            assertEquals(NavPostsAdapter.TYPE_HEADER, adapter.getItemViewType(0));
            assertEquals(NavPostsAdapter.TYPE_FOOTER, adapter.getItemViewType(1));
        }

        // Two items raise the count to 4: header at 0, the two rows at 1 and 2, footer at 3.
        List<Post> twoPosts = new ArrayList<>(Arrays.asList(App.post(8, 0, 1L, "a"), App.post(8, 0, 2L, "b")));
        posts.setAllPosts(twoPosts);
        delete.setAllPosts(twoPosts);
        saved.setAllSaved(Arrays.asList(new Saved(8, "a", 1L), new Saved(3, "b", 2L)));
        for (RecyclerView.Adapter<?> adapter : adapters) {
            assertEquals(4, adapter.getItemCount());
            assertEquals(NavPostsAdapter.TYPE_HEADER, adapter.getItemViewType(0));
            assertEquals(NavPostsAdapter.TYPE_NORMAL, adapter.getItemViewType(1));
            assertEquals(NavPostsAdapter.TYPE_NORMAL, adapter.getItemViewType(2));
            assertEquals(NavPostsAdapter.TYPE_FOOTER, adapter.getItemViewType(3));
        }
    }

    /** Makes and binds the rows from the first data row on, as the list would. */
    private static <H extends RecyclerView.ViewHolder> List<H> bindRows(RecyclerView.Adapter<H> adapter, int first, int count) {
        // Creates and binds each holder by hand, one position at a time, so rows can be checked
        // without a layout pass; the RecyclerView only serves as the parent given to
        // createViewHolder.
        RecyclerView list = new RecyclerView(App.context());
        list.setLayoutManager(new LinearLayoutManager(App.context()));
        List<H> rows = new ArrayList<>();
        for (int position = first; position < first + count; position++) {
            rows.add(adapter.createViewHolder(list, adapter.getItemViewType(position)));
            adapter.bindViewHolder(rows.get(rows.size() - 1), position);
        }
        return rows;
    }

    @Test
    public void listAdaptersWithOnlyAHeaderOrOnlyAFooterShowEveryRow() throws Exception {
        // The saved adapter is given only Saved keys, so the two posts they point to ('a' under
        // type 8 and 'b' under type 3) must be in the database for its rows to fill in.
        App.offMain(() -> App.db().getPostDao().insertPosts(App.post(8, 0, 1L, "a"), App.post(3, 0, 2L, "b")));
        // Own posts show this stored nickname, which is why the second posts row, an own post,
        // reads it while another user's post reads Nick.
        App.prefs().edit().putString("Nickname", "Mia").apply();
        for (boolean onlyHeader : new boolean[] {true, false}) {
            NavPostsAdapter posts = new NavPostsAdapter();
            posts.setAllPosts(Arrays.asList(App.post(8, 0, 1L, "a"), App.post(8, 1, 2L, "")));
            NavDeleteAdapter delete = new NavDeleteAdapter();
            delete.setAllPosts(Arrays.asList(App.post(8, 1, 1L, ""), App.post(3, 1, 2L, "")));
            NavSavedAdapter saved = new NavSavedAdapter();
            saved.setAllSaved(Arrays.asList(new Saved(8, "a", 1L), new Saved(3, "b", 2L)));
            NavPublishCurrencyAdapter currencies = new NavPublishCurrencyAdapter();
            currencies.setAllCurrencies(Arrays.asList(40, 203));
            View extra = new FrameLayout(App.context());
            if (onlyHeader) {
                posts.setHeaderView(extra);
                delete.setHeaderView(extra);
                saved.setHeaderView(extra);
                currencies.setHeaderView(extra);
            } else {
                posts.setFooterView(extra);
                delete.setFooterView(extra);
                saved.setFooterView(extra);
                currencies.setFooterView(extra);
            }
            // With a header the data starts at 1; with only a footer it starts at 0 and the footer
            // sits at 2.
            int first = onlyHeader ? 1 : 0;
            for (RecyclerView.Adapter<?> adapter : new RecyclerView.Adapter<?>[] {posts, delete, saved, currencies}) {
                // Two data rows plus one extra view make 3 either way, the extra being a header at
                // 0 or a footer at 2.
                assertEquals(3, adapter.getItemCount());
                assertEquals(onlyHeader ? NavPostsAdapter.TYPE_HEADER : NavPostsAdapter.TYPE_FOOTER, adapter.getItemViewType(onlyHeader ? 0 : 2));
            }

            List<NavPostsAdapter.NavPostsViewHolder> postRows = bindRows(posts, first, 2);
            assertEquals("Nick", postRows.get(0).textViewNavPostsCellNickname.getText().toString());
            assertEquals("Mia", postRows.get(1).textViewNavPostsCellNickname.getText().toString());
            List<NavDeleteAdapter.NavDeleteViewHolder> deleteRows = bindRows(delete, first, 2);
            // The type 8 delete row hides its title, while the type 3 row shows 'delhi' as its
            // title.
            assertEquals(View.GONE, deleteRows.get(0).textViewNavDeleteCellTitle.getVisibility());
            assertEquals("delhi", deleteRows.get(1).textViewNavDeleteCellTitle.getText().toString());
            List<NavPublishCurrencyAdapter.NavPublishCurrencyViewHolder> currencyRows = bindRows(currencies, first, 2);
            assertEquals("Chinese Yuan", currencyRows.get(0).textViewNavPublishCurrency.getText().toString());
            assertEquals("UAE Dirham", currencyRows.get(1).textViewNavPublishCurrency.getText().toString());
            List<NavSavedAdapter.NavSavedViewHolder> savedRows = bindRows(saved, first, 2);
            // Saved rows fill in later than the bind call, so they are polled with waitFor instead
            // of read at once.
            App.waitFor("saved rows", () -> savedRows.get(0).textViewNavSavedCellNickname.getText().toString().equals("Nick")
                    && savedRows.get(1).textViewNavSavedCellTitle.getText().toString().equals("delhi"));
        }
    }

    /**
     * A width above zero shows the view was measured and laid out with size; the resource entry
     * name labels which view failed.
     */
    private void assertWide(View row, int... viewIds) {
        for (int viewId : viewIds) {
            assertTrue(activity.getResources().getResourceEntryName(viewId), row.findViewById(viewId).getWidth() > 0);
        }
    }

    /**
     * Goes back to home and then through Mine to Saved, waiting for each screen before the next
     * tap.
     */
    private void fromPostsToSaved() throws InterruptedException {
        activity.onBackPressed();
        App.waitForScreen(activity, R.id.navHomeFragment);
        go(R.id.buttonNavHomeMine, R.id.navMineFragment);
        go(R.id.buttonNavMineSaved, R.id.navSavedFragment);
    }

    /**
     * Goes back to Mine and on to Delete.
     */
    private void fromSavedToDelete() throws InterruptedException {
        activity.onBackPressed();
        App.waitForScreen(activity, R.id.navMineFragment);
        go(R.id.buttonNavMineDelete, R.id.navDeleteFragment);
    }

    @Test
    public void emptyListsShowOnlyTheirFooterNoticeAndItsImages() throws Exception {
        startOn("87", R.id.buttonNavHomePosts, R.id.navPostsFragment);
        // No posts were inserted, so position 1 of the posts list, just after the header at 0, is
        // the footer.
        View footer = App.row(activity, R.id.recyclerViewNavPosts, 1, false);

        // The seller header text is hidden while the list is empty, while the footer notice is
        // shown.
        assertEquals(View.GONE, activity.findViewById(R.id.textViewNavPostsHeaderSeller).getVisibility());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.textViewNavPostsFooter).getVisibility());
        assertWide(footer, R.id.imageViewNavPostsFooter);

        fromPostsToSaved();
        assertWide(App.row(activity, R.id.recyclerViewNavSaved, 1, false), R.id.imageViewNavSavedFooterA, R.id.imageViewNavSavedFooterB);

        fromSavedToDelete();
        assertWide(App.row(activity, R.id.recyclerViewNavDelete, 1, false), R.id.imageViewNavDeleteFooter);
    }

    @Test
    public void offerRowsAndListHeadersWithTheirImagesGetWidth() throws Exception {
        App.offMain(() -> {
            // One offer by another user and one own post; the Saved row points at that offer, so
            // the posts, saved and delete lists each have a data row at position 1.
            App.db().getPostDao().insertPosts(App.post(8, 0, 1000L, "u2-1000"), App.post(8, 1, 1700000001L, ""));
            App.db().getSavedDao().insertSaved(new Saved(8, "u2-1000", 5L));
        });
        startOn("87", R.id.buttonNavHomePosts, R.id.navPostsFragment);
        App.row(activity, R.id.recyclerViewNavPosts, 1, true);
        assertWide(App.row(activity, R.id.recyclerViewNavPosts, 0, false), R.id.imageViewNavPostsHeader, R.id.textViewNavPostsHeader,
                R.id.textViewNavPostsHeaderSeller, R.id.textViewNavPostsHeaderDiscount, R.id.textViewNavPostsHeaderCurrency, R.id.textViewNavPostsHeaderAmount);

        fromPostsToSaved();
        assertWide(App.row(activity, R.id.recyclerViewNavSaved, 1, true), R.id.textViewNavSavedCellCountry,
                R.id.textViewNavSavedCellNickname, R.id.textViewNavSavedCellDiscount, R.id.textViewNavSavedCellCurrency, R.id.textViewNavSavedCellAmount);
        assertWide(App.row(activity, R.id.recyclerViewNavSaved, 0, false), R.id.imageViewNavSavedHeader);

        fromSavedToDelete();
        assertWide(App.row(activity, R.id.recyclerViewNavDelete, 1, true), R.id.textViewNavDeleteCellCountry,
                R.id.textViewNavDeleteCellDiscount, R.id.textViewNavDeleteCellCurrency, R.id.textViewNavDeleteCellAmount);
    }

    @Test
    public void anOffersRemarkShowsWithItsImage() throws Exception {
        // The remark is ' cash only ', with spaces around it; the test only waits for the remark
        // view to show and then checks its image's width.
        App.offMain(() -> App.db().getPostDao().insertPosts(new Post(8, 0, 1000L, 87, "u2-1000", 40, 100, "ten notes of ten", 1,
                "delhi", "station", "phone", " cash only ", "u2", "Nick", "87", 2, "1700000000", 1700000000L)));
        startOn("87", R.id.buttonNavHomePosts, R.id.navPostsFragment);
        App.clickRow(activity, R.id.recyclerViewNavPosts, 1);
        App.waitForScreen(activity, R.id.navPostFragment);
        App.waitFor("remark", () -> activity.findViewById(R.id.textViewNavPostRemark).getVisibility() == View.VISIBLE);
        // Idling after the remark shows lets the layout pass finish before the image width is
        // read.
        App.idle();

        assertWide(activity.getWindow().getDecorView(), R.id.imageViewNavPostRemark);
    }
}
