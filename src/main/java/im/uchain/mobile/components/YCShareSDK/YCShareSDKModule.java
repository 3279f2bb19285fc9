/*
 * Bridges ShareSDK sharing and third-party login into React Native, reporting every outcome to JS
 * as device events rather than through callbacks. The constructor builds two lookup maps over
 * SSKPlatformType, and every method uses them to turn bridge numbers and ShareSDK platform names
 * back into enum entries. share narrows the enum to an allowed list and hands it to shareWithData,
 * which shows a menu of custom logos. A tap either runs sendPlatform for a real ShareSDK share or
 * reports success at once. Share results pass through handleShareStateChange, and login results
 * are built in loginViaPlatform's listener; both end in sendEvent.
 */
package im.uchain.mobile.components.YCShareSDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mob.MobSDK;

import im.uchain.boost.RnUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class YCShareSDKModule extends ReactContextBaseJavaModule {
    /**
     * Response states sent as "state" in event payloads; getConstants exposes them to JS under the
     * same names.
     */
    public int SSDKResponseStateBegin = 0;
    public int SSDKResponseStateSuccess = 1;
    public int SSDKResponseStateFail = 2;
    public int SSDKResponseStateCancel = 3;

    /**
     * Event names for share results, used both as the emitted name and as the constant's key and
     * value in getConstants.
     */
    public String SSDKEventStateChange = "SSDKEventStateChange";
    public String SSDKEventError = "SSDKEventError";

    /**
     * Event names for login (SSO) results emitted by loginViaPlatform.
     */
    public String SSDKSSOStateChange = "SSDKSSOStateChange";
    public String SSDKSSOError = "SSDKSSOError";

    /**
     * Bridge number to entry; the values are distinct, so each number maps to exactly one entry.
     */
    private Map<Integer, SSKPlatformType> platformValueReverseMap = new HashMap<>();
    /**
     * ShareSDK name to entry; Wechat and WechatSession share the key "Wechat", and WechatSession
     * is put later, so "Wechat" resolves to WechatSession (value 22).
     */
    private Map<String, SSKPlatformType> platformKeyReverseMap = new HashMap<>();

    private ReactApplicationContext reactContext;
    private Context context;

    public YCShareSDKModule(ReactApplicationContext reactContext) {
        super(reactContext);

        this.reactContext = reactContext;
        this.context = reactContext.getApplicationContext();

        // Filled once here and only read afterwards, so every method sees the same maps.
        for (SSKPlatformType type : SSKPlatformType.values()) {
            platformValueReverseMap.put(type.value, type);
            platformKeyReverseMap.put(type.key, type);
        }
    }

    /**
     * Both init methods end in the same MobSDK.init call on the React context.
     */
    @ReactMethod
    public void initWithDefaultConfigs() {
        MobSDK.init(reactContext);
    }

    @ReactMethod
    public void initWithConfigs(ReadableArray configs, ReadableMap extra) {
        // not used on Android
        MobSDK.init(reactContext);
    }

    /**
     * Turns an exclusion list into an allow list in enum order and delegates to shareWithData.
     */
    @ReactMethod
    public void share(ReadableMap config, ReadableArray excludePlatforms) {
        Map<Integer, Integer> excludePlatformsDict = new HashMap<>();
        // JS numbers arrive as Double, so each is rounded to int before lookup; null entries are
        // skipped.
        for (Object e : excludePlatforms.toArrayList()) {
            if (e == null) {
                continue;
            }
            excludePlatformsDict.put((int) Math.round((Double) e), 1);
        }

        // Keeps only shareAware entries not excluded; Wechat (997) is never added. With
        // excludePlatforms [2000, 2001], the result is every other shareAware value, in enum
        // order.
        WritableNativeArray enabledPlatforms = new WritableNativeArray();
        for (SSKPlatformType k : SSKPlatformType.values()) {
            if (excludePlatformsDict.get(k.value) == null) {
                if (k.shareAware) {
                    enabledPlatforms.pushInt(k.value);
                }
            }
        }

        shareWithData(config, enabledPlatforms);
    }

    /**
     * Builds the share menu for the given platform numbers; unknown numbers and entries that are
     * not shareAware are silently dropped.
     */
    @ReactMethod
    public void shareWithData(final ReadableMap config, ReadableArray platformValues) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setSilent(true);

        // Every built-in entry is hidden, so the menu shows only the custom logos added below, in
        // the order of platformValues.
        for (SSKPlatformType type : SSKPlatformType.values()) {
            if (type.shareAware) {
                oks.addHiddenPlatform(type.key);
            }
        }

        for (Object obj : platformValues.toArrayList()) {
            int type = (int) Math.round((Double) obj);
            final SSKPlatformType platformType = platformValueReverseMap.get(type);
            if (platformType != null && platformType.shareAware) {
                // Resource names come from the lowercased key, e.g. WechatMoments gives
                // rn_share_wechatmoments and WechatSession gives rn_share_wechat. A drawable and a
                // string of that name must exist in the app package, since getIdentifier returns 0
                // when none is found.
                int id = context.getResources().getIdentifier(String.format("rn_share_%s", platformType.key.toLowerCase()), "drawable", context.getPackageName());
                int labelId = context.getResources().getIdentifier(String.format("rn_share_%s", platformType.key.toLowerCase()), "string", context.getPackageName());

                Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), id);
                String label = context.getString(labelId);

                // The listener captures platformType and config, so each logo shares the same
                // config to its own platform.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Download, UChain and CopyLink never reach ShareSDK; every other entry,
                        // Copy included, opens a direct share through sendPlatform.
                        if (platformType != SSKPlatformType.Download && platformType != SSKPlatformType.UChain && platformType != SSKPlatformType.CopyLink) {
                            sendPlatform(platformType, config);
                        } else {
                            // Reports immediate success with the share config itself as userData;
                            // inputData is null, so no _extra key is added.
                            handleShareStateChange(null, platformType.value, SSDKResponseStateSuccess, 0, config.toHashMap(), null);
                        }
                    }
                };

                oks.setCustomerLogo(enableLogo, label, listener);
            }
        }

        // The menu is shown on the current Activity at call time.
        oks.show(getCurrentActivity());
    }

    /**
     * Answers through the callback: true only if the number maps to an entry whose ShareSDK
     * platform reports a valid client, otherwise false.
     */
    @ReactMethod
    public void isClientInstalled(int platform, Callback handler) {
        SSKPlatformType enumValue = platformValueReverseMap.get(platform);
        if (enumValue != null) {
            Platform p = ShareSDK.getPlatform(enumValue.key);
            if (p != null && p.isClientValid()) {
                handler.invoke(true);
                return;
            }
        }

        if (handler != null) {
            handler.invoke(false);
        }
    }

    /**
     * Starts login on one platform; results come back only as SSDKSSOStateChange or SSDKSSOError
     * events, never as a return value. An unknown number does nothing.
     */
    @ReactMethod
    public void loginViaPlatform(final int platform) {
        SSKPlatformType enumValue = platformValueReverseMap.get(platform);
        if (enumValue != null) {
            Platform p = ShareSDK.getPlatform(enumValue.key);
            if (p != null) {
                // The listener is set on the shared Platform object, so each call replaces the
                // listener of the previous one.
                p.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        WritableNativeMap map = new WritableNativeMap();
                        map.putInt("state", SSDKResponseStateSuccess);
                        // The platform name is mapped back to a bridge number; "Wechat" yields 22
                        // through the key map.
                        map.putInt("platformType", platformKeyReverseMap.get(platform.getName()).value);
                        map.putString("uid", platform.getDb().getUserId());
                        map.putString("nickname", platform.getDb().getUserName());
                        map.putString("icon", platform.getDb().getUserIcon());
                        map.putString("accessToken", platform.getDb().getToken());
                        // Gender is sent as a string: "0" only when the stored gender is "f", and
                        // "1" otherwise, including when it is null.
                        int gender = 1;
                        if (platform.getDb().getUserGender() != null && platform.getDb().getUserGender().equals("f")) {
                            gender = 0;
                        }

                        map.putString("gender", String.valueOf(gender));

                        // The raw response is converted through JSONObject so nested values reach
                        // JS as a map.
                        if (hashMap != null) {
                            JSONObject obj = new JSONObject(hashMap);
                            map.putMap("rawData", RnUtil.jsonObjectToWritableMap(obj));
                        }

                        sendEvent(reactContext, SSDKSSOStateChange, map);
                    }

                    // Errors carry fixed code 999 and the throwable's message when there is one,
                    // with no platformType.
                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        WritableNativeMap map = new WritableNativeMap();
                        map.putInt("code", 999);

                        if (throwable != null) map.putString("message", throwable.getLocalizedMessage());
                        map.putInt("state", SSDKResponseStateFail);

                        sendEvent(reactContext, SSDKSSOError, map);
                    }

                    // A cancel sends only the state, without a platform number.
                    @Override
                    public void onCancel(Platform platform, int i) {
                        WritableNativeMap map = new WritableNativeMap();
                        map.putInt("state", SSDKResponseStateCancel);

                        sendEvent(reactContext, SSDKSSOStateChange, map);
                    }
                });
                p.SSOSetting(false);  //设置false表示使用SSO授权方式
                // Starts the authorization and user-info request whose outcome reaches the
                // listener above.
                p.showUser(null);
            }
        }
    }

    /**
     * Removes the stored account only when the platform holds a valid authorization; otherwise
     * nothing happens and no event is sent.
     */
    @ReactMethod
    public void cancelAuthorize(int platform) {
        SSKPlatformType enumValue = platformValueReverseMap.get(platform);
        if (enumValue != null) {
            Platform p = ShareSDK.getPlatform(enumValue.key);
            if (p != null && p.isAuthValid()) {
                p.removeAccount(true);
            }
        }
    }

    /**
     * Shares directly to one platform using the JS config map; data is kept so results can echo it
     * back under _extra.
     */
    private void sendPlatform(SSKPlatformType platformType, final ReadableMap data) {
        Map<String, Object> config = data.toHashMap();
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setSilent(true);

        // String.valueOf turns a missing title into the text "null".
        oks.setTitle(String.valueOf(config.get("title")));

        // Text falls back to the title when absent, so with neither given the text is also "null".
        String text;
        if (config.get("text") != null) {
            text = String.valueOf(config.get("text"));
        } else {
            text = String.valueOf(config.get("title"));
        }
        oks.setText(text);

        List<String> filePaths = new ArrayList<>();
        List<String> url = new ArrayList<>();
        // Reads the images array only when the key is present; entries are split into remote URLs
        // and local paths.
        ArrayList rawImagesList = config.get("images") != null ? data.getArray("images").toArrayList() : new ArrayList();
        for (Object obj : rawImagesList) {
            String path = String.valueOf(obj);
            if (path.startsWith("http://") || path.startsWith("https://")) {
                url.add(path);
            } else {
                filePaths.add(Uri.parse(path).getPath());
            }
        }

        // Only the first local path and the first URL are used; the rest of each list is ignored.
        if (filePaths.size() > 0) {
            oks.setImagePath(filePaths.get(0));
        }

        if (url.size() > 0) {
            oks.setImageUrl(url.get(0));
        }

        if (config.get("url") != null) {
            oks.setUrl(String.valueOf(config.get("url")));
        }

        // Each callback maps the platform name back to its bridge number and forwards the outcome
        // with the action code.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                handleShareStateChange(data, platformKeyReverseMap.get(platform.getName()).value, SSDKResponseStateSuccess, i, hashMap, null);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                handleShareStateChange(data, platformKeyReverseMap.get(platform.getName()).value, SSDKResponseStateFail, i, null, throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                handleShareStateChange(data, platformKeyReverseMap.get(platform.getName()).value, SSDKResponseStateCancel, i, null, null);
            }
        });

        // Setting one platform makes show() share to it directly instead of opening another menu.
        oks.setPlatform(platformType.key);
        oks.show(getCurrentActivity());
    }

    /**
     * Turns a share outcome into one event: SSDKEventError when a throwable is present, otherwise
     * SSDKEventStateChange carrying platformType, state and userData.
     */
    private void handleShareStateChange(ReadableMap inputData, int platform, int state, int action, HashMap<String, Object> userData, Throwable error) {
        WritableNativeMap map = new WritableNativeMap();

        // The error event carries only code 999 and the message, so JS cannot tell which platform
        // failed from it.
        if (error != null) {
            map.putInt("code", 999);
            map.putString("message", error.getLocalizedMessage());
            sendEvent(reactContext, SSDKEventError, map);
        } else {
            map.putInt("platformType", platform);
            map.putInt("state", state);
            // userData may be null for fail and cancel, so an empty map is used to keep userData
            // always present.
            if (userData == null) {
                userData = new HashMap<>();
            }

            // The original share config is attached under _extra so JS can match the result to its
            // request.
            if (inputData != null) {
                userData.put("_extra", inputData.toHashMap());
            }

            JSONObject obj = new JSONObject(userData);
            map.putMap("userData", RnUtil.jsonObjectToWritableMap(obj));

            sendEvent(reactContext, SSDKEventStateChange, map);
        }
    }

    /**
     * Emits through RCTDeviceEventEmitter, the channel JS listeners subscribe to by event name.
     */
    private void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    @Override
    public String getName() {
        return "YCShareSDK";
    }

    /**
     * Exposes to JS every platform's name with its number, plus the response states and the four
     * event names.
     */
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();

        // Keys come from name, so WechatSession appears as SSDKPlatformSubTypeWechatSession even
        // though its key is "Wechat".
        for (SSKPlatformType type : SSKPlatformType.values()) {
            constants.put(type.name, type.value);
        }

        constants.put("SSDKResponseStateBegin", SSDKResponseStateBegin);
        constants.put("SSDKResponseStateSuccess", SSDKResponseStateSuccess);
        constants.put("SSDKResponseStateFail", SSDKResponseStateFail);
        constants.put("SSDKResponseStateCancel", SSDKResponseStateCancel);

        constants.put(SSDKEventStateChange, SSDKEventStateChange);
        constants.put(SSDKEventError, SSDKEventError);

        constants.put(SSDKSSOError, SSDKSSOError);
        constants.put(SSDKSSOStateChange, SSDKSSOStateChange);

        return constants;
    }

    /**
     * key is the ShareSDK platform name and the resource suffix, name is the JS constant, and
     * value is the number passed across the bridge. shareAware false keeps the entry out of every
     * share menu.
     */
    public enum SSKPlatformType {
        /**
         * Values 2000, 2001 and 2002 are entries handled without ShareSDK in shareWithData's click
         * listener.
         */
        UChain("UChain", "SSDKPlatformTypeUChain", 2001, "im.uchain.mobile", true),
        Facebook("Facebook", "SSDKPlatformTypeFacebook", 10, "com.facebook.katana", true),
        Twitter("Twitter", "SSDKPlatformTypeTwitter", 11, "com.twitter.android", true),
        Line("Line", "SSDKPlatformTypeLine", 42, "jp.naver.line.android", true),
        Wechat("Wechat", "SSDKPlatformTypeWechat", 997, "com.tencent.mm", false),
        QQ("QQ", "SSDKPlatformTypeQQ", 998, "com.tencent.mobileqq", true),
        WechatSession("Wechat", "SSDKPlatformSubTypeWechatSession", 22, "com.tencent.mm", true),
        WechatMoments("WechatMoments", "SSDKPlatformSubTypeWechatTimeline", 23, "com.tencent.mm", true),
        SinaWeibo("SinaWeibo", "SSDKPlatformTypeSinaWeibo", 1, "com.sina.weibo", true),
        CopyLink("CopyLink", "SSDKPlatformTypeCopyLink", 2002, "copylink", true),
        Copy("Copy", "SSDKPlatformTypeCopy", 21, "copy", true),
        Download("Download", "SSDKPlatformTypeDownload", 2000, "download", true),
        ;

        /**
         * pkg is stored but not read anywhere in this module.
         */
        private String key;
        private String name;
        private int value;
        private String pkg;
        private boolean shareAware;

        SSKPlatformType(String key, String name, int value, String pkg, boolean shareAware) {
            this.key = key;
            this.name = name;
            this.value = value;
            this.pkg = pkg;
            this.shareAware = shareAware;
        }
    }
}
