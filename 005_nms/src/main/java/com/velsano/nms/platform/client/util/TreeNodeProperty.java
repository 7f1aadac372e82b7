/*
 * Pairs a tree node's title with its icon; toString returns the title, so anything showing the
 * node as text shows that title.
 */
package com.velsano.nms.platform.client.util;

import javax.swing.ImageIcon;

/**
 * <p>Title: 系统客户端</p>
 *
 * <p>Description: 树结点</p>
 */

public class TreeNodeProperty
{
    protected String m_Title = "";
    protected ImageIcon m_Icon = null;

    public TreeNodeProperty(String title, ImageIcon icon)
    {
        m_Title = title;
        m_Icon = icon;
    }

    public String getTitle()
    {
        return m_Title;
    }

    public ImageIcon getIcon()
    {
        return m_Icon;
    }

    public String toString()
    {
        return m_Title;
    }
}
