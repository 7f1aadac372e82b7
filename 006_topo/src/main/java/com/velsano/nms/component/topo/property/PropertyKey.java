/*
 * Holds one property definition: a name, a type of BOOLEAN (1) or STRING (2), and a generic flag.
 * The values come either straight from the constructor or from an ObjService record's
 * propertyname, propertytype and isgeneric strings.
 */
package com.velsano.nms.component.topo.property;

import com.velsano.nms.platform.cnet.ObjService;

public class PropertyKey
{
    public static final int BOOLEAN = 1;
    public static final int STRING = 2;
    
    protected String m_Name = "";
    protected int m_Type = BOOLEAN;
    protected boolean m_IsGeneric = false;
    
    public PropertyKey(ObjService data)
    {
        updateData(data);
    }
    
    public PropertyKey(String name, int type, boolean isGeneric)
    {
        m_Name = name;
        m_Type = type;
        m_IsGeneric = isGeneric;
    }
    
    public String getName()
    {
        return m_Name;
    }
    
    public int getType()
    {
        return m_Type;
    }
    
    public boolean isGeneric()
    {
        return m_IsGeneric;
    }
    
    public void updateData(ObjService data)
    {
        m_Name = data.getStringValue("propertyname");
        // Integer.parseInt throws NumberFormatException for non-numeric text. The generic flag is
        // true only for exactly "1".
        m_Type = Integer.parseInt(data.getStringValue("propertytype"));
        m_IsGeneric = data.getStringValue("isgeneric").equals("1");
    }
}
