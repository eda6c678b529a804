package games.h365.sdk;

/**
 * Called when an overlay page is closed.
 */
public interface CloseCallback {
    void onCallback();
}
