/*
 * A tree table built on a CheckBoxTreeTableModel. Column registration and the read-only flag are
 * passed on by casting getTreeTableModel, so a model of another type would make those calls throw
 * ClassCastException. Editing is limited in prepareEditor: a cell with a null value gets a shared
 * blank label instead of an editor, and a row whose column 7 is not "1" gets no editor.
 */
package com.velsano.nms.component.topo.modifyIP;

import com.velsano.nms.platform.client.ui.JExtendTreeTable;
import com.velsano.nms.platform.client.ui.treetable.CheckBoxTreeTableModel;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.table.TableCellEditor;

public class CheckBoxTreeTable extends JExtendTreeTable {

	private static final long serialVersionUID = 1L;
	/**
	 * One label instance is shared by every table of this class and returned for any null cell, so
	 * a change to it shows in all of them.
	 */
	private static final JLabel LABEL_CELL = new JLabel();
	
	/**
	 * 初始化带选择框的表。
	 */
	public CheckBoxTreeTable() {
		this(new CheckBoxTreeTableModel());
	}
	
	/**
	 * 初始化带选择框的表，使用参数模型初始化
	 * @param model CheckBoxTreeTableModel型参数，表格使用的模型
	 */
	public CheckBoxTreeTable(CheckBoxTreeTableModel model) {
		super(model);
	}
	
	/**
	 * 注册列名
	 * @param columnInfo Object[][]型参数
	 *          二维数组，每一行的第一个元素为列名，第二个元素是一个boolean型变量，该列是否可编辑。
	 */
	public void registerColumnInfos(Object[][] columnInfo) {
		CheckBoxTreeTableModel model = (CheckBoxTreeTableModel) getTreeTableModel();
		model.registerColumnInfos(columnInfo);
	}
	
	/**
	 * 设置列的只读状态
	 * @param read boolean型参数，true - 所有列都是只读的，false - 非只读。
	 */
	public void setReadOnly(boolean read) {
		CheckBoxTreeTableModel model = (CheckBoxTreeTableModel) getTreeTableModel();
		model.setReadOnly(read);
	}
	
	/**
	 * 只读状态
	 * @return boolean型变量 - 所有列是否都是只读的
	 */
	public boolean isReadOnly() {
		CheckBoxTreeTableModel model = (CheckBoxTreeTableModel) getTreeTableModel();
		return model.isReadOnly();
	}
	
	
	/**
	 * 获得指定单元格编辑时的Editor。
	 */
	@Override
	public Component prepareEditor(TableCellEditor editor, int row, int column) {
	    if (getValueAt(row, column) == null)
	        return LABEL_CELL;
	    // 只有管理模式为1的行可以编辑
	    if(!"1".equals(String.valueOf(getValueAt(row, 7))))
	    	return null;
	    Component comp = super.prepareEditor(editor, row, column);
		  
	           return comp;
	}
}
