package app.rentenex.android.Volley;

import android.content.Context;

/**
 * Fetches the other users' offers (trade type 8) and stores them.
 */
public class CbGetPosts {

    public void sendTask(Context context) {
        ServerCall.getPosts(context, 8);
    }
}
