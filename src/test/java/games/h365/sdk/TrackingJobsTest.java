/*
 * Checks that game events reach the analytics tracker with the user's SN as uid, reading the
 * request that the Tracker logs under its tag.
 */
package games.h365.sdk;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class TrackingJobsTest extends SdkTest {

    @Test
    public void eventsGoThroughTheTrackerWithTheUserSn() {
        H365UnitySDK.gameTracking(activity, "setUserSn", "sn-77");
        H365UnitySDK.gameTracking(activity, "levelUp", "stage-3");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tracker");
        // The newest log line is the levelUp event; stripping the "not sent: " prefix leaves a URL
        // whose query holds the event's fields.
        Uri request = Uri.parse(logs.get(logs.size() - 1).msg.replace("not sent: ", ""));
        assertEquals("sn-77", request.getQueryParameter("uid"));
        assertEquals("ActivityTracking", request.getQueryParameter("e_c"));
        assertEquals("levelUp", request.getQueryParameter("e_a"));
        assertEquals("stage-3", request.getQueryParameter("e_n"));
    }
}
