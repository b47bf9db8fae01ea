/*
 * Declares no methods, so it only gives the leaderboards client a type.
 */
package com.zenbevio.udp.extension.sdk.games.leaderboard;

public interface UdpLeaderboards {
}
