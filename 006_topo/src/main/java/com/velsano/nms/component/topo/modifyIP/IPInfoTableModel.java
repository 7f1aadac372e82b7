/*
 * Defines the eight columns of the IP selection tree table: six read-only text columns, a checkbox
 * column at index 6, and a read-only manageMode column at index 7. The placeholder root holds
 * eight values to match.
 */
package com.velsano.nms.component.topo.modifyIP;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.treetable.CheckBoxTreeTableModel;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 配置网元和网元IP上线服务的情况表格模型
 * 
 */
public class IPInfoTableModel extends CheckBoxTreeTableModel {

	public IPInfoTableModel() {
		// The no-argument form creates the model read-only, yet isCellEditable below still reports
		// column 6 as editable.
		this(true);
	}

	public IPInfoTableModel(boolean isReadOnly) {
		super(new DefaultMutableTreeNode(new Object[]{
			"", "", "", "", "", "", new Boolean(true),""
		}), isReadOnly);

		// Each entry is a header and an editable flag. The order fixes the indexes 6 and 7 that
		// isCellEditable, the tables and the renderer rely on.
		Object[][] columnInfo = {
				{ResourceManager.getString("topo", "modifyIP.table.netElementID"), new Boolean(false)},
				{ResourceManager.getString("topo", "modifyIP.table.subNet"), new Boolean(false)},
				{ResourceManager.getString("topo", "modifyIP.table.netElementName"), new Boolean(false)},
				{ResourceManager.getString("topo", "modifyIP.table.deviceType"), new Boolean(false)},
				{ResourceManager.getString("topo", "modifyIP.table.netElementIP"), new Boolean(false)},
				{ResourceManager.getString("topo", "modifyIP.table.status"), new Boolean(false)},
				{ResourceManager.getString("topo", "modifyIP.table.chooseIP"), new Boolean(true)},
				{"manageMode", new Boolean(false)}		
		};

		registerColumnInfos(columnInfo);
	}
	
    @Override
    public boolean isCellEditable(Object node, int column) {
        switch (column) {
          case 6: // 选中列可编辑
              return true;
        }
        return super.isCellEditable(node, column);
    }
}
