package games.h365.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * This class helps to store an retrieve any type of information through the SDK's lifecycle. All the information
 * is stored in the Shared Preferences
 *
 */
public class PreferenceStorage {

    private static final String PREFERENCES_NAME = "games.h365.sdk.auth.PREFERENCES_NAME";

    /**
     * All instances read and write the same named preferences file, so keys are shared across the
     * SDK.
     */
    private final SharedPreferences sharedPreferences;

    /**
     * Creates a new instance of {@link PreferenceStorage}
     *
     * @param context used to fetch the shared preferences instance.
     */
    public PreferenceStorage(@NonNull Context context) {
        sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Save a string on the Shared Preferences with the provided key
     *
     * @param key   used to create an entry in the SharedPreferences
     * @param value string to be stored with the provided key
     */
    public void store(@NonNull String key, @Nullable String value) {
        // A null string removes the key instead of storing null, so retrieveString then returns
        // null.
        if (value == null) {
            this.remove(key);
        } else {
            sharedPreferences.edit().putString(key, value).apply();
        }
    }

    /**
     * Fetch a stored from the Shared Preferences with the provided key
     *
     * @param key used to fetch the value stored on the Shared Preferences
     * @return a stored string, or null if no value is stored.
     */
    public String retrieveString(@NonNull String key) {
        // A missing key and a key removed through a null store both read back as null.
        if (!sharedPreferences.contains(key)) {
            return null;
        }

        return sharedPreferences.getString(key, null);
    }

    /**
     * Save a boolean on the Shared Preferences with the provided key
     *
     * @param key   used to create an entry in the SharedPreferences
     * @param value boolean to be stored with the provided key
     */
    public void store(@NonNull String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Fetch a stored from the Shared Preferences with the provided key
     *
     * @param key used to fetch the value stored on the Shared Preferences
     * @return a stored boolean, or false if no value is stored
     */
    public boolean retrieveBoolean(@NonNull String key) {
        // A missing key reads as false, indistinguishable from a stored false.
        if (!sharedPreferences.contains(key)) {
            return false;
        }

        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * Remove a value associated with the provided key, if exists.
     *
     * @param key the name of the value to remove
     */
    public void remove(@NonNull String key) {
        sharedPreferences.edit().remove(key).apply();
    }
}
