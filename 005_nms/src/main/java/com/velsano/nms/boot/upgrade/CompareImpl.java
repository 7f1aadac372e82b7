package com.velsano.nms.boot.upgrade;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Compares versions by their numbers in order: 1.10 is newer than 1.9, 2.0.1 newer than 2.0.
 */
public class CompareImpl implements Compare
{
    private static final Pattern NUMBER = Pattern.compile("\\d+");

    /**
     * True when version1 is newer than version0. A missing version is older than any other.
     */
    public boolean compare(String version0, String version1)
    {
        if (version1 == null)
            return false;
        if (version0 == null)
            return true;
        Matcher m0 = NUMBER.matcher(version0);
        Matcher m1 = NUMBER.matcher(version1);
        while (true)
        {
            boolean has0 = m0.find();
            boolean has1 = m1.find();
            if (!has0 || !has1)
                return has1;
            long n0 = Long.parseLong(m0.group());
            long n1 = Long.parseLong(m1.group());
            if (n0 != n1)
                return n1 > n0;
        }
    }
}
