package app.rentenex.android.Volley;

import android.content.Context;

/**
 * Sends the user's saved "Nickname" to PATCH/user/nickname; once the server accepts it, the link leaves the queue.
 */
public class CbPatchNickname {

    public void sendTask(Context context) {
        ServerCall.patchUser(context, "nickname", "Nickname");
    }
}
