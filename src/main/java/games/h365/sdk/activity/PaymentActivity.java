/*
 * Opens a payment page in the in-app browser and closes when the user comes back to it.
 * openPaymentURL stores the URL, payment id and service token as intent extras. The first onResume
 * checks that both the URL and the payment id are non-empty. It then sets intentLaunched and
 * launches the AppBrowser with both values as headers and the "payment" callback path. Every later
 * resume, and any launch with missing extras, finishes the activity. onDestroy destroys the
 * browser.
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
 * The type Payment activity.
 */
public class PaymentActivity extends Activity {

    /**
     * The constant CALLBACK_PATH.
     */
    public static final String CALLBACK_PATH = "payment";
    private static final String TAG = PaymentActivity.class.getSimpleName();

    private static final String EXTRA_URL = "games.h365.sdk.EXTRA_URL";
    private static final String EXTRA_PAYMENT_ID = "games.h365.sdk.EXTRA_PAYMENT_ID";
    private static final String EXTRA_SERVICE_TOKEN = "games.h365.sdk.EXTRA_SERVICE_TOKEN";
    /**
     * The header names under which the payment id and the service token are sent with the page
     * request.
     */
    private static final String HEADER_KEY_PAYMENT_ID = "paymentId";
    private static final String HEADER_KEY_SERVICE_TOKEN = "serviceToken";

    private boolean intentLaunched;
    private AppBrowser appBrowser;

    /**
     * Open Payment URL in In-App Browser
     *
     * @param context the context
     * @param paymentUrl the payment URL that needs to be opened in the In-App Browser
     * @param paymentId the payment id for the started payment request
     * @param serviceToken the service token
     */
    public static void openPaymentURL(@NonNull Context context,
                                      @NonNull String paymentUrl,
                                      @NonNull String paymentId,
                                      @NonNull String serviceToken) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(EXTRA_URL, paymentUrl);
        intent.putExtra(EXTRA_PAYMENT_ID, paymentId);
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
        // Each new instance starts unlaunched, so a recreated activity reopens the page from its
        // extras.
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
        if (!intentLaunched && bundle != null) {
            String paymentUrl = bundle.getString(EXTRA_URL);
            String paymentId = bundle.getString(EXTRA_PAYMENT_ID);
            String serviceToken = bundle.getString(EXTRA_SERVICE_TOKEN);
            // Only the URL and payment id are required. The token is not checked and is passed on
            // even when null or empty.
            if (paymentUrl == null || paymentUrl.isEmpty() ||
                paymentId == null || paymentId.isEmpty()) {
                finish();
            } else {
                intentLaunched = true;
                launch(paymentUrl, paymentId, serviceToken);
            }
        }
        else {
            // This branch covers both the return from the browser and a start without extras. In
            // either case nothing more is shown.
            finish();
        }
    }

    /**
     * Both values go into a single Bundle, which the chosen AppBrowser sends as headers. The
     * browser instance is kept so onDestroy can release it.
     */
    private void launch(String paymentUrl, String paymentId, String serviceToken) {
        Bundle headers = new Bundle();
        headers.putString(HEADER_KEY_PAYMENT_ID, paymentId);
        headers.putString(HEADER_KEY_SERVICE_TOKEN, serviceToken);
        appBrowser = AppBrowserHelper.getAppBrowser(this);
        appBrowser.launchUrl(paymentUrl, headers, CALLBACK_PATH);
    }
}
