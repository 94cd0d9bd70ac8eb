// Stand-in for the Facebook SDK's AppEventsLogger (a sign-in service, not rebuilt): logs nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    public static void activateApp(Context context) {
    }
}
