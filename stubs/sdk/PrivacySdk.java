// A plain stand-in for the third-party SDKs' privacy consent behind the app's PrivacySdk wrapper:
// no SDK here collects anything, so the answer has nowhere to go.
package sdk;

import android.content.Context;

public class PrivacySdk {
    public static void setPrivacyGranted(Context context, boolean isGranted) {
    }
}
