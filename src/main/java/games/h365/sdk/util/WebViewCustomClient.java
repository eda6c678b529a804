/*
 * Decides, for each navigation in the WebView, whether the page loads there or is handed
 * elsewhere. Deep links go to WebViewDeepLinkHelper, file and javascript URLs load in place, and
 * http and https load in place unless the flag given to the constructor says to open them outside.
 * Every other URL, including ones with the browser: prefix removed, is sent as an ACTION_VIEW
 * intent.
 */
package games.h365.sdk.util;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewCustomClient extends WebViewClient {
    private static final String TAG = "WebViewCustomClient";
    private WebViewDeepLinkHelper webViewDeepLinkHelper;
    private String browserUrlScheme = "browser:";
    private String callBackActivity;
    private boolean isOpenBrowserFromUrl = false;

    public WebViewCustomClient(WebViewDeepLinkHelper webViewDeepLinkHelper, boolean isOpenBrowserFromUrl) {
        this.webViewDeepLinkHelper = webViewDeepLinkHelper;
        this.isOpenBrowserFromUrl = isOpenBrowserFromUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
        // The deep link check comes first, so a deep link that also starts with https is still
        // routed to the helper and never loaded.
        if (webViewDeepLinkHelper.isDeepLink(urlStr)) {
            webViewDeepLinkHelper.handleDeepLink(callBackActivity, urlStr);
            return true;
        }
        else if (urlStr.startsWith("file://") || urlStr.startsWith("javascript:")) {
            // Nothing to do here.
            return false;
        }
        else {
            // Handle external links
            if(urlStr.startsWith("http://") || urlStr.startsWith("https://")) {
                if (!isOpenBrowserFromUrl) {
                    return false;
                }
            }
            else if(urlStr.startsWith(browserUrlScheme)){
                urlStr = urlStr.replace(browserUrlScheme, "");
            }

            // Reached by other schemes such as mailto: or tel:, by stripped browser: URLs, and by
            // http or https when isOpenBrowserFromUrl is true.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
            try {
                view.getContext().startActivity(intent);
            } catch(Exception e) {
                Log.e(TAG, "Exception in open URL by 3rd app : " + e.getMessage());
            }
            // Returns true even when no app could open the URL, so the WebView never tries to load
            // it itself.
            return true;
        }
    }

    /**
     * Set to distinguish 3 types of webPage (authentication, Payment, or normal webpage) which has been callback
     */
    void setCallBackActivity(String callBackActivity) {
        this.callBackActivity = callBackActivity;
    }
}
