/*
 * Checks the YCShareSDK native module against the stubbed share service and React bridge under
 * Robolectric. setUp builds a context over the test application with a resumed activity, registers
 * an emitter that records every event, and gets the module through YCShareSDKPackage as the host
 * would. Helpers build share configs and int arrays, sign in to a platform or install its app, and
 * read or tap the entries of the latest menu dialog. The helpers that touch platforms call
 * initWithDefaultConfigs first, since the stubbed ShareSDK gives no platform until MobSDK holds a
 * context.
 */
package im.uchain.mobile.components.YCShareSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class YCShareSDKModuleTest {
    /**
     * Event names in emit order; events keeps each payload at the same index as plain Java maps
     * and lists, so numbers read as Double.
     */
    private final List<String> names = new ArrayList<>();
    private final List<HashMap<String, Object>> events = new ArrayList<>();
    private YCShareSDKModule module;

    @Before
    public void setUp() {
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        reactContext.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        reactContext.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class, (name, data) -> {
            names.add(name);
            events.add(((ReadableMap) data).toHashMap());
        });
        module = (YCShareSDKModule) new YCShareSDKPackage().createNativeModules(reactContext).get(0);
    }

    @Test
    public void packageRegistersTheModuleByName() {
        assertEquals("YCShareSDK", module.getName());
    }

    @Test
    public void constantsExportPlatformsStatesAndEvents() {
        Map<String, Object> constants = module.getConstants();
        // 20 entries in all; platform and state constants are ints, while an event-name constant
        // maps to its own name.
        assertEquals(20, constants.size());
        assertEquals(10, constants.get("SSDKPlatformTypeFacebook"));
        assertEquals(22, constants.get("SSDKPlatformSubTypeWechatSession"));
        assertEquals(3, constants.get("SSDKResponseStateCancel"));
        assertEquals("SSDKSSOError", constants.get("SSDKSSOError"));
    }

    @Test
    public void initGivesMobSDKTheApp() {
        module.initWithConfigs(new WritableNativeArray(), new WritableNativeMap());
        // The stubbed MobSDK keeps getApplicationContext() of what it is given, which for the
        // application is the application itself.
        assertSame(RuntimeEnvironment.getApplication(), MobSDK.getContext());
    }

    @Test
    public void shareOffersEveryShareablePlatformButTheExcludedInEnumOrder() {
        WritableNativeArray exclude = values(10);
        // A null in the exclusion list must be skipped without failing.
        exclude.pushNull();
        module.share(config("Text"), exclude);
        // Facebook, excluded as 10, is missing; the other entries come in this fixed order.
        assertEquals(List.of("Send", "Twitter", "LINE", "QQ", "WeChat", "Moments", "Weibo", "Copy link", "Copy", "Download"), labels());
    }

    @Test
    public void shareWithDataOffersTheGivenPlatformsInOrderWithLogos() {
        // 23 and 10 give Moments then Facebook, in the order given; 12345 and 997 give no entry.
        module.shareWithData(config("Text"), values(23, 10, 12345, 997));
        assertEquals(List.of("Moments", "Facebook"), labels());
        for (TextView entry : entries()) {
            // Index 1 of the compound drawables is the top one, where the stubbed menu puts each
            // entry's logo.
            assertNotNull(((BitmapDrawable) entry.getCompoundDrawables()[1]).getBitmap());
        }
    }

    @Test
    public void tappingAPlatformSharesToItAndReportsTheResult() {
        install("com.facebook.katana");
        // Of the four images, the first http URL becomes imageUrl and the first plain path becomes
        // imagePath; the third and fourth go unused.
        WritableNativeMap config = config("Text", "https://example.org/1.png", "/sdcard/2.png", "https://example.org/3.png", "file:///sdcard/4.png");
        module.shareWithData(config, values(10));
        tap("Facebook");
        assertEquals(List.of("SSDKEventStateChange"), names);
        // userData is the params map that the stubbed Platform echoes back from share; _extra
        // carries the whole config as given.
        assertEquals(Map.of("title", "Title", "text", "Text", "imagePath", "/sdcard/2.png", "imageUrl", "https://example.org/1.png",
                "url", "https://example.org/page", "_extra", config.toHashMap()), events.get(0).remove("userData"));
        // State 1 is success.
        assertEquals(Map.of("platformType", 10.0, "state", 1.0), events.get(0));
    }

    @Test
    public void aTextOnlyShareTakesTheTitleForMissingText() {
        install("jp.naver.line.android");
        // With text left out of the config, the shared text falls back to the title.
        module.shareWithData(config(null), values(42));
        tap("LINE");
        assertEquals("Title", ((Map<?, ?>) events.get(0).get("userData")).get("text"));
    }

    @Test
    public void sharingToAPlatformWithoutItsAppSendsAnError() {
        // No Twitter app is installed, so the stubbed share calls onError, whose message the
        // module passes on with code 999.
        module.initWithDefaultConfigs();
        module.shareWithData(config("Text"), values(11));
        tap("Twitter");
        assertEquals(List.of("SSDKEventError"), names);
        assertEquals(Map.of("code", 999.0, "message", "client not installed: Twitter"), events.get(0));
    }

    @Test
    public void inAppEntriesReportSuccessWithTheConfig() {
        WritableNativeMap config = config("Text");
        // Clicking each of 2000 to 2002 reports success with its own id as platformType and the
        // config as userData.
        module.shareWithData(config, values(2000, 2001, 2002));
        for (TextView entry : entries()) {
            entry.performClick();
        }
        assertEquals(List.of("SSDKEventStateChange", "SSDKEventStateChange", "SSDKEventStateChange"), names);
        for (int i = 0; i < 3; i++) {
            assertEquals(config.toHashMap(), events.get(i).remove("userData"));
            assertEquals(Map.of("platformType", 2000.0 + i, "state", 1.0), events.get(i));
        }
    }

    @Test
    public void isClientInstalledOnlyWhenThePlatformsAppIs() {
        install("com.tencent.mobileqq");
        List<Object> answers = new ArrayList<>();
        // Only QQ's app is installed: 998 is QQ and answers true, while Facebook (10) and 12345
        // answer false.
        for (int platform : new int[]{998, 10, 12345}) {
            module.isClientInstalled(platform, args -> answers.add(args[0]));
        }
        assertEquals(List.of(true, false, false), answers);
    }

    @Test
    public void loginSendsTheAuthorizedAccount() {
        Platform qq = platform("QQ");
        qq.getDb().put("nickname", "Ann");
        qq.getDb().put("icon", "https://example.org/ann.png");
        qq.getDb().put("gender", "f");
        module.loginViaPlatform(998);
        assertEquals(List.of("SSDKSSOStateChange"), names);
        HashMap<String, Object> event = events.get(0);
        assertEquals("Ann", ((Map<?, ?>) event.remove("rawData")).get("nickname"));
        // uid comes from userId and accessToken from token; gender "f" is sent as "0".
        assertEquals(Map.of("state", 1.0, "platformType", 998.0, "uid", "42", "nickname", "Ann", "icon", "https://example.org/ann.png",
                "accessToken", "token", "gender", "0"), event);
    }

    @Test
    public void loginGenderIsOneUnlessF() {
        platform("Line");
        // With no gender stored at all the result is also "1", as it is for "m" below.
        module.loginViaPlatform(42);
        platform("Line").getDb().put("gender", "m");
        module.loginViaPlatform(42);
        assertEquals("1", events.get(0).get("gender"));
        assertEquals("1", events.get(1).get("gender"));
    }

    @Test
    public void loginWithoutAnAccountSendsAnError() {
        module.initWithDefaultConfigs();
        // Clearing the account drops the token, so the stubbed showUser calls onError; state 2 is
        // failure, and the message text is left unchecked.
        ShareSDK.getPlatform("SinaWeibo").removeAccount(true);
        module.loginViaPlatform(1);
        assertEquals(List.of("SSDKSSOError"), names);
        assertNotNull(events.get(0).remove("message"));
        assertEquals(Map.of("code", 999.0, "state", 2.0), events.get(0));
    }

    @Test
    public void cancelAuthorizeRemovesOnlyAValidAuthorization() {
        Platform facebook = platform("Facebook");
        module.cancelAuthorize(10);
        assertFalse(facebook.isAuthValid());
        Platform twitter = platform("Twitter");
        // A null token makes isAuthValid false, so cancelAuthorize must leave the account alone.
        twitter.getDb().put("token", null);
        module.cancelAuthorize(11);
        assertEquals("42", twitter.getDb().getUserId());
    }

    /** Signs in to the platform, as its own sign-in would. */
    private Platform platform(String name) {
        module.initWithDefaultConfigs();
        Platform platform = ShareSDK.getPlatform(name);
        // ShareSDK's static map keeps the platform object, so fields from an earlier sign-in are
        // cleared first.
        platform.removeAccount(true);
        platform.getDb().put("userId", "42");
        platform.getDb().put("token", "token");
        return platform;
    }

    private void install(String packageName) {
        module.initWithDefaultConfigs();
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        // The stubbed Platform looks apps up through MobSDK's context, which is this same
        // application.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    private static WritableNativeMap config(String text, String... images) {
        WritableNativeMap config = new WritableNativeMap();
        config.putString("title", "Title");
        if (text != null) {
            config.putString("text", text);
        }
        config.putString("url", "https://example.org/page");
        WritableNativeArray list = new WritableNativeArray();
        for (String image : images) {
            list.pushString(image);
        }
        // With no images the key is absent, not an empty array.
        if (images.length > 0) {
            config.putArray("images", list);
        }
        return config;
    }

    private static WritableNativeArray values(int... values) {
        WritableNativeArray array = new WritableNativeArray();
        for (int value : values) {
            // The bridge stub stores ints as doubles, so the module reads 10 as 10.0.
            array.pushInt(value);
        }
        return array;
    }

    private List<TextView> entries() {
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The stubbed OnekeyShare sets one vertical layout as the dialog's content, with one
        // TextView per entry.
        ViewGroup menu = (ViewGroup) content.getChildAt(0);
        List<TextView> entries = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            entries.add((TextView) menu.getChildAt(i));
        }
        return entries;
    }

    private List<String> labels() {
        return entries().stream().map(entry -> entry.getText().toString()).collect(Collectors.toList());
    }

    private void tap(String label) {
        // A label that is not shown gives index -1, and get(-1) throws IndexOutOfBoundsException,
        // failing the test.
        entries().get(labels().indexOf(label)).performClick();
    }
}
