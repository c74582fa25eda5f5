package app.rentenex.android.Volley;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

import app.rentenex.android.GlobalVariable;
import app.rentenex.android.Room.MyDatabase;
import app.rentenex.android.Room.Post;
import app.rentenex.android.Room.PostDao;
import app.rentenex.android.Room.SavedDao;
import app.rentenex.android.Room.Todo;

/**
 * What the server calls share: one Volley queue for the app, links built on GlobalVariable's base
 * address, and the JSON that goes with them. A PATCH is a POST to its queued link; its Todo row is
 * removed once the server accepts it, and stays queued when the server refuses it.
 */
class ServerCall {

    /**
     * Made on first use and kept for the life of the process.
     */
    private static RequestQueue requestQueue;

    /**
     * The queue is built from the application context so it holds no Activity; synchronized so two
     * first calls cannot make two queues.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    static SharedPreferences getPreferences(Context context) {
        // The user id and every setting sent or read here live in this one private file.
        return context.getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE);
    }

    /**
     * The user's id, made the first time the app talks to the server.
     */
    static String getUser(Context context) {
        SharedPreferences savedPreferences = getPreferences(context);
        // "nil" marks an unset id; a stored value of "nil" would also be replaced.
        String user = savedPreferences.getString("User", "nil");
        if (user.equals("nil")) {
            user = UUID.randomUUID().toString();
            // apply writes to disk later, but the in-memory value is visible at once, so the next
            // call returns this same id.
            savedPreferences.edit().putString("User", user).apply();
        }
        return user;
    }

    /**
     * Sends body to the server's path (a GET when body is null); a good answer goes to listener.
     */
    static void send(Context context, final String path, JSONObject body, Response.Listener<JSONObject> listener) {
        // The path carries both a method label and the route, as in "GET/wakacoin/price" appended
        // to the base address.
        String link = new GlobalVariable().getWebAPI() + path;
        // A null body means GET; any body, even an empty object, makes a POST, which is how the
        // PATCH paths are sent.
        JsonObjectRequest request = new JsonObjectRequest(body == null ? Request.Method.GET : Request.Method.POST, link, body, listener,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("myTag", path + " failed: " + error);
                    }
                });
        // Caching is off so repeated fetches such as GET/posts reach the server every time.
        request.setShouldCache(false);
        getRequestQueue(context).add(request);
    }

    static void patch(final Context context, String path, JSONObject body) {
        final String link = new GlobalVariable().getWebAPI() + path;
        send(context, path, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Runs on any success answer, whatever it contains.
                new Todo.DeleteAsyncTask(MyDatabase.getDatabase(context).getTodoDao()).execute(link);
            }
        });
    }

    /**
     * Sends the user's saved setting (such as "Country") as field (such as "country").
     */
    static void patchUser(Context context, String field, String setting) {
        try {
            JSONObject body = new JSONObject().put("user", getUser(context))
                    .put(field, getPreferences(context).getString(setting, "nil"));
            patch(context, "PATCH/user/" + field, body);
        } catch (JSONException e) {
            Log.v("myTag", e.toString());
        }
    }

    /**
     * Fetches other users' posts of tradeType and stores them as others' posts (myPost 0).
     */
    static void getPosts(final Context context, int tradeType) {
        send(context, "GET/posts?tradeType=" + tradeType + "&user=" + getUser(context), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray array = response.getJSONArray("posts");
                    // Sized from the answer, so an empty "posts" array still runs the insert task,
                    // with zero posts.
                    Post[] posts = new Post[array.length()];
                    for (int i = 0; i < posts.length; i++) {
                        JSONObject p = array.getJSONObject(i);
                        // The 0 marks each row as another user's post. One missing field throws
                        // before the task starts, so nothing from the batch is inserted.
                        posts[i] = new Post(p.getInt("tradeType"), 0, p.getLong("createTime"), p.getInt("countryId"),
                                p.getString("postId"), p.getInt("currencyId"), p.getInt("amount"), p.getString("denomination"),
                                p.getInt("discount"), p.getString("city"), p.getString("location"), p.getString("contactInfo"),
                                p.getString("remark"), p.getString("user"), p.getString("nickname"), p.getString("country"),
                                p.getInt("role"), p.getString("activeTime"), p.getLong("sortByTime"));
                    }
                    new InsertAsyncTask(MyDatabase.getDatabase(context).getPostDao()).execute(posts);
                } catch (JSONException e) {
                    Log.v("myTag", e.toString());
                }
            }
        });
    }

    /**
     * Fetches the ids of tradeType posts removed on the server and deletes them here, saved or not.
     */
    static void getPostsRemoved(final Context context, final int tradeType) {
        send(context, "GET/posts/removed?tradeType=" + tradeType, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyDatabase myDatabase = MyDatabase.getDatabase(context);
                // tradeType goes with the task because a Saved row is known by trade type and post
                // id, while the post delete uses the post id alone.
                new DeleteAsyncTask(myDatabase.getPostDao(), myDatabase.getSavedDao(), tradeType).execute(response.optJSONArray("postIds"));
            }
        });
    }

    static class InsertAsyncTask extends AsyncTask<Post, Void, Void> {
        private PostDao postDao;

        InsertAsyncTask(PostDao postDao) {
            this.postDao = postDao;
        }

        @Override
        protected Void doInBackground(Post... posts) {
            // The whole array goes to the DAO in one call.
            postDao.insertPosts(posts);
            return null;
        }
    }

    static class DeleteAsyncTask extends AsyncTask<JSONArray, Void, Void> {
        private PostDao postDao;
        private SavedDao savedDao;
        private int tradeType;

        DeleteAsyncTask(PostDao postDao, SavedDao savedDao, int tradeType) {
            this.postDao = postDao;
            this.savedDao = savedDao;
            this.tradeType = tradeType;
        }

        @Override
        protected Void doInBackground(JSONArray... postIds) {
            for (int i = 0; i < postIds[0].length(); i++) {
                // optString turns each entry into text, so a number entry 12 becomes "12".
                String postId = postIds[0].optString(i);
                postDao.deletePostByPostId(postId);
                // Deleting the Saved row as well keeps the saved list from pointing at a post that
                // is no longer stored.
                savedDao.deleteSaved(tradeType, postId);
            }
            return null;
        }
    }
}
