/*
 * Embeds an AlarmPanel in the topology view's extension area and keeps it in step with the
 * topology selection and the alarm feed. initUI must run first: it stores the view, builds the
 * inner panel and registers with the AlarmCenter singleton, after which selection changes and
 * alarm notifications are forwarded to the AlarmPanel. Most query methods delegate to the
 * AlarmPanel or its AlarmTablePanel, returning -1, an empty string or null when the table panel is
 * absent. dispose unregisters the listener and clears the references; only the three visibility
 * setters and isProductView check the panel or view for null.
 */
package com.velsano.nms.component.topo.integration.alarm.view;

import com.velsano.nms.platform.client.AlarmCenter;
import com.velsano.nms.platform.client.event.AlarmEvent;
import com.velsano.nms.platform.client.event.AlarmListener;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.topo.client.core.view.data.util.event.SelectionChangedEvent;
import com.velsano.nms.topo.client.core.view.data.util.event.SelectionChangedListener;
import com.velsano.nms.topo.client.core.view.ui.InternalTopoView;
import com.velsano.nms.topo.client.core.view.ui.extendpane.AbstractExtendPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

import twaver.table.TTableColumn;

/**
 * 拓扑告警面板
 */
public class TopoAlarmPanel extends AbstractExtendPanel
    implements SelectionChangedListener, AlarmListener
{
    /**
     * 拓扑图视图
     */
    private InternalTopoView topoView;

    /**
     * 告警面板
     */
    private AlarmPanel alarmPanel = null;

    /**
     *当前选中符号对应的资源对象
     */
    private VectorResObject currentSelectedResObjects;

    /**
     * 初始化面板
     * @param topoView
     */
    public void initUI(InternalTopoView topoView)
    {
        this.topoView = topoView;

        // The AlarmPanel gets this panel and the view as its context, and it is created before the
        // alarm listener is registered because onNotified and onReceived hand every event straight
        // to it.
        alarmPanel = new AlarmPanel(this, topoView);
        this.setLayout(new BorderLayout());

        // The AlarmPanel sits in an inner BorderLayout panel, which fills the center of this
        // panel.
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(alarmPanel, BorderLayout.CENTER);

        this.add(panel, BorderLayout.CENTER);

        // 注册告警监听
        AlarmCenter.getInstance().addAlarmListener(this);
    }

    /**
     * 拓扑视图选中接口
     * @see com.velsano.nms.topo.client.core.view.data.util.event.SelectionChangedListener#onSelectionChanged(com.velsano.nms.topo.client.core.view.data.util.event.SelectionChangedEvent)
     */
    public void onSelectionChanged(SelectionChangedEvent e)
    {
        // 获取选中
        VectorResObject resObjects = this.topoView.getSelectionSymbolObjects();

        // Cached on every selection event, even when the only-selected filter is off, so
        // getCurrentSelectedResObjects always reflects the latest topology selection.
        currentSelectedResObjects = resObjects;

        // The selection is passed on unconditionally; only the list refresh below depends on the
        // filter setting.
        alarmPanel.setSelectedObject(resObjects);

        // 仅显示选中对象的告警
        if (alarmPanel.isOnlyShowSelected())
        {
            // 刷新列表
            this.alarmPanel.addSelectedNode(resObjects);

            // 取消锁定和跟随最新
            this.alarmPanel.setLockCheckBox(false);
            // With the filter on, the list is rebuilt for the new selection, and the lock checkbox
            // and the scroll lock are both cleared so the freshly filtered rows are not held at an
            // old position.
            this.alarmPanel.getAlarmTablePanel().unScrollLock();
        }
    }

    /**
     * 获取当前视图是否产品视图
     * @return boolean
     */
    public boolean isProductView()
    {
        // topoView is null before initUI and after dispose; in both cases the view is reported as
        // not a product view.
        if (this.topoView == null)
        {
            return false;
        }
        return this.topoView.getIsProductView();
    }

    /**
     * 获取选中的告警对应的资源对象
     * @return VectorResObject
     */
    public VectorResObject getSelectedAlarmObjects()
    {
        // Unlike the visibility setters, this and the other delegating getters do not check
        // alarmPanel for null.
        return this.alarmPanel.getSelectedAlarm();
    }

    /**
     * 获取当前选中的资源对象
     * @return VectorResObject
     */
    public VectorResObject getCurrentSelectedResObjects()
    {
        // Null until the first selection event and again after dispose.
        return currentSelectedResObjects;
    }

    /**
     * 获取拓扑图当前根对象
     * @return ResObject
     */
    public ResObject getProductRootObject()
    {
        return this.topoView.getRootSymbolObject();
    }

    /**
     * 告警表格是否是锁定的
     * @return boolean
     */
    public boolean isLocked()
    {
        return this.alarmPanel.isLocked();
    }

    /**
     * 是否仅显示选中对象的告警
     * @return boolean
     */
    public boolean isOnlyShowSelected()
    {
        return this.alarmPanel.isOnlyShowSelected();
    }

    /**
     * 设置告警联动按钮是否可见
     * @param isVisible
     */
    public void setSelectedLinkageVisible(boolean isVisible)
    {
        // The visibility setters are ignored while alarmPanel is null, so they can be called
        // before initUI or after dispose.
        if (alarmPanel != null)
        {
            this.alarmPanel.setSelectedLinkageVisible(isVisible);
        }
    }

    /**
     * 是否显示告警跟随最新复选框
     *
     * @param isVisible
     */
    public void setLatestReportVisible(boolean isVisible)
    {
        if (alarmPanel != null)
        {
            this.alarmPanel.setLatestReportVisible(isVisible);
        }
    }

    /**
     * 是否显示锁定告警复选框<br>
     */
    public void setLockedScrollVisible(boolean isVisible)
    {
        if (alarmPanel != null)
        {
            this.alarmPanel.setLockedScrollVisible(isVisible);
        }
    }

    /**
     * 获取告警表格的列总数
     *
     * @return
     */
    public int getAlarmTableColumnCount()
    {
        // -1 stands for no table panel, since a real column count is never negative.
        AlarmTablePanel alarmTablePanel = alarmPanel.getAlarmTablePanel();
        if (alarmTablePanel != null)
        {
            return (alarmTablePanel.getTableModel().getColumnCount());
        }
        return (-1);
    }

    /**
     * 根据列号获取告警表格的列名称
     *
     * @param       index
     * @return      String
     */
    public String getAlarmTableColumnName(int index)
    {
        AlarmTablePanel alarmTablePanel = alarmPanel.getAlarmTablePanel();
        if (alarmTablePanel != null)
        {
            return (alarmTablePanel.getColumnName(index));
        }
        // An empty string, not null, is returned when there is no table panel.
        return ("");

    }

    /**
     * 根据列号获取告警表格的列Colum
     *
     * @param       index
     * @return      TTableColumn
     */
    public TTableColumn getAlarmTableColumnByIndext(int index)
    {
        AlarmTablePanel alarmTablePanel = alarmPanel.getAlarmTablePanel();
        if (alarmTablePanel != null)
        {
            return (alarmTablePanel.getColumnByIndex(index));
        }
        // Callers must handle null here when the table panel is absent.
        return (null);
    }

    /**
     * 获取当前选中行的行号，可用来判断是否选中第一行等<br>
     *
     * @return      int
     */
    public int getIndexOfSelectedRow()
    {
        AlarmTablePanel alarmTablePanel = alarmPanel.getAlarmTablePanel();
        if (alarmTablePanel != null)
        {
            return (alarmTablePanel.getSelectedRow());
        }
        return (-1);
    }

    /**
     * 获取当前列表的行总数<br>
     *
     * @return      int
     */
    public int getRowCount()
    {
        AlarmTablePanel alarmTablePanel = alarmPanel.getAlarmTablePanel();
        if (alarmTablePanel != null)
        {
            return (alarmTablePanel.getRowCount());
        }
        // -1 marks a missing table panel, distinct from an empty table, which reports 0 rows.
        return (-1);
    }

    /**
     * 获取当前选中的行索引模型<br>
     *
     * @return ListSelectionModel
     */
    public ListSelectionModel getListSelectionModel()
    {
        AlarmTablePanel alarmTablePanel = alarmPanel.getAlarmTablePanel();
        if (alarmTablePanel != null)
        {
            return (alarmTablePanel.getSelectionModel());
        }
        return (null);
    }

    /**
     * 下面的是告警接口
     * @see com.velsano.nms.platform.client.event.AlarmListener#onNotified(com.velsano.nms.platform.client.event.AlarmEvent)
     */
    public void onNotified(AlarmEvent e)
    {
        // Notified and received alarms get the same handling in the AlarmPanel.
        alarmPanel.processAlarmEvent(e);
    }

    /**
     * 收到从管理中心接收到的告警
     */
    public void onReceived(AlarmEvent e)
    {
        alarmPanel.processAlarmEvent(e);
    }

    /**
     * Cache dump events are ignored.
     */
    public void onCacheDumped(AlarmEvent e)
    {
    }

    /**
     * 资源释放
     */
    public void dispose()
    {
        // The selection cache is cleared first, and the listener is removed before alarmPanel is
        // disposed so no further alarm events reach it.
        currentSelectedResObjects = null;

        // 注销告警监听
        AlarmCenter.getInstance().removeAlarmListener(this);

        if (alarmPanel != null)
        {
            alarmPanel.dispose();
            alarmPanel = null;
        }

        // After this, isProductView returns false, while getProductRootObject dereferences the
        // null view.
        topoView = null;
    }
}
