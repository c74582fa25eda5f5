/*
 * Robolectric tests of which screen MainActivity opens first, decided by whether a "Country"
 * setting is saved. Each test starts from the fresh database that App.reset gives.
 */
package app.rentenex.android;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.widget.Button;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        App.reset();
    }

    @Test
    public void startsOnHomeWithItsButtonsOnceACountryIsSaved() throws Exception {
        // Written before launch so the activity finds it when it starts; 87 is the same country id
        // that App.post uses.
        App.prefs().edit().putString("Country", "87").apply();
        MainActivity activity = App.launch();

        App.waitForScreen(activity, R.id.navHomeFragment);
        assertEquals("Offers", ((Button) activity.findViewById(R.id.buttonNavHomePosts)).getText().toString());
        assertEquals("Reward requests", ((Button) activity.findViewById(R.id.buttonNavHomeBPosts)).getText().toString());
        assertEquals("Publish an offer", ((Button) activity.findViewById(R.id.buttonNavHomePublish)).getText().toString());
        assertEquals("Request a reward", ((Button) activity.findViewById(R.id.buttonNavHomeReward)).getText().toString());
        assertEquals("Mine", ((Button) activity.findViewById(R.id.buttonNavHomeMine)).getText().toString());
    }

    @Test
    public void opensTheCountryListFirstWhileNoCountryIsSaved() throws Exception {
        // No Country is saved here, so the first screen is the country list.
        MainActivity activity = App.launch();

        App.waitForScreen(activity, R.id.navCountryFragment);
        // clickRow waits until the row at position 0 has a click listener, because the list is
        // shown before its data arrives.
        App.clickRow(activity, R.id.recyclerViewNavCountry, 0);
        // Choosing a country leads to the set screen rather than home.
        App.waitForScreen(activity, R.id.navSetFragment);
    }
}
