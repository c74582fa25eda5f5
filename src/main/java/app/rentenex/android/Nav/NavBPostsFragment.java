/*
 * Builds a vertical list with NavBPostsAdapter and subscribes it to the Post table's reward
 * requests as LiveData, so every change to that table redraws the whole list. The observer is
 * bound to the view lifecycle, so it stops with the view and a new view gets a new one.
 */
package app.rentenex.android.Nav;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rentenex.android.R;
import app.rentenex.android.Room.MyDatabase;
import app.rentenex.android.Room.Post;

import java.util.List;

/**
 * The reward requests (trade type 3), own and others', following the Post table.
 */
public class NavBPostsFragment extends Fragment {

    public NavBPostsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nav_b_posts, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RecyclerView recyclerViewNavBPosts = getView().findViewById(R.id.recyclerViewNavBPosts);
        final NavBPostsAdapter navBPostsAdapter = new NavBPostsAdapter();
        recyclerViewNavBPosts.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewNavBPosts.setAdapter(navBPostsAdapter);

        // getViewLifecycleOwner keeps the observer from outliving this view, even when the
        // fragment itself stays alive.
        MyDatabase.getDatabase(getContext()).getPostDao().getBuyerPostsLive().observe(getViewLifecycleOwner(), new Observer<List<Post>>() {
            @Override
            public void onChanged(List<Post> posts) {
                // Each emission replaces the list whole, and notifyDataSetChanged redraws every
                // row.
                navBPostsAdapter.setAllPosts(posts);
                navBPostsAdapter.notifyDataSetChanged();
            }
        });
    }
}
