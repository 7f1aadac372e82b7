/*
 * Lists the alarm table's columns as a sheet of checkbox properties, one per column template
 * record, in template order, and lets the user tick rows, move them up or down, select all, reset,
 * restore defaults or apply. updateCustomizeColumnTemplet turns the sheet back into template
 * records whose DISPLAY_ORDER is the row index and ISVISIBLE the checkbox state, and queues Swing
 * tasks that show or hide the live table columns and move them into sheet order. The Select All
 * checkbox and the sheet are kept in step through stateChanged and rcPropertyChanged. Both this
 * panel's Apply and the owning dialog's Save go through updateCustomizeColumnTemplet.
 */
package com.velsano.nms.component.topo.integration.alarm.view;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.rcsheet.RCProperty;
import com.velsano.nms.resourcemodel.component.rcsheet.RCPropertyChangeEvent;
import com.velsano.nms.resourcemodel.component.rcsheet.RCPropertyChangeListener;
import com.velsano.nms.resourcemodel.component.rcsheet.RCPropertyFactory;
import com.velsano.nms.resourcemodel.component.rcsheet.RCSheetPanel;
import com.velsano.nms.resourcemodel.component.rcsheet.RCSheetSelectionListener;
import com.velsano.nms.resourcemodel.component.rcsheet.RCSheetSeletionEvent;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.component.utils.dialog.WaitingDialog;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.model.ResPropertyObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import twaver.table.TTableColumn;

/**
 * 展示告警表格定制信息的面板
 * 
 */
public class CustomizeColumnPanel extends JPanel implements RCSheetSelectionListener, RCPropertyChangeListener,
		ChangeListener, ActionListener {

	private static final long serialVersionUID = -3954591862356002184L;
	private ResourceBundle bundle = ResourceManager.getModuleRB("resmodel");
	private JButton applyBtn = new JButton();
	/**
	 * 告警表格的定制列信息
	 */
	private VectorResObject columnsInfo;
	/**
	 * 展示定制列信息的RCSheet
	 */
	private RCSheetPanel rcSheetPanel;
	private JButton downBtn = new JButton();
	private JCheckBox isAllSelected = null;
	private JButton resetBtn = new JButton();
	private JButton resumeBtn = new JButton();
	private JButton upBtn = new JButton();
	/**
	 * Default resource type, kept unless the dialog supplies a non-empty one.
	 */
	private String alarmResType = "REAL_ALARMLOG";
	private CustomizeAlarmTableDialog customizeAlarmTableDialog;
	private AlarmPanel alarmPanel;

	public CustomizeColumnPanel(CustomizeAlarmTableDialog dialog) {
		super();
		this.customizeAlarmTableDialog = dialog;
		this.alarmPanel = this.customizeAlarmTableDialog.getAlarmPanel();
		if (dialog.getAlarmResType() != null && dialog.getAlarmResType().length() != 0) {
			this.alarmResType = dialog.getAlarmResType();
		}

		// columnsInfo must be set before init, because initRcSheetPanel builds the sheet rows from
		// it.
		this.columnsInfo = this.alarmPanel.getCustomizeColumnTemplet();
		init();
	}

	public void init() {

		rcSheetPanel = new RCSheetPanel();
		rcSheetPanel.setCategoryButtonVisible(false);
		rcSheetPanel.setDescriptionPanelVisible(false);
		rcSheetPanel.addRCSelectionListener(this);
		rcSheetPanel.addRCPropertyChangeListener(this);
		rcSheetPanel.setCategoryMode(false);
		// The sheet is filled before the Select All checkbox is created, since isAllSelected reads
		// the sheet's properties.
		initRcSheetPanel();

		JPanel pnlList = new JPanel();
		pnlList.setLayout(new BorderLayout());

		this.rcSheetPanel.setBorder(BorderFactory.createEtchedBorder());
		pnlList.add(rcSheetPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new GridBagLayout());
		JLabel label = new JLabel();
		label.setPreferredSize(new Dimension(50, 25));
		label.setMaximumSize(new Dimension(50, 25));
		ImageIcon upIcon = ResourceManager.getIcon(this.bundle, "image.up");
		upBtn.setPreferredSize(new Dimension(25, 25));
		upBtn.setIcon(upIcon);
		buttonPanel.add(upBtn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		ImageIcon downIcon = ResourceManager.getIcon(this.bundle, "image.down");
		downBtn.setPreferredSize(new Dimension(25, 25));
		downBtn.setIcon(downIcon);
		buttonPanel.add(downBtn, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		isAllSelected = new JCheckBox(ResourceManager.getString(this.bundle, "label.selectAll"));
		// The checkbox is pre-ticked before its listener is added, so this initial state does not
		// fire stateChanged and rewrite every row.
		if (isAllSelected()) {
			isAllSelected.setSelected(true);
		}
		isAllSelected.addChangeListener(this);
		buttonPanel.add(isAllSelected, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

		resumeBtn.setText(ResourceManager.getString(this.bundle, "label.resume"));
		buttonPanel.add(resumeBtn, new GridBagConstraints(3, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		resetBtn.setText(ResourceManager.getString(this.bundle, "label.reset"));
		buttonPanel.add(resetBtn, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		applyBtn.setText(ResourceManager.getString(this.bundle, "label.apply"));

		buttonPanel.add(applyBtn, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
		resumeBtn.addActionListener(this);
		resetBtn.addActionListener(this);
		applyBtn.addActionListener(this);
		upBtn.addActionListener(this);
		downBtn.addActionListener(this);

		this.setLayout(new BorderLayout(2, 2));
		this.add(pnlList, BorderLayout.CENTER);
		this.add(buttonPanel, BorderLayout.SOUTH);
		// Preferred width is the button row's width plus 50 and height 300; the dialog takes its
		// own width from this.
		Dimension panel = buttonPanel.getPreferredSize();
		int width = panel.width + 50;
		setPreferredSize(new Dimension(width, 300));
	}

	/**
	 * Each template record becomes a boolean row labelled from the resource model's property
	 * metadata; ISVISIBLE "1" (any case) gives a ticked row, any other value an unticked one.
	 * IRCAlARMLOGID is skipped, so it is never listed or reordered.
	 */
	private void initRcSheetPanel() {
		int size = this.columnsInfo.getSize();
		for (int j = 0; j < size; j++) {
			ResObject resObject = columnsInfo.getResObject(j);
			String propertyName = resObject.getDisplayProperty("RES_PROPERTY_NAME");
			if(propertyName.equalsIgnoreCase("IRCAlARMLOGID")) continue;
			ResPropertyObject resPropertyObject = ResModelController.getResPropertyObject(this.alarmResType,
					propertyName);
			boolean isVisible = resObject.getDisplayProperty("ISVISIBLE").equalsIgnoreCase("1");
			String displayName = resPropertyObject.getPropertyLabel();
			String description = resPropertyObject.getDescription();
			RCProperty rcProperty = RCPropertyFactory.createBooleanProperty(true, isVisible, null, displayName,
					propertyName);
			this.rcSheetPanel.setPropertyShortDescription(description, rcProperty);
			this.rcSheetPanel.addProperty(rcProperty);

		}

	}

	/**
	 * Sets every row in the sheet to the same checked state; used by the Select All checkbox.
	 */
	private void selectedRecords(boolean isSelected) {
		List<RCProperty> properties = this.rcSheetPanel.getAllVisibleSortProperties();
		int size = properties.size();
		for (int i = 0; i < size; i++) {
			RCProperty property = properties.get(i);
			property.setValue(isSelected);
		}
	}

	/**
	 * Builds one record per sheet row in sheet order, e.g. rows A (ticked), B (unticked) give A
	 * with DISPLAY_ORDER 0, ISVISIBLE 1 and B with DISPLAY_ORDER 1, ISVISIBLE 0. The table's
	 * column at index 0 is always kept first in the column order.
	 */
	public VectorResObject updateCustomizeColumnTemplet() {
		// 选中的属性记录下来
		List<RCProperty> properties = this.rcSheetPanel.getAllVisibleSortProperties();
		final List<TTableColumn> visibleColumns = new ArrayList<TTableColumn>();
		visibleColumns.add(this.alarmPanel.getAlarmTablePanel().getColumnByIndex(0));
		VectorResObject vResObjects = new VectorResObject();
		int size = properties.size();
		for (int i = 0; i < size; i++) {
			RCProperty property = properties.get(i);
			boolean isChecked = (Boolean) property.getValue();
			int iChecked = isChecked ? 1 : 0;
			String name = property.getName();
			// Reuses the matching record from columnsInfo, matched by property name without regard
			// to case.
			ResObject resObject = getResObject(name);
			resObject.setProperty("RES_PROPERTY_NAME", name);
			resObject.setProperty("DISPLAY_ORDER", i + "");
			resObject.setProperty("ISVISIBLE", iChecked + "");
			vResObjects.addResObject(resObject);
			boolean isVisible = true;
			// Live column visibility is taken from the row's original value, read as a Boolean or
			// a "true"/"false" string, and defaults to true for any other value.
			Object oriValue = property.getoriginalValue();
			if (oriValue instanceof Boolean) {
				isVisible = (Boolean) oriValue;
			} else if (oriValue instanceof String) {
				isVisible = Boolean.valueOf((String) oriValue);
			}
			// Final copies are needed so the anonymous Runnable can read them; the change itself
			// runs later on the Swing event thread.
			final boolean tempIsVisible = isVisible;
			final TTableColumn column = this.alarmPanel.getAlarmTablePanel().getColumnByName("CP:" + name);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					column.setVisible(tempIsVisible);
				}
			});
			if (isVisible) {
				visibleColumns.add(column);
			}
		}
		
		
		// For each wanted column, finds its current index by a linear scan and moves it to
		// position i; a column not found in the model is skipped. Example: model [X, A, B], wanted
		// [X, B] moves B from 2 to 1, giving [X, B, A].
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				TableColumnModel model = CustomizeColumnPanel.this.alarmPanel.getAlarmTablePanel().getColumnModel();
				int size = visibleColumns.size();
				for (int i = 0; i < size; i++) {
					boolean isExist = false;
					TTableColumn column = visibleColumns.get(i);
					Enumeration<TableColumn> enums = model.getColumns();
					int index = 0;
					while (enums.hasMoreElements()) {
						if (enums.nextElement().equals(column)) {
							isExist = true;
							break;
						}
						index++;
					}
					if(isExist)
						model.moveColumn(index, i);
				}
			}
		});
		return vResObjects;
	}

	/**
	 * Returns true as soon as one row is ticked; returns false when none is ticked or the sheet is
	 * empty.
	 */
	public boolean isSelectedNull() {
		List<RCProperty> properties = this.rcSheetPanel.getAllVisibleSortProperties();
		int size = properties.size();
		for (int i = 0; i < size; i++) {
			RCProperty property = properties.get(i);
			boolean isChecked = (Boolean) property.getValue();
			if (isChecked) {
				return isChecked;
			}
		}

		return false;
	}

	/**
	 * Returns false at the first unticked row; an empty sheet counts as all selected.
	 */
	private boolean isAllSelected() {
		List<RCProperty> properties = this.rcSheetPanel.getAllVisibleSortProperties();
		int size = properties.size();
		for (int i = 0; i < size; i++) {
			RCProperty property = properties.get(i);
			boolean isChecked = (Boolean) property.getValue();
			if (!isChecked) {
				return isChecked;
			}
		}

		return true;
	}

	/**
	 * Returns the first record whose property name matches without regard to case, or null when
	 * none does.
	 */
	private ResObject getResObject(String propertyName) {
		int size = this.columnsInfo.getSize();
		for (int i = 0; i < size; i++) {
			ResObject resObject = this.columnsInfo.getResObject(i);
			String name = resObject.getDisplayProperty("RES_PROPERTY_NAME");
			if (name.equalsIgnoreCase(propertyName)) {
				return resObject;
			}
		}

		return null;
	}

	private void onReset() {
		// The model is rebuilt after the reset so the sheet shows the reset values.
		this.rcSheetPanel.resetAll();
		this.rcSheetPanel.buildModel();
	}

	private void onApply() {
		// The dialog is disposed only when applying succeeds; otherwise it stays open.
		WaitingDialog wdlg = WaitingDialog.newInstance(ResToolUtil.getComponentParent(this));
		wdlg.showDialog();
		boolean result = this.alterColumns();
		wdlg.hideDialog();
		if(result) {
			this.customizeAlarmTableDialog.dispose();
		}
	}

	private boolean alterColumns() {
		// Same rule as the dialog's save: at least one row must be ticked.
		if (!this.isSelectedNull()) {
			JOptionPane.showMessageDialog(
					ResToolUtil.getComponentParent(this.alarmPanel.getParent()),
					ResourceManager.getString(this.bundle, "message.pleaseSelectRecords"));
			return false;
		}

		VectorResObject vResObjects = this.updateCustomizeColumnTemplet();
		if (vResObjects != null) {
			this.alarmPanel.setCustomizeColumnTemplet(vResObjects);
		}
		// Return type 1 is set on the dialog before the table is refreshed.
		this.customizeAlarmTableDialog.setReturnType(1);

		if (this.alarmPanel != null) {
			// The new records drive the column model, the columns are registered again, and the
			// alarm data is reloaded.
			this.alarmPanel.getAlarmTablePanel().getTableColumnModel().setAttributes(vResObjects);
			this.alarmPanel.getAlarmTablePanel().registerColumns(
					this.alarmPanel.getAlarmTablePanel().getTableColumnModel());
			this.alarmPanel.loadAlarmData();
		}
		return true;
	}

	private void onUp() {
		this.rcSheetPanel.moveupProperty();
	}

	private void onDown() {
		this.rcSheetPanel.movedownProperty();
	}

	private void onResume() {
		// Restores defaults by setting each row to its property's default-table-column flag;
		// properties not in the sheet are skipped and row order is left unchanged.
		List<ResPropertyObject> resPropertyObjectList = this.alarmPanel.getAlarmTablePanel()
				.getResPropertyObjectByFilter(this.alarmResType, null);
		int size = resPropertyObjectList.size();
		for (int i = 0; i < size; i++) {
			ResPropertyObject resPropertyObject = resPropertyObjectList.get(i);
			String resPropertyName = resPropertyObject.getResPropertyName();
			RCProperty rcproperty = this.rcSheetPanel.getProperty(resPropertyName);
			if (rcproperty != null) {
				boolean isSelect = resPropertyObject.getIsDefaultTableColumn();
				rcproperty.setValue(isSelect);
			}
		}
	}

	/**
	 * Applies the rows' original values to the live columns and moves the visible ones into sheet
	 * order on the calling thread. It also stores each row's current and original values as its
	 * initial values.
	 */
	public void updateDisplayColumns() {
		List<RCProperty> rcProperties = this.rcSheetPanel.getAllVisibleSortProperties();
		List<TTableColumn> visibleColumns = new ArrayList<TTableColumn>();
		for (RCProperty property : rcProperties) {
			String name = property.getName();
			boolean isVisible = true;
			Object oriValue = property.getoriginalValue();
			if (oriValue instanceof Boolean) {
				isVisible = (Boolean) oriValue;
			} else if (oriValue instanceof String) {
				isVisible = Boolean.valueOf((String) oriValue);
			}
			TTableColumn column = this.alarmPanel.getAlarmTablePanel().getColumnByName("CP:" + name);
			column.setVisible(isVisible);
			if (isVisible) {
				visibleColumns.add(column);
			}
			property.setinitDisplayValue(property.getValue());
			property.setinitOriginalValue(property.getoriginalValue());
		}

		TableColumnModel model = this.alarmPanel.getAlarmTablePanel().getColumnModel();
		int size = visibleColumns.size();
		for (int i = 0; i < size; i++) {
			TTableColumn column = visibleColumns.get(i);
			Enumeration<TableColumn> enums = model.getColumns();
			int index = 0;
			while (enums.hasMoreElements()) {
				if (enums.nextElement().equals(column)) {
					break;
				}
				index++;
			}

			model.moveColumn(index, i);
		}
	}

	public boolean isPropertyVisible(String propertyName) {
		// Casts the row's current value to Boolean, so the named property must be in the sheet.
		return (Boolean) this.rcSheetPanel.getProperty(propertyName).getValue();
	}

	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == this.upBtn) {
			onUp();
		} else if (source == this.downBtn) {
			onDown();
		} else if (source == this.resetBtn) {
			onReset();
		} else if (source == this.applyBtn) {
			onApply();
		} else if (source == this.resumeBtn) {
			onResume();
		}
	}

	public void rcPropertyChanged(RCPropertyChangeEvent rcPropertyChangeEvent) {
		// After any row edit, Select All is ticked only when every row is ticked.
		setSelectCheckBox(isAllSelected());
	}

	private void setSelectCheckBox(boolean isSelect) {
		// The listener is detached while the checkbox is set from code, so stateChanged does not
		// fire and overwrite the rows the user ticked.
		isAllSelected.removeChangeListener(this);
		isAllSelected.setSelected(isSelect);
		isAllSelected.addChangeListener(this);
	}

	public void rcValueChanged(RCSheetSeletionEvent rcSeletionEvent) {
		// Up is disabled for the top row and Down for the bottom one; a single row disables both.
		boolean isBottom = this.rcSheetPanel.isSelectedPropertyBottom();
		boolean isTop = this.rcSheetPanel.isSelectedPropertyTop();
		if (isTop && isBottom) {
			this.upBtn.setEnabled(false);
			this.downBtn.setEnabled(false);
		} else if (isTop && !isBottom) {
			this.upBtn.setEnabled(false);
			this.downBtn.setEnabled(true);
		} else if (!isTop && isBottom) {
			this.upBtn.setEnabled(true);
			this.downBtn.setEnabled(false);
		} else if (!isTop && !isBottom) {
			this.upBtn.setEnabled(true);
			this.downBtn.setEnabled(true);
		}
	}

	public void stateChanged(ChangeEvent e) {
		// Copies the Select All state onto every row.
		boolean isSelected = this.isAllSelected.isSelected();
		this.selectedRecords(isSelected);
	}
}
