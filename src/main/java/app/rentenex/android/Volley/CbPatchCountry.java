package app.rentenex.android.Volley;

import android.content.Context;

/**
 * Sends the user's saved "Country" to PATCH/user/country; once the server accepts it, the link leaves the queue.
 */
public class CbPatchCountry {

    public void sendTask(Context context) {
        ServerCall.patchUser(context, "country", "Country");
    }
}
