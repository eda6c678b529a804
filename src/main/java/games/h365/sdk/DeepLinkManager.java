/*
 * Static SDK entry points that a game calls for device identifiers, language, environment and
 * portal settings, token and user profile storage, a floating ball menu and in-game web overlays.
 * Almost every public method first stores its callback argument in the shared static callback and
 * then reports a result string through it, so the latest caller's callback also receives later
 * events such as login data from receiveLoginData. Settings from setEnvironment, setPortalConfig,
 * setVersion and setLanguage are held in static fields and read later by the floating ball menu
 * and the overlay methods. Balance and unread counts come from H365API calls: their results are
 * posted to a Handler and then drawn on the floating ball. setEnvironment must supply an API
 * domain first, or both update methods return without doing anything.
 */
package games.h365.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import games.h365.sdk.activity.AuthenticationActivity;
import games.h365.sdk.activity.PaymentActivity;
import games.h365.sdk.api.H365API;
import games.h365.sdk.auth.TokenManager;
import games.h365.sdk.auth.UserProfileManager;
import games.h365.sdk.dataanalyst.DataAnalystManager;
import games.h365.sdk.environment.EnvironmentManager;
import games.h365.sdk.floatballwidget.FloatBallManager;
import games.h365.sdk.floatballwidget.floatball.FloatBallConfig;
import games.h365.sdk.floatballwidget.utils.DensityUtil;
import games.h365.sdk.floatballwidget.utils.SPUtils;
import games.h365.sdk.ingameportal.InGamePortalManager;
import games.h365.sdk.mail.MailProvider;
import games.h365.sdk.util.PreferenceStorage;
import games.h365.sdk.util.SystemInfo;
import games.h365.sdk.webpage.WebPageProvider;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DeepLinkManager
 * Static entry points of the SDK: device info, language, environment, floating ball,
 * token and user profile handling, and in-game web overlays.
 */
public class DeepLinkManager {
    private static final String TAG = "DeepLinkManager";
    /**
     * Preference key for the first-start flag that checkFirstTimeStart reads and then sets.
     */
    private static final String KEY_INSTALL = "games.h365.sdk.INSTALL";

    /**
     * One callback shared by the whole class. Most public methods overwrite it, so only the most
     * recent caller's callback gets later results such as receiveLoginData or a closed
     * notification overlay.
     */
    private static DeepLinkCallback callback;

    /**
     * Created lazily from whichever Activity first needs it, so every method that touches it
     * checks for null first.
     */
    private static UserProfileManager userProfileManager;
    /**
     * Holds the portal page URLs set by setPortalConfig, which the menu items and overlays read.
     */
    private static InGamePortalManager inGamePortalManager = new InGamePortalManager();
    /**
     * Holds the domains from setEnvironment; an empty API domain turns both update methods into
     * no-ops.
     */
    private static EnvironmentManager environmentManager = new EnvironmentManager();
    /**
     * Created on the first gameTracking call and then reused.
     */
    private static DataAnalystManager dataAnalystManager;

    private static MailProvider mailProvider = new MailProvider();
    private static WebPageProvider webPageProvider = new WebPageProvider();

    /**
     * Used as the locale when opening web pages. setLanguage expects the same "xx-YY" shape.
     */
    private static String languageCode = "zh-CN";
    private static String version = "";
    /**
     * Empty until the first channel lookup, then cached for the process. That lookup always
     * returns a non-empty value, so the manifest is read only once.
     */
    private static String channel = "";
    /**
     * Only cleanToken reads this flag; once it is set, the floating ball red dot is no longer
     * reset there.
     */
    private static boolean hideLogo = false;
    /**
     * Sum of free and paid coins from the last successful profile fetch; the floating ball balance
     * text shows this value.
     */
    private static int totalCoinAmt = 0;
    /**
     * Last unread count fetched, reset to 0 when the token is cleared or is missing.
     */
    private static int totalUnreadMsgAmt = 0;
    /**
     * Process-wide latch: the notification overlay opens automatically at most once, however many
     * times updateUserNotification asks for it.
     */
    private static boolean isNotificationAutoShowed = false;

    /**
     * The identifier lookups start here and success is reported at once. getGAID and getAppSetId
     * return values that SystemInfo has gathered; they take no Activity.
     */
    public static void initDeviceInfo(@NonNull Activity activity, DeepLinkCallback callback) {
        SystemInfo.getAdvertisingIdInfo(activity);
        SystemInfo.getAppSetId(activity);
        DeepLinkManager.callback = callback;
        DeepLinkManager.callback.onSuccess("Device info is initialed");
    }

    /**
     * The callback is invoked directly here, so it must be non-null. The same holds for most
     * methods below that call DeepLinkManager.callback.onSuccess without a check.
     */
    public static void getSSAID(@NonNull Activity activity, DeepLinkCallback callback) {
        String ssaid = SystemInfo.getSSAID(activity);
        DeepLinkManager.callback = callback;
        DeepLinkManager.callback.onSuccess(ssaid);
    }

    public static void getGAID(DeepLinkCallback callback) {
        String gaid = SystemInfo.getGAID();
        DeepLinkManager.callback = callback;
        DeepLinkManager.callback.onSuccess(gaid);
    }

    public static void getAppSetId(DeepLinkCallback callback) {
        String appSetId = SystemInfo.getAppSetId();
        DeepLinkManager.callback = callback;
        DeepLinkManager.callback.onSuccess(appSetId);
    }

    /**
     * languageCode must be at least five characters, with the language in positions 0–2 and the
     * country in 3–5. For example, "en-US" gives language "en" and country "US", while "en" throws
     * StringIndexOutOfBoundsException.
     */
    public static void setLanguage(@NonNull Activity activity, @NonNull String languageCode, DeepLinkCallback callback) {
        DeepLinkManager.languageCode = languageCode;
        DeepLinkManager.callback = callback;
        String language = DeepLinkManager.languageCode.substring(0, 2);
        String country = DeepLinkManager.languageCode.substring(3, 5);
        Locale locale = new Locale(language, country);
        // Sets both the JVM default locale and the base context's resource configuration, so later
        // getString calls, such as the dialog texts, resolve in the new language.
        Locale.setDefault(locale);
        Configuration config = activity.getBaseContext().getResources().getConfiguration();
        config.locale = locale;
        activity.getBaseContext().getResources().updateConfiguration(config, activity.getBaseContext().getResources().getDisplayMetrics());
        Log.i(TAG, "languageCode : " + DeepLinkManager.languageCode);
        Log.i(TAG, "language : " + config.locale.getLanguage());
        Log.i(TAG, "country : " + country);
        DeepLinkManager.callback.onSuccess("Language is set");
    }

    public static void setHideLogo() {
        hideLogo = true;
    }

    /**
     * All nine URLs are passed straight to the portal manager. The float ball menu and the ads and
     * notification overlays read them when opened, not when set.
     */
    public static void setPortalConfig(@NonNull String redeemCodePageUrl, @NonNull String topUpPageUrl,
                                       @NonNull String transactionRecordPageUrl, @NonNull String notificationPageUrl,
                                       @NonNull String webSiteUrl, @NonNull String faqPageUrl,
                                       @NonNull String noticePageUrl, @NonNull String adsPageUrl, @NonNull String contactUsEmail,
                                       DeepLinkCallback callback) {
        if(inGamePortalManager == null) {
            inGamePortalManager = new InGamePortalManager();
        }
        DeepLinkManager.callback = callback;
        inGamePortalManager.setInGamePortalConfig(redeemCodePageUrl, topUpPageUrl,
                transactionRecordPageUrl, notificationPageUrl, webSiteUrl,
                faqPageUrl, noticePageUrl, adsPageUrl, contactUsEmail);
        DeepLinkManager.callback.onSuccess("In game portal's config is set");
    }

    /**
     * apiDomain gates updateUserProfile and updateUserNotification; f2eDomain is used for the
     * change-password page.
     */
    public static void setEnvironment(@NonNull String f2eDomain, @NonNull String apiDomain, @NonNull String loginDomain, DeepLinkCallback callback) {
        if(environmentManager == null) {
            environmentManager = new EnvironmentManager();
        }
        DeepLinkManager.callback = callback;
        environmentManager.setEnvironment(f2eDomain, apiDomain, loginDomain);
        DeepLinkManager.callback.onSuccess("Environment is set");
    }

    /**
     * The manager call takes userId before userSn, the reverse of this method's parameter order.
     */
    public static void setUserProfile(@NonNull Activity activity, @NonNull String userSn, @NonNull String userId, DeepLinkCallback callback) {
        if(userProfileManager == null) {
            userProfileManager = new UserProfileManager(activity);
        }
        DeepLinkManager.callback = callback;
        userProfileManager.setUserProfile(userId, userSn);
        DeepLinkManager.callback.onSuccess("User profile is set");
    }

    /**
     * Clears SPUtils storage for the activity, builds a 50dp ball docked at the lower left, then
     * registers both click listeners on the FloatBallManager singleton. The listeners keep
     * startActivity for later dialogs and pages.
     */
    public static void initFloatBall(@NonNull Activity startActivity, boolean dockable, DeepLinkCallback callback) {
        DeepLinkManager.callback = callback;
        SPUtils.clear(startActivity);
        int size = DensityUtil.dip2px(startActivity, 50);
        FloatBallConfig config = new FloatBallConfig(size, dockable, FloatBallConfig.Gravity.LEFT_BOTTOM);
        FloatBallManager.getInstance().init(startActivity, config);
        DeepLinkManager.setFloatBallClick(startActivity);
        DeepLinkManager.setFloatBallItemClick(startActivity);
        DeepLinkManager.callback.onSuccess("Floating ball is initialed");
    }

    /**
     * A tap on the ball refreshes the coin balance with the token stored at that moment. The
     * callback is null, so the result shows only on the ball text.
     */
    private static void setFloatBallClick(Activity startActivity) {
        FloatBallManager.getInstance().setOnFloatBallClickListener(
                new FloatBallManager.OnFloatBallClickListener() {
                    @Override
                    public void onClick() {
                        TokenManager tokenManager = new TokenManager(startActivity);
                        String token = tokenManager.getToken();
                        DeepLinkManager.updateUserProfile(startActivity, token, null);
                    }
                });
    }

    /**
     * Item positions 0–7 map to the menu actions below; any other position does nothing. Managers
     * and the channel are recreated lazily, and the token is read on each click, so setToken or
     * cleanToken take effect on the next tap.
     */
    private static void setFloatBallItemClick(Activity startActivity) {
        FloatBallManager.getInstance().setOnFloatBallItemClickListener(
                new FloatBallManager.OnFloatBallItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        if(userProfileManager == null) {
                            userProfileManager = new UserProfileManager(startActivity);
                        }
                        if(inGamePortalManager == null) {
                            inGamePortalManager = new InGamePortalManager();
                        }
                        if(mailProvider == null) {
                            mailProvider = new MailProvider();
                        }
                        if(webPageProvider == null) {
                            webPageProvider = new WebPageProvider();
                        }
                        if(channel.isEmpty()) {
                            channel = getChannel(startActivity);
                        }
                        TokenManager tokenManager = new TokenManager(startActivity);
                        String token = tokenManager.getToken();
                        // Items 0, 1, 2 and 7 need a non-empty token and show a login-required
                        // dialog otherwise; items 3 to 6 open without a token.
                        switch(position){
                            case 0:
                                //0 Sync H Coins Balance
                                Log.i(TAG, "Sync H Coins Balance");
                                if(token != null && !token.isEmpty()) {
                                    DeepLinkManager.updateUserProfile(startActivity, token, null);
                                } else {
                                    Log.i(TAG, "serviceToken Empty");
                                    DeepLinkManager.showDialog(startActivity,
                                            startActivity.getString(R.string.need_login_tips_title),
                                            startActivity.getString(R.string.need_login_tips_msg),
                                            startActivity.getString(R.string.understand));
                                }
                                break;
                            case 1:
                                //1 Top up H coins
                                Log.i(TAG, "Top up H coins");
                                if(token != null && !token.isEmpty()) {
                                    webPageProvider.openTopUpHCoinsPage(startActivity, inGamePortalManager.getTopUpPageUrl(), token,
                                            channel, languageCode, version);
                                } else {
                                    Log.i(TAG, "serviceToken Empty");
                                    DeepLinkManager.showDialog(startActivity,
                                            startActivity.getString(R.string.need_login_tips_title),
                                            startActivity.getString(R.string.need_login_tips_msg),
                                            startActivity.getString(R.string.understand));
                                }
                                break;
                            case 2:
                                //2 Transaction Record
                                Log.i(TAG, "Transaction Record");
                                if(token != null && !token.isEmpty()) {
                                    webPageProvider.openTransactionRecordPage(startActivity, inGamePortalManager.getTransactionRecordPageUrl(), token,
                                            languageCode, version);
                                } else {
                                    Log.i(TAG, "serviceToken Empty");
                                    DeepLinkManager.showDialog(startActivity,
                                            startActivity.getString(R.string.need_login_tips_title),
                                            startActivity.getString(R.string.need_login_tips_msg),
                                            startActivity.getString(R.string.understand));
                                }
                                break;
                            case 3:
                                //3 Change Password
                                Log.i(TAG, "Change Password");
                                webPageProvider.openForgotPasswordPage(startActivity, environmentManager.getF2EDomain(),
                                        channel, languageCode, version);
                                break;
                            case 4:
                                //4    FAQ
                                Log.i(TAG, "FAQ");
                                webPageProvider.openFAQPage(startActivity, inGamePortalManager.getFaqPageUrl(), languageCode, version);
                                break;
                            case 5:
                                //5    CS
                                Log.i(TAG, "CS");
                                // The live chat page gets the stored user serial and id, which are
                                // empty after cleanUserProfile.
                                webPageProvider.openLiveChatPage(startActivity, inGamePortalManager.getWebSiteUrl(),
                                        "", "",
                                        userProfileManager.getUserSn(), userProfileManager.getUserId(),
                                        channel, languageCode, version);
                                break;
                            case 6:
                                //6    Notice
                                Log.i(TAG, "Notice");
                                webPageProvider.openNoticePage(startActivity, inGamePortalManager.getNoticePageUrl(), languageCode, version);
                                break;
                            case 7:
                                //7    Notification
                                Log.i(TAG, "Notification");
                                if(token != null && !token.isEmpty()) {
                                    DeepLinkManager.showNotificationOverlay(startActivity, null);
                                } else {
                                    Log.i(TAG, "serviceToken Empty");
                                    DeepLinkManager.showDialog(startActivity,
                                            startActivity.getString(R.string.need_login_tips_title),
                                            startActivity.getString(R.string.need_login_tips_msg),
                                            startActivity.getString(R.string.understand));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    public static void showFloatingBall(@NonNull Activity activity, DeepLinkCallback callback) {
        DeepLinkManager.callback = callback;
        // runOnUiThread posts when called off the UI thread, so success may be reported before the
        // ball is actually shown.
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        FloatBallManager.getInstance().show();
                    }
                });
        DeepLinkManager.callback.onSuccess("Floating ball is shown");
    }

    public static void hideFloatingBall(DeepLinkCallback callback) {
        DeepLinkManager.callback = callback;
        FloatBallManager.getInstance().hide();
        DeepLinkManager.callback.onSuccess("Floating ball is hidden");
    }

    /**
     * No result is reported here. The stored callback receives the returned URL later through
     * receiveLoginData.
     */
    public static void openURL(@NonNull Activity activity, @NonNull String url, DeepLinkCallback callback) {
        DeepLinkManager.callback = callback;
        AuthenticationActivity.authenticate(activity, url);
    }

    /**
     * As with openURL, this only stores the callback for later delivery and reports nothing now.
     */
    public static void openPaymentURL(@NonNull Activity activity, @NonNull String url, @NonNull String paymentId, @NonNull String serviceToken, DeepLinkCallback callback) {
        DeepLinkManager.callback = callback;
        PaymentActivity.openPaymentURL(activity, url, paymentId, serviceToken);
    }

    public static void setToken(@NonNull Activity activity, @NonNull String token, DeepLinkCallback callback) {
        DeepLinkManager.callback = callback;
        TokenManager tokenManager = new TokenManager(activity);
        tokenManager.saveToken(token);
        // Success carries the token itself as the result string.
        DeepLinkManager.callback.onSuccess(token);
    }

    public static void getToken(@NonNull Activity activity, DeepLinkCallback callback) {
        DeepLinkManager.callback = callback;
        TokenManager tokenManager = new TokenManager(activity);
        String token = tokenManager.getToken();
        DeepLinkManager.callback.onSuccess(token);
    }

    public static void cleanToken(@NonNull Activity activity, DeepLinkCallback callback) {
        DeepLinkManager.callback = callback;
        TokenManager tokenManager = new TokenManager(activity);
        tokenManager.clearToken();
        // The cached unread count is zeroed with the token. The red dot is redrawn on the UI
        // thread only while hideLogo is false.
        totalUnreadMsgAmt = 0;
        if(!hideLogo) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FloatBallManager.getInstance().setNotificationItemRedDot(totalUnreadMsgAmt);
                }
            });
        }
        DeepLinkManager.callback.onSuccess("The token is removed");
    }

    public static void getUserSn(@NonNull Activity activity, DeepLinkCallback callback) {
        DeepLinkManager.callback = callback;
        if(userProfileManager == null) {
            userProfileManager = new UserProfileManager(activity);
        }
        String userSn = userProfileManager.getUserSn();
        DeepLinkManager.callback.onSuccess(userSn);
    }

    public static void getUserId(@NonNull Activity activity, DeepLinkCallback callback) {
        DeepLinkManager.callback = callback;
        if(userProfileManager == null) {
            userProfileManager = new UserProfileManager(activity);
        }
        String userId = userProfileManager.getUserId();
        DeepLinkManager.callback.onSuccess(userId);
    }

    /**
     * Empty strings overwrite both stored fields, so getUserSn and getUserId report "" afterwards.
     */
    public static void cleanUserProfile(@NonNull Activity activity, DeepLinkCallback callback) {
        DeepLinkManager.callback = callback;
        if(userProfileManager == null) {
            userProfileManager = new UserProfileManager(activity);
        }
        userProfileManager.setUserProfile("", "");
        DeepLinkManager.callback.onSuccess("The user profile is removed");
    }

    /**
     * Forwards the data URI of the incoming intent, or "" when the intent or its data is null, to
     * the last stored callback. Nothing happens if no callback has been stored yet.
     */
    public static void receiveLoginData(Intent intent) {
        if (callback != null) {
            Uri data = intent == null ? null : intent.getData();
            String loginUrl = data == null ? "" : data.toString();
            callback.onSuccess(loginUrl);
        }
    }

    /**
     * Any empty or null part is left off the dialog. The button only dismisses it, and the
     * Activity must still be able to show a window.
     */
    private static void showDialog(Activity activity, String title, String msg, String ok) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        if (msg != null && !msg.isEmpty()) {
            builder.setMessage(msg);
        }
        if (ok != null && !ok.isEmpty()) {
            builder.setPositiveButton(
                    ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }
        builder.show();
    }

    /**
     * Opens the ads page for the given position with the cached channel, language and version.
     * Success is reported right after the open call, not when the page closes.
     */
    public static void showAdsOverlay(Activity activity, String adsPosition, DeepLinkCallback callback) {
        if(inGamePortalManager == null) {
            inGamePortalManager = new InGamePortalManager();
        }
        if(webPageProvider == null) {
            webPageProvider = new WebPageProvider();
        }
        if(channel.isEmpty()) {
            channel = getChannel(activity);
        }
        DeepLinkManager.callback = callback;
        webPageProvider.openAds(activity, inGamePortalManager.getAdsPageUrl(), adsPosition, channel, languageCode, version);
        DeepLinkManager.callback.onSuccess("The Ads overlay is opened");
    }

    /**
     * The token is read once and reused when the page closes. On close, the unread count is
     * refreshed with no callback of its own, then the stored callback, which may be null when
     * opened from the float ball, gets success.
     */
    public static void showNotificationOverlay(@NonNull Activity startActivity, DeepLinkCallback callback) {
        if(inGamePortalManager == null) {
            inGamePortalManager = new InGamePortalManager();
        }
        if(webPageProvider == null) {
            webPageProvider = new WebPageProvider();
        }
        if(channel.isEmpty()) {
            channel = getChannel(startActivity);
        }
        DeepLinkManager.callback = callback;
        TokenManager tokenManager = new TokenManager(startActivity);
        String serviceToken = tokenManager.getToken();
        webPageProvider.openNotificationPage(startActivity, inGamePortalManager.getNotificationPageUrl(), serviceToken,
                channel, languageCode, version, new CloseCallback() {
                    @Override
                    public void onCallback() {
                        DeepLinkManager.updateUserNotification(startActivity, serviceToken, false, null);
                        if(DeepLinkManager.callback != null) {
                            DeepLinkManager.callback.onSuccess("The notification overlay is opened");
                        }
                    }
                });
    }

    /**
     * The version string is added to every web page opened afterwards. The activity argument is
     * unused.
     */
    public static void setVersion(Activity activity, String version, DeepLinkCallback callback) {
        DeepLinkManager.callback = callback;
        DeepLinkManager.version = version;
        DeepLinkManager.callback.onSuccess(version);
    }

    /**
     * Reports the cached channel, filling it from the manifest on first use.
     */
    public static void getChannel(@NonNull Activity activity, DeepLinkCallback callback) {
        DeepLinkManager.callback = callback;
        if(channel.isEmpty()) {
            channel = getChannel(activity);
        }
        DeepLinkManager.callback.onSuccess(channel);
    }

    /**
     * Reads H365_CHANNEL from the app's manifest metadata. When the metadata is missing, the value
     * is empty, or the package lookup fails, it returns "Organic", so the result is never empty.
     */
    private static String getChannel(@NonNull Activity activity) {
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            String value = ai.metaData == null ? null : ai.metaData.getString("H365_CHANNEL");
            if(value != null && !value.isEmpty()) {
                return value;
            }
        }catch (PackageManager.NameNotFoundException e){
            Log.i(TAG, "channel id is null");
        }
        return "Organic";
    }

    /**
     * Does nothing, not even a callback, until an API domain is set. The no-argument Handler binds
     * to the calling thread's Looper, so this must run on a thread that has one, such as the UI
     * thread the click listeners use.
     */
    private static void updateUserProfile(@NonNull Activity startActivity, String serviceToken, DeepLinkCallback callback) {
        if(environmentManager.getApiDomain() == null || environmentManager.getApiDomain().isEmpty()) {
            return;
        }

        final Handler updateUserProfileHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what 0 shows the "updating" text while the request is running; what 1 shows the
                // current totalCoinAmt.
                switch (msg.what) {
                    case 0:
                        FloatBallManager.getInstance().updateHCoinsBalanceText(startActivity.getString(R.string.updating));
                        break;
                    case 1:
                        FloatBallManager.getInstance().updateHCoinsBalanceText(String.valueOf(totalCoinAmt));
                        break;
                    default:
                        break;
                }
            }
        };

        if(serviceToken != null && !serviceToken.isEmpty()) {
            HttpCallback httpCallback = new HttpCallback() {
                @Override
                public void onCallback(HttpResult httpResult) {
                    try {
                        if(httpResult.data != null) {
                            JSONObject jsObj = new JSONObject(httpResult.data);
                            JSONObject dataObj = jsObj.getJSONObject("data");
                            Log.i(TAG, dataObj.toString());
                            // required fields; a missing one raises JSONException
                            dataObj.getString("userEmail");
                            dataObj.getString("pictureUrl");
                            dataObj.getString("userName");
                            dataObj.getString("nickName");
                            int freeCoinAmt = dataObj.getInt("freeCoinAmt");
                            int paidCoinAmt = dataObj.getInt("paidCoinAmt");
                            // For example, freeCoinAmt 30 and paidCoinAmt 70 give totalCoinAmt
                            // 100, drawn as "100". On a parse or HTTP failure the previous total
                            // stays in place.
                            totalCoinAmt = freeCoinAmt + paidCoinAmt;
                            Log.i(TAG, "H coins balance : " + totalCoinAmt);
                            if(callback != null) {
                                callback.onSuccess(dataObj.toString());
                            }
                        } else {
                            Log.i(TAG, httpResult.exception);
                            if(callback != null) {
                                callback.onFailure(httpResult.exception);
                            }
                        }
                    } catch (JSONException e) {
                        Log.i(TAG, e.getMessage());
                        if(callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                    // Sent on both success and failure so the "updating" text is always replaced
                    // by a number.
                    new Thread() {
                        public void run() {
                            Message msg = new Message();
                            msg.what = 1;
                            updateUserProfileHandler.sendMessage(msg);
                        }
                    }.start();
                }
            };
            // Shows "updating" before the request starts.
            new Thread() {
                public void run() {
                    Message msg = new Message();
                    msg.what = 0;
                    updateUserProfileHandler.sendMessage(msg);
                }
            }.start();

            H365API.getUser(environmentManager.getApiDomain(), serviceToken, httpCallback);
        } else {
            // Without a token the balance drops to 0 and the caller gets onFailure("Invalid
            // Token").
            totalCoinAmt = 0;
            new Thread() {
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    updateUserProfileHandler.sendMessage(msg);
                }
            }.start();

            if(callback != null) {
                callback.onFailure("Invalid Token");
            }
        }
    }

    /**
     * Same domain gate and Looper need as updateUserProfile. With autoShowNotification set and a
     * positive count, the first such result in the process opens the notification overlay instead
     * of reporting success.
     */
    public static void updateUserNotification(@NonNull Activity startActivity, String serviceToken, boolean autoShowNotification, DeepLinkCallback callback) {
        if(environmentManager.getApiDomain() == null || environmentManager.getApiDomain().isEmpty()) {
            return;
        }

        // msg.what carries the unread count, with -1 meaning a request is pending; msg.arg1 is 1
        // when the failure has already been reported. Every value, -1 included, is passed to
        // setNotificationItemRedDot.
        final Handler updateUserNotificationHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                startActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FloatBallManager.getInstance().setNotificationItemRedDot(msg.what);
                    }
                });

                // Only real counts (0 or more) can finish the call; the -1 pending message and a
                // count sent after a failure update the dot only.
                if(msg.what >= 0 && msg.arg1 == 0) {
                    // Opening the overlay hands it the callback. Its close path calls this method
                    // again with auto-show off, so success is reported once the user closes the
                    // page. For example, 3 unread messages on the first call open the overlay,
                    // while 0 reports "0" directly.
                    if(!isNotificationAutoShowed && autoShowNotification && msg.what > 0) {
                        isNotificationAutoShowed = true;
                        showNotificationOverlay(startActivity, callback);
                    } else {
                        if(callback != null) {
                            callback.onSuccess(String.valueOf(totalUnreadMsgAmt));
                        }
                    }
                }
            }
        };

        if(serviceToken != null && !serviceToken.isEmpty()) {
            HttpCallback httpCallback = new HttpCallback() {
                // Set per request, so a failure stops the final message from completing the call
                // while the dot still shows the previous count.
                private boolean failed = false;

                @Override
                public void onCallback(HttpResult httpResult) {
                    try {
                        if(httpResult.data != null) {
                            JSONObject jsObj = new JSONObject(httpResult.data);
                            JSONObject dataObj = jsObj.getJSONObject("data");
                            int unread = dataObj.getInt("unread");
                            totalUnreadMsgAmt = unread;
                            Log.i(TAG, "User's unread message : " + totalUnreadMsgAmt);
                        } else {
                            failed = true;
                            Log.i(TAG, httpResult.exception);
                            if(callback != null) {
                                callback.onFailure(httpResult.exception);
                            }
                        }
                    } catch (JSONException e) {
                        failed = true;
                        Log.i(TAG, e.getMessage());
                        if(callback != null) {
                            callback.onFailure(e.getMessage());
                        }
                    }
                    new Thread() {
                        public void run() {
                            Message msg = new Message();
                            msg.what = totalUnreadMsgAmt;
                            msg.arg1 = failed ? 1 : 0;
                            updateUserNotificationHandler.sendMessage(msg);
                        }
                    }.start();
                }
            };

            new Thread() {
                public void run() {
                    Message msg = new Message();
                    msg.what = -1;
                    updateUserNotificationHandler.sendMessage(msg);
                }
            }.start();

            H365API.getUserNotification(environmentManager.getApiDomain(), serviceToken, httpCallback);
        } else {
            // Without a token the count becomes 0 and the red dot is cleared. arg1 is 1 because
            // onFailure is reported just below.
            totalUnreadMsgAmt = 0;
            new Thread() {
                public void run() {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = 1;
                    updateUserNotificationHandler.sendMessage(msg);
                }
            }.start();

            if(callback != null) {
                callback.onFailure("Invalid Token");
            }
        }
    }

    /**
     * methodName must be non-null for the switch. "setUserSn" updates the tracker's user serial;
     * every other name is forwarded as an event with its argument.
     */
    public static void gameTracking(@NonNull Activity activity, String methodName, String arg) {
        if(dataAnalystManager == null) {
            dataAnalystManager = new DataAnalystManager(activity);
        }
        switch (methodName) {
            case "setUserSn": dataAnalystManager.setUserSn(arg); break;
            default: dataAnalystManager.gameTracking(methodName, arg); break;
        }
    }

    public static void checkFirstTimeStart(@NonNull Activity activity, DeepLinkCallback callback) {
        DeepLinkManager.callback = callback;
        PreferenceStorage preferenceStorage = new PreferenceStorage(activity);
        // The result is true when the stored flag reads false. The flag is then stored as true, so
        // each later call reports "false".
        boolean isFirstTime = !preferenceStorage.retrieveBoolean(KEY_INSTALL);
        if(isFirstTime) {
            preferenceStorage.store(KEY_INSTALL, true);
        }
        DeepLinkManager.callback.onSuccess(String.valueOf(isFirstTime));
    }

    /**
     * Reports the SDK_CONFIG_URL manifest metadata value, or "" when it is missing, empty or
     * unreadable. The two methods below do the same for DOMAIN_CONFIG_URL and
     * EVENT_RECORD_DOMAIN_URL.
     */
    public static void getSDKConfigURLFromManifest(@NonNull Activity activity, DeepLinkCallback callback) {
        DeepLinkManager.callback = callback;
        String url = "";
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            String value = ai.metaData == null ? null : ai.metaData.getString("SDK_CONFIG_URL");
            if(value != null && !value.isEmpty()) {
                Log.i(TAG, "manifest's sdk config url : " + value);
                url = value;
            }
        }catch (PackageManager.NameNotFoundException e){
            Log.i(TAG, "manifest's sdk config url is null");
        }
        DeepLinkManager.callback.onSuccess(url);
    }

    public static void getDomainConfigURLFromManifest(@NonNull Activity activity, DeepLinkCallback callback) {
        DeepLinkManager.callback = callback;
        String url = "";
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            String value = ai.metaData == null ? null : ai.metaData.getString("DOMAIN_CONFIG_URL");
            if(value != null && !value.isEmpty()) {
                Log.i(TAG, "manifest's domain config url : " + value);
                url = value;
            }
        }catch (PackageManager.NameNotFoundException e){
            Log.i(TAG, "manifest's domain config url is null");
        }
        DeepLinkManager.callback.onSuccess(url);
    }

    /**
     * Same lookup as the other manifest getters; the callback always receives a string, never
     * null.
     */
    public static void getCustomEventRecordDomainURLFromManifest(@NonNull Activity activity, DeepLinkCallback callback) {
        DeepLinkManager.callback = callback;
        String url = "";
        try {
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            String value = ai.metaData == null ? null : ai.metaData.getString("EVENT_RECORD_DOMAIN_URL");
            if(value != null && !value.isEmpty()) {
                Log.i(TAG, "manifest's custom event record domain url : " + value);
                url = value;
            }
        }catch (PackageManager.NameNotFoundException e){
            Log.i(TAG, "manifest's event record url is null");
        }
        DeepLinkManager.callback.onSuccess(url);
    }
}
