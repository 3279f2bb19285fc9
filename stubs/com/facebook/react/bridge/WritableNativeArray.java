// Stand-in for React Native's bridge (the host framework), Java only: a JS array kept in Java, numbers as double.
package com.facebook.react.bridge;

import java.util.ArrayList;

/**
 * Kept in a Java list here; React Native's class holds its values in native memory and needs its
 * native library loaded.
 */
public class WritableNativeArray implements WritableArray, ReadableArray {
    private final ArrayList<Object> values = new ArrayList<>();

    public void pushNull() {
        values.add(null);
    }

    public void pushBoolean(boolean value) {
        values.add(value);
    }

    public void pushDouble(double value) {
        values.add(value);
    }

    public void pushInt(int value) {
        values.add((double) value);
    }

    public void pushString(String value) {
        values.add(value);
    }

    public void pushMap(WritableMap value) {
        values.add(value);
    }

    public void pushArray(WritableArray value) {
        values.add(value);
    }

    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        values.forEach(value -> list.add(toJava(value)));
        return list;
    }

    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        return value instanceof ReadableArray ? ((ReadableArray) value).toArrayList() : value;
    }
}
