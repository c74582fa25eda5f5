/*
 * One step of a publish flow. It asks for a total amount and a denomination text, with the amount
 * hint set to the currency an earlier step stored as an index string under "Publish_Currency". The
 * Next button validates both inputs and stores them as "Publish_Amount" and "Publish_Denomination"
 * in the "NSUserDefaults" preferences. It then moves to the discount step.
 */
package app.rentenex.android.Nav;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import app.rentenex.android.R;

public class NavPublishAmountFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    public NavPublishAmountFragment() {
        // Required empty public constructor
    }

    public static NavPublishAmountFragment newInstance(String param1, String param2) {
        NavPublishAmountFragment fragment = new NavPublishAmountFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nav_publish_amount, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final SharedPreferences savedPreferences = getContext().getSharedPreferences("NSUserDefaults", Context.MODE_PRIVATE);

        // "Publish_Currency" must already hold a numeric index, because the "nil" default would
        // throw NumberFormatException here.
        Integer iCurr = Integer.valueOf(savedPreferences.getString("Publish_Currency", "nil"));
        String currency = getContext().getResources().getStringArray(R.array.currencyArray)[iCurr];

        final EditText editTextNavPublishAmountTotal = getView().findViewById(R.id.editTextNavPublishAmountTotal);
        // The hint shows the currency name, so the empty amount field tells the user which
        // currency the total is in.
        editTextNavPublishAmountTotal.setHint(currency);
        final EditText editTextNavPublishAmountDenomination = getView().findViewById(R.id.editTextNavPublishAmountDenomination);

        getView().findViewById(R.id.textViewNavPublishAmountNext).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Largest total amount accepted
                        final int amountTotalMax = 999999999;
                        int len;
                        int amount = 0;
                        String denomination = "";

                        // The trimmed text decides the amount. Empty input prompts. A number of
                        // more than 9 digits (the length of 999999999), leading zeros aside,
                        // clamps, so "1234567890" becomes 999999999. Otherwise the text is parsed,
                        // and non-numeric input returns with no message.
                        len = editTextNavPublishAmountTotal.getText().toString().trim().length();
                        if (len < 1) {
                            Toast.makeText(getContext(), R.string.fill_in_total_amount, Toast.LENGTH_LONG).show();
                            return;
                        }
                        else if (editTextNavPublishAmountTotal.getText().toString().trim().matches("0*[1-9][0-9]{9,}")) {
                            amount = amountTotalMax;
                        }
                        else {
                            try {
                                amount = Integer.parseInt(editTextNavPublishAmountTotal.getText().toString().trim());
                            }
                            catch (NumberFormatException nfe) {
                                // Text such as "12a" or "-" fails to parse, and the click ends
                                // without saving or any message.
                                return;
                            }
                        }

                        denomination = editTextNavPublishAmountDenomination.getText().toString().trim();
                        len = denomination.length();
                        // The trimmed denomination needs at least 6 characters, and shorter text
                        // shows a prompt.
                        if (len < 6) {
                            Toast.makeText(getContext(), R.string.fill_in_more, Toast.LENGTH_LONG).show();
                            return;
                        }
                        else if (amount > 0 && len > 5) {
                            // A character count equal to the default-charset byte count means
                            // every character took one byte. Such text is cut to 3000 characters
                            // and any other to 750, so "abcdefg" gets the 3000 limit and text with
                            // "é" gets 750.
                            if (len == denomination.getBytes().length) {
                                if (len > 3000) {
                                    denomination = denomination.substring(0, 3000);
                                }
                            }
                            else {
                                if (len > 750) {
                                    denomination = denomination.substring(0, 750);
                                }
                            }

                            // Only this branch saves the values and navigates; the discount step
                            // follows it.
                            SharedPreferences.Editor editor = savedPreferences.edit();
                            editor.putInt("Publish_Amount", amount);
                            editor.putString("Publish_Denomination", denomination);
                            editor.apply();
                            Navigation.findNavController(view).navigate(R.id.action_navPublishAmountFragment_to_navPublishDiscountFragment);
                        }
                    }
                }
        );
    }

}
