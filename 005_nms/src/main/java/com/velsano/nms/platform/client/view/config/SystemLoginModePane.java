/*
 * Adds the system login mode settings as a configuration page by embedding a SysLoginModePanel.
 * The panel is created in init, and change detection and saving are passed on to it.
 */
package com.velsano.nms.platform.client.view.config;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.ConfigPaneInterface;
import com.velsano.nms.securitymgt.client.strategy.loginmode.SysLoginModePanel;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Description  : Config item for the system login mode
 */
public class SystemLoginModePane extends JPanel implements ConfigPaneInterface {

	private static final long serialVersionUID = -2864284243380905200L;
	/**
	 * Stays null until init runs, so isChanged and saveChanges need init to have been called
	 * first.
	 */
	private SysLoginModePanel sysLoginModePanel = null;

	@Override
	public boolean isChanged() {
		return sysLoginModePanel.isChanged();
	}

	@Override
	public boolean validateChanges() {
		// No check happens here, so any state of the embedded panel is accepted.
		return true;
	}

	@Override
	public boolean saveChanges() {
		// The embedded panel's own save result becomes this page's save result.
		return sysLoginModePanel.save();
	}

	@Override
	public boolean init() {
		sysLoginModePanel = new SysLoginModePanel();
		sysLoginModePanel.init();
		setLayout(new BorderLayout());
		add(sysLoginModePanel, BorderLayout.NORTH);
		return true;
	}

	@Override
	public boolean refresh() {
		return true;
	}

	@Override
	public boolean dispose() {
		return true;
	}

	@Override
	public String getName() {
		return ResourceManager.getString("securitymgt", "title.SYS_LOGIN_MODE");
	}

	@Override
	public ImageIcon getIcon() {
		return ResourceManager.getIcon("securitymgt", "image.SYS_LOGIN_MODEL");
	}

	@Override
	public JComponent getPane() {
		return this;
	}
}
