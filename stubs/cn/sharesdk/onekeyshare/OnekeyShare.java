// Stand-in for OnekeyShare, the share and sign-in service's share menu, not rebuilt here: keeps
// what is shared, then shares straight to the set platform, or opens a menu of the custom entries only.
package cn.sharesdk.onekeyshare;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<>();
    private final List<Object[]> customerLogos = new ArrayList<>();
    private String platform;
    private PlatformActionListener callback;

    /**
     * Empty here; OnekeyShare makes authorization use the web page instead of the platform's app.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setSilent(boolean silent) {
    }

    /**
     * Does nothing here; OnekeyShare leaves the named platform out of its menu.
     */
    public void addHiddenPlatform(String platform) {
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        customerLogos.add(new Object[]{logo, label, listener});
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void show(Context context) {
        if (platform != null) {
            Platform p = ShareSDK.getPlatform(platform);
            p.setPlatformActionListener(callback);
            p.share(params);
            return;
        }
        Dialog menu = new Dialog(context);
        LinearLayout entries = new LinearLayout(context);
        entries.setOrientation(LinearLayout.VERTICAL);
        for (Object[] logo : customerLogos) {
            TextView entry = new TextView(context);
            entry.setText((String) logo[1]);
            entry.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(context.getResources(), (Bitmap) logo[0]), null, null);
            entry.setOnClickListener(v -> {
                menu.dismiss();
                ((View.OnClickListener) logo[2]).onClick(v);
            });
            entries.addView(entry);
        }
        menu.setContentView(entries);
        menu.show();
    }
}
