package app.rentenex.android.Volley;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Fetches the wakacoin price and keeps it as "Wakacoin_Price", where the Wakacoin screen reads it.
 */
public class WakacoinGetPrice {

    public void sendTask(final Context context) {
        ServerCall.send(context, "GET/wakacoin/price", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ServerCall.getPreferences(context).edit().putString("Wakacoin_Price", response.optString("price")).apply();
            }
        });
    }
}
