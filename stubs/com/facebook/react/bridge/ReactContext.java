// Stand-in for React Native's bridge (the host framework), Java only: the app's context with the host's current activity and
// the JS modules that it has registered.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

public class ReactContext extends ContextWrapper {
    private final Map<Class<?>, Object> jsModules = new HashMap<>();
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void onHostResume(Activity activity) {
        currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public <T> void registerJSModule(Class<T> type, T module) {
        jsModules.put(type, module);
    }

    public <T> T getJSModule(Class<T> type) {
        return type.cast(jsModules.get(type));
    }
}
