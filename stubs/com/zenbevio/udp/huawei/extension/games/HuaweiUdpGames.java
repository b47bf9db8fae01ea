/*
 * Login starts an ACTION_SIGN_IN activity through ActivityResultUtils and saves a returned
 * non-empty player id in private SharedPreferences. silentSignIn and signOut read that saved id
 * and fail when it is absent, and signOut also removes it.
 */
package com.zenbevio.udp.huawei.extension.games;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenbevio.udp.extension.sdk.games.GamesDelegate;
import com.zenbevio.udp.extension.sdk.games.LoginCallback;
import com.zenbevio.udp.extension.sdk.utils.ActivityResultUtils;
import com.zenbevio.udp.extension.sdk.utils.Logger;

/**
 * Stand-in for the "Huawei" store's games module, whose account and sign-in service can't be had
 * here. Its sign-in screen is any activity answering ACTION_SIGN_IN with the player's id under
 * EXTRA_PLAYER_ID; the signed-in player's id is kept in the app's SharedPreferences.
 */
public class HuaweiUdpGames implements GamesDelegate {

    public static final String ACTION_SIGN_IN = "com.zenbevio.udp.huawei.action.SIGN_IN";

    public static final String EXTRA_PLAYER_ID = "com.zenbevio.udp.huawei.extra.PLAYER_ID";

    private static final String KEY_PLAYER_ID = "playerId";

    private static SharedPreferences preferences(Activity activity) {
        return activity.getSharedPreferences("HuaweiUdpGames", Activity.MODE_PRIVATE);
    }

    @Override
    public void init(Activity activity) {
        Logger.logInfo("HuaweiUdpGames init");
    }

    @Override
    public void login(final Activity activity, final LoginCallback listener) {
        ActivityResultUtils.with(activity).startActivityForResult(new Intent(ACTION_SIGN_IN),
                new ActivityResultUtils.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        String playerId = data == null ? null : data.getStringExtra(EXTRA_PLAYER_ID);
                        if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(playerId)) {
                            listener.onFailure("Sign-in cancelled");
                            return;
                        }
                        preferences(activity).edit().putString(KEY_PLAYER_ID, playerId).apply();
                        listener.onSuccess(playerId);
                    }
                });
    }

    @Override
    public void silentSignIn(Activity activity, LoginCallback listener) {
        String playerId = preferences(activity).getString(KEY_PLAYER_ID, null);
        if (playerId == null) {
            listener.onFailure("No signed-in account");
        } else {
            listener.onSuccess(playerId);
        }
    }

    @Override
    public void signOut(Activity activity, LoginCallback listener) {
        String playerId = preferences(activity).getString(KEY_PLAYER_ID, null);
        if (playerId == null) {
            listener.onFailure("No signed-in account");
        } else {
            preferences(activity).edit().remove(KEY_PLAYER_ID).apply();
            listener.onSuccess(playerId);
        }
    }
}
