// A stand-in for MobSDK (com.mob): there is no Mob server here, so nothing is sent; the
// privacy-policy answer is acknowledged to the callback.
package com.mob;

import android.content.Context;

public class MobSDK {
    public static void init(Context ctx) {
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) callback.onComplete(null);
    }
}
