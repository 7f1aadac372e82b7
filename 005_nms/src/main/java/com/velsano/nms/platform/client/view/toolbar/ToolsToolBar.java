/*
 * Keeps the tooltips of buttons labelled "tool1", "tool2" and so on in step with the extend tools'
 * names. It refreshes them on load, on refresh and on each "nameChanged" event from
 * ExtendToolsManager until disposal.
 */
package com.velsano.nms.platform.client.view.toolbar;

import com.velsano.nms.platform.client.ExtendToolProperty;
import com.velsano.nms.platform.client.ExtendToolsManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;

public class ToolsToolBar extends ToolBarStub
		implements
			PropertyChangeListener {

	public ToolsToolBar() {
	}

	public void onLoaded() {
		updateToolTips();

		ExtendToolsManager manager = ExtendToolsManager.getInstance();
		manager.addPropertyChangeListener(this);
	}

	public void onRefresh() {
		updateToolTips();
	}

	public void onDispose() {
		ExtendToolsManager.getInstance().removePropertyChangeListener(this);
	}

	public void propertyChange(PropertyChangeEvent e) {
		String name = e.getPropertyName();
		if (name.equals("nameChanged"))
			updateToolTips();
	}

	/**
	 * Tool index i maps to label "tool" + (i + 1), so index 0 sets "tool1"; tools without a
	 * matching button are skipped.
	 */
	protected void updateToolTips() {
		ExtendToolsManager manager = ExtendToolsManager.getInstance();

		int count = manager.getToolsCount();
		for (int i = 0; i < count; i++) {
			ExtendToolProperty property = manager.getToolProperty(i);
			String name = property.getName();
			String label = "tool" + (i + 1);
			AbstractButton button = ToolsToolBar.super.getLabbedButton(label);
			if (button != null)
				button.setToolTipText(name);
		}

	}
}
