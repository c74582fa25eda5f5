/*
 * Connects the user's area buttons to three screens: own posts for deletion, saved posts, and
 * settings. Each listener finds the NavController from the clicked view at click time, so this
 * fragment keeps no state.
 */
package app.rentenex.android.Nav;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import app.rentenex.android.R;

/**
 * The user's own area: own posts, saved posts and settings.
 */
public class NavMineFragment extends Fragment {

    public NavMineFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nav_mine, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each action id must start from this destination in the navigation graph, or navigate
        // throws on click.
        View view = getView();
        view.findViewById(R.id.buttonNavMineDelete).setOnClickListener(
                Navigation.createNavigateOnClickListener(R.id.action_navMineFragment_to_navDeleteFragment));
        view.findViewById(R.id.buttonNavMineSaved).setOnClickListener(
                Navigation.createNavigateOnClickListener(R.id.action_navMineFragment_to_navSavedFragment));
        view.findViewById(R.id.buttonNavMineSet).setOnClickListener(
                Navigation.createNavigateOnClickListener(R.id.action_navMineFragment_to_navSetFragment));
    }
}
