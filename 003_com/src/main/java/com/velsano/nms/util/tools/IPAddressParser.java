/*
 * Converts IPv4 addresses between dotted text, int arrays and longs that hold the address in the
 * low 32 bits. It also turns a network plus mask, a wildcard pattern or a dash range into a
 * two-element array holding the lowest and highest address as longs.
 */
package com.velsano.nms.util.tools;

import java.util.StringTokenizer;

/**
 * IP地址的相关转换
 */
public class IPAddressParser {
    //长整型 --> 点分十进制
    public static String addressToString(long ipv4Addr) {
        StringBuffer buf = new StringBuffer();
        // Each octet is taken by shifting and masking to 8 bits, highest first: 3232235777 gives
        // 192.168.1.1.
        buf.append((ipv4Addr >> 24) & 0xff);
        buf.append('.');
        buf.append((ipv4Addr >> 16) & 0xff);
        buf.append('.');
        buf.append((ipv4Addr >> 8) & 0xff);
        buf.append('.');
        buf.append(ipv4Addr & 0xff);
        return buf.toString();
    }

    //按子网掩码得到IP地址的范围
    public static long[] computeIPAddressRangebyMask(String sNetIP, String sMask) {
        long result[] = new long[2];
        result[0] = IPAddress2Long(sNetIP);

        long lMask = IPAddress2Long(sMask);
        int iTemp = (int) lMask;

        iTemp = iTemp ^ 0xFFFFFFFF;

        result[1] = result[0] + iTemp;

        return result;
    }

    //用户自己设定的最小IP地址和最大IP地址
    public static long[] computeRegularIPAddressRange(String rawAddressStr) {
        //check for wildcards:
        if (rawAddressStr.indexOf('*') > 0) {
            return computeWildcardRange(rawAddressStr);
        } else if (rawAddressStr.indexOf('-') > 0) {
            return computeDashRange(rawAddressStr);
        } else {
            long newRawAddressRange[] = new long[2];
            newRawAddressRange[0] = 0;
            newRawAddressRange[1] = 0;
            return newRawAddressRange;
        }
    }

    private static long[] computeWildcardRange(String rawAddressStr) {
        long newRawAddressRangeTmp[] = new long[2];
        //note xxx.xxx.xxx.* gives the biggest range.
        //xxx.xxx.xxx.xxx means a discrete address.
        String def = "0";
        String defMax = "255";
        //Important: make sure you assign the right default values to
        //None assigned section:
        String babyDefault[] = new String[]{def, def, def, def};
        String babyDefault2[] = new String[]{defMax, defMax, defMax, defMax};
        int i = 0;
        StringTokenizer st = new StringTokenizer(rawAddressStr, ".");

        while (st.hasMoreTokens()) {
            String baby = st.nextToken();
            //check:
            if (!baby.equals("*")) {
                long tmp = Integer.parseInt(baby);
                //check whether this baby is above 255
                if (tmp > 255) {
                    baby = defMax;
                }
                babyDefault[i] = baby;
                babyDefault2[i] = baby;
            }
            i++;
            // Parts beyond the fourth are ignored.
            if (i >= 4) {
                break;
            }
        }

        long temp = 0;
        for (i = 0; i < 4; i++) {
            temp = Integer.parseInt(babyDefault[i]);
            newRawAddressRangeTmp[0] += (temp << (8 * (3 - i)));
            temp = Integer.parseInt(babyDefault2[i]);
            newRawAddressRangeTmp[1] += (temp << (8 * (3 - i)));
        }
        return newRawAddressRangeTmp;
    }

    //a.b.c.d-e: the end address shares the first three sections of the start address
    private static long[] computeDashRange(String rawAddressStr) {
        long newRawAddressRangeTmp[] = new long[2];
        String sStart;
        String sEnd;
        int pos = rawAddressStr.indexOf('-');
        sStart = rawAddressStr.substring(0, pos);
        sEnd = rawAddressStr.substring(pos + 1);

        String prefix = null;
        pos = sStart.lastIndexOf('.');
        prefix = sStart.substring(0, pos + 1);
        sEnd = prefix + sEnd;

        newRawAddressRangeTmp[0] = IPAddress2Long(sStart);
        newRawAddressRangeTmp[1] = IPAddress2Long(sEnd);

        return newRawAddressRangeTmp;
    }

    public static int[] IPAddress2Array(String ipString) {
        StringTokenizer token = new StringTokenizer(ipString);
        int array[] = new int[4];
        int i = 0;
        int tmp = 0;
        while (token.hasMoreTokens()) {
            // The first call switches the tokenizer from its default whitespace delimiters to '.'.
            // Fewer than four parts leave trailing zeros, and more than four throw
            // ArrayIndexOutOfBoundsException.
            tmp = Integer.parseInt(token.nextToken("."));
            array[i++] = tmp;
        }
        return array;
    }

    public static long IPAddress2Long(String ipString) {
        StringTokenizer token = new StringTokenizer(ipString, ".");
        int i = 0;
        long tmp = 0;
        while (token.hasMoreTokens()) {
            long tmpByte = Long.parseLong(token.nextToken());
            // Parts fill from the highest byte down, so a short input such as "10.1" gives
            // 10.1.0.0.
            tmp += (tmpByte << (8 * (3 - i)));
            i++;
        }
        return tmp;
    }

    public static String Array2IPAddress(int[] array_) throws Exception {
        if (array_.length != 4) {
            throw new Exception("Array Length is not right");
        }

        String hostIp = String.valueOf(array_[0]) + "." + String.valueOf(array_[1]);
        hostIp = hostIp + "." + String.valueOf(array_[2]) + "." + String.valueOf(array_[3]);
        return hostIp;
    }

    public static boolean isValidNetMask(String mask) {
        if (mask == null) {
            return false;
        }
        // Only null and strings shorter than three characters are rejected; the content itself is
        // not checked.
        if (mask.length() < 3) {
            return false;
        }
        return true;
    }

    public static String getStandordMask(String ipaddress) {
        // The address argument is not used, and the same mask is returned for every input.
        return "255.255.255.0";
    }

}
