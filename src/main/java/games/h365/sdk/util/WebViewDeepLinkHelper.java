/*
 * Recognises deep link URLs by prefix and, for a deep link, starts the SDK activity named by a
 * callback string with the URL as intent data. The prefix comes from DeepLinkHelper for the
 * activity passed in.
 */
package games.h365.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import games.h365.sdk.activity.AuthenticationActivity;
import games.h365.sdk.activity.OpenWebPageActivity;
import games.h365.sdk.activity.PaymentActivity;

public class WebViewDeepLinkHelper {
    private Activity activity;

    public WebViewDeepLinkHelper(Activity activity) {
        this.activity = activity;
    }

    /*
        Check if the URL starts with the deep link URL
     */
    boolean isDeepLink(String urlStr) {
        // Plain prefix match, so any URL that begins with the deep link URL counts, whatever
        // follows it.
        return urlStr.startsWith(DeepLinkHelper.getDeepLinkURL(activity));
    }

    /*
        Handle deeplink condition
     */
    void handleDeepLink(String callBackActivity, String urlStr) {
        Uri uri = Uri.parse(urlStr);
        Intent intent = null;
        // callBackActivity is null when the launch intent had no callback path; then no activity
        // is started.
        if ("auth".equals(callBackActivity)) {
            intent = new Intent(activity, AuthenticationActivity.class);
        }
        else if ("payment".equals(callBackActivity)) {
            intent = new Intent(activity, PaymentActivity.class);
        }
        else if ("openWebPage".equals(callBackActivity)) {
            intent = new Intent(activity, OpenWebPageActivity.class);
        }

        if (null != intent) {
            // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing instance of the
            // target, this WebView screen included, and hands it the new intent instead of
            // creating a second copy.
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
            );
            intent.setData(uri);
            activity.startActivity(intent);
        }
    }
}
