/*
 * Drives one share by hand under Robolectric, as a host on a device with Facebook's app would. The
 * module is built through its package and set up with default configs. It is then asked to share a
 * title, a link and one local image with nothing excluded, and the menu's second entry is clicked.
 * Nothing is asserted; each event the module emits is printed as its name and payload.
 */
package im.uchain.mobile.components.YCShareSDK;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (see README): the host's part, on a device with Facebook's app.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareExample {
    @Test
    public void main() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        // The stubbed Platform counts Facebook's client as present only when this package is found
        // through the app's package manager.
        shadowOf(activity.getPackageManager()).installPackage(facebook);

        ReactApplicationContext reactContext = new ReactApplicationContext(activity);
        // Makes this activity the context's current one.
        reactContext.onHostResume(activity);
        reactContext.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> System.out.println(name + " " + ((ReadableMap) data).toHashMap()));
        YCShareSDKModule module = (YCShareSDKModule) new YCShareSDKPackage().createNativeModules(reactContext).get(0);
        module.initWithDefaultConfigs();

        WritableNativeMap config = new WritableNativeMap();
        config.putString("title", "Hello");
        config.putString("url", "https://example.org");
        WritableNativeArray images = new WritableNativeArray();
        images.pushString("file:///sdcard/picture.png");
        config.putArray("images", images);
        module.share(config, new WritableNativeArray());

        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The menu's second entry is Facebook, after the in-app entry.
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
    }
}
