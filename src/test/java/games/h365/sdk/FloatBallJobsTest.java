/*
 * Drives the floating ball through the public SDK calls and simulated touches. The tests cover
 * placement and hiding, docking after a drag and the side the menu then opens to, an undockable
 * ball, and each menu item's page URL and headers. They also cover login prompts when no token is
 * set, and a setPortalConfig call with true as its first argument that neither reports success nor
 * replaces the earlier config.
 */
package games.h365.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import games.h365.sdk.activity.OpenWebPageActivity;
import games.h365.sdk.util.WebViewController;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

@Config(shadows = ShadowLastWebView.class)
public class FloatBallJobsTest extends SdkTest {

    /** Opens the menu and taps one of its items. */
    private void tapItem(int id) {
        // Opens the menu with tapBall and clicks the item. Idling the main looper runs the work
        // the click posts, such as starting an activity or showing a dialog.
        tapBall();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The in-app browser page that a menu item opened. */
    private WebView openedPage() {
        // The item starts OpenWebPageActivity, which starts WebViewController. The page is the
        // last WebView that ShadowLastWebView recorded.
        WebPageJobsTest.startedBy(WebPageJobsTest.startedBy(activity, OpenWebPageActivity.class).get(), WebViewController.class);
        return ShadowLastWebView.last;
    }

    /** The overlay page that a menu item opened. */
    private WebView openedOverlay() {
        // Overlay items show an AlertDialog holding the page. Dismissing it keeps the next item's
        // dialog as the latest one.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        return ShadowLastWebView.last;
    }

    private void assertLoginRequired() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.need_login_tips_title), shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(R.string.need_login_tips_msg), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.understand), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.dismiss();
        // Reset so the next getLatestAlertDialog cannot return this dialog again.
        ShadowAlertDialog.reset();
    }

    @Test
    public void ballStandsLeftBottomAndHides() {
        startBall();
        assertEquals("Floating ball is shown", last());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ball().getLayoutParams();
        // The ball is 50 dp converted with the display density and rounded; for example, density
        // 2.0 gives 100 px.
        int size = Math.round(50 * activity.getResources().getDisplayMetrics().density);
        assertEquals(size, params.width);
        assertEquals(size, params.height);
        assertEquals(Gravity.LEFT | Gravity.BOTTOM, params.gravity);
        assertEquals(View.VISIBLE, ball().getVisibility());
        // A left of 0 and a bottom at the content's height mean the bottom-left corner with no
        // margins.
        assertEquals(0, ball().getLeft());
        assertEquals(content().getHeight(), ball().getBottom());

        H365UnitySDK.hideFloatingBall(cb);
        assertEquals("Floating ball is hidden", last());
        assertEquals(View.GONE, ball().getVisibility());
    }

    @Test
    public void draggedBallDocksToTheNearerEdgeAndOpensTheMenuThere() {
        startBall();
        touch(MotionEvent.ACTION_DOWN, 10, 400);
        // A move of 190 px on x is far past the touch slop, so this is a drag. It puts the ball's
        // centre in the right half, so the release docks it to the right edge.
        touch(MotionEvent.ACTION_MOVE, 200, 300);
        touch(MotionEvent.ACTION_UP, 200, 300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(content().getWidth(), ball().getRight());
        // A drag opens no menu, so neither balance view exists.
        assertNull(activity.findViewById(R.id.h_coins_balance_left));

        // With the ball on the right, the menu uses the right layout; the second tap closes it
        // again.
        tapBall();
        assertNotNull(activity.findViewById(R.id.h_coins_balance_right));
        tapBall();
        assertNull(activity.findViewById(R.id.h_coins_balance_right));
    }

    @Test
    public void undockableBallStaysWhereDropped() {
        H365UnitySDK.initFloatBall(activity, false, cb);
        H365UnitySDK.showFloatingBall(activity, cb);
        touch(MotionEvent.ACTION_DOWN, 10, 400);
        // dx is 100, so leftMargin becomes 100, and with docking off the release keeps it there.
        // dy −100 only raises the ball.
        touch(MotionEvent.ACTION_MOVE, 110, 300);
        touch(MotionEvent.ACTION_UP, 110, 300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, ball().getLeft());
    }

    @Test
    public void menuItemsOpenTheirPages() {
        // The API domain, the second argument, is left empty; page URLs here come from the portal
        // config.
        H365UnitySDK.setEnvironment("https://www.example.test", "", "https://login.example.test", cb);
        H365UnitySDK.setPortalConfig(false, "https://redeem.example.test", "https://pay.example.test/topup",
                "https://pay.example.test/records", "https://www.example.test/notification", "https://www.example.test",
                "https://www.example.test/faq", "https://www.example.test/notice", "https://ads.example.test", "cs@example.test", cb);
        H365UnitySDK.setLanguage(activity, "zh-TW", cb);
        H365UnitySDK.setVersion(activity, "2.0.1", cb);
        H365UnitySDK.setUserProfile(activity, "sn-5", "uuid-5", cb);
        H365UnitySDK.setTokenToPreference(activity, "token-5", cb);
        // The channel from this meta-data appears as utm_source in the URLs below.
        putMetaData("H365_CHANNEL", "store-a");
        startBall();
        String deepLink = activity.getString(R.string.deepLink);

        tapItem(R.id.h_coins_item);
        WebView page = openedPage();
        // Top-up carries the token, the channel, and url_scheme set to the encoded SDK deep link
        // plus openWebPage. The other items differ: records drops utm_source; account drops the
        // token and uses the main domain with /forgotPassword; FAQ and notice carry neither;
        // notification carries both.
        assertEquals("https://pay.example.test/topup?token=token-5&utm_source=store-a&utm_medium=in_game_portal&os=Android"
                + "&language=zh-TW&url_scheme=" + Uri.encode(deepLink + "openWebPage") + "&sdkVersion=2.0.1",
                shadowOf(page).getLastLoadedUrl());
        // The token is also sent as the serviceToken header, the same header name H365API uses.
        assertEquals(Map.of("serviceToken", "token-5"), shadowOf(page).getLastAdditionalHttpHeaders());

        tapItem(R.id.transaction_record_item);
        page = openedPage();
        assertEquals("https://pay.example.test/records?token=token-5&utm_medium=in_game_portal&os=Android&language=zh-TW&sdkVersion=2.0.1",
                shadowOf(page).getLastLoadedUrl());
        assertEquals(Map.of("serviceToken", "token-5"), shadowOf(page).getLastAdditionalHttpHeaders());

        tapItem(R.id.account_item);
        assertEquals("https://www.example.test/forgotPassword?utm_source=store-a&utm_medium=in_game_portal&os=Android&language=zh-TW&sdkVersion=2.0.1",
                shadowOf(openedPage()).getLastLoadedUrl());

        tapItem(R.id.cs_item);
        // Parsed so that only the path and the two user ids are checked; any other query
        // parameters are left unchecked.
        Uri liveChat = Uri.parse(shadowOf(openedPage()).getLastLoadedUrl());
        assertEquals("/in-game-livechat", liveChat.getPath());
        assertEquals("sn-5", liveChat.getQueryParameter("userSn"));
        assertEquals("uuid-5", liveChat.getQueryParameter("userUUid"));

        // FAQ, notice and notification open as overlay dialogs rather than as a new activity.
        tapItem(R.id.faq_item);
        assertEquals("https://www.example.test/faq?utm_medium=in_game_portal&os=Android&language=zh-TW&sdkVersion=2.0.1",
                shadowOf(openedOverlay()).getLastLoadedUrl());

        tapItem(R.id.notice_item);
        assertEquals("https://www.example.test/notice?utm_medium=in_game_portal&os=Android&language=zh-TW&sdkVersion=2.0.1",
                shadowOf(openedOverlay()).getLastLoadedUrl());

        tapItem(R.id.notification_item);
        assertEquals("https://www.example.test/notification?token=token-5&utm_source=store-a&utm_medium=in_game_portal"
                + "&os=Android&language=zh-TW&sdkVersion=2.0.1", shadowOf(openedOverlay()).getLastLoadedUrl());
    }

    @Test
    public void withoutTokenAccountItemsAskToLogIn() {
        startBall();
        // No token was stored, so the balance item (the left one, since the ball starts on the
        // left), top-up, records and notification each show the login dialog.
        tapItem(R.id.h_coins_balance_left);
        assertLoginRequired();
        tapItem(R.id.h_coins_item);
        assertLoginRequired();
        tapItem(R.id.transaction_record_item);
        assertLoginRequired();
        tapItem(R.id.notification_item);
        assertLoginRequired();
        // None of those taps started an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void hiddenLogoKeepsThePortalConfig() {
        H365UnitySDK.setPortalConfig(false, "r", "t", "h", "n", "w", "https://www.example.test/faq", "o", "a", "m", cb);
        // Cleared so the check below sees only what the second call reported.
        successes.clear();
        H365UnitySDK.setPortalConfig(true, "r2", "t2", "h2", "n2", "w2", "https://other.example.test/faq", "o2", "a2", "m2", cb);
        assertTrue(successes.isEmpty());
        startBall();
        tapItem(R.id.faq_item);
        // The FAQ still opens under the first config's address, so the second call left the config
        // unchanged.
        assertTrue(shadowOf(openedOverlay()).getLastLoadedUrl().startsWith("https://www.example.test/faq?"));
    }
}
