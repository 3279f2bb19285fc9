/*
 * Hands the host one new YCShareSDKModule, built on the context the host passes in, as the only
 * native module of this package.
 */
package im.uchain.mobile.components.YCShareSDK;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

/**
 * Registers YCShareSDKModule with the React Native host.
 */
public class YCShareSDKPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new YCShareSDKModule(reactContext));
    }
}
