/*
 * Pulls the users changed since the stored time and rewrites the publisher fields of the stored
 * posts on a background thread. The time is taken before the request goes out and is stored only
 * when an answer arrives. A failed request therefore leaves the old time in place, and the next
 * run asks again from it.
 */
package app.rentenex.android.Volley;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.rentenex.android.MyClass;
import app.rentenex.android.Room.MyDatabase;
import app.rentenex.android.Room.PostDao;

/**
 * Fetches the users whose nickname, role or active time changed since the last fetch
 * ("UpdateUsersTime") and updates the publisher fields of their stored posts.
 */
public class CbGetUpdateUsers {

    public void sendTask(final Context context) {
        // Taken before sending, so a change made while the request is in flight is still after the
        // stored time. For example, with now at 1000 and a change at 1001, the next run asks with
        // since=1000 and sees it.
        final long now = MyClass.getTimeNowSecondLong();
        // On the first run this is 0, which asks for every user.
        long since = ServerCall.getPreferences(context).getLong("UpdateUsersTime", 0L);
        ServerCall.send(context, "GET/users/updated?since=" + since, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ServerCall.getPreferences(context).edit().putLong("UpdateUsersTime", now).apply();
                // Volley runs the listener on the main thread, so the database writes are handed
                // to an AsyncTask.
                new UpdateAsyncTask(MyDatabase.getDatabase(context).getPostDao()).execute(response.optJSONArray("users"));
            }
        });
    }

    static class UpdateAsyncTask extends AsyncTask<JSONArray, Void, Void> {
        private PostDao postDao;

        UpdateAsyncTask(PostDao postDao) {
            this.postDao = postDao;
        }

        @Override
        protected Void doInBackground(JSONArray... users) {
            // A JSONException ends the loop at the first bad entry; entries before it are already
            // written, and the stored time has already moved on.
            try {
                for (int i = 0; i < users[0].length(); i++) {
                    JSONObject u = users[0].getJSONObject(i);
                    postDao.updatePublisher(u.getString("user"), u.getString("nickname"), u.getInt("role"),
                            u.getString("activeTime"), u.getLong("sortByTime"));
                }
            } catch (JSONException e) {
                Log.v("myTag", e.toString());
            }
            return null;
        }
    }
}
