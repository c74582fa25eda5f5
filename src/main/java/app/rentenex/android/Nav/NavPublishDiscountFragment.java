/*
 * Shows discountArray in a simple list; a tap stores the chosen discount in the preferences and
 * moves the publish flow on to the info step. Only "Publish_Discount" is kept, and the later
 * screens read it back from there.
 */
package app.rentenex.android.Nav;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import app.rentenex.android.R;

/**
 * Publish step between amount and info: the user picks one of discountArray's items.
 */
public class NavPublishDiscountFragment extends Fragment {

    public NavPublishDiscountFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nav_publish_discount, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ListView listViewNavPublishDiscount = getView().findViewById(R.id.listViewNavPublishDiscount);
        // The items are the resource array as given, so a list position equals its array index.
        listViewNavPublishDiscount.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.discountArray)));
        // The position passed in is 0-based; e.g. tapping the third item gives position 2 and
        // stores 3.
        listViewNavPublishDiscount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The discount is 1-based: item 0 is stored as 1, and every screen reads discount - 1.
                parent.getContext().getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE).edit()
                        .putInt("Publish_Discount", position + 1).apply();
                // Navigation comes after apply, so the info screen already sees the new value.
                Navigation.findNavController(parent).navigate(R.id.action_navPublishDiscountFragment_to_navPublishInfoFragment);
            }
        });
    }
}
