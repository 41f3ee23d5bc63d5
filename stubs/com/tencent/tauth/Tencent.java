/*
 * Stand-in for the QQ open SDK's Tencent (the SDK and the QQ app can't be had here): shareToQQ
 * keeps the request's parameters in lastShareParams and answers at once, with an error when the
 * share lacks its title or target URL.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

public class Tencent {
    public static Bundle lastShareParams;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShareParams = params;
        if (TextUtils.isEmpty(params.getString("title")) || TextUtils.isEmpty(params.getString("targetUrl"))) {
            listener.onError(new UiError(-6, "a share needs its title and targetUrl", null));
        } else {
            listener.onComplete(params);
        }
    }
}
