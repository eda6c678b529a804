/*
 * Keeps one auth token in PreferenceStorage under a fixed key, so saving, reading and clearing all
 * act on the same stored entry.
 */
package games.h365.sdk.auth;

import android.content.Context;

import androidx.annotation.NonNull;

import games.h365.sdk.util.PreferenceStorage;

public class TokenManager {
    private static final String KEY_TOKEN = "games.h365.sdk.auth.TOKEN";

    private final PreferenceStorage storage;

    public TokenManager(@NonNull Context context) {
        storage = new PreferenceStorage(context);
    }

    public void saveToken(String token) {
        if (token == null || token.length() == 0) {
            throw new IllegalArgumentException();
        }
        storage.store(KEY_TOKEN, token);
    }

    public String getToken() {
        String token = storage.retrieveString(KEY_TOKEN);
        // Callers get "" rather than null when nothing is stored, so an empty result means no
        // token.
        return (token == null || token.length() == 0) ? "" : token;
    }

    public void clearToken() {
        storage.remove(KEY_TOKEN);
    }
}
