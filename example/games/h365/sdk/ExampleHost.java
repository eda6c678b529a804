/*
 * Sets the device and manifest values the SDK reads, then makes SDK calls one after another in a
 * game's order. Each call gets a callback from print, which writes the call's outcome and then
 * passes it on to the shared cb. Calls that finish on another thread are followed by waitFor on
 * the state they change, so later calls and printed values see their results. The run ends with
 * the in-app browser round trip, a few RTC events and stopping the server.
 */
package games.h365.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;

import games.h365.sdk.activity.AuthenticationActivity;
import games.h365.sdk.util.SystemInfo;
import games.h365.sdk.util.WebViewController;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.unity.AgoraEventHandler;
import io.agora.unity.ShadowAgoraEventHandler;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import platform.PlatformServer;

/**
 * The example host, not a test: it plays the game's part (its Activity, its manifest meta-data,
 * the device's ids, the platform server stand-in on loopback) and an RTC engine's, calls the SDK in
 * a game's order and prints what comes back. Run it with: mvn test -Dtest=ExampleHost
 */
@Config(shadows = {ShadowAgoraEventHandler.class, ShadowLastWebView.class})
public class ExampleHost extends SdkTest {

    // Prints the call name with each outcome, then forwards the outcome to cb, so waits that read
    // the collected results, such as last(), still see it.
    private DeepLinkCallback print(String call) {
        return new DeepLinkCallback() {
            @Override
            public void onSuccess(String result) {
                System.out.println(call + " -> onSuccess(" + result + ")");
                cb.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                System.out.println(call + " -> onFailure(" + error + ")");
                cb.onFailure(error);
            }
        };
    }

    @Test
    public void run() throws Exception {
        // Its url() becomes the second argument of setEnvironment below, and stop() at the end of
        // the run releases it.
        PlatformServer server = new PlatformServer(0);
        // These meta-data entries are what getChannel and the three get…FromManifest calls report
        // further down.
        putMetaData("H365_CHANNEL", "example-store");
        putMetaData("SDK_CONFIG_URL", "https://config.example.test/sdk.json");
        putMetaData("DOMAIN_CONFIG_URL", "https://config.example.test/domain.json");
        putMetaData("EVENT_RECORD_DOMAIN_URL", "https://events.example.test");
        // getSSAID reports this value from secure settings.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Makes an advertising-id service bindable, so the lookup that initDeviceInfo starts has a
        // binder to answer it.
        DeviceJobsTest.installAdvertisingIdService(activity.getApplication(), "38400000-8cf0-11bd-b23e-10b96e40000d");

        H365UnitySDK.initDeviceInfo(activity, print("initDeviceInfo"));
        // initDeviceInfo fills the ids on another thread. Without this wait, getGAID and
        // getAppSetId could report empty strings.
        waitFor(() -> !SystemInfo.getGAID().isEmpty() && !SystemInfo.getAppSetId().isEmpty());
        H365UnitySDK.getGAID(print("getGAID"));
        H365UnitySDK.getAppSetId(print("getAppSetId"));
        H365UnitySDK.getSSAID(activity, print("getSSAID"));
        H365UnitySDK.setLanguage(activity, "zh-TW", print("setLanguage"));
        // The second argument is the loopback server's address, the only server this run starts.
        H365UnitySDK.setEnvironment("https://www.example.test", server.url(), "https://login.example.test", print("setEnvironment"));
        H365UnitySDK.setPortalConfig(false, "https://www.example.test/redeem", "https://www.example.test/topup",
                "https://www.example.test/records", "https://www.example.test/notification", "https://www.example.test",
                "https://www.example.test/faq", "https://www.example.test/notice", "https://www.example.test/ads",
                "cs@example.test", print("setPortalConfig"));
        H365UnitySDK.setUserProfile(activity, "sn-1001", "uuid-1001", print("setUserProfile"));
        H365UnitySDK.setTokenToPreference(activity, "token-alice", print("setTokenToPreference"));
        H365UnitySDK.setVersion(activity, "1.0.0", print("setVersion"));
        H365UnitySDK.getChannel(activity, print("getChannel"));
        H365UnitySDK.checkFirstTimeStart(activity, print("checkFirstTimeStart"));
        H365UnitySDK.getSDKConfigURLFromManifest(activity, print("getSDKConfigURLFromManifest"));
        H365UnitySDK.getDomainConfigURLFromManifest(activity, print("getDomainConfigURLFromManifest"));
        H365UnitySDK.getCustomEventRecordDomainURLFromManifest(activity, print("getCustomEventRecordDomainURLFromManifest"));

        // Passing true makes the ball dock to the nearer side edge after a drag; FloatBallJobsTest
        // shows false leaving it where it is dropped.
        H365UnitySDK.initFloatBall(activity, true, print("initFloatBall"));
        H365UnitySDK.showFloatingBall(activity, print("showFloatingBall"));
        // The tap opens the menu, and the balance label exists only while the menu is inflated.
        // That is why it is looked up after the tap, and then polled until its text reads 100,
        // since it is not set at once.
        tapBall();
        TextView balance = activity.findViewById(R.id.h_coins_balance_text);
        waitFor(() -> balance.getText().toString().equals("100"));
        System.out.println("tap on the ball -> balance label: " + balance.getText());

        H365UnitySDK.updateUserNotification(activity, "token-alice", false, print("updateUserNotification"));
        // The result arrives later, so the run waits for cb's last result before moving on.
        waitFor(() -> last().equals("2"));

        H365UnitySDK.gameTracking(activity, "setUserSn", "sn-1001");
        H365UnitySDK.gameTracking(activity, "levelUp", "stage-3");
        // gameTracking reports nothing through a callback; its effect is read back from the log
        // entries under the tag Tracker.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            System.out.println("gameTracking -> tracker: " + item.msg);
        }

        H365UnitySDK.openURL(activity, "https://login.example.test/authorize", print("openURL"));
        // openURL starts AuthenticationActivity, which in turn starts WebViewController. Pausing
        // auth puts it in the state it has while the browser covers it.
        ActivityController<AuthenticationActivity> auth = WebPageJobsTest.startedBy(activity, AuthenticationActivity.class);
        WebViewController browser = WebPageJobsTest.startedBy(auth.get(), WebViewController.class).get();
        auth.pause();
        WebView webView = ShadowLastWebView.last;
        System.out.println("openURL -> in-app browser loads " + shadowOf(webView).getLastLoadedUrl());
        // Feeds the page's navigation to the SDK deep link plus the auth path to the WebView's
        // client, as if the page had followed that link.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, activity.getString(R.string.deepLink) + "auth?code=42");
        // The client's answer is an activity start from the browser; delivering that intent back
        // to auth and resuming it completes the round trip.
        auth.newIntent(shadowOf(browser).getNextStartedActivity()).resume();

        // With ShadowAgoraEventHandler in @Config, these callbacks are invoked directly, as an RTC
        // engine would.
        AgoraEventHandler rtc = new AgoraEventHandler();
        rtc.onJoinChannelSuccess("room-1", 7, 120);
        rtc.onUserJoined(9, 300);
        rtc.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        server.stop();
    }
}
