package com.velsano.nms.snmp;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Holds locale and bundle settings. getString does not consult them, so every label passes through
 * verbatim.
 */
public class SnmpUtils
{
    /**
     * Default locale instance.
     */
    public static Locale locale = new Locale("","","");

    /**
     * Default internationalization setting.
     */
    public static boolean  INTERNATIONALIZE = false;
    /**
     * Default bundle files name.
     */
    static String bundleName = "";
    /**
     * The path name where to search the bundle files.
     */
    static String searchPath = "";
    /**
     * Resource bundle.
     */
    static ResourceBundle srb = null;

    /**
     * Instances are not needed; all members are static.
     */
    SnmpUtils() {}

    /**
     * Get a message string; the key is returned unchanged.
     * @param key   a bundle string.
     * @return a string
     */
    public static String getString(String key)
    {
        // Callers concatenate the result directly, so keys carry their own spacing and
        // punctuation.
        return key;
    }

    /**
     * Set the bundle file path and name.
     * @param name   the user formed resource file.
     */
    public static void setBundleName(String name) { bundleName = name; }

    /**
     * Specify the language and country to format.
     * @param l   locale instance.
     */
    public static void setLocale(Locale l) { locale = l; }

    /**
     * Specify the path name of the search path for bundle files.
     * @param sp   the search path for bundle files.
     */
    public static void setSearchPath(String sp) { searchPath = sp; }
}
