/*
 * Keeps an editable table of network element types tied to one symbol, inside a ManagementView
 * built from an XML profile with its toolbar, paging, query panel and hints hidden. setData loads
 * the rows filtered by the parent node's symbol ID. The Add button opens a selection dialog whose
 * picks come back through onSelectAdded, and Delete removes the selected rows. Selection changes
 * from the view reach onContextChanged, which enables Delete only while rows are selected.
 * collectValues copies every row into the caller's ObjService under the class name
 * SUBNET_CONTAIN_NETYPE.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.alarm.event.SelectAddListener;
import com.velsano.nms.component.alarm.ui.SelectAddDialog;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendTable;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.event.ContextListener;
import com.velsano.nms.util.dbtemplet.panel.ExtendTableList;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * <p>Title:配置拓扑对象实例属性面板</p>
 */
public class NETypeFilterPanel extends PropertyPanel implements ActionListener, SelectAddListener, ContextListener
{
    private ManagementView m_mgtView = new ManagementView();
    private JButton m_btnAdd = new JButton();
    private JButton m_btnDelete = new JButton();
    /**
     * Becomes true once any row is added or deleted, and isValueChanged reports it.
     */
    private boolean m_isChanged = false;

    public NETypeFilterPanel()
    {
        super(null);
        initPanel();
    }

    public NETypeFilterPanel(SymbolPropertyView parent)
    {
        super(parent);
        initPanel();
    }

    public boolean checkValue()
    {
        return true;
    }

    public void collectValues(ObjService data)
    {
        // Every row currently in the view is copied, not only changed rows, and an empty table
        // adds nothing.
        ObjService allRecords = m_mgtView.getRecordsByAll();
        int count = allRecords.getAllChildObjects().size();
        for (int i = 0; i < count; i++)
        {
            ObjService record = allRecords.objectAt(0, i);
            record.setClsName("SUBNET_CONTAIN_NETYPE");
            data.addContainedObject(record);
        }
    }

    public ImageIcon getIcon()
    {
        return null;
    }

    public String getTitle()
    {
        return null;
    }

    protected void initPanel()
    {
        // 初始化视图框架
        m_mgtView.init("com/velsano/nms/component/topo/profile/NETypeFilter_UI.xml", this);
        m_mgtView.setToolBarVisible(false);
        m_mgtView.setPaginationVisible(false);
        m_mgtView.setQueryPanelVisible(false);
        m_mgtView.setListPanelCustomizeButtonVisible(false);
        m_mgtView.setSortByDB(false);
        m_mgtView.setHintVisible(false);
        m_mgtView.initView(false);

        JLabel hint = new JLabel(ResourceManager.getIcon("common", "image.INFO"));
        hint.setText(ResourceManager.getString("topo", "title.NETYPE_LIST"));

        setLayout(new BorderLayout(10, 10));
        add(m_mgtView, BorderLayout.CENTER);
        add(hint, BorderLayout.NORTH);

        JExtendTable table = (JExtendTable) (m_mgtView.getTable());
        table.setRowHeaderVisible(false);

        m_btnAdd.setText(ResourceManager.getString("common", "action.ADD"));
        m_btnDelete.setText(ResourceManager.getString("common", "action.DELETE"));
        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        btnPanel.add(m_btnAdd);
        btnPanel.add(m_btnDelete);
        // Delete starts disabled because nothing is selected yet; onContextChanged turns it on.
        m_btnDelete.setEnabled(false);
        add(btnPanel, BorderLayout.SOUTH);
    }

    public void initViewByType(int type)
    {
        // Only type 3 wires the buttons and selection events to this panel, and type 5 disables
        // both buttons. Any other type leaves the buttons enabled but with no listener attached
        // here, so clicks do nothing in this class.
        switch (type)
        {
            case 3:
                m_btnAdd.addActionListener(this);
                m_btnDelete.addActionListener(this);
                m_mgtView.addContextListener(this);
                break;
            case 5:
                m_btnAdd.setEnabled(false);
                m_btnDelete.setEnabled(false);
                break;
            default:
                break;
        }
    }

    public boolean isValueChanged()
    {
        return m_isChanged;
    }

    /**设置<ManagementView>控件中的数据。
     */
    public void setData()
    {
        // 获取父节点ID号
        SymbolPropertyView parent = getPropertyView();
        // When there is no property view the filter value is "-1". Otherwise the parent node's
        // symbol ID is used, and the cast assumes the symbol data is a NetworkNode.
        String symbolid = "-1";
        if (parent != null)
        {
            symbolid = ((NetworkNode) parent.getSymbolData()).getSymbolID();
        }

        Hashtable condition = new Hashtable();
        Hashtable values = new Hashtable();
        values.put("compare", "=");
        values.put("value", symbolid);
        condition.put("symbolid", values);
        // The condition maps a field name to a compare/value pair, here symbolid = <id>.
        m_mgtView.setPrepareConditions(condition, true, true);
    }

    public void updateData(PropertySheet properties)
    {

    }

    public void onContextChanged(ContextEvent arg0)
    {
        int selectionCount = m_mgtView.getRecordsBySelections().getAllChildObjects().size();
        // Any selection enables Delete, and an empty selection disables it.
        if (selectionCount == 0)
        {
            m_btnDelete.setEnabled(false);
        }
        else
        {
            m_btnDelete.setEnabled(true);
        }
    }

    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if (source == m_btnAdd) // 添加
        {
            // The dialog is owned by this panel's enclosing dialog and lists device types from the
            // given profile path. The chosen rows come back through onSelectAdded because this
            // panel is set as its listener.
            SelectAddDialog addDialog = new SelectAddDialog(ClientUtilities.findOwnerDialog(this),
                                                            "com/velsano/nms/component/rsmgr/rstypemgt/profile/DeviceTypeMgt_UI.xml");
            addDialog.initView();
            addDialog.setListener(this);
            addDialog.setVisible(true);
        }
        else if (source == m_btnDelete) // 删除
        {
            ExtendTableList table = m_mgtView.getListPanel().getExtendTableList();
            ObjService selection = m_mgtView.getRecordsBySelections();
            int count = selection.getAllChildObjects().size();
            // Selected records are walked from last to first, and each is removed from the table
            // by matching its iRCNETypeID. With no selection nothing is removed and the change
            // flag stays as it was.
            for (int i = count - 1; i >= 0; i--)
            {
                ObjService record = selection.objectAt(0, i);
                table.removeRecord("iRCNETypeID", record);
                m_isChanged = true;
            }
        }
    }

    public void onSelectAdded(ObjService selectedRecords)
    {
        SymbolPropertyView parent = getPropertyView();
        // Unlike setData, a missing property view gives an empty symbol ID here, not "-1".
        String symbolid = "";
        if (parent != null)
        {
            symbolid = ((NetworkNode) parent.getSymbolData()).getSymbolID();
        }

        int count = selectedRecords.getAllChildObjects().size();
        for (int i = 0; i < count; i++)
        {
            ExtendTableList table = m_mgtView.getListPanel().getExtendTableList();
            ObjService record = selectedRecords.objectAt(0, i);
            String NETypeID = record.getStringValue("iRCNETypeID");
            String NETypeDisplayname = record.getStringValue("NETYPE_DISPLAY_NAME");

            // A type whose iRCNETypeID is already among the view's rows is skipped, and the change
            // flag is set only when a row is actually inserted.
            if (!isNETypeExist(NETypeID))
            {
                ObjService row = new ObjService("SUBNET_CONTAIN_NETYPE");
                row.setValue("iRCNETypeID", NETypeID);
                row.setValue("NETYPE_DISPLAY_NAME", NETypeDisplayname);
                row.setValue("vendor", record.getStringValue("vendor"));
                row.setValue("strDesc", record.getStringValue("strDesc"));
                row.setValue("symbolid", symbolid);
                table.insertRecord(row);
                m_isChanged = true;
            }
        }
    }

    /**
     * 判断网元类型是否已经存在
     *
     * @param NETypeID 网元类型ID
     * @return boolean
     */
    private boolean isNETypeExist(String NETypeID)
    {
        // Linear scan over all rows: it returns true at the first equal ID and false for an empty
        // table.
        ObjService allRecords = m_mgtView.getRecordsByAll();
        int count = allRecords.getAllChildObjects().size();
        String ID = "";
        for (int i = 0; i < count; i++)
        {
            ObjService record = allRecords.objectAt(0, i);
            ID = record.getStringValue("iRCNETypeID");
            if (ID.equals(NETypeID)) { return true; }
        }
        return false;
    }
}
