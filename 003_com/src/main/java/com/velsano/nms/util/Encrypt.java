package com.velsano.nms.util;

import org.apache.commons.codec.digest.UnixCrypt;

/**
 * The legacy password hash of the old user table (rcuser): traditional Unix crypt, the salt's first two
 * characters picking the variant.
 */
public class Encrypt {

    private Encrypt() {
    }

    /**
     * @param salt  salt, at least two characters of [a-zA-Z0-9./]
     * @param plain clear text
     * @return the crypt text (the salt's two characters, then eleven)
     */
    public static String crypt(String salt, String plain) {
        return UnixCrypt.crypt(plain, salt);
    }
}
