// Stand-in for ShareSDK, a share and sign-in service that is not rebuilt here: hears how a platform's
// action (9 share, 8 user info) ended.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
