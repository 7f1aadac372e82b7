package com.velsano.nms.platform.client.view.docking;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * A control pane of the main frame. ControlPaneManager makes each from its profile entry and
 * sets its menu name, short key, placement (1 up, 2 down, 3 left, 4 right), default visibility,
 * icon, tooltip and whether it may be closed.
 */
@SuppressWarnings("serial")
public abstract class AbstractControlPane extends DockingPane {

	protected String m_MenuName = null;

	protected String m_ShortKey = "";

	protected int m_Placement = 3;

	protected boolean m_DefaultVisible = true;

	public AbstractControlPane() {
		super("", null, new JPanel());
	}

	public abstract void onLoaded();

	public abstract void onRefreshed();

	public abstract void onRemoved();

	public abstract void onActived();

	public abstract void onDeactived();

	public abstract String getTitle();

	public abstract String getLabel();

	@Override
	public abstract ImageIcon getIcon();

	/**
	 * The text of the pane's item in the windows menu; the title when the profile names none.
	 */
	public String getMenuName() {
		if (m_MenuName == null || m_MenuName.equals(""))
			return getTitle();
		return m_MenuName;
	}

	public String getShortKey() {
		return m_ShortKey;
	}

	public int getPlacement() {
		return m_Placement;
	}

	public boolean isDefaultVisible() {
		return m_DefaultVisible;
	}

	void configure(String menuName, String shortKey, int placement, boolean visible,
			String iconFile, String toolTip, boolean closable) {
		m_MenuName = menuName;
		m_ShortKey = shortKey;
		m_Placement = placement;
		m_DefaultVisible = visible;
		m_IconFile = iconFile;
		m_ButtonToolTip = toolTip;
		getWindowProperties().setCloseEnabled(closable);
	}
}
