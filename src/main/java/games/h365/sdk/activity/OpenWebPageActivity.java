/*
 * Shows an arbitrary web page in the in-app browser, with an optional service token sent as a
 * request header. openWebPage packs the URL and token into the intent extras. The first onResume
 * with a non-empty URL sets intentLaunched and opens the browser, with the "openWebPage" callback
 * path. Any later resume finishes the activity, so returning to it ends the flow. onDestroy tears
 * down the browser it created.
 */
package games.h365.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import games.h365.sdk.appbrowser.AppBrowser;
import games.h365.sdk.appbrowser.AppBrowserHelper;

/**
 * The type Open WebPage activity.
 */
public class OpenWebPageActivity extends Activity {

    /**
     * The constant CALLBACK_PATH.
     */
    public static final String CALLBACK_PATH = "openWebPage";
    private static final String TAG = OpenWebPageActivity.class.getSimpleName();

    private static final String EXTRA_URL = "games.h365.sdk.EXTRA_URL";
    private static final String EXTRA_SERVICE_TOKEN = "games.h365.sdk.EXTRA_SERVICE_TOKEN";
    /**
     * The header name under which the service token is sent with the page request.
     */
    private static final String HEADER_KEY_SERVICE_TOKEN = "serviceToken";

    private boolean intentLaunched;
    private AppBrowser appBrowser;

    /**
     * Opens given URL in In-App Browser
     * @param context the context
     * @param url the URL that needs to be opened in the In-App Browser
     * @param serviceToken the service token
     */
    public static void openWebPage(@NonNull Context context,
                                      @NonNull String url,
                                      @NonNull String serviceToken) {
        Intent intent = new Intent(context, OpenWebPageActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_SERVICE_TOKEN, serviceToken);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is reset on every creation, so a recreated instance starts again from the
        // intent extras.
        intentLaunched = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleResumeIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appBrowser != null) {
            appBrowser.destroy();
            appBrowser = null;
        }
    }

    private void handleResumeIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        // The page is launched only on the first resume, and only if extras exist. Missing extras,
        // and every resume after launch, go to the finish branch.
        if (!intentLaunched && bundle != null) {
            String webPageURL = bundle.getString(EXTRA_URL);
            String serviceToken = bundle.getString(EXTRA_SERVICE_TOKEN);
            if (webPageURL == null || webPageURL.isEmpty()) {
                finish();
            } else {
                intentLaunched = true;
                // A null or empty token selects the overload that sends no headers at all.
                if(serviceToken != null && !serviceToken.isEmpty()) {
                    launch(webPageURL, serviceToken);
                }
                else{
                    launch(webPageURL);
                }
            }
        }
        else {
            finish();
        }
    }

    /**
     * The browser is created lazily and kept for onDestroy.
     */
    private void launch(String webPageURL) {
        appBrowser = AppBrowserHelper.getAppBrowser(this);
        appBrowser.launchUrl(webPageURL, CALLBACK_PATH);
    }

    /**
     * The token travels as a one-entry Bundle. The AppBrowser, not this class, turns it into
     * request headers.
     */
    private void launch(String webPageURL, String serviceToken) {
        Bundle headers = new Bundle();
        headers.putString(HEADER_KEY_SERVICE_TOKEN, serviceToken);
        appBrowser = AppBrowserHelper.getAppBrowser(this);
        appBrowser.launchUrl(webPageURL, headers, CALLBACK_PATH);
    }
}
