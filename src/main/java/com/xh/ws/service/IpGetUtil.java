/*
 * Walks the network interfaces and returns the first IPv4 address it finds, falling back to the
 * loopback text when none qualifies; the instance methods add the application context and, for the
 * URL form, the scheme and port.
 */
package com.xh.ws.service;

import android.content.Context;

import com.xh.common.util.Utils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * The device's LAN address: the IPv4 address of its first active non-loopback interface, and the
 * WebSocket URL of the local classroom server on it ("ws://ip:port").
 */
public class IpGetUtil {
    /**
     * Double-checked locking: volatile together with the second null test inside the lock keeps
     * two threads from both constructing an instance.
     */
    private static volatile IpGetUtil instance;

    public static IpGetUtil getInstance() {
        if (instance == null) {
            synchronized (IpGetUtil.class) {
                if (instance == null) {
                    instance = new IpGetUtil();
                }
            }
        }
        return instance;
    }

    public static String getIPAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces may return null when no interface exists, and the null check
            // then ends the loop instead of throwing.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                // Down interfaces, loopback interfaces and IPv6 addresses are all skipped, so the
                // result is the first match in enumeration order.
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    /**
     * The LAN address of this device.
     */
    public String getDefaultWsLocalIp() {
        return getIPAddress(Utils.getContext());
    }

    /**
     * The WebSocket URL of a classroom server on this device at port.
     */
    public String getDefaultWsLocalIp(int port) {
        return "ws://" + getIPAddress(Utils.getContext()) + ":" + port;
    }
}
