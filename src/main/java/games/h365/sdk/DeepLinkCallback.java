package games.h365.sdk;

/**
 * The result channel of every H365UnitySDK call; the game implements it (Unity through a Java
 * proxy).
 */
public interface DeepLinkCallback {
    void onSuccess(String result);

    void onFailure(String error);
}
