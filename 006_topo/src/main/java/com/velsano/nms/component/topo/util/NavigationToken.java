/*
 * Holds one navigation history entry: a symbol ID and the view type it is shown in.
 */
package com.velsano.nms.component.topo.util;

public class NavigationToken
{
    protected String m_SymbolID;
    protected int m_ViewType;

    public NavigationToken(String symbolid, int viewType)
    {
        m_SymbolID = symbolid;
        m_ViewType = viewType;
    }

    public String getSymbolID()
    {
        return m_SymbolID;
    }

    public int getViewType()
    {
        return m_ViewType;
    }

    /**
     * Matches only when both the ID (compared case-sensitively) and the view type agree.
     */
    public boolean equals(NavigationToken token)
    {
        return m_SymbolID.equals(token.getSymbolID()) &&
            m_ViewType == token.getViewType();
    }
}
