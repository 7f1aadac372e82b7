/*
 * Default ListResourceBundle mapping the key YEAR and the month keys M1 to M12 to English display
 * names. Resource_zh supplies the same keys in Chinese, and ResourceBundle falls back to this
 * class for other locales.
 */
package com.velsano.nms.util.calendar.resource;

import java.util.ListResourceBundle;

public class Resource extends ListResourceBundle
{
    private static final Object[][] m_Contents = {
         {"YEAR","year"},
         {"M1" ,"January"},
         {"M2" ,"February"},
         {"M3" ,"March"},
         {"M4" ,"April"},
         {"M5" ,"May"},
         {"M6" ,"June"},
         {"M7" ,"July"},
         {"M8" ,"August"},
         {"M9" ,"September"},
         {"M10","October"},
         {"M11","November"},
         {"M12","December"}
      };
    public Resource()
    {
    }
    public Object[][] getContents()
    {
         return m_Contents;
    } 
}
