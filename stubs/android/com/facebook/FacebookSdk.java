// Stand-in for com.facebook.FacebookSdk (Facebook SDK): keeps the application context; logging
// behaviors are accepted and ignored.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context sApplicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context applicationContext) {
        sApplicationContext = applicationContext.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
    }
}
