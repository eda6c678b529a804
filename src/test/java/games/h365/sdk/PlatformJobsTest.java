/*
 * Drives the floating ball and the notification calls against a local PlatformServer, whose URL
 * setEnvironment gives the SDK as its API domain before the ball is started. Results reach the
 * main thread after background work, so the tests poll with waitFor and idle the main looper
 * before reading views or callback results. The server's request counter shows when the SDK asks
 * the server and when it does not, for example with no token or no API domain. The server is
 * stopped after each test, which frees its port.
 */
package games.h365.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import platform.PlatformServer;

/**
 * The shadow records the last WebView that loaded a page, which the notification test uses to read
 * the overlay's URL.
 */
@Config(shadows = ShadowLastWebView.class)
public class PlatformJobsTest extends SdkTest {
    /**
     * Built anew for each test on a free port, so its request counter starts at zero in every
     * test.
     */
    private PlatformServer server;

    @Before
    public void startPlatform() throws Exception {
        server = new PlatformServer(0);
        // The second argument, the API domain, is the local server's URL;
        // withoutApiDomainNothingIsRequested later replaces it with an empty string.
        H365UnitySDK.setEnvironment("https://www.example.test", server.url(), "https://login.example.test", cb);
        // startBall idles the main looper, so the ball is in the content view before any test taps
        // it.
        startBall();
    }

    @After
    public void stopPlatform() {
        server.stop();
    }

    /** Taps the ball to open the menu and records each text that its balance label shows. */
    private List<String> balanceShownOnTap() {
        // The watcher is attached after the tap returns, so only texts set after that point are
        // recorded; callers then wait for the expected count of texts.
        tapBall();
        List<String> shown = new ArrayList<>();
        ((TextView) activity.findViewById(R.id.h_coins_balance_text)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        return shown;
    }

    @Test
    public void tapOnTheBallShowsTheBalance() throws Exception {
        // With a known token the label first shows the updating text, then 100 from the server's
        // answer for token-alice.
        H365UnitySDK.setTokenToPreference(activity, "token-alice", cb);
        List<String> shown = balanceShownOnTap();
        waitFor(() -> shown.size() == 2);
        assertEquals(List.of(activity.getString(R.string.updating), "100"), shown);

        tapBall();
        H365UnitySDK.setTokenToPreference(activity, "token-unknown", cb);
        List<String> afterFailure = balanceShownOnTap();
        waitFor(() -> afterFailure.size() == 2);
        // An unknown token gets 401 from the server, yet the label still ends on 100, so a failed
        // read leaves the balance already shown; the counter of 2 proves the second request was
        // made.
        assertEquals(List.of(activity.getString(R.string.updating), "100"), afterFailure);
        assertEquals(2, server.requests.get());

        tapBall();
        H365UnitySDK.cleanTokenFromPreference(activity, cb);
        List<String> withoutToken = balanceShownOnTap();
        // With no token stored the label is set once, to 0, and the counter stays at 2, so no
        // request goes out without a token.
        waitFor(() -> withoutToken.size() == 1);
        assertEquals(List.of("0"), withoutToken);
        assertEquals(2, server.requests.get());
    }

    @Test
    public void unreadCountReachesTheRedDotAndOpensTheOverlayOnce() throws Exception {
        // Only the fifth argument, the notification page, is checked here: the overlay's URL must
        // start with it.
        H365UnitySDK.setPortalConfig(false, "r", "t", "h", "https://www.example.test/notification", "w", "f", "o", "a", "m", cb);
        H365UnitySDK.setTokenToPreference(activity, "token-alice", cb);
        // With false the call only reports the unread count; token-alice's row in the server's
        // user table gives 2.
        H365UnitySDK.updateUserNotification(activity, "token-alice", false, cb);
        waitFor(() -> last().equals("2"));
        tapBall();
        // The red dot and unread text belong to the menu, so they are checked after the tap that
        // opens it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notification_red_dot).getVisibility());
        assertEquals("2", ((TextView) activity.findViewById(R.id.notification_unread_text)).getText().toString());

        successes.clear();
        // With true no count is reported; instead the overlay's dialog opens on a page URL whose
        // first query parameter is the token.
        H365UnitySDK.updateUserNotification(activity, "token-alice", true, cb);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(successes.isEmpty());
        assertTrue(shadowOf(ShadowLastWebView.last).getLastLoadedUrl().startsWith("https://www.example.test/notification?token=token-alice&"));
        // The counter is read before the neutral button is clicked, because closing the overlay
        // leads to one more request, awaited below as requests + 1.
        int requests = server.requests.get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The notification overlay is opened", last());
        waitFor(() -> server.requests.get() == requests + 1);

        // Resetting the shadow's latest dialog lets the last check see whether a new one appears;
        // a second call with true reports the count and opens no dialog, so the overlay opens only
        // once.
        ShadowAlertDialog.reset();
        H365UnitySDK.updateUserNotification(activity, "token-alice", true, cb);
        waitFor(() -> last().equals("2"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aFailedUnreadCountIsReportedOnlyAsAFailure() throws Exception {
        // A first successful read, then the tap, leave the menu open with the red dot before the
        // failures begin.
        H365UnitySDK.updateUserNotification(activity, "token-alice", false, cb);
        waitFor(() -> last().equals("2"));
        tapBall();
        successes.clear();
        // token-unknown gets 401 from the server; exactly one failure is awaited.
        H365UnitySDK.updateUserNotification(activity, "token-unknown", false, cb);
        waitFor(() -> failures.size() == 1);
        // The pause and idle give a late success from the failed request time to arrive before
        // successes is checked at the end.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        // An empty token fails at once, with no waiting, as the second failure, and the red dot
        // ends hidden.
        H365UnitySDK.updateUserNotification(activity, "", false, cb);
        assertEquals("Invalid Token", failures.get(1));
        waitFor(() -> activity.findViewById(R.id.notification_red_dot).getVisibility() == View.GONE);
        assertTrue(successes.isEmpty());
    }

    @Test
    public void withoutApiDomainNothingIsRequested() throws Exception {
        // An empty API domain replaces the server URL set in startPlatform.
        H365UnitySDK.setEnvironment("https://www.example.test", "", "https://login.example.test", cb);
        successes.clear();
        H365UnitySDK.updateUserNotification(activity, "token-alice", true, cb);
        H365UnitySDK.setTokenToPreference(activity, "token-alice", cb);
        tapBall();
        // Gives any background request time to run before the counter is read; zero requests, and
        // only the token's echo in successes, show that the notification and balance reads were
        // skipped.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("token-alice"), successes);
        assertEquals(0, server.requests.get());
    }
}
