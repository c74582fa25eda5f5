package app.rentenex.android.Room;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.rentenex.android.GlobalVariable;
import app.rentenex.android.MyClass;
import app.rentenex.android.Volley.CbGetBPosts;
import app.rentenex.android.Volley.CbGetBPostsRemoved;
import app.rentenex.android.Volley.CbGetPosts;
import app.rentenex.android.Volley.CbGetPostsRemoved;
import app.rentenex.android.Volley.CbGetUpdateUsers;
import app.rentenex.android.Volley.CbPatchCountry;
import app.rentenex.android.Volley.CbPatchMyPosts;
import app.rentenex.android.Volley.CbPatchNickname;
import app.rentenex.android.Volley.CbPatchRole;
import app.rentenex.android.Volley.WakacoinGetPrice;

// This class includes the task that needs to be done in the background
@Entity
public class Todo {

    @PrimaryKey
    @NonNull
    private String webAPI; //api that still has to be sent
    private long createTime; //creation time in seconds

    public Todo(@NonNull String webAPI, long createTime) {
        this.webAPI = webAPI;
        this.createTime = createTime;
    }

    @NonNull
    public String getWebAPI() {
        return webAPI;
    }

    public void setWebAPI(@NonNull String webAPI) {
        this.webAPI = webAPI;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Inserts off the main thread; only the first string argument is used, and the row is stamped
     * with the current time in seconds.
     */
    public static class InsertAsyncTask extends AsyncTask<String , Void, Void> {
        private TodoDao todoDao;

        public InsertAsyncTask(TodoDao todoDao) {
            this.todoDao = todoDao;
        }

        @Override
        protected Void doInBackground(String... api) {
            Todo todo = new Todo(api[0], MyClass.getTimeNowSecondLong());
            todoDao.insertTodo(todo);
            return null;
        }
    }

    /**
     * Removes the row whose key equals the first argument; an unknown key removes nothing.
     */
    public static class DeleteAsyncTask extends AsyncTask<String, Void, Void> {
        private TodoDao todoDao;

        public DeleteAsyncTask(TodoDao todoDao) {
            this.todoDao = todoDao;
        }

        @Override
        protected Void doInBackground(String... api) {
            this.todoDao.deleteTodo(api[0]);
            return null;
        }
    }

    /**
     * Queries in doInBackground and dispatches in onPostExecute, which AsyncTask runs on the main
     * thread.
     */
    public static class QueryAsyncTask extends AsyncTask<Void, Void, Todo> {
        private TodoDao todoDao;
        private Context context;

        public QueryAsyncTask(TodoDao todoDao, Context context) {
            this.todoDao = todoDao;
            this.context = context;
        }

        @Override
        protected Todo doInBackground(Void... voids) {
            // The oldest queued call, or null when the queue is empty.
            return todoDao.getTodo();
        }

        @Override
        protected void onPostExecute(Todo todo) {
            super.onPostExecute(todo);

            //send the pending patch api, then one of the get apis
            if(todo != null) {
                Log.v("myTag", "todo != null");
                //check which api is pending
                String webAPI = todo.getWebAPI();
                // A stored key matches only if it was inserted as this base string plus the exact
                // path. Any other string sends no PATCH, and this method never deletes the row.
                String api = new GlobalVariable().getWebAPI();
                if(webAPI.equals(api + "PATCH/user/nickname")) {
                    Log.v("myTag", "cbPatchNickname");
                    new CbPatchNickname().sendTask(this.context);
                }
                else if(webAPI.equals(api + "PATCH/user/country")) {
                    Log.v("myTag", "cbPatchCountry");
                    new CbPatchCountry().sendTask(this.context);
                }
                else if(webAPI.equals(api + "PATCH/user/role")) {
                    Log.v("myTag", "cbPatchRole");
                    new CbPatchRole().sendTask(this.context);
                }
                else if(webAPI.equals(api + "PATCH/myposts")) {
                    Log.v("myTag", "cbPatchMyPosts");
                    new CbPatchMyPosts().sendTask(this.context);
                }
            }

            //pick a get api based on the current second
            long nowTime = MyClass.getTimeNowSecondLong();
            // The GET is sent whether or not a PATCH was. Example: nowTime 1,000,003 leaves 1
            // after division by 6, so CbGetPostsRemoved is sent.
            long timeGaps = nowTime % 6;
            if(timeGaps == 1) {
                Log.v("myTag", "cbGetPostsRemoved");
                new CbGetPostsRemoved().sendTask(this.context);
            }
            else if(timeGaps == 2) {
                Log.v("myTag", "cbGetPosts");
                new CbGetPosts().sendTask(this.context);
            }
            else if(timeGaps == 3) {
                Log.v("myTag", "cbGetBPostsRemoved");
                new CbGetBPostsRemoved().sendTask(this.context);
            }
            else if(timeGaps == 4) {
                Log.v("myTag", "cbGetBPosts");
                new CbGetBPosts().sendTask(this.context);
            }
            else if(timeGaps == 5) {
                Log.v("myTag", "cbGetUpdateUsers");
                new CbGetUpdateUsers().sendTask(this.context);
            }
            else {
                // Reached when the remainder is 0, for example at nowTime 1,000,002.
                Log.v("myTag", "wakacoinGetPrice");
                //get wakacoin price
                new WakacoinGetPrice().sendTask(this.context);
            }
        }
    }
}
