package games.h365.sdk.util;

import android.app.Activity;

import games.h365.sdk.R;

/**
 * The SDK's deep link URL, kept in the string resource deepLink. Pages return to the SDK by
 * navigating to it, followed by the callback path.
 */
public class DeepLinkHelper {

    public static String getDeepLinkURL(Activity activity) {
        return activity.getString(R.string.deepLink);
    }

    public static String getDeepLinkURL(Activity activity, String callBackActivityPath) {
        return getDeepLinkURL(activity) + callBackActivityPath;
    }
}
