// Stand-in for React Native's bridge (the host framework), Java only: a JS object kept in Java, numbers as double.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * Kept in a Java HashMap here, so it runs without React Native's native library, which the real
 * class needs.
 */
public class WritableNativeMap implements WritableMap, ReadableMap {
    private final HashMap<String, Object> values = new HashMap<>();

    public void putNull(String key) {
        values.put(key, null);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, (double) value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putMap(String key, WritableMap value) {
        values.put(key, value);
    }

    public void putArray(String key, WritableArray value) {
        values.put(key, value);
    }

    public ReadableArray getArray(String name) {
        return (ReadableArray) values.get(name);
    }

    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        values.forEach((key, value) -> map.put(key, WritableNativeArray.toJava(value)));
        return map;
    }
}
