/*
 * Shows one reward request and its saved mark. onActivityCreated reads the three post-choice keys
 * from the "NSUserDefaults" preferences into an array, hands it to QueryAsyncTask to load the Post
 * off the main thread and fill the views, and wires the saved icon to UpdateAsyncTask, which flips
 * a Saved row keyed by trade type 3 and the post id. Both tasks finish in showSaved, so the icon
 * appears only once a query or a flip has completed.
 */
package app.rentenex.android.Nav;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.rentenex.android.MyClass;
import app.rentenex.android.R;
import app.rentenex.android.Room.MyDatabase;
import app.rentenex.android.Room.Post;
import app.rentenex.android.Room.PostDao;
import app.rentenex.android.Room.Saved;
import app.rentenex.android.Room.SavedDao;

/**
 * Detail screen for one reward request (trade type 3), chosen by the three "navPostUIView" keys as
 * in NavPostFragment: the user's own by create time, another's by post id. Another's can be saved.
 */
public class NavBPostFragment extends Fragment {

    public NavBPostFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nav_b_post, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both DAOs are used only inside the AsyncTasks below, never on the main thread.
        MyDatabase myDatabase = MyDatabase.getDatabase(getContext());
        final SavedDao savedDao = myDatabase.getSavedDao();

        SharedPreferences savedPreferences = getContext().getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE);
        // item[0] is "1" for the user's own post and "0" for another's, item[1] is the create time
        // as text and item[2] the post id; a missing key reads as "nil", which matches neither "1"
        // nor "0".
        final String[] item = {
                savedPreferences.getString("navPostUIViewMyPost", "nil"),
                savedPreferences.getString("navPostUIViewCreateTime", "nil"),
                savedPreferences.getString("navPostUIViewPostId", "nil")
        };
        // The task gets the root view so that it can fill the text views when it finishes.
        new QueryAsyncTask(savedDao, myDatabase.getPostDao(), item, getView()).execute();

        getView().findViewById(R.id.imageViewNavBPostSaved).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post id from the preferences names the Saved row to flip; the task reports
                // the new state to showSaved.
                new UpdateAsyncTask(savedDao, item[2], getView()).execute();
            }
        });
    }

    /**
     * Sets the icon visible every time, so the first result reveals it, then picks the drawable
     * from isSaved.
     */
    static void showSaved(View view, boolean isSaved) {
        ImageView imageViewNavBPostSaved = view.findViewById(R.id.imageViewNavBPostSaved);
        imageViewNavBPostSaved.setVisibility(View.VISIBLE);
        imageViewNavBPostSaved.setImageResource(isSaved ? R.drawable._saved : R.drawable._unsaved);
    }

    /**
     * isSaved is written in doInBackground and read in onPostExecute, which AsyncTask runs
     * afterwards on the main thread.
     */
    static class QueryAsyncTask extends AsyncTask<Void, Void, Post> {
        private SavedDao savedDao;
        private PostDao postDao;
        private String[] item;
        private View view;
        private boolean isSaved;

        public QueryAsyncTask(SavedDao savedDao, PostDao postDao, String[] item, View view) {
            this.savedDao = savedDao;
            this.postDao = postDao;
            this.item = item;
            this.view = view;
        }

        @Override
        protected Post doInBackground(Void... voids) {
            // Own post: looked up by its create time, parsed from text, e.g. "1700" becomes 1700L.
            if (item[0].equals("1")) {
                return postDao.getMyPostByCreateTime(Long.parseLong(item[1]));
            }
            else if (item[0].equals("0")) {
                // Another's post: looked up by post id, and the saved check is scoped to trade
                // type 3.
                isSaved = savedDao.getSavedByPostId(3, item[2]) != null;
                return postDao.getBuyerPostByPostId(item[2]);
            }
            // Any other flag value, such as "nil", gives no post.
            return null;
        }

        @Override
        protected void onPostExecute(Post post) {
            super.onPostExecute(post);
            // A null post leaves the screen as inflated, with the saved icon untouched.
            if (post != null) {
                // A reward request keeps its title in city, its content in remark.
                ((TextView) view.findViewById(R.id.textViewNavBPostTitle)).setText(post.getCity());
                ((TextView) view.findViewById(R.id.textViewNavBPostContent)).setText(post.getRemark());
                ((TextView) view.findViewById(R.id.textViewNavBPostContact)).setText(post.getContactInfo());
                // Only other users' posts can be saved.
                if (item[0].equals("0")) {
                    showSaved(view, isSaved);
                }
            }
        }
    }

    /**
     * Flips the saved row of this reward request, then shows the new state.
     */
    static class UpdateAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private SavedDao savedDao;
        private String postId;
        private View view;

        public UpdateAsyncTask(SavedDao savedDao, String postId, View view) {
            this.savedDao = savedDao;
            this.postId = postId;
            this.view = view;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // No row means not saved: a row stamped with the current Unix second is inserted and
            // true is returned; otherwise the row is deleted and false is returned, so two taps
            // restore the starting state.
            if (savedDao.getSavedByPostId(3, postId) == null) {
                savedDao.insertSaved(new Saved(3, postId, MyClass.getTimeNowSecondLong()));
                return true;
            }
            savedDao.deleteSaved(3, postId);
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isSaved) {
            super.onPostExecute(isSaved);
            // Runs on the main thread with the state just written.
            showSaved(view, isSaved);
        }
    }
}
