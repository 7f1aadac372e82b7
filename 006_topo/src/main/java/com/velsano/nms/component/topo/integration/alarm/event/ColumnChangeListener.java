package com.velsano.nms.component.topo.integration.alarm.event;

/**
 * 表格列设置监听接口
 */
public interface ColumnChangeListener {

    /**
     * 表格列显示设置改变
     * @param columnChangeEvent
     *          表格列设置事件
     */
    public void columnDiaplayChanged(ColumnsChangeEvent columnChangeEvent);
}
