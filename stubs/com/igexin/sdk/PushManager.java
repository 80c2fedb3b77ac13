// Stand-in for the Getui push SDK's PushManager: a client id made once and kept in the app's preferences.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private boolean initialized;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        SharedPreferences sp = context.getSharedPreferences("getui_stub", Context.MODE_PRIVATE);
        if (sp.getString("clientid", null) == null) {
            sp.edit().putString("clientid", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        initialized = true;
    }

    /** Null until initialize has run in this process. */
    public String getClientid(Context context) {
        if (!initialized) {
            return null;
        }
        return context.getSharedPreferences("getui_stub", Context.MODE_PRIVATE).getString("clientid", null);
    }

    /** Acknowledges a pass-through message; there is no push service to tell. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return true;
    }
}
