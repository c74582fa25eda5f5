package app.rentenex.android.Volley;

import android.content.Context;

/**
 * Sends the user's saved "Role" to PATCH/user/role; once the server accepts it, the link leaves the queue.
 */
public class CbPatchRole {

    public void sendTask(Context context) {
        ServerCall.patchUser(context, "role", "Role");
    }
}
