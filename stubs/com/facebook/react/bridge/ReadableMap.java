// Stand-in for React Native's bridge (the host framework), Java only: a JS object; numbers come out as Double.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
    ReadableArray getArray(String name);

    HashMap<String, Object> toHashMap();
}
