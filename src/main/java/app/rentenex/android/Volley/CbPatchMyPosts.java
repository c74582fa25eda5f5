/*
 * Reads the user's own posts from Room off the main thread, then, back on the main thread, builds
 * one JSON list and sends it as a single PATCH. The whole list goes each time, so the body
 * reflects the table at the moment of the read. sendTask only starts the task; the request itself
 * leaves later, from onPostExecute.
 */
package app.rentenex.android.Volley;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import app.rentenex.android.Room.MyDatabase;
import app.rentenex.android.Room.Post;
import app.rentenex.android.Room.PostDao;

/**
 * Sends all of the user's own posts to PATCH/myposts; the server keeps just these, so a deleted
 * post is removed there too. Once the server accepts them, the link leaves the queue.
 */
public class CbPatchMyPosts {

    public void sendTask(Context context) {
        // The context goes into the task because onPostExecute needs it for getUser and the
        // request queue.
        new QueryAsyncTask(MyDatabase.getDatabase(context).getPostDao(), context).execute();
    }

    static class QueryAsyncTask extends AsyncTask<Void, Void, List<Post>> {
        private PostDao postDao;
        private Context context;

        QueryAsyncTask(PostDao postDao, Context context) {
            this.postDao = postDao;
            this.context = context;
        }

        @Override
        protected List<Post> doInBackground(Void... voids) {
            // Room reads must stay off the main thread.
            return postDao.getMyPosts();
        }

        @Override
        protected void onPostExecute(List<Post> myPosts) {
            // An empty list still sends an empty posts array.
            try {
                JSONArray posts = new JSONArray();
                for (Post post : myPosts) {
                    // Only the post's own fields go out; postId and the publisher fields stay
                    // local, and the body names the user once.
                    posts.put(new JSONObject().put("tradeType", post.getTradeType()).put("createTime", post.getCreateTime())
                            .put("countryId", post.getCountryId()).put("currencyId", post.getCurrencyId())
                            .put("amount", post.getAmount()).put("denomination", post.getDenomination())
                            .put("discount", post.getDiscount()).put("city", post.getCity())
                            .put("location", post.getLocation()).put("contactInfo", post.getContactInfo())
                            .put("remark", post.getRemark()));
                }
                JSONObject body = new JSONObject().put("user", ServerCall.getUser(context)).put("posts", posts);
                ServerCall.patch(context, "PATCH/myposts", body);
            } catch (JSONException e) {
                Log.v("myTag", e.toString());
            }
        }
    }
}
