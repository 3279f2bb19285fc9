// Stand-in for GrowingIO's analytics agent, not rebuilt here: records nothing and lets the click
// through.
package com.growingio.android.sdk.agent;

import android.view.View;

public class VdsAgent {
    public static void onClick(Object listener, View view) {
    }
}
