/*
 * Both methods walk their input in order and copy each value into a new bridge container, calling
 * each other for nested objects and arrays; only the object entry point is public, and an empty
 * object gives an empty map.
 */
package im.uchain.boost;

import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns JSON into the maps and arrays that cross the bridge, nested objects and arrays included.
 */
public class RnUtil {
    public static WritableMap jsonObjectToWritableMap(JSONObject obj) {
        WritableNativeMap map = new WritableNativeMap();
        for (Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // opt cannot miss here, since every key comes from the object's own iterator.
            Object value = obj.opt(key);
            if (value instanceof JSONObject) {
                map.putMap(key, jsonObjectToWritableMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                map.putArray(key, jsonArrayToWritableArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                // Every number, int or long alike, becomes a double, so a long such as
                // 9007199254740993 arrives as 9007199254740992.0.
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value == JSONObject.NULL) {
                map.putNull(key);
            } else {
                // What is left, chiefly strings, is sent as its toString text.
                map.putString(key, value.toString());
            }
        }
        return map;
    }

    private static WritableArray jsonArrayToWritableArray(JSONArray array) {
        WritableNativeArray result = new WritableNativeArray();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.opt(i);
            if (value instanceof JSONObject) {
                result.pushMap(jsonObjectToWritableMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                result.pushArray(jsonArrayToWritableArray((JSONArray) value));
            } else if (value instanceof Boolean) {
                result.pushBoolean((Boolean) value);
            } else if (value instanceof Number) {
                result.pushDouble(((Number) value).doubleValue());
            } else if (value == JSONObject.NULL) {
                result.pushNull();
            } else {
                result.pushString(value.toString());
            }
        }
        return result;
    }
}
