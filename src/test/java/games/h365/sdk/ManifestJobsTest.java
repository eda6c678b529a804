/*
 * Checks the SDK calls that answer from manifest meta-data, or that echo their argument, each
 * reporting its value through onSuccess, which last() reads back. SdkTest clears the cached
 * channel before each test, so a channel read here comes from the current manifest or from the
 * fallback. Missing keys, and a missing meta-data Bundle, must give a fallback value rather than a
 * failure.
 */
package games.h365.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class ManifestJobsTest extends SdkTest {

    @Test
    public void versionIsEchoedAndChannelComesFromTheManifest() {
        H365UnitySDK.setVersion(activity, "3.1.4", cb);
        assertEquals("3.1.4", last());
        // The channel is put after setVersion and before this test's first getChannel, so the
        // value read cannot come from an earlier read.
        putMetaData("H365_CHANNEL", "store-b");
        H365UnitySDK.getChannel(activity, cb);
        assertEquals("store-b", last());
    }

    @Test
    public void channelFallsBackToOrganic() {
        // With no H365_CHANNEL key the test expects the fixed fallback "Organic".
        H365UnitySDK.getChannel(activity, cb);
        assertEquals("Organic", last());
    }

    @Test
    public void aManifestWithoutMetaDataGivesOrganicAndEmptyUrls() {
        // Removes the whole Bundle, not just its keys, so every read below must cope with null
        // meta-data: the channel falls back to "Organic" and each URL to an empty string.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
        H365UnitySDK.getChannel(activity, cb);
        assertEquals("Organic", last());
        H365UnitySDK.getSDKConfigURLFromManifest(activity, cb);
        assertEquals("", last());
        H365UnitySDK.getDomainConfigURLFromManifest(activity, cb);
        assertEquals("", last());
        H365UnitySDK.getCustomEventRecordDomainURLFromManifest(activity, cb);
        assertEquals("", last());
    }

    @Test
    public void manifestUrlsAreReadOrEmpty() {
        putMetaData("SDK_CONFIG_URL", "https://config.example.test/sdk.json");
        putMetaData("DOMAIN_CONFIG_URL", "https://config.example.test/domain.json");
        H365UnitySDK.getSDKConfigURLFromManifest(activity, cb);
        assertEquals("https://config.example.test/sdk.json", last());
        H365UnitySDK.getDomainConfigURLFromManifest(activity, cb);
        assertEquals("https://config.example.test/domain.json", last());
        // EVENT_RECORD_DOMAIN_URL is not set yet, so an empty string is expected; setting it next
        // shows that the same call then reads the key.
        H365UnitySDK.getCustomEventRecordDomainURLFromManifest(activity, cb);
        assertEquals("", last());
        putMetaData("EVENT_RECORD_DOMAIN_URL", "https://events.example.test");
        H365UnitySDK.getCustomEventRecordDomainURLFromManifest(activity, cb);
        assertEquals("https://events.example.test", last());
    }
}
