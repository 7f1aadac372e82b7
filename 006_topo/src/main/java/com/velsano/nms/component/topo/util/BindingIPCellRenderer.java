/*
 * Table cell renderer that ignores the cell value and shows the row record's VALUE1 and VALUE2
 * joined by a slash, e.g. a and b give a/b.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.adapter.TableCellRendererAdapter;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;

public class BindingIPCellRenderer extends TableCellRendererAdapter {
	public Component getTableCellRendererComponentII(JComponent renderer_,
			JTable table_, Object value_, boolean isSelected_,
			boolean hasFocus_, int row_, int column_) {
		ObjService records = getManagementView().getRecordsByAll();
		// The view row index is used directly, so table rows must be in the same order as the
		// records.
		ObjService currentRecord = records.objectAt(0, row_);
		StringBuffer strbuf = new StringBuffer("");
		strbuf.append(currentRecord.getStringValue("VALUE1"));
		strbuf.append("/");
		strbuf.append(currentRecord.getStringValue("VALUE2"));
		setText(strbuf.toString());
		return this;
	}
}
