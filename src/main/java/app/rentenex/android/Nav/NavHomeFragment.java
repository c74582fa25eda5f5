/*
 * Wires five home buttons to navigation actions: the offers, the reward requests, publishing an
 * offer, publishing a reward request, and the user's area. Each listener comes from
 * Navigation.createNavigateOnClickListener, which finds the NavController from the clicked view
 * and runs the given action at click time. Nothing is read or stored here.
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
 * The first screen: the offers, the reward requests, publishing either, and the user's own area.
 */
public class NavHomeFragment extends Fragment {

    public NavHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nav_home, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView is ready here because onCreateView has already returned the inflated layout.
        View view = getView();
        // Each action id must start from the home destination in the navigation graph, or navigate
        // throws when the button is clicked.
        view.findViewById(R.id.buttonNavHomePosts).setOnClickListener(
                Navigation.createNavigateOnClickListener(R.id.action_navHomeFragment_to_navPostsFragment));
        view.findViewById(R.id.buttonNavHomeBPosts).setOnClickListener(
                Navigation.createNavigateOnClickListener(R.id.action_navHomeFragment_to_navBPostsFragment));
        view.findViewById(R.id.buttonNavHomePublish).setOnClickListener(
                Navigation.createNavigateOnClickListener(R.id.action_navHomeFragment_to_navPublishCurrencyFragment));
        view.findViewById(R.id.buttonNavHomeReward).setOnClickListener(
                Navigation.createNavigateOnClickListener(R.id.action_navHomeFragment_to_navPublishRewardFragment));
        view.findViewById(R.id.buttonNavHomeMine).setOnClickListener(
                Navigation.createNavigateOnClickListener(R.id.action_navHomeFragment_to_navMineFragment));
    }
}
