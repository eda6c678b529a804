/*
 * Follows the SDK's web flows through the activities they start: sign-in and payment each open a
 * helper activity that in turn starts a WebViewController, and ShadowLastWebView exposes the
 * WebView it loads. startedBy checks and builds each next activity from the recorded start intent,
 * and the tests call the WebViewClient by hand with deep-link or other URLs. The ads overlay tests
 * check when its dialog appears: on the page's DOM-loaded callback, or after three seconds without
 * it.
 */
package games.h365.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import games.h365.sdk.activity.AuthenticationActivity;
import games.h365.sdk.activity.PaymentActivity;
import games.h365.sdk.appbrowser.OverlayAppBrowser;
import games.h365.sdk.util.WebViewController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Map;

@Config(shadows = ShadowLastWebView.class)
public class WebPageJobsTest extends SdkTest {

    /** Plays the activity that `from` started, which must be of the given type. */
    static <T extends Activity> ActivityController<T> startedBy(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call takes the next start
        // that `from` made, or null when there is none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so any activity started during those steps can be
        // taken by the next startedBy.
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void signInDeliversTheDeepLinkToTheGame() {
        H365UnitySDK.openURL(activity, "https://login.example.test/authorize?client=game", cb);
        ActivityController<AuthenticationActivity> auth = startedBy(activity, AuthenticationActivity.class);
        WebViewController browser = startedBy(auth.get(), WebViewController.class).get();
        // auth is paused as it would be with the browser on top, so the deep link comes back to a
        // paused activity that newIntent and resume then wake.
        auth.pause();
        WebView webView = ShadowLastWebView.last;
        assertEquals("https://login.example.test/authorize?client=game", shadowOf(webView).getLastLoadedUrl());

        String deepLink = activity.getString(R.string.deepLink) + "auth?code=42";
        // A URL under the app's deepLink prefix is caught: the client returns true and the browser
        // starts an intent back, which auth receives and turns into the callback's success before
        // finishing.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, deepLink));
        Intent back = shadowOf(browser).getNextStartedActivity();
        auth.newIntent(back).resume();
        assertEquals(deepLink, last());
        assertTrue(auth.get().isFinishing());
    }

    @Test
    public void signInOutlivesTheActivityBeingRecreatedBehindTheBrowser() {
        H365UnitySDK.openURL(activity, "https://login.example.test/authorize", cb);
        ActivityController<AuthenticationActivity> auth = startedBy(activity, AuthenticationActivity.class);
        WebViewController browser = startedBy(auth.get(), WebViewController.class).get();
        WebView webView = ShadowLastWebView.last;
        Bundle saved = new Bundle();
        // Takes auth through destroy with its state saved, as when the system reclaims the paused
        // activity behind the browser.
        auth.pause().stop().saveInstanceState(saved).destroy();

        String deepLink = activity.getString(R.string.deepLink) + "auth?code=7";
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, deepLink);
        // A new AuthenticationActivity is built from the first one's intent and saved state and
        // then given the browser's return intent; the link must still reach the callback.
        Robolectric.buildActivity(AuthenticationActivity.class, auth.get().getIntent()).create(saved).start()
                .restoreInstanceState(saved).newIntent(shadowOf(browser).getNextStartedActivity()).resume();
        assertEquals(deepLink, last());
    }

    @Test
    public void pagesOutsideTheDeepLinkStayInTheBrowser() {
        H365UnitySDK.openURL(activity, "https://login.example.test/authorize", cb);
        WebViewController browser = startedBy(startedBy(activity, AuthenticationActivity.class).get(), WebViewController.class).get();
        WebView webView = ShadowLastWebView.last;
        // A URL outside the deep-link prefix gives false, so the WebView loads it itself, and
        // nothing is started or reported.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://login.example.test/next"));
        assertNull(shadowOf(browser).getNextStartedActivity());
        assertTrue(successes.isEmpty());
    }

    @Test
    public void paymentSendsItsHeadersAndClosesOnReturn() {
        H365UnitySDK.openURLForPayment(activity, "https://pay.example.test/checkout", "pay-7", "token-9", cb);
        ActivityController<PaymentActivity> payment = startedBy(activity, PaymentActivity.class);
        startedBy(payment.get(), WebViewController.class);
        WebView webView = ShadowLastWebView.last;
        assertEquals("https://pay.example.test/checkout", shadowOf(webView).getLastLoadedUrl());
        // The payment id and token travel as HTTP headers on the load, not in the URL.
        assertEquals(Map.of("paymentId", "pay-7", "serviceToken", "token-9"), shadowOf(webView).getLastAdditionalHttpHeaders());

        // Pausing and resuming PaymentActivity, as on return from the payment page, must finish
        // it.
        payment.pause().resume();
        assertTrue(payment.get().isFinishing());
    }

    @Test
    public void adsOverlayShowsWhenThePageHasLoaded() {
        // Only the ninth argument, the ads page, is used; the overlay URL starts with it and
        // carries the banner id as serviceId.
        H365UnitySDK.setPortalConfig(false, "r", "t", "h", "n", "w", "f", "o", "https://ads.example.test/ads", "m", cb);
        H365UnitySDK.showAdsOverlay(activity, "banner-1", cb);
        // The opened result is reported at once, but no dialog shows until the page has loaded.
        assertEquals("The Ads overlay is opened", last());
        WebView webView = ShadowLastWebView.last;
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("https://ads.example.test/ads?serviceId=banner-1&"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        ((OverlayAppBrowser.OverlayWebViewJSInterface) shadowOf(webView).getJavascriptInterface("sdkOverlayWebView"))
                .domContentLoadedCallback();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.back_to_game), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    }

    @Test
    public void adsOverlayShowsAfterThreeSecondsWithoutThePagesSignalAndStartsNoDeepLink() {
        H365UnitySDK.setPortalConfig(false, "r", "t", "h", "n", "w", "f", "o", "https://ads.example.test/ads", "m", cb);
        H365UnitySDK.showAdsOverlay(activity, "banner-2", cb);
        // Advancing the main looper's clock by three seconds, with no call from the page, is
        // enough for the dialog to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        WebView webView = ShadowLastWebView.last;
        // Inside the overlay a deep-link URL is still caught, but unlike in the sign-in browser
        // nothing is started from the game's activity.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, activity.getString(R.string.deepLink) + "auth"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
