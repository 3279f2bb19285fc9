// Stand-in for ShareSDK, a share and sign-in service that is not rebuilt here: a platform's account store,
// in memory; sign-in (here the host) puts the account's fields in it.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    final HashMap<String, String> account = new HashMap<>();

    public void put(String key, String value) {
        account.put(key, value);
    }

    public String getUserId() {
        return account.get("userId");
    }

    public String getUserName() {
        return account.get("nickname");
    }

    public String getUserIcon() {
        return account.get("icon");
    }

    public String getToken() {
        return account.get("token");
    }

    public String getUserGender() {
        return account.get("gender");
    }
}
