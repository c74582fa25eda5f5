/*
 * Subscribes a header-and-footer list to the Saved table's LiveData, so saving or unsaving a post
 * on a detail screen updates this list while it is shown. Each change replaces the adapter's whole
 * list and redraws it, and the observer follows the view lifecycle.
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
import app.rentenex.android.Room.Saved;

import java.util.List;

/**
 * The posts the user saved, newest first, following the Saved table (NavSavedAdapter).
 */
public class NavSavedFragment extends Fragment {

    public NavSavedFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nav_saved, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RecyclerView recyclerViewNavSaved = getView().findViewById(R.id.recyclerViewNavSaved);
        final NavSavedAdapter navSavedAdapter = new NavSavedAdapter();
        recyclerViewNavSaved.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewNavSaved.setAdapter(navSavedAdapter);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Header and footer are set before the observer delivers any rows.
        navSavedAdapter.setHeaderView(inflater.inflate(R.layout.fragment_nav_saved_header, recyclerViewNavSaved, false));
        navSavedAdapter.setFooterView(inflater.inflate(R.layout.fragment_nav_saved_footer, recyclerViewNavSaved, false));

        MyDatabase.getDatabase(getContext()).getSavedDao().getAllSavedLive().observe(getViewLifecycleOwner(), new Observer<List<Saved>>() {
            @Override
            public void onChanged(List<Saved> allSaved) {
                // The new list replaces the old one whole; notifyDataSetChanged redraws every row.
                navSavedAdapter.setAllSaved(allSaved);
                navSavedAdapter.notifyDataSetChanged();
            }
        });
    }
}
