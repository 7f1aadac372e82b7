/*
 * Event that holds an integer type code and the Node or Link it concerns; each constructor stores
 * both values, and the getters return them. Codes 1 to 4 are for nodes and 5 to 8 for links, but
 * neither constructor checks that the code matches the kind of source.
 */
package com.velsano.nms.util.topox.event;

import com.velsano.nms.util.topox.Link;
import com.velsano.nms.util.topox.Node;

public class TopoEvent {

    public static final int NODE_ADDED = 1;

    public static final int NODE_REMOVED = 2;

    public static final int NODE_MOVED = 3;

    public static final int NODE_SELECTED = 4;

    public static final int LINK_ADDED = 5;

    public static final int LINK_REMOVED = 6;

    public static final int LINK_MOVED = 7;

    public static final int LINK_SELECTED = 8;

    protected int m_iType = 0;

    protected Object m_Source = null;

    public TopoEvent(Node node, int type) {
        m_iType = type;
        m_Source = node;
    }

    public TopoEvent(Link link, int type) {
        m_iType = type;
        m_Source = link;
    }

    public int getType() {
        return m_iType;
    }

    /**
     * Typed as Object, so callers use getType to decide whether to cast the result to Node or to
     * Link.
     */
    public Object getSource() {
        return m_Source;
    }

}
