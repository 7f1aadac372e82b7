/*
 * Chinese counterpart of Resource with the same thirteen keys. ResourceBundle lookup picks it for
 * a zh locale and falls back to Resource for any key missing here.
 */
package com.velsano.nms.util.calendar.resource;

import java.util.ListResourceBundle;

public class Resource_zh extends ListResourceBundle
{
    private static final Object[][] m_Contents = {
         {"YEAR","年"},
         {"M1","一月"},
         {"M2","二月"},
         {"M3","三月"},
         {"M4","四月"},
         {"M5","五月"},
         {"M6","六月"},
         {"M7","七月"},
         {"M8","八月"},
         {"M9","九月"},
         {"M10","十月"},
         {"M11","十一月"},
         {"M12","十二月"}
      };
    public Resource_zh()
    {
    }
    public Object[][] getContents()
    {
         return m_Contents;
    } 
}
