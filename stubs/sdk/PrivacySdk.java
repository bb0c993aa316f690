// A plain stand-in for the third-party SDKs' privacy consent behind the app's PrivacySdk wrapper:
// it keeps the user's answer.
package sdk;

import android.content.Context;

public class PrivacySdk {
    private static boolean granted;

    public static void setPrivacyGranted(Context context, boolean isGranted) {
        granted = isGranted;
    }

    public static boolean isPrivacyGranted() {
        return granted;
    }
}
