/*
 * Reads the price text kept under "Wakacoin_Price" and shows it inside the wakacoin_price string.
 * It reads once per view creation, so a newer price shows the next time this screen is built.
 */
package app.rentenex.android.Nav;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.rentenex.android.R;

/**
 * Shows the wakacoin price that WakacoinGetPrice last kept.
 */
public class NavWakacoinFragment extends Fragment {

    public NavWakacoinFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nav_wakacoin, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // An absent price reads as an empty string, which getString then formats into the
        // wakacoin_price text.
        String price = getContext().getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE).getString("Wakacoin_Price", "");
        ((TextView) getView().findViewById(R.id.textViewNavWakacoinPrice)).setText(getString(R.string.wakacoin_price, price));
    }
}
