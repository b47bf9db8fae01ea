/*
 * Receives a player id on success, or a message on failure.
 */
package com.zenbevio.udp.extension.sdk.games;

/**
 * The listener of sign-in and sign-out results.
 */
public interface LoginCallback {

    void onSuccess(String playerId);

    void onFailure(String message);
}
