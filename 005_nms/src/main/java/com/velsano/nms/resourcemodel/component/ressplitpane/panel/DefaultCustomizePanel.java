/*
 * Fills the right-hand area of a split pane with a UniResManager for one resource type. buildUI
 * creates the manager from the tree configuration row, and the loadData methods reset its base
 * filter and refresh it. buildUI must run before either loadData, because uniResManager is created
 * there.
 */
package com.velsano.nms.resourcemodel.component.ressplitpane.panel;

import com.velsano.nms.resourcemodel.component.ressplitpane.event.LeftOperationTreeListener;
import com.velsano.nms.resourcemodel.component.uniresmanager.UniResManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.ResQueryConditions;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResContextEvent;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.event.ResContextListener;
import com.velsano.nms.resourcemodel.core.data.ResObject;

import java.awt.BorderLayout;

/**
 * The panel of a list node: a UniResManager of the node's RES_TYPE_NAME and SQL_WHERE in the
 * centre. Subclasses add buttons and follow the selection in onContextChanged.
 */
public class DefaultCustomizePanel extends AbstractCustomizePanel implements ResContextListener {

	private static final long serialVersionUID = 1L;

	private String userName;

	private UniResManager uniResManager;

	private IResourcePanelOperator resourcePanelOperator;

	/**
	 * The configuration row's SQL_WHERE is kept so every loadData can start again from it.
	 */
	private String sqlWhere = "";

	public DefaultCustomizePanel(String userName) {
		super();
		this.userName = userName;
		setLayout(new BorderLayout());
	}

	public UniResManager getUniResManager() {
		return uniResManager;
	}

	public IResourcePanelOperator getIResourcePanelOperator() {
		return resourcePanelOperator;
	}

	public boolean buildUI(IResourcePanelOperator resourcePanelOperator, ResObject resObject, ResObject treeConfig) {
		this.resourcePanelOperator = resourcePanelOperator;
		sqlWhere = treeConfig.getProperty("SQL_WHERE");
		uniResManager = new UniResManager(treeConfig.getProperty("RES_TYPE_NAME"), sqlWhere, userName);
		uniResManager.setOnlyDisplayResTable(false);
		uniResManager.initView();
		// Registers this panel so onContextChanged receives the table's selection and check
		// events.
		uniResManager.addResContextListener(this);
		add(uniResManager, BorderLayout.CENTER);
		return true;
	}

	/**
	 * The node object is not used. The filter goes back to the row's SQL_WHERE, dropping any
	 * condition added by the two-argument loadData.
	 */
	public boolean loadData(ResObject resObject) {
		uniResManager.setBaseFilter(sqlWhere);
		uniResManager.refreshData();
		return true;
	}

	public boolean loadData(ResObject resObject, ResQueryConditions resQueryConditions) {
		// The two conditions are combined with AND. For example, "A=1" and "B=2" give "(A=1) AND
		// (B=2)". A null or empty condition leaves "A=1", and an empty SQL_WHERE leaves "B=2"
		// alone.
		String where = resQueryConditions == null ? "" : resQueryConditions.getSqlWhere();
		if (sqlWhere.length() > 0 && where.length() > 0) {
			where = "(" + sqlWhere + ") AND (" + where + ")";
		} else if (where.length() == 0) {
			where = sqlWhere;
		}
		uniResManager.setBaseFilter(where);
		uniResManager.refreshData();
		return true;
	}

	/**
	 * Left empty: each loadData replaces the filter and rereads the table.
	 */
	public void clearData() {
	}

	public boolean isSave() {
		return true;
	}

	public void dispose() {
	}

	/**
	 * Null tells ResSplitPane to make no selectionChanged call.
	 */
	public LeftOperationTreeListener getLeftOperationTreeListener() {
		return null;
	}

	/**
	 * Empty hook; subclasses override it to follow the table.
	 */
	public void onContextChanged(ResContextEvent event) {
	}
}
