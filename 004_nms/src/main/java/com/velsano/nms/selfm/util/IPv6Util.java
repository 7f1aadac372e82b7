/*
 * Normalises IPv6 address strings by removing a '%' zone suffix and expanding "::" into explicit
 * zero groups, and checks strings against IPv4 and IPv6 regular expressions.
 */
package com.velsano.nms.selfm.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;

import java.util.regex.Pattern;

public class IPv6Util {
    public final static Logger logger = LogFactory.getLogger("selfm");

    /**
     * ipv6地址标准化：去掉%及其后的部分，并将::展开为以0填充的段
     * 
     * @param ipv6Address
     * @return
     */
    public static String ipv6ToFixed(String ipv6Address) {
        // Returned as "" when the input is null, because the resulting exception is caught and
        // logged.
        String ipv6 = "";
        try {
            if (ipv6Address.contains("%")) {
                ipv6 = ipv6Address.substring(0, ipv6Address.indexOf('%'));
            }
            else {
                ipv6 = ipv6Address;
            }
            if (ipv6.contains("::")) {
                // The limit -1 keeps a trailing empty piece, so "fe80::" yields ["fe80", ""] and
                // ips[1] always exists.
                String[] ips = ipv6.split("::", -1);
                if ("".equals(ips[1])) {
                    ips[1] = "0";
                }
                String ip = "";
                // Trace for "fe80::1": ip starts as "fe80:0" and gains one ":0" per pass until
                // "fe80:0:0:0:0:0:0:1" has 8 groups. For "::1", ip starts from "0" and the result
                // is "0:0:0:0:0:0:0:1".
                for (int i = 0; i < 7; i++) {
                    if (i == 0 && !"".equals(ips[0])) {
                        ip = ips[0] + ":0";
                    }
                    else if (i == 0 && "".equals(ips[0])) {
                        ip = ips[0] + "0";
                    }
                    else {
                        ip += ":0";
                    }
                    if ((ip + ":" + ips[1]).split(":").length == 8) {
                        break;
                    }
                }
                // When nothing follows "::", the last group is taken as 0.
                ipv6 = ip + ":" + ips[1];
                return ipv6;
            }
        }
        catch (Exception e) {
            logger.error(e);
        }

        // Inputs without "::" return here with only the zone suffix removed; for example,
        // "fe80:0:0:0:0:0:0:1%2" becomes "fe80:0:0:0:0:0:0:1".
        return ipv6;
    }

    /** Method isIPv4Valid() : 是否为ipv4 */
    public static Boolean isIPv4Valid(String ip) {
        return Pattern
                .matches(
                        "(?<=(\\b|\\D))(((\\d{1,2})|(1\\d{2})|(2[0-4]\\d)|(25[0-5]))\\.){3}((\\d{1,2})|(1\\d{2})|(2[0-4]\\d)|(25[0-5]))(?=(\\b|\\D))",
                        ip);
    }

    /**
     * 是否为ipv6 通过ipv6正则表达式去判断是否合法
     * 
     * @param ip
     * @return
     */
    public static Boolean isIPv6Valid(String ip) {
        String newip = ip.trim();
        boolean flag = false;

        try {
            if (newip.length() == 1) {
                return false;
            }
            else if (1 < Pattern.compile(":").split(newip).length
                    && Pattern.compile(":").split(newip).length <= 8
                    && Pattern.compile("::").split(newip).length <= 2
                    && Pattern.compile("::").split(newip).length == 2) {
                // Reached when there are 2 to 8 ':'-separated pieces and "::" splits the text into
                // exactly two parts. Pattern.split drops trailing empty strings, so "fe80::" gives
                // one part and goes to the else branch.
                String startStr = newip.substring(0, 2);
                if (startStr.equals("::")) {
                    flag = Pattern
                            .matches(
                                    "^::([\\da-fA-F]{1,4}(:)){0,4}(([\\da-fA-F]{1,4}(:)[\\da-fA-F]{1,4})|([\\da-fA-F]{1,4})|((\\d{1,3}.){3}\\d{1,3}))",
                                    newip);
                }
                else {
                    flag = Pattern
                            .matches(
                                    "^([\\da-fA-F]{1,4}(:|::)){1,5}(([\\da-fA-F]{1,4}(:|::)[\\da-fA-F]{1,4})|([\\da-fA-F]{1,4})|((\\d{1,3}.){3}\\d{1,3}))",
                                    newip);
                }
            }
            else {
                // Here the address either ends in "::" or contains no "::" at all. The latter case
                // needs six hex groups followed by two more groups or a dotted IPv4 tail. An empty
                // string makes substring throw, which becomes false.
                String endStr = newip.substring(newip.length() - 2);
                if (endStr.equals("::")) {
                    flag = Pattern.matches("^([\\da-fA-F]{1,4}(:|::)){1,7}", newip);
                }
                else {
                    flag = Pattern
                            .matches(
                                    "^([\\da-fA-F]{1,4}:){6}(([\\da-fA-F]{1,4}:[\\da-fA-F]{1,4})|((\\d{1,3}.){3}\\d{1,3}))",
                                    newip);
                }
            }

        }
        catch (Exception e) {
            flag = false;
            logger.error(e);
        }

        return flag;
    }

}
