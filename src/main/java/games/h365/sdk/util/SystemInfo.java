/*
 * Gathers device and app identifiers: brand, model and time zone come straight from the platform,
 * and the SSAID from secure settings. The advertising ID and app set ID are fetched asynchronously
 * into static fields, so their getters return an empty string until a fetch has finished.
 */
package games.h365.sdk.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.TimeZone;

public class SystemInfo {

    private static final String LOG_TAG = "SystemInfo";
    /**
     * Written by the background thread in getAdvertisingIdInfo and read from other threads, hence
     * volatile.
     */
    private static volatile String gaid = "";
    private static String appSetId = "";

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getTimeZoneId() {
        return TimeZone.getDefault().getID();
    }

    /**
     * @param context the android context
     * @return the Android SSAID
     */
    public static String getSSAID(Context context) {
        return Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID
        );
    }

    public static String getGAID() {
        return gaid;
    }

    /**
     * Returns at once; the lookup runs on a new thread because the advertising ID call blocks. On
     * any exception the stack trace is printed and gaid keeps its previous value, empty at first.
     */
    public static void getAdvertisingIdInfo(Context context){
        new Thread(new Runnable() {
            public void run() {
                try {
                    gaid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static String getAppSetId() {
        return appSetId;
    }

    /**
     * Only a success listener is attached, so if the task fails appSetId stays as it was, empty at
     * first, and nothing is logged.
     */
    public static void getAppSetId(Context context){
        AppSetIdClient client = AppSet.getClient(context);
        Task<AppSetIdInfo> getIdTask = client.getAppSetIdInfo();
        getIdTask.addOnSuccessListener(new OnSuccessListener<AppSetIdInfo>() {
            @Override
            public void onSuccess(AppSetIdInfo appSetIdInfo) {
                // Retrieved app set ID.
                appSetId = appSetIdInfo.getId();
                Log.i(LOG_TAG,"AppSetId retrieved:" + appSetId);
            }
        });
    }

    /**
     * Callback that receives an IP address as a string.
     */
    public interface GetIpCallback {
        void onGetIp(String ip);
    }

}
