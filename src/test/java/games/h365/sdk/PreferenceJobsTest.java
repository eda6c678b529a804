/*
 * Checks the values the SDK keeps in app preferences: each setter's effect is read back through
 * the matching getter's onSuccess, and each clean call makes the getters report an empty string.
 * Robolectric gives each test a fresh application, so nothing stored carries over between tests.
 */
package games.h365.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class PreferenceJobsTest extends SdkTest {

    @Test
    public void userProfileReadsBackAcrossInstancesUntilCleaned() throws Exception {
        H365UnitySDK.setUserProfile(activity, "sn-1001", "uuid-1001", cb);
        assertEquals("User profile is set", last());
        // Clearing userProfileManager, as SdkTest does before each test, makes the reads below go
        // through a new one, so the values shown must have been stored, not held in memory.
        setStatic(DeepLinkManager.class, "userProfileManager", null);
        H365UnitySDK.getUserSnFromPreference(activity, cb);
        assertEquals("sn-1001", last());
        H365UnitySDK.getUserIdFromPreference(activity, cb);
        assertEquals("uuid-1001", last());

        H365UnitySDK.cleanUserProfileFromPreference(activity, cb);
        H365UnitySDK.getUserSnFromPreference(activity, cb);
        assertEquals("", last());
        H365UnitySDK.getUserIdFromPreference(activity, cb);
        assertEquals("", last());
    }

    @Test
    public void tokenReadsBackUntilCleaned() {
        H365UnitySDK.setTokenToPreference(activity, "token-1", cb);
        H365UnitySDK.getTokenFromPreference(activity, cb);
        assertEquals("token-1", last());
        H365UnitySDK.cleanTokenFromPreference(activity, cb);
        assertEquals("The token is removed", last());
        H365UnitySDK.getTokenFromPreference(activity, cb);
        assertEquals("", last());
    }

    @Test
    public void emptyTokenIsRefused() {
        // An empty token throws instead of reporting a failure through the callback.
        assertThrows(IllegalArgumentException.class, () -> H365UnitySDK.setTokenToPreference(activity, "", cb));
    }

    @Test
    public void firstStartIsReportedOnce() {
        // The first call records the start, so only the first check in a fresh application reports
        // "true".
        H365UnitySDK.checkFirstTimeStart(activity, cb);
        assertEquals("true", last());
        H365UnitySDK.checkFirstTimeStart(activity, cb);
        assertEquals("false", last());
    }
}
