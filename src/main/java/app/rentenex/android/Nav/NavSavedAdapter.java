/*
 * Shows saved posts in a RecyclerView, optionally framed by a header view and a footer view
 * supplied from outside. Both getItemCount and getItemViewType depend on which of those views is
 * set. onCreateViewHolder reuses the supplied view for the header and footer and inflates a cell
 * for each data row. onBindViewHolder starts a QueryAsyncTask per data row, which fills the cell
 * once the query returns. A tap on a row writes the post id to the private shared preferences and
 * navigates to navPostFragment for trade type 8 or to navBPostFragment for type 3. The header and
 * footer switch their views according to whether the list is empty.
 */
package app.rentenex.android.Nav;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.rentenex.android.R;
import app.rentenex.android.Room.CountryDao;
import app.rentenex.android.Room.MyDatabase;
import app.rentenex.android.Room.Post;
import app.rentenex.android.Room.PostDao;
import app.rentenex.android.Room.Saved;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists saved posts with an optional header and footer around them. With a header, data rows sit
 * at positions 1 to size, so entry i of allSaved is shown at position i + 1.
 */
public class NavSavedAdapter extends RecyclerView.Adapter<NavSavedAdapter.NavSavedViewHolder> {
    /**
     * Starts empty, so the adapter reports only header and footer rows until setAllSaved is
     * called.
     */
    List<Saved> allSaved = new ArrayList<>();

    // for header and footer
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_NORMAL = 2;

    private View headerView;
    private View footerView;

    public View getHeaderView() {
        return headerView;
    }

    /**
     * A header pushes every data row down by one, so position 0 is reported as inserted.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;

        notifyItemInserted(0);
    }

    public View getFooterView() {
        return footerView;
    }

    /**
     * getItemCount already counts the new footer, so getItemCount() - 1 is its index. With 3 saved
     * entries and a header, that is 5 - 1 = 4.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;

        notifyItemInserted(getItemCount() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is typed as header and the last position as footer, each only while that view
        // is set.
        if (headerView == null && footerView == null) {
            return TYPE_NORMAL;
        } else if (position == 0 && headerView != null) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1 && footerView != null) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Replaces the list reference without notifying, so the screen changes only when the caller
     * calls a notify method.
     */
    public void setAllSaved(List<Saved> allSaved) {
        this.allSaved = allSaved;
    }

    @NonNull
    @Override
    public NavSavedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same header or footer view object is given to every holder created for that type,
        // rather than a newly inflated one.
        if (headerView != null && viewType == TYPE_HEADER) {
            return new NavSavedViewHolder(headerView);
        } else if (footerView != null && viewType == TYPE_FOOTER) {
            return new NavSavedViewHolder(footerView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_nav_saved_cell, parent, false);
            return new NavSavedViewHolder(view);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull NavSavedViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {
            if (holder instanceof NavSavedViewHolder) {
                // The offset of one is for a header at position 0. For example, with 3 saved
                // items plus header and footer, positions 1..3 read entries 0..2.
                Saved saved = allSaved.get(headerView == null ? position : position - 1);

                MyDatabase database = MyDatabase.getDatabase(holder.itemView.getContext());
                PostDao postDao = database.getPostDao();
                CountryDao countryDao = database.getCountryDao();

                // The trade type is passed as a string because the task takes String parameters,
                // and doInBackground parses it back. The cell's texts arrive only when the query
                // finishes.
                new QueryAsyncTask(postDao, countryDao, holder).execute(Integer.toString(saved.getTradeType()), saved.getPostId());

                // Type 8 shows the seller fields and hides the title, and type 3 does the reverse.
                // Any other type keeps whatever visibility the recycled cell already had.
                if (saved.getTradeType() == 8) {
                    holder.textViewNavSavedCellNickname.setVisibility(View.VISIBLE);
                    holder.textViewNavSavedCellDiscount.setVisibility(View.VISIBLE);
                    holder.textViewNavSavedCellCurrency.setVisibility(View.VISIBLE);
                    holder.textViewNavSavedCellAmount.setVisibility(View.VISIBLE);
                    holder.textViewNavSavedCellPillarLeft.setVisibility(View.VISIBLE);
                    holder.textViewNavSavedCellPillarRight.setVisibility(View.VISIBLE);
                    holder.textViewNavSavedCellTitle.setVisibility(View.GONE);
                } else if (saved.getTradeType() == 3) {
                    holder.textViewNavSavedCellNickname.setVisibility(View.GONE);
                    holder.textViewNavSavedCellDiscount.setVisibility(View.GONE);
                    holder.textViewNavSavedCellCurrency.setVisibility(View.GONE);
                    holder.textViewNavSavedCellAmount.setVisibility(View.GONE);
                    holder.textViewNavSavedCellPillarLeft.setVisibility(View.GONE);
                    holder.textViewNavSavedCellPillarRight.setVisibility(View.GONE);
                    holder.textViewNavSavedCellTitle.setVisibility(View.VISIBLE);
                }

                // The listener looks up the entry for the position given at bind time. It then
                // sets navPostUIViewMyPost to "0" and stores this post id before navigating.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Saved saved = allSaved.get(headerView == null ? position : position - 1);

                        v.getContext().getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE).edit()
                                .putString("navPostUIViewMyPost", "0")
                                .putString("navPostUIViewPostId", saved.getPostId())
                                .apply();

                        // Trade types other than 8 and 3 still store the preferences but do not
                        // navigate.
                        if (saved.getTradeType() == 8) {
                            Navigation.findNavController(v).navigate(R.id.action_navSavedFragment_to_navPostFragment);
                        } else if (saved.getTradeType() == 3) {
                            Navigation.findNavController(v).navigate(R.id.action_navSavedFragment_to_navBPostFragment);
                        }
                    }
                });
            }
        } else if (getItemViewType(position) == TYPE_HEADER) {
            // The header is shown only when there is at least one saved entry.
            if (allSaved.size() > 0) {
                holder.imageViewNavSavedHeader.setVisibility(View.VISIBLE);
                holder.textViewNavSavedHeader.setVisibility(View.VISIBLE);
            } else {
                holder.imageViewNavSavedHeader.setVisibility(View.GONE);
                holder.textViewNavSavedHeader.setVisibility(View.GONE);
            }
        } else {
            // With entries, the footer hides its views; with an empty list, it shows them all.
            // textViewNavSavedFooterA uses INVISIBLE rather than GONE, so it still takes up its
            // space in the layout.
            if (allSaved.size() > 0) {
                holder.imageViewNavSavedFooterA.setVisibility(View.GONE);
                holder.imageViewNavSavedFooterB.setVisibility(View.GONE);
                holder.textViewNavSavedFooterA.setVisibility(View.INVISIBLE);
                holder.textViewNavSavedFooterB.setVisibility(View.GONE);
                holder.textViewNavSavedFooterC.setVisibility(View.GONE);
            } else {
                holder.imageViewNavSavedFooterA.setVisibility(View.VISIBLE);
                holder.imageViewNavSavedFooterB.setVisibility(View.VISIBLE);
                holder.textViewNavSavedFooterA.setVisibility(View.VISIBLE);
                holder.textViewNavSavedFooterB.setVisibility(View.VISIBLE);
                holder.textViewNavSavedFooterC.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // With 3 saved entries, no header or footer gives 3, either one alone gives 4, and both
        // together give 5.
        if (headerView == null && footerView == null) {
            return allSaved.size();
        } else if (headerView == null && footerView != null) {
            return allSaved.size() + 1;
        } else if (headerView != null && footerView == null) {
            return allSaved.size() + 1;
        } else {
            return allSaved.size() + 2;
        }
    }

    /**
     * Non-static, so the constructor can compare itemView with the adapter's headerView and
     * footerView.
     */
    class NavSavedViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewNavSavedHeader, imageViewNavSavedFooterA, imageViewNavSavedFooterB;
        TextView textViewNavSavedHeader, textViewNavSavedFooterA, textViewNavSavedFooterB, textViewNavSavedFooterC, textViewNavSavedCellCountry, textViewNavSavedCellNickname, textViewNavSavedCellDiscount, textViewNavSavedCellCurrency, textViewNavSavedCellAmount, textViewNavSavedCellPillarLeft, textViewNavSavedCellPillarRight, textViewNavSavedCellTitle;
        String[] discountArray;
        String[] currencyArray;

        public NavSavedViewHolder(@NonNull View itemView) {
            super(itemView);

            // The identity check decides which ids to look up. The fields for the other two kinds
            // stay null, so a holder can only be bound as the kind it was built for.
            if (itemView == headerView) {
                imageViewNavSavedHeader = itemView.findViewById(R.id.imageViewNavSavedHeader);
                textViewNavSavedHeader = itemView.findViewById(R.id.textViewNavSavedHeader);
            } else if (itemView == footerView) {
                imageViewNavSavedFooterA = itemView.findViewById(R.id.imageViewNavSavedFooterA);
                imageViewNavSavedFooterB = itemView.findViewById(R.id.imageViewNavSavedFooterB);
                textViewNavSavedFooterA = itemView.findViewById(R.id.textViewNavSavedFooterA);
                textViewNavSavedFooterB = itemView.findViewById(R.id.textViewNavSavedFooterB);
                textViewNavSavedFooterC = itemView.findViewById(R.id.textViewNavSavedFooterC);
            } else {
                textViewNavSavedCellCountry = itemView.findViewById(R.id.textViewNavSavedCellCountry);
                textViewNavSavedCellNickname = itemView.findViewById(R.id.textViewNavSavedCellNickname);
                textViewNavSavedCellDiscount = itemView.findViewById(R.id.textViewNavSavedCellDiscount);
                textViewNavSavedCellCurrency = itemView.findViewById(R.id.textViewNavSavedCellCurrency);
                textViewNavSavedCellAmount = itemView.findViewById(R.id.textViewNavSavedCellAmount);
                textViewNavSavedCellPillarLeft = itemView.findViewById(R.id.textViewNavSavedCellPillarLeft);
                textViewNavSavedCellPillarRight = itemView.findViewById(R.id.textViewNavSavedCellPillarRight);
                textViewNavSavedCellTitle = itemView.findViewById(R.id.textViewNavSavedCellTitle);
                // Each data-row holder loads both arrays once, and QueryAsyncTask indexes them
                // when it fills the cell.
                discountArray = itemView.getResources().getStringArray(R.array.discountArray);
                currencyArray = itemView.getResources().getStringArray(R.array.currencyArray);
            }
        }
    }

    /**
     * Carries one cell's query from the background thread to the main thread. post, countryName
     * and tradeType are written in doInBackground and read in onPostExecute.
     */
    static class QueryAsyncTask extends AsyncTask<String, Void, Void> {
        private PostDao postDao;
        private CountryDao countryDao;
        private NavSavedViewHolder holder;

        private Post post;
        private String countryName;
        private int tradeType;

        public QueryAsyncTask(PostDao postDao, CountryDao countryDao, NavSavedViewHolder holder) {
            this.postDao = postDao;
            this.countryDao = countryDao;
            this.holder = holder;
        }

        @Override
        protected Void doInBackground(String... params) {
            // params[0] is the trade type as text and params[1] is the post id, in the order
            // onBindViewHolder passes them.
            tradeType = Integer.parseInt(params[0]);

            // Type 8 uses getSellerPostByPostId and also looks up the country name for the post's
            // country id. Every other type uses getBuyerPostByPostId and looks up no country.
            if (tradeType == 8) {
                post = postDao.getSellerPostByPostId(params[1]);

                countryName = countryDao.getName(post.getCountryId());
            } else {
                post = postDao.getBuyerPostByPostId(params[1]);
            }

            return null;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            if (tradeType == 8) {
                // The stored discount is one more than its array index, so discount 3 shows
                // discountArray[2]. The currency id is used as the index directly.
                int discountIndex = post.getDiscount() - 1;
                int currencyId = post.getCurrencyId();

                holder.textViewNavSavedCellCountry.setText(countryName);
                holder.textViewNavSavedCellNickname.setText(post.getPublisherNickname());
                holder.textViewNavSavedCellAmount.setText(String.valueOf(post.getAmount()));
                holder.textViewNavSavedCellDiscount.setText(holder.discountArray[discountIndex]);
                holder.textViewNavSavedCellCurrency.setText(holder.currencyArray[currencyId]);
            } else {
                // Types other than 8 show the fixed text "Global" in the country view and the
                // post's city in the title view.
                holder.textViewNavSavedCellCountry.setText("Global");
                holder.textViewNavSavedCellTitle.setText(post.getCity());
            }
        }
    }
}
