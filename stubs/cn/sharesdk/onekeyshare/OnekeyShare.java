// A stand-in for ShareSDK's OnekeyShare share sheet (cn.sharesdk.onekeyshare); no WeChat or QQ
// here, so show() shares nothing and reports the share cancelled to the callback, on the main thread,
// unless the System property sharesdk.share.done is "true" (set by a test or the start): then done.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<>();
    private PlatformActionListener callback;

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setImageData(Bitmap imageData) {
        params.put("imageData", imageData);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * The context is ignored and no share sheet appears, and the result always names the Wechat
     * platform, whereas OnekeyShare lets the user pick one.
     */
    public void show(Context context) {
        final Platform target = ShareSDK.getPlatform(Wechat.NAME);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (Boolean.getBoolean("sharesdk.share.done")) {
                    callback.onComplete(target, Platform.ACTION_SHARE, new HashMap<>(params));
                } else {
                    callback.onCancel(target, Platform.ACTION_SHARE);
                }
            }
        });
    }
}
