package app.rentenex.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.rentenex.android.Room.MyDatabase;
import server.StubServer;

/**
 * What the tests share: the stub server (started once, the app pointed at it by its setting), a
 * fresh database for each test, launching MainActivity, and waiting on the main looper while
 * AsyncTasks, Room and Volley work on their own threads.
 */
public final class App {
    public static final String WAKACOIN_PRICE = "0.42 US Dollar";
    private static StubServer server;

    private App() {
    }

    /** Starts the stub server if needed, and gives each test an empty database. */
    public static synchronized void reset() throws Exception {
        if (server == null) {
            server = new StubServer(0, WAKACOIN_PRICE);
            System.setProperty("rentenex.server", "http://localhost:" + server.getPort() + "/");
        }
        Field instance = MyDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return context().getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE);
    }

    public static MyDatabase db() {
        return MyDatabase.getDatabase(context());
    }

    /** Runs database work off the main thread, as Room requires. */
    public static void offMain(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        thread.join();
    }

    public static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds, for ten seconds at most. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    public static int destination(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        return host.getNavController().getCurrentDestination().getId();
    }

    public static void waitForScreen(MainActivity activity, int destinationId) throws InterruptedException {
        waitFor("screen " + activity.getResources().getResourceEntryName(destinationId), () -> destination(activity) == destinationId);
        idle();
    }

    public static void click(MainActivity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    public static void type(MainActivity activity, int viewId, String text) {
        ((EditText) activity.findViewById(viewId)).setText(text);
    }

    /** Taps the list row at the adapter position, once the row is laid out. */
    public static void clickRow(MainActivity activity, int recyclerViewId, int position) throws InterruptedException {
        RecyclerView recyclerView = activity.findViewById(recyclerViewId);
        waitFor("row " + position, () -> {
            recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            recyclerView.layout(0, 0, 1080, 4000);
            return recyclerView.findViewHolderForAdapterPosition(position) != null;
        });
        recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }
}
