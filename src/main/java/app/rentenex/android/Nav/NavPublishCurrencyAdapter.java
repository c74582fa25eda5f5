/*
 * Shows a list of currency ids as tappable rows, with an optional header view at the top and an
 * optional footer view at the bottom. getItemCount and getItemViewType both work out the extra
 * slots from whether headerView and footerView are set. onCreateViewHolder reuses those same View
 * objects for their slots. onBindViewHolder turns each id into a label from R.array.currencyArray.
 * Tapping a row stores the id under "Publish_Currency" in the "NSUserDefaults" preferences and
 * moves on to the amount screen. setAllCurrencies only swaps the list reference and sends no
 * change notification.
 */
package app.rentenex.android.Nav;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.rentenex.android.R;

import java.util.ArrayList;
import java.util.List;

public class NavPublishCurrencyAdapter extends RecyclerView.Adapter<NavPublishCurrencyAdapter.NavPublishCurrencyViewHolder> {

    public static final int TYPE_HEADER = 0;  // Declaring Variable to Understand which View is being worked on
                    // IF the view under inflation and population is header or Item
    public static final int TYPE_FOOTER = 1;
    /**
     * TYPE_NORMAL marks a currency row; the three values are what getItemViewType returns and
     * onCreateViewHolder receives back.
     */
    public static final int TYPE_NORMAL = 2;
    /**
     * Single instances: the same header and footer View is given to each holder made for its slot,
     * and the holder constructor recognises them by identity.
     */
    private View headerView;
    private View footerView;

    /**
     * Starts empty, so until setAllCurrencies is called only the header and footer slots exist.
     */
    List<Integer> allCurrencies = new ArrayList<>();

    public View getHeaderView() { return headerView; }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The header always occupies position 0, so its insertion is announced there.
        notifyItemInserted(0);
    }

    public View getFooterView() { return footerView; }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // getItemCount already counts the new footer at this point, so getItemCount()-1 is the
        // footer's own position; with 3 currencies and a header that is 5-1 = 4.
        notifyItemInserted(getItemCount()-1);
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 counts as header and the last position as footer, each only while that extra
        // view is set.
        if (headerView == null && footerView == null){
            return TYPE_NORMAL;
        }

        if (position == 0 && headerView != null){
            return TYPE_HEADER;
        }

        // Example: 3 currencies with both header and footer give a count of 5, so position 0 is
        // the header, 4 is the footer and 1 to 3 are rows.
        if (position == getItemCount()-1 && footerView != null){
            return TYPE_FOOTER;
        }

        return TYPE_NORMAL;
    }

    public void setAllCurrencies (List<Integer> allCurrencies) {
        this.allCurrencies = allCurrencies;
    }

    @NonNull
    @Override
    public NavPublishCurrencyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Both conditions must hold; if the header is unset, a header type falls through to
        // inflating a normal cell.
        if (headerView != null && viewType == TYPE_HEADER){
            return new NavPublishCurrencyViewHolder(headerView);
        }

        if (footerView != null && viewType == TYPE_FOOTER){
            return new NavPublishCurrencyViewHolder(footerView);
        }

        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_nav_publish_currency_cell, parent, false);
        return new NavPublishCurrencyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NavPublishCurrencyViewHolder holder, final int position) {

        // Header and footer rows need no binding; only normal rows are filled.
        if (getItemViewType(position) == TYPE_NORMAL) {

            if (holder instanceof NavPublishCurrencyViewHolder) {

                // A header shifts every row by one, so position 1 then shows allCurrencies.get(0).
                // Each id is an index into R.array.currencyArray.
                Integer currencyId = allCurrencies.get(headerView == null ? position : position-1);
                String[] allCurrencyStrings = holder.itemView.getContext().getResources().getStringArray(R.array.currencyArray);
                holder.textViewNavPublishCurrency.setText(allCurrencyStrings[currencyId]);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Uses the position captured when the row was bound, with the same header
                        // offset as the label above.
                        Integer clickedCurrency = allCurrencies.get(headerView == null ? position : position-1);

                        SharedPreferences sharedPreferences = v.getContext().getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // Stored as a decimal string; the info screen reads it back with
                        // Integer.parseInt.
                        editor.putString("Publish_Currency", String.valueOf(clickedCurrency));
                        editor.apply();

                        NavController navController = Navigation.findNavController(v);
                        // The id is saved before navigating, so the following screens can read it
                        // from preferences.
                        navController.navigate(R.id.action_navPublishCurrencyFragment_to_navPublishAmountFragment);
                    }
                });
            }

        } else if (getItemViewType(position) == TYPE_HEADER){
        }
    }

    @Override
    public int getItemCount() {

        if (headerView == null && footerView == null){
            // Each extra view that is set adds one slot: with neither the count is the list size,
            // with one of them it is size+1, and with both it is size+2.
            return allCurrencies.size();
        } else if (headerView == null && footerView != null){
            return allCurrencies.size() + 1;
        } else if (headerView != null && footerView == null) {
            return allCurrencies.size() + 1;
        } else {
            return allCurrencies.size() + 2;
        }
    }

    /**
     * Non-static so the constructor can compare against the adapter's headerView and footerView.
     */
    class NavPublishCurrencyViewHolder extends RecyclerView.ViewHolder {

        TextView textViewNavPublishCurrency;

        public NavPublishCurrencyViewHolder(@NonNull View itemView) {
            super(itemView);

            // Header and footer are recognised by reference and have no currency text field, so
            // the lookup is skipped and textViewNavPublishCurrency stays null for them.
            if (itemView == headerView){
                return;
            }
            if (itemView == footerView) {
                return;
            }
            textViewNavPublishCurrency = itemView.findViewById(R.id.textViewNavPublishCurrencyCell);
        }
    }
}
