/*
 * Adapts WebViewController to the AppBrowser interface by passing the activity, URL, optional
 * headers and callback path straight to WebViewController.loadURL.
 */
package games.h365.sdk.appbrowser;

import android.app.Activity;
import android.os.Bundle;

import games.h365.sdk.util.WebViewController;

/**
 * The type WebView launcher.
 */
public class WebViewAppBrowser implements AppBrowser {

    private static String TAG = WebViewAppBrowser.class.getSimpleName();

    private Activity activity;

    /**
     * Instantiates a new WebView launcher.
     *
     * @param activity activity
     */
    public WebViewAppBrowser(Activity activity) {
        this.activity = activity;
    }

    /**
     * Holds no resources of its own, so there is nothing to release. Any teardown is left to
     * WebViewController.
     */
    @Override
    public void destroy() {
    }

    @Override
    public void launchUrl(String url, String callBackActivityPath) {
        WebViewController.loadURL(activity, url, callBackActivityPath);
    }

    @Override
    public void launchUrl(String url,
                          Bundle headers,
                          String callBackActivityPath) {
        WebViewController.loadURL(activity, url, headers, callBackActivityPath);
    }
}
