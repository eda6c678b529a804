package games.h365.sdk;

/**
 * Receives the outcome of one platform API request.
 */
public interface HttpCallback {
    void onCallback(HttpResult httpResult);
}
