/*
 * Each call builds a new browser: getAppBrowser a WebViewAppBrowser, and both getOverlayAppBrowser
 * forms an OverlayAppBrowser. The flags, and in the longer form the close callback, are passed
 * through unchanged.
 */
package games.h365.sdk.appbrowser;

import android.app.Activity;

import games.h365.sdk.CloseCallback;

/**
 * Picks the AppBrowser for a page: the in-app browser activity, or an overlay over the activity.
 */
public class AppBrowserHelper {

    public static AppBrowser getAppBrowser(Activity activity) {
        return new WebViewAppBrowser(activity);
    }

    public static AppBrowser getOverlayAppBrowser(Activity activity, boolean isOpenBrowserFromUrl, boolean isNeedDomContentLoaded) {
        return new OverlayAppBrowser(activity, isOpenBrowserFromUrl, isNeedDomContentLoaded);
    }

    public static AppBrowser getOverlayAppBrowser(Activity activity, boolean isOpenBrowserFromUrl, boolean isNeedDomContentLoaded,
                                                  CloseCallback closeActionCallback) {
        return new OverlayAppBrowser(activity, isOpenBrowserFromUrl, isNeedDomContentLoaded, closeActionCallback);
    }
}
