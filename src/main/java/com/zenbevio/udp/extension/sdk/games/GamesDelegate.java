/*
 * Store-specific games operations that each take the current Activity; login, silentSignIn and
 * signOut report their outcome through a LoginCallback instead of returning it.
 */
package com.zenbevio.udp.extension.sdk.games;

import android.app.Activity;

/**
 * Implemented by each store's module as com.zenbevio.udp.&lt;store&gt;.extension.games.&lt;Store&gt;UdpGames.
 */
public interface GamesDelegate {

    void init(Activity activity);

    void login(Activity activity, LoginCallback listener);

    void silentSignIn(Activity activity, LoginCallback listener);

    void signOut(Activity activity, LoginCallback listener);
}
