package com.velsano.nms.boot.upgrade;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.util.DataObject;

/**
 * Reads and writes the upgrade history files (upgradehistory*.xml).
 */
public class Utilities
{
    /**
     * The decoded file at the URI; null when it cannot be read.
     */
    public static DataObject getXmlData(String uri)
    {
        return UpdateXmlObject.getXmlData(uri);
    }

    public static boolean writeXmlData(DataObject data, String path)
    {
        try
        {
            return new UMXMLFileEncoder(path).encode(data);
        } catch (Exception e)
        {
            LogFactory.getLogger("platform").error(e);
            return false;
        }
    }
}
