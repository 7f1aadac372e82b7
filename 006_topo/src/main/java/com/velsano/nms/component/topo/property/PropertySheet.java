/*
 * Holds an ordered list of key/value properties for one owner, along with the owner and parent
 * names it was built for. getValue and its typed wrappers look up a key by exact name. They answer
 * the special key "$LOCALE" from the client's current locale. When the sheet has no entry, they
 * fall back to a default taken from the shared PropertyManager's registered keys.
 */
package com.velsano.nms.component.topo.property;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.util.PropertyProvider;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.util.Vector;

public class PropertySheet implements PropertyProvider {
    /**
     * @uml.property name="m_Values"
     * @uml.associationEnd multiplicity="(0 -1)" elementType="com.velsano.nms.component.topo.property.Property"
     */
    protected Vector<Property> m_Values;
    /**
     * @uml.property name="m_OwnerName"
     */
    protected String m_OwnerName;
    /**
     * @uml.property name="m_ParentName"
     */
    protected String m_ParentName;

    public PropertySheet()
    {
        m_Values = new Vector<Property>();
        m_OwnerName = "";
        m_ParentName = "";
    }

    public void setOwnerName(String name)
    {
        m_OwnerName = name;
    }

    public String getOwnerName()
    {
        return m_OwnerName;
    }

    public void setParentName(String name)
    {
        m_ParentName = name;
    }

    public String getParentName()
    {
        return m_ParentName;
    }

    public void addProperty(Property p)
    {
        m_Values.addElement(p);
    }

    public void removeProperty(String key)
    {
        // Removes only the first entry whose key equals the given key exactly; nothing happens
        // when none does.
        int size = m_Values.size();
        for(int i=0;i<size;i++)
        {
            Property p = m_Values.elementAt(i);
            if(p.getKey().equals(key))
            {
                m_Values.removeElementAt(i);
                return;
            }
        }
    }

    public int getCount()
    {
        return m_Values.size();
    }

    public Property getPropertyAt(int index)
    {
        return m_Values.elementAt(index);
    }

    public Property getProperty(String name)
    {
        int size = m_Values.size();
        for(int i=0;i<size;i++)
        {
            Property p = m_Values.elementAt(i);
            if(p.getKey().equals(name))
                return p;
        }
        return null;
    }

    public String getPropertyValue(String name)
    {
        Object v = getValue(name);
        if(v!=null)
            return v.toString();
        return null;
    }
    public Object getValue(String key)
    {
        //special key $LOCALE
        if(key.equals("$LOCALE"))
        {
            return ClientUtilities.getCurrentLocale().toString();
        }

        int size = m_Values.size();
        for(int i=0;i<size;i++)
        {
            Property p = m_Values.elementAt(i);
            if(p.getKey().equals(key))
                return p.getValue();
        }
        // With no entry in the sheet, a key registered with the manager (matched ignoring case)
        // yields "false" for BOOLEAN keys and "" otherwise; an unknown key yields null.
        PropertyManager manager = PropertyManager.getInstance();
        PropertyKey pkey = manager.getKey(key);
        if(pkey!=null)
        {
            if(pkey.getType()==PropertyKey.BOOLEAN)
                return "false";
            return "";
        }
        return null;
    }

    public Object exists(String name)
    {
        // Returns the stored value rather than a boolean, or null when absent. Unlike getValue, it
        // neither handles "$LOCALE" nor falls back to registered keys.
        int size = m_Values.size();
        for(int i=0;i<size;i++)
        {
            Property p = m_Values.elementAt(i);
            if(p.getKey().equals(name))
                return p.getValue();
        }
        return null;
    }
    public boolean getBooleanValue(String key)
    {
        Object value = getValue(key);
        // Only a value whose text is "true" in any case gives true; missing keys and registered
        // BOOLEAN keys without an entry give false.
        if(value!=null)
            return value.toString().equalsIgnoreCase("true");
        return false;
    }
    public String getStringValue(String key)
    {
        Object value = getValue(key);
        if(value!=null)
            return value.toString();
        return null;
    }
    public void dump()
    {
        // Writes the owner, the parent and every entry with its inherited flag to the Topo logger
        // at debug level.
        LogFactory.getLogger("Topo").debug("================Dump PropertySheet =================");
        LogFactory.getLogger("Topo").debug("Owner Name is : "+getOwnerName());
        LogFactory.getLogger("Topo").debug("Parent Name is : "+ getParentName());
        LogFactory.getLogger("Topo").debug("---------------------Content------------------------");
        int size = m_Values.size();
        for(int i=0;i<size;++i)
        {
            Property p = m_Values.elementAt(i);
            Object key = p.getKey();
            Object value = p.getValue();
            boolean b = p.isInherited();
            LogFactory.getLogger("Topo").debug("Key:"+key+"\t"+"Value:"+value+"\t"+"Is inherited:"+b);
        }
        LogFactory.getLogger("Topo").debug("===============Dump End=====================");
    }
}
