/*
 * Declares no methods, so it only gives the achievements client a type.
 */
package com.zenbevio.udp.extension.sdk.games.achievement;

public interface UdpAchievements {
}
