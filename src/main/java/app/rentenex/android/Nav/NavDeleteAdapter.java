/*
 * Lists the user's own posts with an optional header row and an optional footer row, and opens a
 * delete confirmation that depends on the trade type when a post is tapped. The header and footer
 * are single views supplied by the caller. getItemCount, getItemViewType and onBindViewHolder all
 * shift positions by one when a header is present, so the post index is the position minus one.
 * Rows of trade type 3 show only a title. Rows of type 8 show price fields, filled partly from
 * resources and partly from a background Room lookup of the country name. A tap saves the post's
 * create time to shared preferences, where the confirmation fragments read it back.
 */
package app.rentenex.android.Nav;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.rentenex.android.R;
import app.rentenex.android.Room.CountryDao;
import app.rentenex.android.Room.MyDatabase;
import app.rentenex.android.Room.Post;

import java.util.ArrayList;
import java.util.List;

import static android.content.Context.MODE_PRIVATE;

public class NavDeleteAdapter extends RecyclerView.Adapter<NavDeleteAdapter.NavDeleteViewHolder> {

    /**
     * Posts in display order. setAllPosts replaces the list without any change notification, so
     * the caller must notify after setting it.
     */
    List<Post> allPosts = new ArrayList<>();

    public void setAllPosts(List<Post> allPosts){
        this.allPosts = allPosts;
    }


    public static final int TYPE_HEADER = 0;  //说明是带有Header的
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    public static final int TYPE_NORMAL = 2;  //说明是不带有header和footer的，普通的
    private View mHeaderView;   //就只看看有没有头
    private View mFooterView;   //就只看看有没有尾

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Notifies an insert at position 0, which matches where getItemViewType places the header.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * Runs after the field is set, so getItemCount already counts the footer and getItemCount()-1
     * is the footer's own position; e.g. with 3 posts and a header, the footer lands at 4.
     */
    public void setFooterView(View footerView) {
        mFooterView = footerView;
        notifyItemInserted(getItemCount()-1);
    }

    @Override
    public int getItemViewType(int position) {
        // With neither extra view every position is a post, so the position checks below are
        // skipped.
        if (mHeaderView == null && mFooterView == null){
            return TYPE_NORMAL;
        }
        if (position == 0 && mHeaderView != null){
            //第一个item应该加载Header
            return TYPE_HEADER;
        }
        // With a header, a footer and 3 posts the count is 5: position 0 is the header, 1 to 3 are
        // posts, and 4 is the footer.
        if (position == getItemCount()-1 && mFooterView != null){
            //最后一个,应该加载Footer
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }



    @NonNull
    @Override
    public NavDeleteAdapter.NavDeleteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The header and footer holders wrap the caller's own view instances instead of inflating
        // new ones; the holder constructor tells them apart by reference.
        if (mHeaderView != null && viewType == TYPE_HEADER){
            return new NavDeleteViewHolder(mHeaderView);
        }
        if (mFooterView != null && viewType == TYPE_FOOTER){
            return new NavDeleteViewHolder(mFooterView);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_nav_delete_cell, parent, false);
        return new NavDeleteAdapter.NavDeleteViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final NavDeleteAdapter.NavDeleteViewHolder holder, final int position) {

        if (getItemViewType(position) == TYPE_NORMAL){
            if (holder instanceof NavDeleteViewHolder){

                // With a header at position 0 the data starts at position 1; without one, at 0.

                final Post post = allPosts.get(mHeaderView == null ? position : position-1);

                // Trade type 3 is a text-only post, so the price fields are hidden and the city
                // fills the title.
                if (post.getTradeType() == 3) {

                    holder.textViewNavDeleteCellPillarLeft.setVisibility(View.GONE);
                    holder.textViewNavDeleteCellPillarRight.setVisibility(View.GONE);
                    holder.textViewNavDeleteCellCountry.setVisibility(View.GONE);
                    holder.textViewNavDeleteCellAmount.setVisibility(View.GONE);
                    holder.textViewNavDeleteCellDiscount.setVisibility(View.GONE);
                    holder.textViewNavDeleteCellCurrency.setVisibility(View.GONE);
                    holder.textViewNavDeleteCellTitle.setVisibility(View.VISIBLE);
                    holder.textViewNavDeleteCellTitle.setText(post.getCity());
                }
                else if (post.getTradeType() == 8){
                    // Each visibility is set in both branches because holders are recycled between
                    // rows of different trade types.
                    holder.textViewNavDeleteCellPillarLeft.setVisibility(View.VISIBLE);
                    holder.textViewNavDeleteCellPillarRight.setVisibility(View.VISIBLE);
                    holder.textViewNavDeleteCellCountry.setVisibility(View.VISIBLE);
                    holder.textViewNavDeleteCellAmount.setVisibility(View.VISIBLE);
                    holder.textViewNavDeleteCellDiscount.setVisibility(View.VISIBLE);
                    holder.textViewNavDeleteCellCurrency.setVisibility(View.VISIBLE);
                    holder.textViewNavDeleteCellTitle.setVisibility(View.GONE);

                    //要使用room数据库
                    MyDatabase myDatabase = MyDatabase.getDatabase(holder.itemView.getContext());
                    CountryDao countryDao = myDatabase.getCountryDao();
                    // The country name is looked up off the main thread and written into this
                    // holder when the query finishes, so the country field fills in after the rest
                    // of the row.
                    new NavDeleteAdapter.QueryAsyncTask(countryDao, holder).execute(post.getCountryId());

                    // Discount values are one-based while the array is zero-based, so a discount
                    // of 1 shows discountArray[0]. The currency id is used as the index directly,
                    // so id 0 shows currencyArray[0].
                    int discount = post.getDiscount()-1;
                    int currency = post.getCurrencyId();
                    holder.textViewNavDeleteCellAmount.setText(String.valueOf(post.getAmount()));
                    holder.textViewNavDeleteCellDiscount.setText(holder.discountArray[discount]);
                    holder.textViewNavDeleteCellCurrency.setText(holder.currencyArray[currency]);

                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //create_time传过去
                        Post post = allPosts.get(mHeaderView == null ? position : position-1);

                        // The create time identifies the post. Both confirmation fragments read it
                        // back from this preferences key and use it to load and delete the row.
                        String create_time = String.valueOf(post.getCreateTime());
                        SharedPreferences sharedPreferences = v.getContext().getSharedPreferences("NSUserDefaults", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("navPostUIViewCreateTime", create_time);
                        editor.apply();

                        NavController navController = Navigation.findNavController(v);
                        // Type 3 goes to the text-only confirmation and type 8 to the one showing
                        // country, amount, discount and denomination. Other types store the key
                        // but do not navigate.
                        if (post.getTradeType() == 3){
                            navController.navigate(R.id.action_navDeleteFragment_to_navDeleteConfirmBFragment);
                        }
                        else if (post.getTradeType() == 8){
                            navController.navigate(R.id.action_navDeleteFragment_to_navDeleteConfirmFragment);
                        }
                    }
                });
            }
        } else if(getItemViewType(position) == TYPE_HEADER) {
            return;
        } else {
            // The footer's image and text show only when the post list is empty. When there are
            // posts, the image is removed from layout and the text is made INVISIBLE, so it keeps
            // its space.
            if (allPosts.size() > 0){
                holder.imageViewNavDeleteFooter.setVisibility(View.GONE);
                holder.textViewNavDeleteFooter.setVisibility(View.INVISIBLE);
            }else {
                holder.imageViewNavDeleteFooter.setVisibility(View.VISIBLE);
                holder.textViewNavDeleteFooter.setVisibility(View.VISIBLE);
            }
            return;
        }
    }

    @Override
    public int getItemCount() {
        // The count is the number of posts plus one for each extra view present, e.g. 4 posts with
        // only a footer gives 5.
        if (mHeaderView==null && mFooterView==null){   //既不存在头也不存在底
            return allPosts.size();
        } else if (mHeaderView==null && mFooterView!=null){  //只有底
            return allPosts.size()+1;
        } else if (mHeaderView!=null && mFooterView==null){  //只有头
            return allPosts.size()+1;
        } else {
            return allPosts.size()+2;
        }
    }

    /**
     * Non-static so the constructor can compare the wrapped view with the adapter's header and
     * footer fields.
     */
    class NavDeleteViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewNavDeleteFooter;
        TextView textViewNavDeleteFooter;

        TextView textViewNavDeleteCellPillarLeft;
        TextView textViewNavDeleteCellPillarRight;
        TextView textViewNavDeleteCellCountry;
        TextView textViewNavDeleteCellDiscount;
        TextView textViewNavDeleteCellCurrency;
        TextView textViewNavDeleteCellAmount;
        TextView textViewNavDeleteCellTitle;

        String[] currencyArray;
        String[] discountArray;

        public NavDeleteViewHolder(@NonNull View itemView) {
            super(itemView);
            // The header holder looks up no views. The footer holder finds only its image and
            // text. Post holders find the cell fields and load both string arrays once per holder.
            if (itemView == mHeaderView){
                return;
            } else if (itemView == mFooterView) {
                imageViewNavDeleteFooter = itemView.findViewById(R.id.imageViewNavDeleteFooter);
                textViewNavDeleteFooter = itemView.findViewById(R.id.textViewNavDeleteFooter);
                return;
            } else {
                textViewNavDeleteCellPillarLeft = itemView.findViewById(R.id.textViewNavDeleteCellPillarLeft);
                textViewNavDeleteCellPillarRight = itemView.findViewById(R.id.textViewNavDeleteCellPillarRight);
                textViewNavDeleteCellCountry = itemView.findViewById(R.id.textViewNavDeleteCellCountry);
                textViewNavDeleteCellDiscount = itemView.findViewById(R.id.textViewNavDeleteCellDiscount);
                textViewNavDeleteCellCurrency = itemView.findViewById(R.id.textViewNavDeleteCellCurrency);
                textViewNavDeleteCellAmount = itemView.findViewById(R.id.textViewNavDeleteCellAmount);
                textViewNavDeleteCellTitle = itemView.findViewById(R.id.textViewNavDeleteCellTitle);

                Resources resources = itemView.getResources();
                discountArray = resources.getStringArray(R.array.discountArray);
                currencyArray = resources.getStringArray(R.array.currencyArray);
            }

        }
    }

    /**
     * Keeps the view holder it was created for and writes the name into that holder's country
     * field on the main thread.
     */
    static class QueryAsyncTask extends AsyncTask<Integer, Void, String> {

        private CountryDao countryDao;
        private NavDeleteAdapter.NavDeleteViewHolder holder;

        public QueryAsyncTask(CountryDao countryDao, NavDeleteViewHolder holder) {
            this.countryDao = countryDao;
            this.holder = holder;
        }

        @Override
        protected String doInBackground(Integer... queries) {
            //AsyncTask doInBackground 后不能直接修改ui需通过传回onPostExecute()
            return countryDao.getName(queries[0]);
        }


        @Override
        protected void onPostExecute(String countryName) {
            super.onPostExecute(countryName);

            holder.textViewNavDeleteCellCountry.setText(countryName);
        }
    }

}
