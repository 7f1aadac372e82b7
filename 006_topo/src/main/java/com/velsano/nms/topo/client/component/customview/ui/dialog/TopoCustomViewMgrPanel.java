/*
 * Lets the current user list, create, rename and delete their TOPO_CUSTOM_VIEW records, shown in a
 * UniResManager table with a row of buttons under it. Each button collects input through a
 * JOptionPane and calls addCustomView, renameCustomView or deleteCustomView. Those three go
 * through operate, which runs the optional before-hook, the resource-model operation and the
 * optional after-hook, then shows any error and refreshes the table. Adapter class names come from
 * registAdapter and are instantiated anew on each operation.
 */
package com.velsano.nms.topo.client.component.customview.ui.dialog;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.UniResManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResClickListener;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.IResOperationAdapter;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.topo.client.core.initialize.TopoComponentInitializer;
import com.velsano.nms.topo.client.core.util.TopoTool;

/**
 * 定制视图管理面板：当前用户的定制视图（TOPO_CUSTOM_VIEW）列表，新建、改名、删除按钮。
 * 新建、修改、删除前后调用 registAdapter 注册的适配器（IResOperationAdapter）；
 * 列表的右键菜单是菜单模块 MENU_MODULE 的动作。
 */
public class TopoCustomViewMgrPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * registPopupMenu adds this module ID to the table's profile; it is the same string as the
	 * resource type the table shows.
	 */
	public static final String MENU_MODULE = "TOPO_CUSTOM_VIEW";

	private final UniResManager resManager;

	/**
	 * Owner set by setItsParentDialog; while it is null, getItsParentDialog falls back to the
	 * window that contains the panel.
	 */
	private Object itsParentDialog;

	/**
	 * Adapter class names for add, modify and delete; an empty string means no adapter, and
	 * registAdapter turns null into empty.
	 */
	private String addAdapter = "";

	private String modifyAdapter = "";

	private String deleteAdapter = "";

	public TopoCustomViewMgrPanel() {
		String userID = TopoComponentInitializer.getInstance().getUserID();
		// Restricts the table to the current user's rows. Single quotes are doubled, so a user ID
		// such as a'b becomes USER_ID = 'a''b'. An empty user ID gives an empty filter string.
		String filter = userID.length() == 0 ? "" : "USER_ID = '" + userID.replace("'", "''") + "'";
		resManager = new UniResManager("TOPO_CUSTOM_VIEW", filter, userID);
		// Column customization is turned off and only the table is shown; initView builds the view
		// before refreshData loads rows into it.
		resManager.getProfileManager().getTablePanelProfile().setCustomizeColumn(false);
		resManager.setOnlyDisplayResTable(true);
		resManager.initView();
		resManager.refreshData();
		add(resManager);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Buttons are given the names add, modify and delete so they can be found by name. Their
		// labels come from the newtopo resources, with English fallbacks.
		buttons.add(button("add", "label.newtopo.add", "New", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String name = JOptionPane.showInputDialog(TopoCustomViewMgrPanel.this,
						text("label.newtopo.viewname", "View name"));
				// A cancelled dialog returns null and a blank entry is ignored; otherwise the
				// trimmed name is used.
				if (name != null && name.trim().length() > 0) {
					addCustomView(name.trim());
				}
			}
		}));
		buttons.add(button("modify", "label.newtopo.rename", "Rename", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ResObject view = resManager.getSelectedResObject();
				// Nothing happens when no row is selected; the dialog starts with the selected
				// view's current VIEW_NAME.
				if (view == null) {
					return;
				}
				String name = JOptionPane.showInputDialog(TopoCustomViewMgrPanel.this,
						text("label.newtopo.viewname", "View name"), view.getProperty("VIEW_NAME"));
				if (name != null && name.trim().length() > 0) {
					renameCustomView(view, name.trim());
				}
			}
		}));
		buttons.add(button("delete", "label.newtopo.delete", "Delete", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ResObject view = resManager.getSelectedResObject();
				// Deletion needs a selected row and a Yes answer.
				if (view != null && JOptionPane.showConfirmDialog(TopoCustomViewMgrPanel.this,
						text("msg.confirmdelete", "Delete?"), null, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
					deleteCustomView(view);
				}
			}
		}));
		add(buttons);
	}

	private static String text(String key, String defaultText) {
		// A lookup that returns null or echoes the key back counts as missing, so the default text
		// is shown.
		String text = ResourceManager.getString("newtopo", key);
		return text == null || text.equals(key) ? defaultText : text;
	}

	private static JButton button(String name, String key, String defaultText, ActionListener listener) {
		JButton button = new JButton(text(key, defaultText));
		button.setName(name);
		button.addActionListener(listener);
		return button;
	}

	private static IResOperationAdapter createAdapter(String className) {
		if (className == null || className.trim().length() == 0) {
			return null;
		}
		// The class is loaded by name and built with its no-argument constructor. A missing class,
		// a failing constructor or a class that is not an IResOperationAdapter is logged as an
		// error and yields null, so the operation then runs without hooks.
		try {
			return (IResOperationAdapter) Class.forName(className.trim()).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			TopoTool.printLog(2, "Custom view adapter " + className + " not created: " + e);
			return null;
		}
	}

	/**
	 * 运行适配器和操作：before 失败时不操作
	 */
	private ResOperationResult operate(String adapterClass, ResObject view, int operation) {
		// ext is passed to both hooks, so beforeOperation can leave data for afterOperation.
		IResOperationAdapter adapter = createAdapter(adapterClass);
		VectorResObject ext = new VectorResObject();
		if (adapter != null) {
			ResOperationResult before = adapter.beforeOperation(view, ext);
			// A non-null failed before-result stops here, with no operation, no error dialog and
			// no table refresh; a null result counts as success.
			if (before != null && !before.getResult()) {
				return before;
			}
		}
		ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
		ResOperationResult result;
		// Operation codes: 0 adds, 1 modifies, and any other value deletes.
		if (operation == 0) {
			result = resOperator.addResObject(view);
			// The stored record's resource ID and VIEW_ID are copied back onto view, so the
			// caller's object identifies the new record.
			if (result.getResult() && result.getFirstResultResObject() != null) {
				ResObject added = result.getFirstResultResObject();
				view.setResID(added.getResID());
				view.setProperty("VIEW_ID", added.getProperty("VIEW_ID"));
			}
		} else if (operation == 1) {
			result = resOperator.modifyResObject(view);
		} else {
			// The view's symbols (TOPO_CUSTOMVIEW_SYMBOL rows with its VIEW_ID) are deleted before
			// the view itself, and the results of those symbol deletes are not checked. The view's
			// resource ID must parse as an integer; for example, " 12 " gives VIEW_ID = 12.
			VectorResObject symbols = resOperator.getMultiResObject("TOPO_CUSTOMVIEW_SYMBOL",
					"VIEW_ID = " + Integer.parseInt(view.getResID().trim()));
			for (int i = 0; i < symbols.getSize(); i++) {
				resOperator.deleteResObject(symbols.getResObject(i));
			}
			result = resOperator.deleteResObject(view);
		}
		// The after-hook runs only after a successful operation; its failure replaces the result
		// but does not undo the operation.
		if (result.getResult() && adapter != null) {
			ResOperationResult after = adapter.afterOperation(view, ext);
			if (after != null && !after.getResult()) {
				result = after;
			}
		}
		if (!result.getResult()) {
			JOptionPane.showMessageDialog(this, result.getErrorDesc());
		}
		// The table is reloaded whether the operation succeeded or failed.
		resManager.refreshData();
		return result;
	}

	/**
	 * 新建定制视图（主视图1之下）
	 */
	public ResOperationResult addCustomView(String name) {
		ResObject view = ResObjectFactory.createResObject("TOPO_CUSTOM_VIEW");
		view.setProperty("VIEW_NAME", name);
		view.setProperty("MAIN_VIEW_ID", "1");
		// Every new view is owned by the current user's ID, which is the same value the table
		// filter uses.
		view.setProperty("USER_ID", TopoComponentInitializer.getInstance().getUserID());
		return operate(addAdapter, view, 0);
	}

	public ResOperationResult renameCustomView(ResObject view, String name) {
		// A clone is changed, so the object held by the table keeps its old name; operate
		// refreshes the table either way.
		ResObject modified = view.clone();
		modified.setProperty("VIEW_NAME", name);
		return operate(modifyAdapter, modified, 1);
	}

	/**
	 * 删除定制视图和它的符号
	 */
	public ResOperationResult deleteCustomView(ResObject view) {
		return operate(deleteAdapter, view, 2);
	}

	public UniResManager getUniResManager() {
		return resManager;
	}

	public void setItsParentDialog(Object dialog) {
		this.itsParentDialog = dialog;
	}

	public Object getItsParentDialog() {
		if (itsParentDialog == null) {
			Window window = SwingUtilities.getWindowAncestor(this);
			return window;
		}
		return itsParentDialog;
	}

	/**
	 * 列表的右键菜单用菜单模块 MENU_MODULE
	 */
	public void registPopupMenu() {
		resManager.getProfileManager().addModuleID(MENU_MODULE);
	}

	public void registResClickListner(ResClickListener listener) {
		resManager.addResClickListener(listener);
	}

	/**
	 * @param addAdapter 新建的适配器类名
	 * @param modifyAdapter 修改的适配器类名
	 * @param deleteAdapter 删除的适配器类名
	 */
	public void registAdapter(String addAdapter, String modifyAdapter, String deleteAdapter) {
		this.addAdapter = addAdapter == null ? "" : addAdapter;
		this.modifyAdapter = modifyAdapter == null ? "" : modifyAdapter;
		this.deleteAdapter = deleteAdapter == null ? "" : deleteAdapter;
	}

	public void dispose() {
		// Removes the table and the buttons and drops the parent reference, so the panel shows
		// nothing afterwards.
		removeAll();
		itsParentDialog = null;
	}
}
