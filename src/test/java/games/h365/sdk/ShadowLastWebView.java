package games.h365.sdk;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * Keeps the WebView that loaded a page last, for the overlays, whose WebView is not on screen
 * until the page reports that it has loaded.
 */
@Implements(WebView.class)
public class ShadowLastWebView extends ShadowWebView {
    static WebView last;

    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        last = (WebView) realView;
    }

    @Implementation
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        last = (WebView) realView;
    }
}
