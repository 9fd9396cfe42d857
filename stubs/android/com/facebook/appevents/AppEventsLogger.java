// Stand-in for com.facebook.appevents.AppEventsLogger (Facebook SDK): app events are not sent
// anywhere.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }
}
