/*
 * Acts as a VariableList over PropertyProviders kept in insertion order. A lookup returns the
 * first non-null value any provider gives, or the key itself when none has one. registerVariable
 * stores values in an internal default provider, which is appended on first use, so providers
 * added earlier win over registered variables. getVariableValue turns "true" or "false", in any
 * case, into a Boolean.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.util.bec.VariableList;

import java.util.Vector;

public class PropertySet implements VariableList
{
    //PropertyProvider集合
    protected Vector<PropertyProvider> m_Providers = new Vector<PropertyProvider>();
    
    //默认的属性集合
    protected DefaultPropertyProvider m_Default = new DefaultPropertyProvider();

    public PropertySet()
    {}
    public int getProviderCount()
    {
        return m_Providers.size();
    }
    public PropertyProvider getProviderAt(int index)
    {
        return m_Providers.elementAt(index);
    }
    public void addPropertyProvider(PropertyProvider provider)
    {
        m_Providers.addElement(provider);
    }
    public boolean isEmpty()
    {
        return (getProviderCount()==0);
    }
    public String getPropertyValue(String key)
    {
        for(int i=0;i<m_Providers.size();i++)
        {
            PropertyProvider provider = m_Providers.elementAt(i);
            if(provider != null)
            {
                String value = provider.getPropertyValue(key);
                if(value!=null)
                    return value;
            }
        }
        // An unresolved name evaluates to itself, so lookup of "x" with no match gives "x".
        return key;
    }
    public void registerVariable(String name, Object value) 
    {
        // The value is stored as a string, so getVariableValue later returns either a string or a
        // Boolean.
        m_Default.registerProperty(name, value.toString());
        if(!m_Providers.contains(m_Default))
            m_Providers.addElement(m_Default);
    }
    
    /**
     * 根据变量名称，获取数值
     */
    public Object getVariableValue(String name) 
    {
        String value = getPropertyValue(name);
        if(value.equalsIgnoreCase("true"))
            return new Boolean(true);
        else if(value.equalsIgnoreCase("false"))
            return new Boolean(false);
        else
            return value;
    }
}
