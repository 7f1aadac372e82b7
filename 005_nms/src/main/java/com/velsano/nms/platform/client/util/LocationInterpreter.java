/*
 * Turns a location string into its display form through ClientUtilities; any value that is not a
 * String, including null, gives an empty string.
 */
package com.velsano.nms.platform.client.util;

public class LocationInterpreter extends ColumnInterpreter
{
    public LocationInterpreter()
    {

    }

    public Object interpret(Object key)
    {
        if (key instanceof String)
        {
            return ClientUtilities.interpretLocation((String) key);
        }
        else
            return "";
    }
}
