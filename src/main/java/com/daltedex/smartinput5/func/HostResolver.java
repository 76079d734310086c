/*
 * Resolves a host name to one address through InetAddress, turning a failed or refused lookup into
 * null.
 */
package com.daltedex.smartinput5.func;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Looks up host names.
 */
public class HostResolver {
    /** The host's address, or null when it can't be resolved. */
    public static InetAddress lookup(String hostname) {
        try {
            // This may block while a name server is asked.
            return InetAddress.getByName(hostname);
        } catch (UnknownHostException | SecurityException e) {
            return null;
        }
    }
}
