// Stand-in for React Native's bridge (the host framework), Java only: a JS array; numbers come out as Double.
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {
    ArrayList<Object> toArrayList();
}
