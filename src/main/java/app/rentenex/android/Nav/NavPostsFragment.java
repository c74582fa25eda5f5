/*
 * Reads the saved trade country id from the preferences and subscribes a header-and-footer list to
 * the Post table's offers for that country, redrawing whenever the table changes. The country is
 * read once when the view is created, so a change made in settings shows the next time this screen
 * is built.
 */
package app.rentenex.android.Nav;

import android.content.Context;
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
 * The offers (trade type 8) of the saved trade country, own and others', following the Post table.
 */
public class NavPostsFragment extends Fragment {

    public NavPostsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nav_posts, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RecyclerView recyclerViewNavPosts = getView().findViewById(R.id.recyclerViewNavPosts);
        final NavPostsAdapter navPostsAdapter = new NavPostsAdapter();
        recyclerViewNavPosts.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewNavPosts.setAdapter(navPostsAdapter);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Header and footer are set before the observer delivers any posts.
        navPostsAdapter.setHeaderView(inflater.inflate(R.layout.fragment_nav_posts_header, recyclerViewNavPosts, false));
        navPostsAdapter.setFooterView(inflater.inflate(R.layout.fragment_nav_posts_footer, recyclerViewNavPosts, false));

        // The "Country" preference is stored as text and parsed to the int id; MainActivity opens
        // the country list first while the key is absent.
        int country = Integer.parseInt(getContext().getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE).getString("Country", "nil"));
        // The country id is fixed for this observation; a new id needs a new view.
        MyDatabase.getDatabase(getContext()).getPostDao().getSellerPostsLive(country).observe(getViewLifecycleOwner(), new Observer<List<Post>>() {
            @Override
            public void onChanged(List<Post> posts) {
                // Each emission replaces the list whole and redraws every row.
                navPostsAdapter.setAllPosts(posts);
                navPostsAdapter.notifyDataSetChanged();
            }
        });
    }
}
