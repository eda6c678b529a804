/*
 * Hosts a sign-in flow in the SDK's in-app browser and hands the result to DeepLinkManager.
 * authenticate starts this activity with the authorize URL as an extra. The first onResume reads
 * that URL, sets intentLaunched and opens the AppBrowser with the "auth" callback path. Any later
 * resume is treated as the return from the browser: the current intent goes to
 * DeepLinkManager.receiveLoginData, then the activity finishes. onDestroy releases the browser.
 */
package games.h365.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import games.h365.sdk.DeepLinkManager;
import games.h365.sdk.appbrowser.AppBrowser;
import games.h365.sdk.appbrowser.AppBrowserHelper;

/**
 * The type Authentication activity.
 */
public class AuthenticationActivity extends Activity {

    /**
     * The constant CALLBACK_PATH.
     */
    public static final String CALLBACK_PATH = "auth";
    private static final String TAG = AuthenticationActivity.class.getSimpleName();

    private static final String EXTRA_AUTHORIZE_URL =
            "games.h365.sdk.activity.EXTRA_AUTHORIZE_URL";
    private static final String EXTRA_INTENT_LAUNCHED =
            "games.h365.sdk.activity.EXTRA_INTENT_LAUNCHED";

    /**
     * Set once the browser has been opened. It splits every onResume into "open the browser" or
     * "deliver the result and finish".
     */
    private boolean intentLaunched;
    private AppBrowser appBrowser;

    /**
     * Authenticate.
     *
     * @param context      the context
     * @param authorizeURL the authorize url
     */
    public static void authenticate(@NonNull Context context, @NonNull String authorizeURL) {
        Intent intent = new Intent(context, AuthenticationActivity.class);
        intent.putExtra(EXTRA_AUTHORIZE_URL, authorizeURL);
        // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing instance of this
        // activity in the task before it is shown.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Replacing the stored intent makes the following onResume, through getIntent, read the
     * callback intent rather than the original launch extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity restores the flag that onSaveInstanceState kept, so it still
        // waits for the browser's result. Otherwise it keeps its default of false.
        if (savedInstanceState != null) {
            intentLaunched = savedInstanceState.getBoolean(EXTRA_INTENT_LAUNCHED, false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(EXTRA_INTENT_LAUNCHED, intentLaunched);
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
        // Before launch, missing extras or an empty URL finish at once. After launch, the current
        // intent is delivered whatever it holds, and the activity then closes.
        if (!intentLaunched && bundle == null) {
            finish();
        } else if (!intentLaunched) {
            String authorizeUrl = bundle.getString(EXTRA_AUTHORIZE_URL);
            if (authorizeUrl == null || authorizeUrl.isEmpty()) {
                finish();
            } else {
                intentLaunched = true;
                launch(authorizeUrl);
            }
        } else {
            deliverAuthentication(intent);
            finish();
        }
    }

    private void launch(String authorizeUrl) {
        appBrowser = AppBrowserHelper.getAppBrowser(this);
        appBrowser.launchUrl(authorizeUrl, CALLBACK_PATH);
    }

    private void deliverAuthentication(Intent intent) {
        DeepLinkManager.receiveLoginData(intent);
    }
}
