/*
 * Static entry points for a Unity host. Each public method forwards its arguments unchanged to the
 * static method of DeepLinkManager with the same or a similar name, and the class keeps no fields
 * or state of its own. Every method except gameTracking takes a DeepLinkCallback and passes it on.
 * Results therefore reach the caller through that callback, since all methods return void. Only
 * setPortalConfig adds logic, choosing between two delegate calls based on its hideLogo flag.
 * Methods ending in Preference map to shorter delegate names such as setToken and getUserSn.
 */
package games.h365.sdk;

import android.app.Activity;

public class H365UnitySDK {
    
    public static void initDeviceInfo(final Activity activity, final DeepLinkCallback deepLinkCallback) {
        DeepLinkManager.initDeviceInfo(activity,deepLinkCallback);
    }

    public static void getSSAID(final Activity activity, final DeepLinkCallback deepLinkCallback){
        DeepLinkManager.getSSAID(activity,deepLinkCallback);
    }
    /**
     * Takes no Activity, unlike getSSAID above, so only the callback is forwarded; getAppSetId
     * below has the same shape.
     */
    public static void getGAID(final DeepLinkCallback deepLinkCallback) {
        DeepLinkManager.getGAID(deepLinkCallback);
    }

    public static void getAppSetId(final DeepLinkCallback deepLinkCallback) {
        DeepLinkManager.getAppSetId(deepLinkCallback);
    }

    public static void setLanguage(final Activity activity, final String languageCode, final DeepLinkCallback deepLinkCallback) {
        DeepLinkManager.setLanguage(activity,languageCode,deepLinkCallback);
    }

    public static void setPortalConfig(final boolean hideLogo, final String  redeemCodePageUrl, final String topUpPageUrl,final String transactionRecordPageUrl,final String notificationPageUrl,final String webSiteUrl,final String faqPageUrl,final String noticePageUrl,final String adsPageUrl,final String contactUsEmail,final DeepLinkCallback deepLinkCallback){
            // With hideLogo true, only setHideLogo runs: the nine URL and email arguments are
            // dropped and the callback is not passed on, so this call delivers nothing through it.
            // With hideLogo false, the nine strings and the callback go to
            // DeepLinkManager.setPortalConfig in the same order, and setHideLogo is not called
            // here.
            if (hideLogo) {
                DeepLinkManager.setHideLogo();
            }
            else {
                DeepLinkManager.setPortalConfig(redeemCodePageUrl,topUpPageUrl,transactionRecordPageUrl,notificationPageUrl,webSiteUrl,faqPageUrl,noticePageUrl,adsPageUrl,contactUsEmail,deepLinkCallback);
            }
       
    }

    /**
     * The three domains are forwarded by position, so swapping arguments at a call site would send
     * each to the wrong slot with no error. These parameters are not final, but none is
     * reassigned, so the behaviour is the same as if they were.
     */
    public static void setEnvironment( String f2eDomain, String apiDomain, String  loginDomain, final DeepLinkCallback deepLinkCallback){
        DeepLinkManager.setEnvironment(f2eDomain, apiDomain, loginDomain, deepLinkCallback);
    }

    public static void setUserProfile(final Activity activity, final String userSn, final String userId, final DeepLinkCallback deepLinkCallback) {
        DeepLinkManager.setUserProfile(activity,userSn,userId,deepLinkCallback);
    }

    /**
     * dockable is forwarded as given. showFloatingBall and hideFloatingBall are separate delegate
     * calls, and nothing in this class requires initFloatBall to run before them.
     */
    public static void initFloatBall(final Activity activity, final boolean dockable, final DeepLinkCallback deepLinkCallback) {
        DeepLinkManager.initFloatBall(activity,dockable,deepLinkCallback);
    }

    public static void showFloatingBall(final Activity activity, final DeepLinkCallback deepLinkCallback) {
        DeepLinkManager.showFloatingBall(activity,deepLinkCallback);
    }

    public static void hideFloatingBall(final DeepLinkCallback deepLinkCallback) {
        DeepLinkManager.hideFloatingBall(deepLinkCallback);
    }

    public static void openURL(final Activity activity, final String url, final DeepLinkCallback deepLinkCallback) {
        DeepLinkManager.openURL(activity,url,deepLinkCallback);
    }

    /**
     * The public name differs from the delegate: this routes to openPaymentURL, passing url,
     * paymentId and serviceToken in that order.
     */
    public static void openURLForPayment(final Activity activity, final String url, final String paymentId, final String serviceToken, final DeepLinkCallback deepLinkCallback) {
        DeepLinkManager.openPaymentURL(activity, url, paymentId, serviceToken, deepLinkCallback);
    }

    /**
     * Routes to DeepLinkManager.setToken; the Preference suffix exists only in this public name.
     * getTokenFromPreference and cleanTokenFromPreference below likewise route to getToken and
     * cleanToken.
     */
    public static void setTokenToPreference(final Activity activity, final String token, final DeepLinkCallback deepLinkCallback){
        DeepLinkManager.setToken(activity, token, deepLinkCallback);
    }

    public static void getTokenFromPreference(final Activity activity, final DeepLinkCallback deepLinkCallback){
        DeepLinkManager.getToken(activity, deepLinkCallback);
    }

    public static void cleanTokenFromPreference(final Activity activity, final DeepLinkCallback deepLinkCallback){
        DeepLinkManager.cleanToken(activity, deepLinkCallback);
    }

    /**
     * Routes to DeepLinkManager.getUserSn. getUserIdFromPreference and
     * cleanUserProfileFromPreference drop the suffix in the same way, routing to getUserId and
     * cleanUserProfile.
     */
    public static void getUserSnFromPreference(final Activity activity, final  DeepLinkCallback deepLinkCallback){
        DeepLinkManager.getUserSn(activity, deepLinkCallback);
    }

    public static void getUserIdFromPreference(final Activity activity, final DeepLinkCallback deepLinkCallback) {
        DeepLinkManager.getUserId(activity, deepLinkCallback);
    }

    public static void cleanUserProfileFromPreference(final Activity activity, final DeepLinkCallback deepLinkCallback){
        DeepLinkManager.cleanUserProfile(activity, deepLinkCallback);
    }

    public static void showAdsOverlay(final Activity activity, final String adsPosition, final DeepLinkCallback deepLinkCallback){
        DeepLinkManager.showAdsOverlay(activity, adsPosition, deepLinkCallback);
    }

    public static void setVersion(final Activity activity, final String versionName, final DeepLinkCallback deepLinkCallback){
        DeepLinkManager.setVersion(activity, versionName, deepLinkCallback);
    }

    public static void getChannel(final Activity activity, final DeepLinkCallback deepLinkCallback){
        DeepLinkManager.getChannel(activity, deepLinkCallback);
    }

    /**
     * The only method here with no DeepLinkCallback: eventName and key go to the delegate, and the
     * caller gets no result back from this call.
     */
    public static void gameTracking(final Activity activity, final String eventName, final String key){
        DeepLinkManager.gameTracking(activity, eventName, key);
    }

    public static void checkFirstTimeStart(final Activity activity, final DeepLinkCallback deepLinkCallback){
        DeepLinkManager.checkFirstTimeStart(activity, deepLinkCallback);
    }

    public static void getSDKConfigURLFromManifest(final Activity activity, final DeepLinkCallback deepLinkCallback){
        DeepLinkManager.getSDKConfigURLFromManifest(activity, deepLinkCallback);
    }

    public static void getDomainConfigURLFromManifest(final Activity activity, final DeepLinkCallback deepLinkCallback){
        DeepLinkManager.getDomainConfigURLFromManifest(activity, deepLinkCallback);
    }

    public static void getCustomEventRecordDomainURLFromManifest(final Activity activity, final DeepLinkCallback deepLinkCallback){
        DeepLinkManager.getCustomEventRecordDomainURLFromManifest(activity,deepLinkCallback);
    }

    /**
     * serviceToken and autoShowNotification pass straight through. openURLForPayment is the only
     * other method in this class that takes a serviceToken.
     */
    public static void updateUserNotification(final Activity activity, final String serviceToken, final boolean autoShowNotification, final DeepLinkCallback deepLinkCallback){
        DeepLinkManager.updateUserNotification(activity, serviceToken, autoShowNotification, deepLinkCallback);
    }
}
