/*
 * Node category whose type code comes from the record's objecttype column and can later be changed
 * with setType.
 */
package com.velsano.nms.component.topo.category;

import com.velsano.nms.platform.cnet.ObjService;

/**
 * TOPO图元节点类
 */
public class NodeCategory extends Category {
    /**
     * The constructor replaces this default with objecttype after super has run setData.
     */
    protected int m_Type = PURE_SYMBOL; // 图元类型

    public NodeCategory(final ObjService data) {
        super(data);
        // 设置其它属性
        m_Type = data.getIntValue("objecttype");
    }

    public void setType(final int type) {
        m_Type = type;
    }

    public int getType() {
        return m_Type;
    }
}
