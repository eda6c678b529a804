/*
 * Checks the device-identifier and language calls. The advertising id comes from a fake bound
 * service, and it stays unchanged when that service cannot be bound. The Android id comes from
 * secure settings, and setLanguage changes both the default locale and the resources'
 * configuration.
 */
package games.h365.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.provider.Settings;

import org.junit.Test;

import java.util.Locale;

public class DeviceJobsTest extends SdkTest {

    /** The advertising-id service of Google Play services on the device. */
    static void installAdvertisingIdService(android.app.Application application, String id) {
        // Answers any transaction code: it checks the interface token, then writes the
        // no-exception header followed by the id, in the order AdvertisingIdClient reads them.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                reply.writeNoException();
                reply.writeString(id);
                return true;
            }
        };
        // This intent must carry the same action and package that AdvertisingIdClient binds with,
        // or Robolectric will not return this binder.
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), service);
    }

    @Test
    public void deviceIdsComeFromTheDevice() throws Exception {
        installAdvertisingIdService(activity.getApplication(), "38400000-8cf0-11bd-b23e-10b96e40000d");
        H365UnitySDK.initDeviceInfo(activity, cb);
        assertEquals("Device info is initialed", last());

        // The lookup runs on another thread, so getGAID is asked again on each poll until it
        // reports the installed id.
        waitFor(() -> {
            H365UnitySDK.getGAID(cb);
            return last().equals("38400000-8cf0-11bd-b23e-10b96e40000d");
        });
        waitFor(() -> {
            // Only non-empty is checked, since this id does not come from the installed service.
            H365UnitySDK.getAppSetId(cb);
            return !last().isEmpty();
        });
    }

    @Test
    public void withoutTheServiceTheAdvertisingIdStays() throws Exception {
        // Makes bindService fail for the service action, so the lookup started by initDeviceInfo
        // fails.
        shadowOf(activity.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        H365UnitySDK.getGAID(cb);
        String before = last();
        H365UnitySDK.initDeviceInfo(activity, cb);
        // Gives that background lookup time to fail before the id is read again.
        Thread.sleep(300);
        H365UnitySDK.getGAID(cb);
        assertEquals(before, last());
    }

    @Test
    public void androidIdIsTheDevices() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        H365UnitySDK.getSSAID(activity, cb);
        assertEquals("9774d56d682e549c", last());
    }

    @Test
    public void languageSetsLocaleAndConfiguration() {
        H365UnitySDK.setLanguage(activity, "zh-TW", cb);
        assertEquals("Language is set", last());
        assertEquals(new Locale("zh", "TW"), Locale.getDefault());
        assertEquals(new Locale("zh", "TW"), activity.getResources().getConfiguration().locale);
    }
}
