/*
 * Full-screen activity that loads one URL, with optional request headers, in a WebView and sends
 * deep links back to another SDK activity. Callers use loadURL to start it with the URL, headers
 * and callback name as intent extras. onCreate builds the WebView and its client, onResume reads
 * the extras and loads the URL once, and onDestroy flushes cookies and tears the WebView down. The
 * callback name is handed to WebViewCustomClient, which picks the target activity through
 * WebViewDeepLinkHelper.
 */
package games.h365.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/*
  Activity that shows a URL in a WebView
 */
public class WebViewController extends Activity {

    private static String TAG = "WebViewController";
    private static final String APP_WEBVIEW_SEED_PATH = "/app_webview/variations_seed";
    private static final String APP_WEBVIEW_SEED_NEW_PATH = "/app_webview/variations_seed_new";

    private static final String EXTRA_URL = "games.h365.sdk.util.WebViewController.EXTRA_URL";
    private static final String EXTRA_HEADERS = "games.h365.sdk.util.WebViewController.EXTRA_HEADERS";
    private static final String EXTRA_CALLBACK_ACTIVITY_PATH = "games.h365.sdk.util.WebViewController.EXTRA_CALLBACK_ACTIVITY_PATH";

    private FrameLayout layout = null;
    private WebView webView;
    /**
     * Set by launchImpl so that later onResume calls, after returning from another screen, do not
     * reload the page.
     */
    private boolean urlLoaded;

    private Activity activity;
    private WebViewCustomClient webViewCustomClient;
    private String callBackActivityPath;

    /**
     * Load Url and open the webViewController
     *
     * @param context callback context.
     */
    public static void loadURL(@NonNull final Context context, @NonNull final String url,@NonNull final String callBackActivityPath) {
        Intent intent = new Intent(context, WebViewController.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_CALLBACK_ACTIVITY_PATH, callBackActivityPath);
        context.startActivity(intent);
    }

    /**
     * Get URL data and open the webView
     *
     * @param context callback context.
     *
     * headers are sent along with the URL request
     */
    public static void loadURL(@NonNull final Context context, @NonNull final String url, @NonNull final Bundle headers,@NonNull final String callBackActivityPath) {
        Intent intent = new Intent(context, WebViewController.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_HEADERS, headers);
        intent.putExtra(EXTRA_CALLBACK_ACTIVITY_PATH, callBackActivityPath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urlLoaded = false;
        activity = this;

        // onCreate already runs on the UI thread, so initImpl runs at once here, before onResume.
        // That order matters: handleResumeIntent needs webViewCustomClient to exist already.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initImpl();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The intent is only read until a page has been loaded; after that, resuming leaves the
        // current page as it is.
        if (!urlLoaded) {
            handleResumeIntent(getIntent());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                destroyImpl();
            }
        });
    }

    private void handleResumeIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // With no extras there is no URL to show, so the activity closes right away. An empty or
        // missing URL below leads to the same result.
        if (extras == null) {
            finish();
        } else {
            final String url = extras.getString(EXTRA_URL);
            final Bundle headers = extras.getBundle(EXTRA_HEADERS);
            callBackActivityPath = extras.getString(EXTRA_CALLBACK_ACTIVITY_PATH);
            // The callback name must reach the client before the load starts so that deep links
            // hit during the first page load are routed correctly. It may be null if the caller
            // left that extra out.
            webViewCustomClient.setCallBackActivity(callBackActivityPath);
            if (url != null && !url.isEmpty()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        launchImpl(url, headers);
                    }
                });
            } else {
                finish();
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initImpl() {
        // Deletes the WebView variations seed files in the app data directory before the first
        // WebView is created in this activity; any error is only printed so the page still opens.
        clearChromeSeedCache();
        webView = new WebView(activity);

        // Remote debugging and inspecting of webViews are enable for debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                String packageName = activity.getPackageName();
                // Remote debugging is turned on only when the app's own manifest marks it
                // debuggable; a failed lookup is ignored and debugging stays off.
                int flags = activity.getPackageManager().getApplicationInfo(packageName, 0).flags;
                if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
            } catch (Exception e) {
            }
        }

        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);

        WebViewDeepLinkHelper webViewDeepLinkHelper = new WebViewDeepLinkHelper(activity);
        // false means plain http and https links stay inside this WebView instead of opening an
        // outside browser.
        webViewCustomClient = new WebViewCustomClient(webViewDeepLinkHelper, false);
        webView.setWebViewClient(webViewCustomClient);
        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // JavaScript is enabled above, so pages loaded from file URLs are kept from reading
            // other files or other origins.
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Database storage to the WebView API
        settings.setDatabaseEnabled(true);

        // DOM storage API
        settings.setDomStorageEnabled(true);

        // initImpl runs once per activity instance, so this creates the container once and adds it
        // over the content view, filling the screen.
        if (null == layout) {
            layout = new FrameLayout(activity);
            activity.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            layout.setFocusable(true);
            layout.setFocusableInTouchMode(true);
        }
        layout.addView(webView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        Gravity.NO_GRAVITY
                )
        );
    }

    private void launchImpl(String url, Bundle headers) {
        Log.i(TAG, url);
        if (null == headers) {
            webView.loadUrl(url);
        } else {
            // Bundle values are copied as strings; a key whose value is not a String comes through
            // as null in the header map.
            Map<String, String> map = new HashMap<>();
            for (String key : headers.keySet()) {
                map.put(key, headers.getString(key));
            }
            webView.loadUrl(url, map);
        }
        urlLoaded = true;
    }

    private void destroyImpl() {
        // Cookies are written to storage before the WebView is destroyed so login state survives
        // into the next WebView; older platforms use CookieSyncManager for this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager.createInstance(activity).sync();
        }

        // Loading is stopped and the view detached before destroy; webView is then nulled so the
        // destroyed instance is not touched again.
        webView.stopLoading();
        layout.removeView(webView);
        webView.destroy();
        webView = null;
    }

    private void clearChromeSeedCache() {
        try {
            deleteFileIfExist(new File(activity.getFilesDir().getParentFile(), APP_WEBVIEW_SEED_PATH));
            deleteFileIfExist(new File(activity.getFilesDir().getParentFile(), APP_WEBVIEW_SEED_NEW_PATH));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only regular files are deleted; a missing path or a directory returns false without action.
     */
    private boolean deleteFileIfExist(File file) {
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }



}
