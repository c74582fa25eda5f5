/*
 * Binds each reward request Post to a single-title row and, on tap, writes the post's own-flag,
 * create time and id to the "NSUserDefaults" preferences before navigating to the detail screen,
 * which reads them back. setAllPosts swaps the whole list; the caller must then call
 * notifyDataSetChanged, as NavBPostsFragment does.
 */
package app.rentenex.android.Nav;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.rentenex.android.R;
import app.rentenex.android.Room.Post;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists reward requests by title; a tap opens the detail, which reads the same three keys that
 * NavPostsAdapter writes for an offer.
 */
public class NavBPostsAdapter extends RecyclerView.Adapter<NavBPostsAdapter.NavBPostsViewHolder> {
    /**
     * Starts empty, so getItemCount is 0 before the first data arrives.
     */
    List<Post> allPosts = new ArrayList<>();

    /**
     * Replaces the reference; the given list is shown as it is.
     */
    public void setAllPosts(List<Post> posts) {
        this.allPosts = posts;
    }

    @NonNull
    @Override
    public NavBPostsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_nav_b_posts_cell, parent, false);
        return new NavBPostsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NavBPostsViewHolder holder, final int position) {
        // A reward request keeps its title in city.
        holder.textViewNavBPostsCellTitle.setText(allPosts.get(position).getCity());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post is read from the current list at tap time, using the position captured
                // at bind time.
                Post post = allPosts.get(position);
                // String.valueOf turns the flag and create time into the text the detail screen
                // compares and parses; apply updates the in-memory preferences at once, so the
                // next screen sees these values.
                view.getContext().getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE).edit()
                        .putString("navPostUIViewMyPost", String.valueOf(post.getMyPost()))
                        .putString("navPostUIViewCreateTime", String.valueOf(post.getCreateTime()))
                        .putString("navPostUIViewPostId", post.getPostId())
                        .apply();
                Navigation.findNavController(view).navigate(R.id.action_navBPostsFragment_to_navBPostFragment);
            }
        });
    }

    @Override
    public int getItemCount() {
        return allPosts.size();
    }

    static class NavBPostsViewHolder extends RecyclerView.ViewHolder {
        TextView textViewNavBPostsCellTitle;

        public NavBPostsViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewNavBPostsCellTitle = itemView.findViewById(R.id.textViewNavBPostsCellTitle);
        }
    }
}
