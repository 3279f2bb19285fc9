// Stand-in for ShareSDK, a share and sign-in service that is not rebuilt here: a platform, whose app counts as
// its client; it answers from its account store and shares what it is given.
package cn.sharesdk.framework;

import android.content.pm.PackageManager;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.Map;

public class Platform {
    private static final Map<String, String> APPS = Map.of("Facebook", "com.facebook.katana",
            "Twitter", "com.twitter.android", "Line", "jp.naver.line.android", "QQ", "com.tencent.mobileqq",
            "Wechat", "com.tencent.mm", "WechatMoments", "com.tencent.mm", "SinaWeibo", "com.sina.weibo");

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The argument is ignored in this stub, while ShareSDK's SSOSetting(true) turns off sign-in
     * through the platform's app.
     */
    public void SSOSetting(boolean disabled) {
    }

    public boolean isClientValid() {
        try {
            return APPS.containsKey(name) && MobSDK.getContext().getPackageManager().getPackageInfo(APPS.get(name), 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isAuthValid() {
        return db.getToken() != null;
    }

    /**
     * removeCookie is ignored here; ShareSDK also clears the platform's web cookies when it is
     * true.
     */
    public void removeAccount(boolean removeCookie) {
        db.account.clear();
    }

    public void showUser(String account) {
        if (isAuthValid()) {
            listener.onComplete(this, 8, new HashMap<>(db.account));
        } else {
            listener.onError(this, 8, new Throwable("no account is authorized on " + name));
        }
    }

    public void share(HashMap<String, Object> params) {
        if (isClientValid()) {
            listener.onComplete(this, 9, params);
        } else {
            listener.onError(this, 9, new Throwable("client not installed: " + name));
        }
    }
}
