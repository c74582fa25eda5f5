/*
 * Fills a vertical list with every Country row, ordered by name, loaded once per view creation by
 * a background AsyncTask. The adapter starts without data; onPostExecute hands it the list on the
 * main thread and redraws it. The query is not LiveData, so the list changes only when this view
 * is created again.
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
import app.rentenex.android.Room.Country;
import app.rentenex.android.Room.CountryDao;
import app.rentenex.android.Room.MyDatabase;

import java.util.List;

/**
 * All countries of the Country table; tapping one makes it the trade country (NavCountryAdapter).
 */
public class NavCountryFragment extends Fragment {

    public NavCountryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nav_country, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RecyclerView recyclerViewNavCountry = getView().findViewById(R.id.recyclerViewNavCountry);
        NavCountryAdapter navCountryAdapter = new NavCountryAdapter();
        recyclerViewNavCountry.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewNavCountry.setAdapter(navCountryAdapter);

        // The DAO call goes to the background task; only its result touches the adapter.
        new QueryAsyncTask(MyDatabase.getDatabase(getContext()).getCountryDao(), navCountryAdapter).execute();
    }

    /**
     * Runs getAllCountries off the main thread and passes the list to the adapter it was given.
     */
    static class QueryAsyncTask extends AsyncTask<Void, Void, List<Country>> {
        private CountryDao countryDao;
        private NavCountryAdapter navCountryAdapter;

        public QueryAsyncTask(CountryDao countryDao, NavCountryAdapter navCountryAdapter) {
            this.countryDao = countryDao;
            this.navCountryAdapter = navCountryAdapter;
        }

        @Override
        protected List<Country> doInBackground(Void... voids) {
            // Rows come sorted by name, so a list position is not a country id.
            return countryDao.getAllCountries();
        }

        @Override
        protected void onPostExecute(List<Country> countries) {
            super.onPostExecute(countries);
            // onPostExecute runs on the main thread, where adapter changes are allowed.
            navCountryAdapter.setAllCountries(countries);
            navCountryAdapter.notifyDataSetChanged();
        }
    }
}
