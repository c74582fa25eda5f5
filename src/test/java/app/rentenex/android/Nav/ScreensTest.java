/*
 * End-to-end Robolectric tests that launch MainActivity after setUp has reset App and stored
 * Country 87 and User 'me', then tap through screens and check up to three outcomes: the text a
 * screen shows, the rows Room holds (through App.count SQL) and what reached the server
 * (App.waitForSent polling App.serverUser or App.serverHasPost). Posts by other users are inserted
 * with App.offMain before start(), so the lists have them on first display. Text set after a
 * screen appears is read with waitForText, and server results are polled rather than asserted
 * once.
 */
package app.rentenex.android.Nav;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.rentenex.android.App;
import app.rentenex.android.MainActivity;
import app.rentenex.android.R;
import app.rentenex.android.Room.MyDatabase;
import app.rentenex.android.Room.Saved;
import app.rentenex.android.Volley.WakacoinGetPrice;

/**
 * One test a job, each launched from MainActivity and driven through the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private MyDatabase db;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        App.reset();
        db = App.db();
        // Country 87 is India in the seeded countries, which is why the info step asks for a city
        // in India and the delete confirm screen shows India.
        App.prefs().edit().putString("Country", "87").putString("User", "me").apply();
    }

    private void start() throws InterruptedException {
        activity = App.launch();
        App.waitForScreen(activity, R.id.navHomeFragment);
    }

    private void go(int buttonId, int destinationId) throws InterruptedException {
        App.click(activity, buttonId);
        App.waitForScreen(activity, destinationId);
    }

    private String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /**
     * Polls for text that is not yet set when the screen first appears.
     */
    private void waitForText(int viewId, String expected) throws InterruptedException {
        App.waitFor(expected, () -> text(viewId).equals(expected));
    }

    private void openSet() throws InterruptedException {
        start();
        go(R.id.buttonNavHomeMine, R.id.navMineFragment);
        go(R.id.buttonNavMineSet, R.id.navSetFragment);
    }

    @Test
    public void choosingACountrySavesItSendsItAndReturnsToSet() throws Exception {
        openSet();
        go(R.id.buttonNavSetCountry, R.id.navCountryFragment);
        // Row 0 is Afghanistan, the first name in countryArray, and the stored Country is checked
        // as an index into that array.
        App.clickRow(activity, R.id.recyclerViewNavCountry, 0);

        App.waitForScreen(activity, R.id.navSetFragment);
        assertEquals("Afghanistan", activity.getResources().getStringArray(R.array.countryArray)[Integer.parseInt(App.prefs().getString("Country", "nil"))]);
        App.waitForSent("country", () -> App.prefs().getString("Country", "nil").equals(App.serverUser("me", "country")));
    }

    @Test
    public void choosingARoleSavesItSendsItAndReturnsToSet() throws Exception {
        openSet();
        go(R.id.buttonNavSetRole, R.id.navRoleFragment);
        // Tapping the green image stores role 2 and returns to the Set screen.
        go(R.id.imageViewGreen, R.id.navSetFragment);

        assertEquals("2", App.prefs().getString("Role", "nil"));
        App.waitForSent("role", () -> "2".equals(App.serverUser("me", "role")));
    }

    @Test
    public void settingTheNicknameSavesItAndSendsIt() throws Exception {
        openSet();
        // The spaces around the nickname are trimmed before it is saved and sent.
        App.type(activity, R.id.editTextNavSetNickname, "  Mia ");
        App.click(activity, R.id.buttonNavSetNickname);

        assertEquals("Mia", App.prefs().getString("Nickname", "nil"));
        App.waitForSent("nickname", () -> "Mia".equals(App.serverUser("me", "nickname")));
    }

    @Test
    public void publishingAnOfferGoesThroughFourStepsToItsDetail() throws Exception {
        start();
        go(R.id.buttonNavHomePublish, R.id.navPublishCurrencyFragment);
        // Row 1 of the currency list later shows as '500 UAE Dirham' and is stored as currencyId
        // 203.
        App.clickRow(activity, R.id.recyclerViewNavPublishCurrency, 1);
        App.waitForScreen(activity, R.id.navPublishAmountFragment);
        App.type(activity, R.id.editTextNavPublishAmountTotal, "500");
        App.type(activity, R.id.editTextNavPublishAmountDenomination, "five notes of 100");
        go(R.id.textViewNavPublishAmountNext, R.id.navPublishDiscountFragment);
        // Discount row 1 becomes '2% off' on the detail screen and discount 2 in the database.
        shadowOf((ListView) activity.findViewById(R.id.listViewNavPublishDiscount)).performItemClick(1);
        App.waitForScreen(activity, R.id.navPublishInfoFragment);
        waitForText(R.id.textViewNavPublishInfoCityTitle, "Which city in India?");
        // 'New York City' is kept as newyork, shown as '#newyork' on the detail screen and sent
        // under that name.
        App.type(activity, R.id.editTextNavPublishInfoCity, "New York City");
        App.type(activity, R.id.editTextNavPublishInfoLocation, "Times Square");
        App.type(activity, R.id.editTextNavPublishInfoContact, "+1 555 0100");
        App.tapTwice(activity, R.id.textViewNavPublishInfoSubmit);

        App.waitForScreen(activity, R.id.navPostFragment);
        waitForText(R.id.textViewNavPostAmount, "500 UAE Dirham");
        assertEquals("2% off", text(R.id.textViewNavPostDiscount));
        assertEquals("five notes of 100", text(R.id.textViewNavPostDenomination));
        assertEquals("#newyork", text(R.id.textViewNavPostCity));
        assertEquals("Times Square", text(R.id.textViewNavPostLocation));
        // The stored row records the choices made: an own post of trade type 8 with discount 2 and
        // currency 203.
        assertEquals(1, App.count("select count(*) from Post where myPost = 1 and tradeType = 8 and discount = 2 and currencyId = 203"));
        App.waitForSent("offer", () -> App.serverHasPost("me", 8, "newyork"));
    }

    @Test
    public void publishingARewardRequestLandsOnItsDetail() throws Exception {
        start();
        go(R.id.buttonNavHomeReward, R.id.navPublishRewardFragment);
        // The escrow link starts an ACTION_VIEW intent, which Robolectric records instead of
        // opening anything.
        App.click(activity, R.id.textViewNavPublishRewardEscrow);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        App.type(activity, R.id.editTextNavPublishRewardTitle, "Find my cat");
        App.type(activity, R.id.editTextNavPublishRewardContent, "A grey cat near the park");
        App.type(activity, R.id.editTextNavPublishRewardEmail, "mia@example.org");
        App.click(activity, R.id.checkBoxNavPublishReward);
        App.tapTwice(activity, R.id.textViewNavPublishRewardSubmit);

        App.waitForScreen(activity, R.id.navBPostFragment);
        waitForText(R.id.textViewNavBPostTitle, "Find my cat");
        assertEquals("A grey cat near the park", text(R.id.textViewNavBPostContent));
        assertEquals("mia@example.org", text(R.id.textViewNavBPostContact));
        // A reward request is stored as trade type 3 with currencyId 1.
        assertEquals(1, App.count("select count(*) from Post where myPost = 1 and tradeType = 3 and currencyId = 1"));
        App.waitForSent("reward request", () -> App.serverHasPost("me", 3, "Find my cat"));
    }

    private void openAnotherUsersOffer() throws InterruptedException {
        // One post by another user, so its row sits at position 1, after the header.
        App.offMain(() -> db.getPostDao().insertPosts(App.post(8, 0, 1000L, "u2-1000")));
        start();
        go(R.id.buttonNavHomePosts, R.id.navPostsFragment);
        App.clickRow(activity, R.id.recyclerViewNavPosts, 1);
        App.waitForScreen(activity, R.id.navPostFragment);
    }

    @Test
    public void anotherUsersOfferOpensFromTheListAndTogglesSaved() throws Exception {
        openAnotherUsersOffer();
        waitForText(R.id.textViewNavPostNickname, "Nick");
        assertEquals("100 Chinese Yuan", text(R.id.textViewNavPostAmount));
        assertEquals("ID: u2", text(R.id.textViewNavPostUser));
        App.click(activity, R.id.textViewNavPostContactButton);
        // The contact button opens an alert whose message is the post's contact text; it is
        // dismissed before the save icon is tapped.
        assertEquals("phone", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Each tap toggles the saved state: one Saved row after the first, none after the second.
        App.click(activity, R.id.imageViewNavPostSaved);
        App.waitFor("saved", () -> savedCount() == 1);
        App.click(activity, R.id.imageViewNavPostSaved);
        App.waitFor("unsaved", () -> savedCount() == 0);
    }

    @Test
    public void aSavedRewardRequestOpensFromTheSavedList() throws Exception {
        App.offMain(() -> {
            db.getPostDao().insertPosts(App.post(3, 0, 1000L, "u2-1000"));
            db.getSavedDao().insertSaved(new Saved(3, "u2-1000", 5L));
        });
        start();
        go(R.id.buttonNavHomeMine, R.id.navMineFragment);
        go(R.id.buttonNavMineSaved, R.id.navSavedFragment);
        App.clickRow(activity, R.id.recyclerViewNavSaved, 1);

        App.waitForScreen(activity, R.id.navBPostFragment);
        waitForText(R.id.textViewNavBPostTitle, "delhi");
        // The saved icon shows because this post is in Saved; tapping it removes the row.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageViewNavBPostSaved).getVisibility());
        App.click(activity, R.id.imageViewNavBPostSaved);
        App.waitFor("unsaved", () -> savedCount() == 0);
    }

    @Test
    public void ownOfferAndRewardRequestAreDeletedThroughTheirConfirmScreens() throws Exception {
        // Two own posts; the offer, with the later create time, is row 1 first, and once it is
        // deleted the reward request takes row 1.
        App.offMain(() -> db.getPostDao().insertPosts(App.post(8, 1, 1700000001L, ""), App.post(3, 1, 1700000000L, "")));
        start();
        go(R.id.buttonNavHomeMine, R.id.navMineFragment);
        go(R.id.buttonNavMineDelete, R.id.navDeleteFragment);
        App.clickRow(activity, R.id.recyclerViewNavDelete, 1);
        App.waitForScreen(activity, R.id.navDeleteConfirmFragment);
        waitForText(R.id.textViewNavDeleteConfirmCountry, "India");
        App.tapTwice(activity, R.id.textViewNavDeleteConfirmSubmit);
        App.waitForScreen(activity, R.id.navDeleteFragment);
        App.waitFor("offer deleted", () -> myPosts(8) == 0);

        App.clickRow(activity, R.id.recyclerViewNavDelete, 1);
        App.waitForScreen(activity, R.id.navDeleteConfirmBFragment);
        waitForText(R.id.textViewNavDeleteConfirmBTitle, "delhi");
        App.tapTwice(activity, R.id.textViewNavDeleteConfirmBSubmit);
        App.waitForScreen(activity, R.id.navDeleteFragment);
        App.waitFor("request deleted", () -> myPosts(3) == 0);
    }

    @Test
    public void theWakacoinItemShowsThePrice() throws Exception {
        // Fetching the price first stores Wakacoin_Price; the menu item is then clicked from
        // another user's offer screen.
        new WakacoinGetPrice().sendTask(App.context());
        App.waitFor("price", () -> App.prefs().contains("Wakacoin_Price"));
        openAnotherUsersOffer();

        shadowOf(activity).clickMenuItem(R.id.actionbar_wakacoin);
        App.waitForScreen(activity, R.id.navWakacoinFragment);
        assertEquals("Wakacoin price: " + App.WAKACOIN_PRICE, text(R.id.textViewNavWakacoinPrice));
    }

    private static int savedCount() {
        return App.count("select count(*) from Saved");
    }

    private static int myPosts(int tradeType) {
        return App.count("select count(*) from Post where myPost = 1 and tradeType = " + tradeType);
    }
}
