/*
 * Stores a user ID and serial number both in memory and in PreferenceStorage. The getters return
 * the cached field and fall back to the stored value when the field is null or empty, so a new
 * instance can read values saved earlier.
 */
package games.h365.sdk.auth;

import android.content.Context;

import androidx.annotation.NonNull;

import games.h365.sdk.util.PreferenceStorage;

public class UserProfileManager {
    private static final String KEY_USERID = "games.h365.sdk.auth.USERID";
    private static final String KEY_USERSN = "games.h365.sdk.auth.USERSN";

    private final PreferenceStorage storage;
    private String userId;
    private String userSn;

    public UserProfileManager(@NonNull Context context) {
        storage = new PreferenceStorage(context);
    }

    /**
     * 保存用户信息
     * @param userId        用户ID
     * @param userSn        用户编号
     */
    public void setUserProfile(String userId, String userSn) {
        this.userId = userId;
        this.userSn = userSn;
        storage.store(KEY_USERID, this.userId);
        storage.store(KEY_USERSN, this.userSn);
    }

    public String getUserId() {
        if (userId == null || userId.isEmpty()) {
            // This reloads from storage on each call while the field stays empty; a value still
            // missing there comes back as "".
            userId = storage.retrieveString(KEY_USERID);
        }
        return userId == null ? "" : userId;
    }

    public String getUserSn() {
        if (userSn == null || userSn.isEmpty()) {
            userSn = storage.retrieveString(KEY_USERSN);
        }
        return userSn == null ? "" : userSn;
    }
}
