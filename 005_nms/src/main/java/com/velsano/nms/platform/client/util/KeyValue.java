/*
 * Holds a mutable key and value pair whose text form shows the key, the value or both, chosen by
 * an identifier.
 */
package com.velsano.nms.platform.client.util;

public class KeyValue
{
    protected Object m_Key = null;
    protected Object m_Value = null;
    public final static int KEY = 1;
    public final static int VALUE = 2;
    protected int m_Identifier = 0;

    public KeyValue()
    {
    }

    public KeyValue(Object key, Object value)
    {
        m_Key = key;
        m_Value = value;
    }

    public void setKey(Object key)
    {
        m_Key = key;
    }

    public void setValue(Object value)
    {
        m_Value = value;
    }

    public Object getKey()
    {
        return m_Key;
    }

    public Object getValue()
    {
        return m_Value;
    }

    /**
     * Takes KEY or VALUE; any other number, including the default 0, gives the combined form.
     */
    public void setStringIdentifier(int id)
    {
        m_Identifier = id;
    }

    public String toString()
    {
        switch (m_Identifier)
        {
            case KEY:
                return getKey().toString();
            case VALUE:
                return getValue().toString();
            default:
                // For example, key "port" and value 8080 give "port:8080".
                return getKey().toString() + ":" + getValue().toString();
        }
    }
}
