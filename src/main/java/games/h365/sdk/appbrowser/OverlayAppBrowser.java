/*
 * Shows a URL inside a WebView placed in an AlertDialog over the given activity. launchUrl,
 * guarded to run once, builds the WebView on the UI thread, installs WebViewCustomClient, loads
 * the page with optional headers and applies the settings. Without isNeedDomContentLoaded the
 * dialog appears at once. Otherwise it waits for page script to call
 * sdkOverlayWebView.domContentLoadedCallback, for three seconds at most. The dialog's back button
 * calls destroy, which flushes cookies, destroys the WebView and invokes the optional
 * CloseCallback.
 */
package games.h365.sdk.appbrowser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import games.h365.sdk.CloseCallback;
import games.h365.sdk.R;
import games.h365.sdk.util.WebViewCustomClient;
import games.h365.sdk.util.WebViewDeepLinkHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The type overlay webView launcher.
 */
public class OverlayAppBrowser implements AppBrowser {

    private static String TAG = OverlayAppBrowser.class.getSimpleName();
    /**
     * Passed on to WebViewCustomClient, which decides how links inside the page are handled.
     */
    private boolean isOpenBrowserFromUrl = false;
    /**
     * When true, the overlay waits for the page's DOMContentLoaded signal before showing, and the
     * JavaScript bridge is installed.
     */
    private boolean isNeedDomContentLoaded = false;
    /**
     * isLaunched and isOverlayShowed are never reset, so one instance loads one page and shows at
     * most one dialog.
     */
    boolean isLaunched = false;
    boolean isOverlayShowed = false;
    CloseCallback closeActionCallback = null;

    private WebView webView;
    private Activity activity;

    /**
     * Instantiates a new Overlay webView launcher.
     *
     * @param activity activity
     */
    public OverlayAppBrowser(Activity activity, boolean isOpenBrowserFromUrl, boolean isNeedDomContentLoaded) {
        this.activity = activity;
        this.isOpenBrowserFromUrl = isOpenBrowserFromUrl;
        this.isNeedDomContentLoaded = isNeedDomContentLoaded;
        closeActionCallback = null;
    }

    public OverlayAppBrowser(Activity activity,
                             boolean isOpenBrowserFromUrl,
                             boolean isNeedDomContentLoaded,
                             CloseCallback closeActionCallback) {
        this.activity = activity;
        this.isOpenBrowserFromUrl = isOpenBrowserFromUrl;
        this.isNeedDomContentLoaded = isNeedDomContentLoaded;
        this.closeActionCallback = closeActionCallback;
    }

    @Override
    public void destroy() {
        closeOverlay();
    }

    @Override
    public void launchUrl(String url, String callBackActivityPath) {
        // A second call on the same instance returns here without loading anything.
        if(isLaunched){
            return;
        }
        isLaunched = true;
        // WebView creation and dialog display must happen on the UI thread. launchUrl may be
        // called from elsewhere.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createWebView(url, null);
                if (!isNeedDomContentLoaded) {
                    showOverlay();
                } else { // the overlay is shown once the page reports DOMContentLoaded, or after 3 s
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isOverlayShowed) {
                                showOverlay();
                            }
                        }
                    }, 3000);
                }
            }
        });
    }

    @Override
    public void launchUrl(String url,
                          Bundle headers,
                          String callBackActivityPath) {
        if(isLaunched){
            return;
        }
        isLaunched = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createWebView(url, headers);
                if (!isNeedDomContentLoaded) {
                    showOverlay();
                } else { // the overlay is shown once the page reports DOMContentLoaded, or after 3 s
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isOverlayShowed) {
                                showOverlay();
                            }
                        }
                    }, 3000);
                }
            }
        });
    }

    /**
     * A new WebView is created on every call and replaces the field. loadUrl starts the request
     * before webSetting runs.
     */
    private void createWebView(String url, Bundle headers) {
        webView = new WebView(activity);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        if (isNeedDomContentLoaded) {
            // The bridge is added only in wait mode. Pages loaded otherwise have no
            // sdkOverlayWebView object.
            webView.addJavascriptInterface(new OverlayWebViewJSInterface(), "sdkOverlayWebView");
        }

        WebViewDeepLinkHelper webViewDeepLinkHelper = new WebViewDeepLinkHelper(activity);
        WebViewCustomClient webViewClient = new WebViewCustomClient(webViewDeepLinkHelper,
                this.isOpenBrowserFromUrl);
        webView.setWebViewClient(webViewClient);

        if (headers == null) {
            webView.loadUrl(url);
        } else {
            // Each Bundle entry is read with getString. An entry holding a non-String value
            // therefore maps to null.
            Map<String, String> headerMap = new HashMap<>();
            for(String key : headers.keySet()) {
                headerMap.put(key, headers.getString(key));
            }
            webView.loadUrl(url, headerMap);
        }
        webSetting();
    }

    private void webSetting() {
        // if build debug, enables inspect webView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                String packageName = activity.getPackageName();
                // Remote WebView debugging is switched on only when the host app's ApplicationInfo
                // carries FLAG_DEBUGGABLE. Lookup failures are ignored and leave debugging off.
                int flags = activity.getPackageManager().getApplicationInfo(packageName, 0).flags;
                if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
            }
            catch (Exception e){
                // Do Nothing
            }
        }
        WebSettings webSetting = this.webView.getSettings();
        // Zoom is allowed by pinch only, with the on-screen controls hidden. Wide viewport plus
        // overview mode fit the page to the dialog width.
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Scripts in file: URLs may not read other files or other origins.
            webSetting.setAllowUniversalAccessFromFileURLs(false);
            webSetting.setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Media may start without a tap. Database and DOM storage stay enabled so pages can
            // keep local state.
            webSetting.setMediaPlaybackRequiresUserGesture(false);
        }
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
    }

    private void showOverlay() {
        // Both the direct path and the JavaScript callback end here, and the flag keeps the dialog
        // from being shown twice.
        if (isOverlayShowed) {
            return;
        }
        isOverlayShowed = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setView(webView);
        // The button first destroys the WebView and fires the close callback, then dismisses the
        // dialog.
        builder.setNeutralButton(activity.getString(R.string.back_to_game), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                destroy();
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void closeOverlay() {
        // Cookies are flushed to persistent storage before the WebView is gone. API 21+ uses
        // CookieManager.flush, older versions use CookieSyncManager.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager.getInstance().flush();
                } else {
                    CookieSyncManager.createInstance(activity).sync();
                }
                // the overlay may already have been closed
                if (webView == null) {
                    return;
                }
                webView.stopLoading();
                webView.destroy();
                webView = null;
            }
        });
        // The callback runs on the calling thread right after posting. Called from the UI thread,
        // the WebView is already destroyed by then; from another thread it may not be yet.
        if (this.closeActionCallback != null){
            this.closeActionCallback.onCallback();
        }
    }

    /**
     * Exposed to page script as sdkOverlayWebView. Its methods are called from a WebView
     * background thread, hence the post to the UI thread.
     */
    public class OverlayWebViewJSInterface {
        @JavascriptInterface
        public void domContentLoadedCallback(){
            Log.i(TAG, "onDomContentLoadedCallback");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showOverlay();
                }
            });
        }
    }
}
