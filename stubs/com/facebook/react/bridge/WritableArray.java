// Stand-in for React Native's bridge (the host framework), Java only: a JS array that native code fills.
package com.facebook.react.bridge;

public interface WritableArray {
    void pushNull();

    void pushBoolean(boolean value);

    void pushDouble(double value);

    void pushInt(int value);

    void pushString(String value);

    void pushMap(WritableMap value);

    void pushArray(WritableArray value);
}
