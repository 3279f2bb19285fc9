// Stand-in for MobSDK, the share and sign-in service's set-up, not rebuilt here: keeps the app's
// context for ShareSDK.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
