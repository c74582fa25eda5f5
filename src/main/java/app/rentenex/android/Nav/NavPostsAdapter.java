/*
 * Feeds a RecyclerView of posts. An optional header view sits at position 0 and an optional footer
 * view at the last position, with the data rows between them. getItemCount adds one slot for each
 * view that is set, getItemViewType assigns types from that layout, and onBindViewHolder shifts
 * data positions down by one when a header exists. The header parts show only when there are
 * posts, and the footer image and text only when there are none. Clicking a row stores the chosen
 * post in the "NSUserDefaults" preferences and navigates to the detail screen, which reads those
 * same keys.
 */
package app.rentenex.android.Nav;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.rentenex.android.R;
import app.rentenex.android.Room.Post;

import java.util.ArrayList;
import java.util.List;

public class NavPostsAdapter extends RecyclerView.Adapter<NavPostsAdapter.NavPostsViewHolder> {

    public static  final int TYPE_HEADER = 0;
    public static  final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;
    private View headerView;
    private View footerView;
    /**
     * Starts as an empty list so counts and binding work before data arrives. setAllPosts replaces
     * the reference instead of copying the contents.
     */
    List<Post> allPosts = new ArrayList<>();

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View header) {
        headerView = header;
        // Reports a new row at the top, which shifts every data row down by one.
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footer) {
        footerView = footer;
        // getItemCount already counts the new footer when this runs, so getItemCount()-1 is its
        // position. For example, 3 posts and a header give 5 items, so the footer is at 4.
        notifyItemInserted(getItemCount()-1);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and the last position the footer, each only while that view is
        // set; every other position is a data row.
        if (headerView == null && footerView == null) {
            return TYPE_NORMAL;
        }
        if (position == 0 && headerView != null) {
            return  TYPE_HEADER;
        }
        if (position == getItemCount()-1 && footerView != null) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    /**
     * Does not notify the RecyclerView. Rows reflect the new list only after the caller sends a
     * change notification or the rows are rebound.
     */
    public void setAllPosts(List<Post> posts) {
        this.allPosts = posts;
    }

    @Override
    public NavPostsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header and footer are the exact views passed in, not inflated ones. The holder
        // constructor recognises them by identity to decide which children to look up.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new NavPostsViewHolder(headerView);
        }
        if (footerView != null && viewType == TYPE_FOOTER) {
            return new NavPostsViewHolder(footerView);
        }

        // Inflated with the parent so the row gets the parent's layout params, but not attached,
        // which RecyclerView does itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_nav_posts_cell, parent, false);
        return new NavPostsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NavPostsViewHolder holder, final int position) {

        if (getItemViewType(position) == TYPE_NORMAL) {

            if (holder instanceof NavPostsViewHolder) {
                // A header offsets rows by one: position 1 then shows allPosts.get(0).
                final Post post = allPosts.get(headerView == null ? position : position - 1);

                int iDis = post.getDiscount() - 1;
                int iCurr = post.getCurrencyId();

                // For the user's own post the nickname comes from preferences ("nil" if unset);
                // other rows use the publisher nickname stored on the Post.
                if (post.getMyPost() == 1) { // If this post is mine.
                    SharedPreferences savedPreferences = holder.itemView.getContext().getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE);
                    String nickname = savedPreferences.getString("Nickname", "nil");
                    holder.textViewNavPostsCellNickname.setText(nickname);
                }
                else { // Otherwise.
                    holder.textViewNavPostsCellNickname.setText(post.getPublisherNickname());
                }

                holder.textViewNavPostsCellAmount.setText(String.valueOf(post.getAmount()));
                // discount is 1-based, so discount 2 shows discountsArray[1], while currencyId
                // indexes currencyArray directly.
                holder.textViewNavPostsCellDiscount.setText(holder.discountsArray[iDis]);
                holder.textViewNavPostsCellCurrency.setText(holder.currencyArray[iCurr]);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Post clickedPost = allPosts.get(headerView == null ? position : position - 1);
                        SharedPreferences savedPreferences = view.getContext().getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = savedPreferences.edit();

                        // These three keys are the ones the post fragment reads back. The mine
                        // flag decides whether it looks the post up by create time or by post id.
                        String isMine = String.valueOf(clickedPost.getMyPost()); // Check this selected post is mine or not.
                        editor.putString("navPostUIViewMyPost", isMine);
                        editor.putString("navPostUIViewCreateTime", String.valueOf(clickedPost.getCreateTime()));
                        editor.putString("navPostUIViewPostId", clickedPost.getPostId());

                        // apply() writes to disk in the background but updates the in-memory
                        // preferences at once, so the destination's reads already see these
                        // values.
                        editor.apply();
                        Navigation.findNavController(view).navigate(R.id.action_navPostsFragment_to_navPostFragment);
                    }
                });
            }

        } else if (getItemViewType(position) == TYPE_HEADER) {
            // With at least one post the header parts are shown; with none they are GONE and take
            // up no space.
            if (allPosts.size() > 0) {
                holder.imageViewNavPostsHeader.setVisibility(View.VISIBLE);
                holder.textViewNavPostsHeader.setVisibility(View.VISIBLE);
                holder.textViewNavPostsHeaderCanvas.setVisibility(View.VISIBLE);
                holder.textViewNavPostsHeaderPillarL.setVisibility(View.VISIBLE);
                holder.textViewNavPostsHeaderPillarR.setVisibility(View.VISIBLE);
                holder.textViewNavPostsHeaderSeller.setVisibility(View.VISIBLE);
                holder.textViewNavPostsHeaderDiscount.setVisibility(View.VISIBLE);
                holder.textViewNavPostsHeaderCurrency.setVisibility(View.VISIBLE);
                holder.textViewNavPostsHeaderAmount.setVisibility(View.VISIBLE);
            }
            else {
                holder.imageViewNavPostsHeader.setVisibility(View.GONE);
                holder.textViewNavPostsHeader.setVisibility(View.GONE);
                holder.textViewNavPostsHeaderCanvas.setVisibility(View.GONE);
                holder.textViewNavPostsHeaderPillarL.setVisibility(View.GONE);
                holder.textViewNavPostsHeaderPillarR.setVisibility(View.GONE);
                holder.textViewNavPostsHeaderSeller.setVisibility(View.GONE);
                holder.textViewNavPostsHeaderDiscount.setVisibility(View.GONE);
                holder.textViewNavPostsHeaderCurrency.setVisibility(View.GONE);
                holder.textViewNavPostsHeaderAmount.setVisibility(View.GONE);
            }
        }
        else { // TYPE_FOOTER
            // With posts the footer image is GONE but the text only INVISIBLE, so the text still
            // takes its space. With no posts both are shown.
            if (allPosts.size() > 0) {
                holder.imageViewNavPostsFooter.setVisibility(View.GONE);
                holder.textViewNavPostsFooter.setVisibility(View.INVISIBLE);
            }
            else {
                holder.imageViewNavPostsFooter.setVisibility(View.VISIBLE);
                holder.textViewNavPostsFooter.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for each header or footer that is set: 3 posts with both give 5, and 0
        // posts with both give 2.
        if (headerView == null && footerView == null) {
            return allPosts.size();
        } else if (headerView == null && footerView != null) {
            return allPosts.size() + 1;
        } else if (headerView != null && footerView == null) {
            return allPosts.size() + 1;
        } else {
            return allPosts.size() + 2;
        }
    }

    /**
     * An inner class, so the constructor can compare itemView with the adapter's headerView and
     * footerView.
     */
    class NavPostsViewHolder extends RecyclerView.ViewHolder {

        ImageView imageViewNavPostsHeader;
        TextView textViewNavPostsHeader;
        TextView textViewNavPostsHeaderCanvas;
        TextView textViewNavPostsHeaderPillarL;
        TextView textViewNavPostsHeaderPillarR;
        TextView textViewNavPostsHeaderSeller;
        TextView textViewNavPostsHeaderDiscount;
        TextView textViewNavPostsHeaderCurrency;
        TextView textViewNavPostsHeaderAmount;

        ImageView imageViewNavPostsFooter;
        TextView textViewNavPostsFooter;

        TextView textViewNavPostsCellNickname;
        TextView textViewNavPostsCellDiscount;
        TextView textViewNavPostsCellCurrency;
        TextView textViewNavPostsCellAmount;

        String[] discountsArray;
        String[] currencyArray;

        public NavPostsViewHolder(View itemView) {
            super(itemView);

            // Only the fields for the matched kind are looked up and the rest stay null, so
            // binding must follow the same view type.
            if (itemView == headerView) {
                imageViewNavPostsHeader = itemView.findViewById(R.id.imageViewNavPostsHeader);
                textViewNavPostsHeader = itemView.findViewById(R.id.textViewNavPostsHeader);
                textViewNavPostsHeaderCanvas = itemView.findViewById(R.id.textViewNavPostsHeaderCanvas);
                textViewNavPostsHeaderPillarL = itemView.findViewById(R.id.textViewNavPostsHeaderPillarL);
                textViewNavPostsHeaderPillarR = itemView.findViewById(R.id.textViewNavPostsHeaderPillarR);
                textViewNavPostsHeaderSeller = itemView.findViewById(R.id.textViewNavPostsHeaderSeller);
                textViewNavPostsHeaderDiscount = itemView.findViewById(R.id.textViewNavPostsHeaderDiscount);
                textViewNavPostsHeaderCurrency = itemView.findViewById(R.id.textViewNavPostsHeaderCurrency);
                textViewNavPostsHeaderAmount = itemView.findViewById(R.id.textViewNavPostsHeaderAmount);
            } else if (itemView == footerView) {
                imageViewNavPostsFooter = itemView.findViewById(R.id.imageViewNavPostsFooter);
                textViewNavPostsFooter = itemView.findViewById(R.id.textViewNavPostsFooter);
            }
            else {
                textViewNavPostsCellNickname = itemView.findViewById(R.id.textViewNavPostsCellNickname);
                textViewNavPostsCellDiscount = itemView.findViewById(R.id.textViewNavPostsCellDiscount);
                textViewNavPostsCellCurrency = itemView.findViewById(R.id.textViewNavPostsCellCurrency);
                textViewNavPostsCellAmount = itemView.findViewById(R.id.textViewNavPostsCellAmount);
                discountsArray = itemView.getResources().getStringArray(R.array.discountArray);
                currencyArray = itemView.getResources().getStringArray(R.array.currencyArray);
            }
        }
    }
}
