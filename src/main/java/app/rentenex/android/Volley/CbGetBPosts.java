package app.rentenex.android.Volley;

import android.content.Context;

/**
 * Fetches the other users' reward requests (trade type 3) and stores them.
 */
public class CbGetBPosts {

    public void sendTask(Context context) {
        ServerCall.getPosts(context, 3);
    }
}
