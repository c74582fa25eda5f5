package app.rentenex.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.rentenex.android.Room.MyDatabase;
import app.rentenex.android.Room.Post;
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
        // Not closed: Room may still be refreshing it on another thread, and close() can deadlock with that.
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

    /** A post in country 87 (India), currency 40 (Chinese Yuan), discount 1, by user "u2" unless it is one's own. */
    public static Post post(int tradeType, int myPost, long createTime, String postId) {
        return new Post(tradeType, myPost, createTime, 87, postId, 40, 100, "ten notes of ten", 1, "delhi",
                "station", "phone", "", "u2", "Nick", "87", 2, "1700000000", 1700000000L);
    }

    /** Runs database work off the main thread, as Room requires. */
    public static void offMain(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        thread.join();
    }

    /** Calls the stub server as another user's app would: a POST with body, or a GET. */
    public static JSONObject server(String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(new GlobalVariable().getWebAPI() + path).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** What the stub server holds for a user ("" where it holds no such field), as any app may fetch it. */
    public static String serverUser(String user, String field) {
        try {
            JSONArray users = server("GET/users/updated?since=0", null).getJSONArray("users");
            for (int i = 0; i < users.length(); i++) {
                if (users.getJSONObject(i).getString("user").equals(user)) {
                    return users.getJSONObject(i).optString(field);
                }
            }
            return "";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Whether another user's app is served a post of this user's with that trade type and city (title). */
    public static boolean serverHasPost(String user, int tradeType, String city) {
        try {
            JSONArray posts = server("GET/posts?tradeType=" + tradeType + "&user=another", null).getJSONArray("posts");
            for (int i = 0; i < posts.length(); i++) {
                if (posts.getJSONObject(i).getString("user").equals(user) && posts.getJSONObject(i).getString("city").equals(city)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The number of rows a query finds, asked off the main thread. */
    public static int count(String sql) {
        int[] count = new int[1];
        try {
            offMain(() -> {
                try (android.database.Cursor cursor = db().query(sql, null)) {
                    cursor.moveToFirst();
                    count[0] = cursor.getInt(0);
                }
            });
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return count[0];
    }

    /**
     * Waits until the server holds what the app sent, then until the queue is empty once the
     * AsyncTasks queued so far (the screen's insert of the link among them) have run.
     */
    public static void waitForSent(String what, BooleanSupplier serverHasIt) throws InterruptedException {
        waitFor(what + " on the server", serverHasIt);
        waitFor("queue sent", () -> {
            CountDownLatch ran = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(ran::countDown);
            try {
                ran.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return count("select count(*) from Todo") == 0;
        });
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
        long start = System.nanoTime();
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("waited for " + what + " " + (System.nanoTime() - start) / 1000000 + " ms", condition.getAsBoolean());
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

    /** Taps a view as a finger does, through touch events, which a disabled view ignores. */
    public static void tap(MainActivity activity, int viewId) {
        View view = activity.findViewById(viewId);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** Taps a view twice, the AsyncTasks that the first tap starts waiting until the second tap is in. */
    public static void tapTwice(MainActivity activity, int viewId) {
        CountDownLatch tapped = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                tapped.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        tap(activity, viewId);
        tap(activity, viewId);
        tapped.countDown();
    }

    public static void type(MainActivity activity, int viewId, String text) {
        ((EditText) activity.findViewById(viewId)).setText(text);
    }

    /** The list row at the adapter position once the list has laid it out (a data row, if asked). */
    public static View row(MainActivity activity, int recyclerViewId, int position, boolean dataRow) throws InterruptedException {
        RecyclerView recyclerView = activity.findViewById(recyclerViewId);
        waitFor("row " + position, () -> {
            recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            recyclerView.layout(0, 0, 1080, 4000);
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            return holder != null && (!dataRow || holder.itemView.hasOnClickListeners());
        });
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a data row: lists show their header and footer before their data arrives. */
    public static void clickRow(MainActivity activity, int recyclerViewId, int position) throws InterruptedException {
        row(activity, recyclerViewId, position, true).performClick();
        idle();
    }
}
