/*
 * A KeyValue that also carries an inherited flag, which is false unless the three-argument
 * constructor or setInherited sets it.
 */
package com.velsano.nms.component.topo.property;

import com.velsano.nms.platform.client.util.KeyValue;

public class Property extends KeyValue
{
    protected boolean m_Inherited = false;
    
    public Property(String name, Object value)
    {
        this(name, value, false);
    }
    
    public Property(String name, Object value, boolean isInherited)
    {
        super(name, value);
        setInherited(isInherited);
    }
    
    public void setInherited(boolean b)
    {
        m_Inherited = b;
    }
    
    public boolean isInherited()
    {
        return m_Inherited;
    }
}
