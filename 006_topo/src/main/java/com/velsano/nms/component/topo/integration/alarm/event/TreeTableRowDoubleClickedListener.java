package com.velsano.nms.component.topo.integration.alarm.event;

/**
 * 表格行双击事件监听
 */
public interface TreeTableRowDoubleClickedListener {

    /**
     * 表格行双击事件
     */
    public void onRowDoubleCliced();
}
