/*
 * Stand-in for the push SDK's PushManager (the SDK and its push service can't be had here): it
 * keeps only the state the app sets. The service hands a message to the app as the broadcast
 * "com.igexin.sdk.action.<package>" with the payload bytes under "payload".
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private boolean initialized;
    private boolean pushOn;

    public static PushManager getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        initialized = true;
        pushOn = true;
    }

    public void turnOnPush(Context context) {
        pushOn = initialized;
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    public boolean isPushTurnedOn(Context context) {
        return pushOn;
    }
}
