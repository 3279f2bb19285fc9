// Stand-in for React Native's bridge (the host framework), Java only: a module that the host exposes to JS by its name.
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
