/*
 * Declares no methods, so it only gives the extras client a type.
 */
package com.zenbevio.udp.extension.sdk.games.extra;

public interface UdpExtras {
}
