package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK, a sign-in and ads service that can't be had here. It only keeps
 * the application context it is initialised with and hands it out.
 */
public final class FacebookSdk {
    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * Returns null before sdkInitialize in this stub, unlike the Facebook SDK, which throws.
     */
    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }
}
