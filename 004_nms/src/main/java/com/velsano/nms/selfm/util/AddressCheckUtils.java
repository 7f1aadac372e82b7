package com.velsano.nms.selfm.util;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Pattern;

/**
 * 地址安全检测工具类：IP合法性
 */
public class AddressCheckUtils {
    /**
     * 判断IP是否为IPV4地址
     *
     * @param ip
     *
     * @return false:非IPV4, true:合法IPV4地址
     */
    public static boolean ipIsIpv4(String ip) {
        // Accepts dotted decimal only. 255 and a single 0 are rejected in the first and last octet.
        return Pattern
                .matches(
                        "([1-9]|\\d{2}|[01]\\d\\d|2[0-4]\\d|25[0-4])\\.(\\d|\\d{2}|[01]\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d|\\d{2}|[01]\\d\\d|2[0-4]\\d|25[0-5])\\.([1-9]|\\d{2}|[01]\\d\\d|2[0-4]\\d|25[0-4])",
                        ip);
    }

    /**
     * 判断IP是否为IPV6地址
     *
     * @param ip
     *
     * @return false:非IPV6, true:合法IPV6地址
     */
    public static boolean ipIsIpv6(String ip) {
        InetAddress addressIpv6 = null;
        try {
            // Only literals containing ':' reach getByName, so host names are not resolved.
            if (ip != null && ip.indexOf(':') < 0) {
                return false;
            }
            addressIpv6 = InetAddress.getByName(ip);
        } catch (UnknownHostException e) {
            return false;
        }
        if (addressIpv6 instanceof Inet6Address) {
            return true;
        } else if (addressIpv6 instanceof Inet4Address) {
            return false;
        }
        return true;
    }
}
