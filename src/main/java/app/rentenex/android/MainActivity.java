package app.rentenex.android;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;

import app.rentenex.android.Room.MyDatabase;
import app.rentenex.android.Room.Todo;

/**
 * Holds the navigation host, which starts on the home screen. While no trade country is saved,
 * the country list comes first. While the app is open, a timer sends the queued work to the server.
 */
public class MainActivity extends FragmentActivity {

    // Not a multiple of 6 seconds, so that the clock picks each GET of Todo.QueryAsyncTask in turn.
    private static final long TODO_PERIOD_MILLIS = 5000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable todoRunnable = new Runnable() {
        @Override
        public void run() {
            new Todo.QueryAsyncTask(MyDatabase.getDatabase(MainActivity.this).getTodoDao(), MainActivity.this).execute();
            handler.postDelayed(this, TODO_PERIOD_MILLIS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (savedInstanceState == null && !getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE).contains("Country")) {
            NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
            navHostFragment.getNavController().navigate(R.id.navCountryFragment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(todoRunnable, TODO_PERIOD_MILLIS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(todoRunnable);
    }
}
