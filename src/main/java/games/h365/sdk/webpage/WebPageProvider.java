/*
 * Builds the URLs for the SDK's web pages and opens each in one of two viewers:
 * OpenWebPageActivity for pages tied to a token, or an overlay browser from AppBrowserHelper for
 * the others. Each public method parses the base URL the caller passes, appends its own set of
 * query parameters, turns the result back into a string and hands it to the viewer. The only state
 * shared by the methods is the fixed utm_medium value that every URL receives. Pages that receive
 * a url_scheme parameter get it from DeepLinkHelper with the "openWebPage" target.
 */
package games.h365.sdk.webpage;

import android.app.Activity;
import android.net.Uri;

import games.h365.sdk.CloseCallback;
import games.h365.sdk.activity.OpenWebPageActivity;
import games.h365.sdk.appbrowser.AppBrowserHelper;
import games.h365.sdk.util.DeepLinkHelper;

public class WebPageProvider {
    /**
     * Appended as utm_medium to every URL this class builds; it is never reassigned, so all pages
     * report the same medium.
     */
    private String utm_medium = "in_game_portal";

    /**
     * Adds token, utm_source, utm_medium, os, language, url_scheme and sdkVersion, then passes the
     * same token on to OpenWebPageActivity alongside the finished URL.
     */
    public void openRedeemHCoinsPage(
            Activity activity,
            String url,
            String token,
            String utmSource,
            String language,
            String sdkVersion
    ) {
        Uri uri = Uri.parse(url);
        url = uri.buildUpon()
                .appendQueryParameter("token", token)
                .appendQueryParameter("utm_source", utmSource)
                .appendQueryParameter("utm_medium", utm_medium)
                .appendQueryParameter("os", "Android")
                .appendQueryParameter("language", language)
                .appendQueryParameter("url_scheme", DeepLinkHelper.getDeepLinkURL(activity, "openWebPage"))
                .appendQueryParameter("sdkVersion", sdkVersion)
                .build().toString();
        OpenWebPageActivity.openWebPage(activity, url, token);
    }
    /**
     * Builds the same parameter set in the same order as openRedeemHCoinsPage; only the base URL
     * the caller passes tells the two pages apart.
     */
    public void openTopUpHCoinsPage(
            Activity activity,
            String url,
            String token,
            String utmSource,
            String language,
            String sdkVersion
    ) {
        Uri uri = Uri.parse(url);
        url = uri.buildUpon()
                .appendQueryParameter("token", token)
                .appendQueryParameter("utm_source", utmSource)
                .appendQueryParameter("utm_medium", utm_medium)
                .appendQueryParameter("os", "Android")
                .appendQueryParameter("language", language)
                .appendQueryParameter(
                        "url_scheme",
                        DeepLinkHelper.getDeepLinkURL(activity, "openWebPage"))
                .appendQueryParameter("sdkVersion", sdkVersion)
                .build().toString();
        OpenWebPageActivity.openWebPage(activity, url, token);
    }
    /**
     * Unlike the redeem and top-up pages, no utm_source or url_scheme parameter is added here,
     * only token, utm_medium, os, language and sdkVersion.
     */
    public void openTransactionRecordPage(
            Activity activity,
            String url,
            String token,
            String language,
            String sdkVersion
    ) {
        Uri uri = Uri.parse(url);
        url = uri.buildUpon()
                .appendQueryParameter("token", token)
                .appendQueryParameter("utm_medium", utm_medium)
                .appendQueryParameter("os", "Android")
                .appendQueryParameter("language", language)
                .appendQueryParameter("sdkVersion", sdkVersion)
                .build().toString();
        OpenWebPageActivity.openWebPage(activity, url, token);
    }
    /**
     * Works without a login token, so none is appended and an empty string is passed to
     * OpenWebPageActivity in its place.
     */
    public void openForgotPasswordPage(
            Activity activity,
            String url,
            String utmSource,
            String language,
            String sdkVersion
    ) {
        Uri uri = Uri.parse(url);
        // path() replaces the whole path of the base URL rather than appending to it, so a caller
        // can pass just the host, and any path it does include is discarded.
        url = uri.buildUpon()
                .path("forgotPassword")
                .appendQueryParameter("utm_source", utmSource)
                .appendQueryParameter("utm_medium", utm_medium)
                .appendQueryParameter("os", "Android")
                .appendQueryParameter("language", language)
                .appendQueryParameter("sdkVersion", sdkVersion)
                .build().toString();
        OpenWebPageActivity.openWebPage(activity, url, "");
    }
    /**
     * Adds no token or utm_source and opens the page in the overlay browser with both boolean
     * options false and an empty second argument to launchUrl.
     */
    public void openFAQPage(
            Activity activity,
            String url,
            String language,
            String sdkVersion
    ) {
        Uri uri = Uri.parse(url);
        url = uri.buildUpon()
                .appendQueryParameter("utm_medium", utm_medium)
                .appendQueryParameter("os", "Android")
                .appendQueryParameter("language", language)
                .appendQueryParameter("sdkVersion", sdkVersion)
                .build().toString();
        AppBrowserHelper.getOverlayAppBrowser(activity, false, false).launchUrl(url, "");
    }
    /**
     * Builds the same URL shape as openFAQPage and opens it the same way; the two differ only in
     * the base URL the caller supplies.
     */
    public void openNoticePage(
            Activity activity,
            String url,
            String language,
            String sdkVersion
    ){
        Uri uri = Uri.parse(url);
        url = uri.buildUpon()
                .appendQueryParameter("utm_medium", utm_medium)
                .appendQueryParameter("os", "Android")
                .appendQueryParameter("language", language)
                .appendQueryParameter("sdkVersion", sdkVersion)
                .build().toString();
        AppBrowserHelper.getOverlayAppBrowser(activity, false, false).launchUrl(url, "");
    }
    /**
     * Sends token and utm_source like the wallet pages but opens the overlay browser instead,
     * using the overload that also takes the caller's CloseCallback.
     */
    public void openNotificationPage(
            Activity activity,
            String url,
            String token,
            String utmSource,
            String language,
            String sdkVersion,
            CloseCallback callback) {
        Uri uri = Uri.parse(url);
        url = uri.buildUpon()
                .appendQueryParameter("token", token)
                .appendQueryParameter("utm_source", utmSource)
                .appendQueryParameter("utm_medium", utm_medium)
                .appendQueryParameter("os", "Android")
                .appendQueryParameter("language", language)
                .appendQueryParameter("sdkVersion", sdkVersion)
                .build().toString();
        AppBrowserHelper.getOverlayAppBrowser(activity, false, false, callback).launchUrl(url, "");
    }

    /**
     * Sends serviceId in place of a token and is the only caller that requests the overlay browser
     * with both boolean options set to true.
     */
    public void openAds(
            Activity activity,
            String url,
            String serviceId,
            String utmSource,
            String language,
            String sdkVersion
    ) {
        Uri uri = Uri.parse(url);
        url = uri.buildUpon()
                .appendQueryParameter("serviceId", serviceId)
                .appendQueryParameter("utm_source", utmSource)
                .appendQueryParameter("utm_medium", utm_medium)
                .appendQueryParameter("os", "Android")
                .appendQueryParameter("language", language)
                .appendQueryParameter("sdkVersion", sdkVersion)
                .build().toString();
        AppBrowserHelper.getOverlayAppBrowser(activity, true, true).launchUrl(url, "");
    }
    /**
     * Sends the most parameters of any page: serviceId, token, user identifiers, tracking fields
     * and url_scheme. The path is fixed to "in-game-livechat", and the token is passed on to
     * OpenWebPageActivity.
     */
    public void openLiveChatPage(
            Activity activity,
            String url,
            String serviceId,
            String token,
            String userSn,
            String userUUid,
            String utmSource,
            String language,
            String sdkVersion
    ) {
        Uri uri = Uri.parse(url);
        // As in openForgotPasswordPage, path() discards any path in the base URL, so only its
        // scheme, host and query carry over.
        url = uri.buildUpon()
                .path("in-game-livechat")
                .appendQueryParameter("serviceId", serviceId)
                .appendQueryParameter("token", token)
                .appendQueryParameter("userSn", userSn)
                .appendQueryParameter("userUUid", userUUid)
                .appendQueryParameter("utm_source", utmSource)
                .appendQueryParameter("utm_medium", utm_medium)
                .appendQueryParameter("os", "Android")
                .appendQueryParameter("language", language)
                .appendQueryParameter(
                        "url_scheme",
                        DeepLinkHelper.getDeepLinkURL(activity, "openWebPage"))
                .appendQueryParameter("sdkVersion", sdkVersion)
                .build().toString();
        OpenWebPageActivity.openWebPage(activity, url, token);
    }
}
