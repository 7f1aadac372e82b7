/*
 * An EventObject carrying an integer type code that tells a ContextListener whether a context was
 * created, destroyed, or had its content or selection changed; the type can be changed after
 * construction.
 */
package com.velsano.nms.component.topo.event;

public class ContextEvent extends java.util.EventObject
{

    /**
     * The type stays 0, which matches none of the constants below, until setType is called.
     */
    public ContextEvent (Object source)
    {
        super (source);
    }

    public ContextEvent (Object source, int type)
    {
        super (source);
        setType (type);
    }

    public void setType (int type)
    {
        m_Type = type;
    }

    public int getType ()
    {
        return m_Type;
    }

    public static final int CONTEXT_CREATED = 1;
    public static final int CONTEXT_DESTORIED = 2;
    public static final int CONTEXT_CONTENT_CHANGED = 3;
    public static final int CONTEXT_SELECTION_CHANGED = 4;

    protected int m_Type;
}
