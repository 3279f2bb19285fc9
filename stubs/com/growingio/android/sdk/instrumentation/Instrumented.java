// Stand-in for GrowingIO's analytics agent, not rebuilt here: marks a method that the agent
// tracks.
package com.growingio.android.sdk.instrumentation;

public @interface Instrumented {
}
