/*
 * Builds the currency picker for the publish flow. It inflates a list screen and attaches a
 * NavPublishCurrencyAdapter with a header and a footer. It then fills the adapter with a fixed,
 * ordered list of currency ids, leaving out those matched to the country id saved under "Country".
 * Each id goes through a switch: some ids are hidden for a set of country ids, and every other id
 * is hidden only when it equals the selected country id. The ids that remain keep their list order
 * and go to the adapter, whose row tap stores the chosen id and moves on.
 */
package app.rentenex.android.Nav;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rentenex.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NavPublishCurrencyFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NavPublishCurrencyFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Created in onActivityCreated; setHeaderView and setFooterView use it, so they must run after
     * it is assigned.
     */
    NavPublishCurrencyAdapter navPublishCurrencyAdapter;

    public NavPublishCurrencyFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NavPublishCurrencyFragment.
     */
    public static NavPublishCurrencyFragment newInstance(String param1, String param2) {
        // The arguments go into a Bundle through setArguments, and onCreate reads them back under
        // the same keys.
        NavPublishCurrencyFragment fragment = new NavPublishCurrencyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There are no arguments when the fragment is made with the no-arg constructor, and both
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nav_publish_currency, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView returns the view built in onCreateView, which runs before this callback, so the
        // list can be found in it.
        View view = getView();
        RecyclerView recyclerViewNavPublishCurrency = view.findViewById(R.id.recyclerViewNavPublishCurrency);
        navPublishCurrencyAdapter = new NavPublishCurrencyAdapter();
        recyclerViewNavPublishCurrency.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewNavPublishCurrency.setAdapter(navPublishCurrencyAdapter);
        // The header is added before the footer, so the footer's insert position comes from a
        // count that already includes the header.
        setHeaderView(recyclerViewNavPublishCurrency);
        setFooterView(recyclerViewNavPublishCurrency);

        SharedPreferences sharedPreferences = getContext().getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE);
        // Country is stored as a decimal string, so it is parsed here to compare against the
        // integer ids below.
        Integer selectedCountry = Integer.valueOf(sharedPreferences.getString("Country", "nil"));

        List<Integer> allCurrencies = new ArrayList<>();
        // The order here is the on-screen order; each value is used by the adapter as an index
        // into R.array.currencyArray.
        int[] currenciesList = new int[]{203,2,9,5,8,11,10,13,24,15,29,14,21,28,23,26,192,25,17,19,35,186,39,40,41,43,45,32,47,50,49,52,3,55,60,255,64,61,204,70,72,73,193,78,81,84,83,44,85,88,92,87,90,89,86,95,98,96,104,33,42,102,103,36,99,105,181,109,108,130,115,143,127,114,122,123,118,116,124,117,131,133,141,139,144,135,138,145,148,151,149,152,146,153,156,170,159,168,176,171,185,173,161,172,187,184,191,189,199,197,195,198,196,188,202,205,207,208,211,209,166,34,162,169,178,214};
        for (int i = 0; i < currenciesList.length; i ++) {

            // a currency is hidden when it is used by the selected country
            int satisfiedCountryCondition = 1;

            // A shared id lists every country id that hides it. For example, with selectedCountry
            // 101 the id 11 is dropped while 84 is kept, because 101 is not among 84's countries.
            switch (currenciesList[i]) {
                case 11: {
                    if (selectedCountry == 11 || selectedCountry == 101 || selectedCountry == 134 || selectedCountry == 200) {
                        satisfiedCountryCondition = 0;
                    }
                } break;
                case 84: {
                    if (selectedCountry == 40 || selectedCountry == 84 || selectedCountry == 114) {
                        satisfiedCountryCondition = 0;
                    }
                } break;
                case 87: {
                    if (selectedCountry == 22 || selectedCountry == 87 || selectedCountry == 135) {
                        satisfiedCountryCondition = 0;
                    }
                } break;
                case 255: {
                    if (selectedCountry == 4 || selectedCountry == 12 || selectedCountry == 18 || selectedCountry == 46 || selectedCountry == 52 || selectedCountry == 59 || selectedCountry == 65 || selectedCountry == 66 || selectedCountry == 69 || selectedCountry == 71 || selectedCountry == 74 || selectedCountry == 91 || selectedCountry == 93 || selectedCountry == 106 || selectedCountry == 112 || selectedCountry == 113 || selectedCountry == 120 || selectedCountry == 126 || selectedCountry == 128 || selectedCountry == 136 || selectedCountry == 154 || selectedCountry == 158 || selectedCountry == 167 || selectedCountry == 174 || selectedCountry == 175 || selectedCountry == 180 || selectedCountry == 216) {
                        satisfiedCountryCondition = 0;
                    }
                } break;
                case 204: {
                    if (selectedCountry == 97 || selectedCountry == 204 || selectedCountry == 217 || selectedCountry == 218) {
                        satisfiedCountryCondition = 0;
                    }
                } break;
                case 205: {
                    if (selectedCountry == 1 || selectedCountry == 16 || selectedCountry == 19 || selectedCountry == 21 || selectedCountry == 27 || selectedCountry == 52 || selectedCountry == 53 || selectedCountry == 54 || selectedCountry == 56 || selectedCountry == 63 || selectedCountry == 77 || selectedCountry == 82 || selectedCountry == 107 || selectedCountry == 121 || selectedCountry == 136 || selectedCountry == 148 || selectedCountry == 155 || selectedCountry == 205 || selectedCountry == 206 || selectedCountry == 215) {
                        satisfiedCountryCondition = 0;
                    }
                } break;
                case 34: {
                    if (selectedCountry == 34 || selectedCountry == 37 || selectedCountry == 38 || selectedCountry == 57 || selectedCountry == 68 || selectedCountry == 157) {
                        satisfiedCountryCondition = 0;
                    }
                } break;
                case 49: {
                    if (selectedCountry == 49 || selectedCountry == 62 || selectedCountry == 75) {
                        satisfiedCountryCondition = 0;
                    }
                } break;
                case 169: {
                    if (selectedCountry == 20 || selectedCountry == 30 || selectedCountry == 80 || selectedCountry == 94 || selectedCountry == 119 || selectedCountry == 140 || selectedCountry == 169 || selectedCountry == 194) {
                        satisfiedCountryCondition = 0;
                    }
                } break;
                case 186: {
                    if (selectedCountry == 111 || selectedCountry == 186) {
                        satisfiedCountryCondition = 0;
                    }
                } break;
                // 40 and 114 share one branch with the same country set as 84, so choosing any of
                // 40, 84 or 114 hides all three ids.
                case 40:
                case 114: {
                    if (selectedCountry == 40 || selectedCountry == 84 || selectedCountry == 114) {
                        satisfiedCountryCondition = 0;
                    }
                } break;
                case 162: {
                    if (selectedCountry == 6 || selectedCountry == 7 || selectedCountry == 51 || selectedCountry == 76 || selectedCountry == 129 || selectedCountry == 162 || selectedCountry == 163 || selectedCountry == 165) {
                        satisfiedCountryCondition = 0;
                    }
                } break;
                case 138: {
                    if (selectedCountry == 138 || selectedCountry == 142) {
                        satisfiedCountryCondition = 0;
                    }
                } break;
                // Any id without its own case is hidden only by equality: id 2 is dropped only
                // when selectedCountry is 2.
                default: {
                    satisfiedCountryCondition = 1;
                    if (selectedCountry == currenciesList[i]) {
                        satisfiedCountryCondition = 0;
                    }
                }
            }
            // Kept ids are appended, so the filtered list keeps the order of currenciesList.
            if(satisfiedCountryCondition == 1) {

                allCurrencies.add(currenciesList[i]);
            }
        }

        // The list is handed over after the adapter is attached, and setAllCurrencies replaces the
        // list reference without a change notification.
        navPublishCurrencyAdapter.setAllCurrencies(allCurrencies);
    }

    private void setHeaderView(RecyclerView recyclerViewNavPublishCurrency){

        // Inflated with the RecyclerView as parent so it gets its layout params, but not attached,
        // because the adapter places it as row 0.
        View headerView = LayoutInflater.from(recyclerViewNavPublishCurrency.getContext()).inflate(R.layout.fragment_nav_publish_currency_header, recyclerViewNavPublishCurrency, false);
        navPublishCurrencyAdapter.setHeaderView(headerView);
    }

    private void setFooterView(RecyclerView recyclerViewNavPublishCurrency){

        // Inflated the same way as the header; the adapter places it as the last row.
        View footerView = LayoutInflater.from(recyclerViewNavPublishCurrency.getContext()).inflate(R.layout.fragment_nav_publish_currency_footer, recyclerViewNavPublishCurrency, false);
        navPublishCurrencyAdapter.setFooterView(footerView);
    }
}
