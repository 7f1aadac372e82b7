/*
 * Describes a change to the topology model, identified by an integer type code from the constants
 * below. Besides the type, an event can carry a property change as a name with old and new values,
 * set either through the four-argument constructor or the individual setters, plus a separate
 * free-form parameter object. Only the type is fixed once the event is built; every other field
 * starts null and may be filled in later, so a listener reading them should expect null.
 */
package com.velsano.nms.component.topo.event;

public class TopoModelEvent
{

    public TopoModelEvent (int type)
    {
        m_Type = type;
    }

    /**
     * Fills the property name and both values at once; the parameter object stays null until
     * setParameter is called.
     */
    public TopoModelEvent (int type, String propertyName, Object oldValue,
            Object newVlaue)
    {
        m_Type = type;
        m_PropertyName = propertyName;
        m_OldValue = oldValue;
        m_NewValue = newVlaue;
    }

    public void setParameter (Object param)
    {
        m_Parameter = param;
    }

    public Object getParameter ()
    {
        return m_Parameter;
    }

    public void setPropertyName (String name)
    {
        m_PropertyName = name;
    }

    public void setOldValue (Object value)
    {
        m_OldValue = value;
    }

    public void setNewValue (Object value)
    {
        m_NewValue = value;
    }

    public int getType ()
    {
        return m_Type;
    }

    public String getPropertyName ()
    {
        return m_PropertyName;
    }

    public Object getOldValue ()
    {
        return m_OldValue;
    }

    public Object getNewValue ()
    {
        return m_NewValue;
    }

    /**
     * The values are not contiguous, so they cannot serve as array indexes or be looped over as a
     * range; compare against the named constants.
     */
    public final static int MODEL_CREATED = 1;
    public final static int MODEL_DISPOSED = 2;
    public final static int MODEL_DISPOSED_TOPO_TASK = 3;
    public final static int ENTITY_REMOVED = 11;
    public final static int ENTITY_ADMIN_CHANGED = 13;
    public final static int NODE_SYMBOL_ADDED = 20;
    public final static int NODE_SYMBOL_REMOVED = 21;
    public final static int NODE_PARENT_CHANGED = 24;
    public final static int LINK_SYMBOL_ADDED = 30;
    public final static int LINK_SYMBOL_REMOVED = 31;
    public final static int LINK_PARENT_CHANGED = 33;
    public final static int DO_STATISTIC = 35;
    public final static int SUBGRAPH_ADDED = 40;
    public final static int SUBGRAPH_REMOVED = 41;
    public final static int SUBNET_REFRESH = 42;
    public final static int SUBNET_NODE_SYMBOL_ADDED = 51;
    public final static int TEST_SYMBOL_NODE_REMOVE = 52;
    public final static int TEST_SYMBOL_NODE_ADD = 53;

    protected String m_PropertyName = null;
    protected Object m_OldValue = null;
    protected Object m_NewValue = null;
    protected int m_Type = 0;
    protected Object m_Parameter = null;
}
