package app.rentenex.android.Volley;

import android.content.Context;

/**
 * Deletes the reward requests (trade type 3) that were removed on the server.
 */
public class CbGetBPostsRemoved {

    public void sendTask(Context context) {
        ServerCall.getPostsRemoved(context, 3);
    }
}
