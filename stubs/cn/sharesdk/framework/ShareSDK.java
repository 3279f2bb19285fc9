// Stand-in for ShareSDK, a share and sign-in service that is not rebuilt here: one Platform per name once
// MobSDK is initialised.
package cn.sharesdk.framework;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static Platform getPlatform(String name) {
        return MobSDK.getContext() == null ? null : platforms.computeIfAbsent(name, Platform::new);
    }
}
