/*
 * An EventObject for view changes whose type is fixed at construction and which can carry an
 * optional parameter object; NAVIGATION_CHANGED is the only type defined here.
 */
package com.velsano.nms.component.topo.event;

public class TopoViewEvent extends java.util.EventObject
{

    public TopoViewEvent (Object source, int type)
    {
        super (source);
        m_Type = type;
    }

    public int getType ()
    {
        return m_Type;
    }

    public void setParameter (Object param)
    {
        m_Parameter = param;
    }

    public Object getParameter ()
    {
        return m_Parameter;
    }

    public static final int NAVIGATION_CHANGED = 1;

    protected int m_Type;
    protected Object m_Parameter;
}
