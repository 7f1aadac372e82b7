/*
 * Keeps an ordered list of row double-click listeners and, when fireRowDoubleClicked is called,
 * notifies each one in registration order; clearLists drops them all.
 */
package com.velsano.nms.component.topo.integration.alarm.event;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理是否表格行双击事件监听器
 */
public class RowClickedManager {

    private List<TreeTableRowDoubleClickedListener> lists;

    public RowClickedManager() {
        lists = new ArrayList<TreeTableRowDoubleClickedListener>();
    }

    /**
     * 注册表格行双击监听事件
     * @param listener
     *          表格行双击监听事件
     */
    public void registRowClickedListener(TreeTableRowDoubleClickedListener listener) {
        // No duplicate check: a listener registered twice sits in the list twice and is notified
        // twice per fire.
        lists.add(listener);
    }

    /**
     * 取消注册表格行双击监听事件
     * @param listener
     *          表格行双击监听事件
     */
    public void unregistRowClickedListener(TreeTableRowDoubleClickedListener listener) {
        if (null != listener) {
            // List.remove drops only the first matching entry, so a listener registered twice
            // needs two unregister calls.
            lists.remove(listener);
        }
    }

    /**
     * 表格行双击事件
     */
    public void fireRowDoubleClicked() {
        for (TreeTableRowDoubleClickedListener l : lists) {
            l.onRowDoubleCliced();
        }
    }
    
    /**
     * 清空事件监听
     */
    public void clearLists(){
        lists.clear();
    }
}
