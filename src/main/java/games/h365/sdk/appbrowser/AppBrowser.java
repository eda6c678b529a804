package games.h365.sdk.appbrowser;

import android.os.Bundle;

/**
 * Shows a web page; the callback path names the activity that a deep link from the page returns
 * to.
 */
public interface AppBrowser {
    void destroy();

    void launchUrl(String url, String callBackActivityPath);

    void launchUrl(String url, Bundle headers, String callBackActivityPath);
}
