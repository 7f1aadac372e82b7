/*
 * Value object describing a navigation move between groups: the kind of move (forward, backward,
 * upward or home) is fixed at construction, while the old and new group IDs are set afterwards
 * through setters.
 */
package com.velsano.nms.component.topo.event;

public class NavigationEvent
{

    public NavigationEvent (int type)
    {
        m_Type = type;
    }

    public int getType ()
    {
        return m_Type;
    }

    public void setOldGroupID (String groupid)
    {
        m_OldGroupID = groupid;
    }

    public void setNewGroupID (String groupid)
    {
        m_NewGroupID = groupid;
    }

    public String getOldGroupID ()
    {
        return m_OldGroupID;
    }

    public String getNewGroupID ()
    {
        return m_NewGroupID;
    }

    public static final int FORWARD = 1;
    public static final int BACKWARD = 2;
    public static final int UPWARD = 3;
    public static final int GOHOME = 4;

    protected int m_Type;
    /**
     * Both group IDs remain null until their setters are called.
     */
    protected String m_OldGroupID;
    protected String m_NewGroupID;
}
