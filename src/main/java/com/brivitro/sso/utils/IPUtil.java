/*
 * Walks the interfaces in the order the system lists them and returns the first address that is
 * not loopback and is 4 bytes long, which means IPv4, since IPv6 has 16 bytes.
 */
package com.brivitro.sso.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class IPUtil {
    /**
     * 本机第一个非回环的IPv4地址，没有时为null
     */
    public static String getIPAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A listing failure is printed and gives null, as does a device with no such address.
            e.printStackTrace();
        }
        return null;
    }
}
