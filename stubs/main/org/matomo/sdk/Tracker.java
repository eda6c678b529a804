/*
 * Stand-in for the analytics service's client library (not served by a registry): only what
 * DataAnalystManager calls. It logs the request that it would send to the analytics server and
 * sends nothing.
 */
package org.matomo.sdk;

import android.net.Uri;
import android.util.Log;

public class Tracker {
    private static final String TAG = "Tracker";
    private final String apiUrl;
    private final int siteId;
    private String userId;

    Tracker(String apiUrl, int siteId) {
        this.apiUrl = apiUrl;
        this.siteId = siteId;
    }

    public Tracker setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public void trackEvent(String category, String action, String name) {
        Uri.Builder request = Uri.parse(apiUrl).buildUpon()
                .appendQueryParameter("idsite", String.valueOf(siteId));
        if (userId != null) {
            request.appendQueryParameter("uid", userId);
        }
        request.appendQueryParameter("e_c", category)
                .appendQueryParameter("e_a", action);
        if (name != null) {
            request.appendQueryParameter("e_n", name);
        }
        Log.i(TAG, "not sent: " + request.build());
    }
}
