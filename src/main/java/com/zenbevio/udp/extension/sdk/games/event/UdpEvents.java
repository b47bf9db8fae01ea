/*
 * Declares no methods, so it only gives the events client a type.
 */
package com.zenbevio.udp.extension.sdk.games.event;

public interface UdpEvents {
}
