package com.velsano.nms.resourcemodel.component.ressplitpane.panel;

import com.velsano.nms.resourcemodel.component.ressplitpane.event.LeftOperationTreeListener;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.ResQueryConditions;
import com.velsano.nms.resourcemodel.core.data.ResObject;

import javax.swing.JPanel;

/**
 * A right-hand panel of a ResSplitPane (PANEL_CLASS of a tree configuration row, built by its
 * no-argument constructor). buildUI is called once with the first node shown, loadData with each
 * node after.
 */
public abstract class AbstractCustomizePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public abstract boolean buildUI(IResourcePanelOperator resourcePanelOperator, ResObject resObject,
			ResObject treeConfig);

	public abstract boolean loadData(ResObject resObject);

	public abstract boolean loadData(ResObject resObject, ResQueryConditions resQueryConditions);

	public abstract void clearData();

	/** Whether the panel's data is saved. */
	public abstract boolean isSave();

	public abstract void dispose();

	public abstract LeftOperationTreeListener getLeftOperationTreeListener();
}
