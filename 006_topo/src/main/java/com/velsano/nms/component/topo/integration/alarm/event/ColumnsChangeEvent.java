/*
 * An event whose source is the object that changed which table columns are shown.
 */
package com.velsano.nms.component.topo.integration.alarm.event;

import java.util.EventObject;

/**
 * 表格列设置事件：来源是改变了列显示设置的对象
 */
public class ColumnsChangeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public ColumnsChangeEvent(Object source) {
        super(source);
    }
}
