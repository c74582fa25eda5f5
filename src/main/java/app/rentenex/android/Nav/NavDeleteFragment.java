/*
 * Lists the user's own posts, loaded once by a background task, in a RecyclerView whose adapter
 * places them between a header and a footer view. Header and footer are set before the task
 * starts, so the adapter has both when the posts arrive. The list is not observed and changes only
 * when this view is created again.
 */
package app.rentenex.android.Nav;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rentenex.android.R;
import app.rentenex.android.Room.MyDatabase;
import app.rentenex.android.Room.Post;
import app.rentenex.android.Room.PostDao;

import java.util.List;

/**
 * The user's own posts; tapping one opens its delete confirmation (NavDeleteAdapter).
 */
public class NavDeleteFragment extends Fragment {

    public NavDeleteFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nav_delete, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RecyclerView recyclerViewNavDelete = getView().findViewById(R.id.recyclerViewNavDelete);
        NavDeleteAdapter navDeleteAdapter = new NavDeleteAdapter();
        recyclerViewNavDelete.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewNavDelete.setAdapter(navDeleteAdapter);
        // The adapter reads post i at position i + 1, so it needs the header too.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        navDeleteAdapter.setHeaderView(inflater.inflate(R.layout.fragment_nav_delete_header, recyclerViewNavDelete, false));
        // Inflated with the list as parent for layout sizing but not attached, so the adapter can
        // place it as a row.
        navDeleteAdapter.setFooterView(inflater.inflate(R.layout.fragment_nav_delete_footer, recyclerViewNavDelete, false));

        // Started only after header and footer are in place.
        new QueryAsyncTask(MyDatabase.getDatabase(getContext()).getPostDao(), navDeleteAdapter).execute();
    }

    static class QueryAsyncTask extends AsyncTask<Void, Void, List<Post>> {
        private PostDao postDao;
        private NavDeleteAdapter navDeleteAdapter;

        public QueryAsyncTask(PostDao postDao, NavDeleteAdapter navDeleteAdapter) {
            this.postDao = postDao;
            this.navDeleteAdapter = navDeleteAdapter;
        }

        @Override
        protected List<Post> doInBackground(Void... voids) {
            // getMyPosts runs off the main thread.
            return postDao.getMyPosts();
        }

        @Override
        protected void onPostExecute(List<Post> posts) {
            super.onPostExecute(posts);
            // Runs on the main thread; the whole list is replaced and redrawn.
            navDeleteAdapter.setAllPosts(posts);
            navDeleteAdapter.notifyDataSetChanged();
        }
    }
}
