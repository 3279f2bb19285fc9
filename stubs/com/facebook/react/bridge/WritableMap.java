// Stand-in for React Native's bridge (the host framework), Java only: a JS object that native code fills.
package com.facebook.react.bridge;

public interface WritableMap {
    void putNull(String key);

    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    void putInt(String key, int value);

    void putString(String key, String value);

    void putMap(String key, WritableMap value);

    void putArray(String key, WritableArray value);
}
