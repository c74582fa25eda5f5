package app.rentenex.android.Volley;

import android.content.Context;

/**
 * Deletes the offers (trade type 8) that were removed on the server.
 */
public class CbGetPostsRemoved {

    public void sendTask(Context context) {
        ServerCall.getPostsRemoved(context, 8);
    }
}
