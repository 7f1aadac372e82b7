/*
 * Builds a topology view's toolbar from the "toolbar" profiles of the ProfileManager singleton.
 * createToolBar turns each profile that passes its context check into a ToolBarUnit of buttons
 * through createToolBarUnit. A button whose action ID resolves in the view's ActionProxy becomes
 * an icon-only JButton. Otherwise a popup-enabled profile becomes a JPopupButton whose menu is
 * built by createPopupMenuByProfile, createSubmenu and createMenuItem. Every context check reads
 * the view's live context, and views that are not AbstractTopoView get no toolbar.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.actionx.ActionProxy;
import com.velsano.nms.component.topo.actionx.DefaultAction;
import com.velsano.nms.component.topo.config.ButtonProfile;
import com.velsano.nms.component.topo.config.ElementProfile;
import com.velsano.nms.component.topo.config.MenuItemProfile;
import com.velsano.nms.component.topo.config.MenuProfile;
import com.velsano.nms.component.topo.config.PopupMenuProfile;
import com.velsano.nms.component.topo.config.ProfileManager;
import com.velsano.nms.component.topo.config.SeperatorProfile;
import com.velsano.nms.component.topo.config.ToolBarProfile;
import com.velsano.nms.component.topo.context.Context;
import com.velsano.nms.component.topo.swing.CSToolBar;
import com.velsano.nms.component.topo.view.AbstractTopoView;
import com.velsano.nms.component.topo.view.TopoView;
import com.velsano.nms.platform.client.ui.JPopupButton;
import com.velsano.nms.platform.client.ui.toolbar.ToolBarUnit;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class DefaultToolBarFactory implements ToolBarFactory {
	public DefaultToolBarFactory() {
	}

	/**
	 * The toolbar is created only when the first unit appears, so null is returned when no profile
	 * yields a unit; every unit is passed to addToolBar with index 0.
	 */
	public CSToolBar createToolBar(TopoView view) {
		if (view instanceof AbstractTopoView) {
			CSToolBar toolbar = null;

			ProfileManager pm = ProfileManager.getInstance();
			Vector toolbars = pm.getProfiles("toolbar");

			for (int i = 0; i < toolbars.size(); i++) {
				ToolBarProfile profile = (ToolBarProfile) toolbars.elementAt(i);
				ToolBarUnit unit = createToolBarUnit(profile, view);
				if (unit != null) {
					if (toolbar == null) {
						toolbar = new CSToolBar();
					}
					toolbar.addToolBar(0, unit);
				}
			}
			return toolbar;
		}
		return null;
	}

	/**
	 * The cast relies on createToolBar having already checked the view type. Null is returned when
	 * the profile fails its context check, while a unit whose buttons all fail their checks is
	 * still returned, empty.
	 */
	protected ToolBarUnit createToolBarUnit(ToolBarProfile profile, TopoView view) {
		AbstractTopoView topoview = (AbstractTopoView) view;
		Context context = topoview.getContextManager().getContext();
		if (profile.validateContext(context)) {
			String label = profile.getLabel();
			String tooltip = profile.getTooltip();
			ToolBarUnit unit = new ToolBarUnit(label, tooltip);

			ActionProxy actions = topoview.getActionProxy();

			int count = profile.getButtonCount();
			for (int i = 0; i < count; i++) {
				ButtonProfile buttonProfile = profile.getButtonAt(i);
				if (buttonProfile.validateContext(context)) {

					String actionID = buttonProfile.getActionID();
					DefaultAction action = actions.getAction(actionID);
					if (action != null) {
						action.setParameter(view);

						JButton button = new JButton(action);
						// Clearing the text keeps the action's name from showing as a label on the
						// button.
						button.setText(null);
						unit.add(button);
					} else if (buttonProfile.isPopupEnabled()) {
						JPopupButton button = createPopupButton(buttonProfile,
								(AbstractTopoView) view);
						if (button != null) {
							unit.add(button);
						}
					}
				}
			}
			return unit;
		}
		return null;
	}

	/**
	 * Returns null for a null profile, one without popup enabled, or one with no popup menu
	 * profile; the tooltip is set only when the profile's tip is not empty.
	 */
	protected JPopupButton createPopupButton(ButtonProfile profile, AbstractTopoView view) {
		if (profile != null) {
			if (profile.isPopupEnabled()) {
				String icon = profile.getIconFile();
				String tip = profile.getTooltip();

				JPopupButton button = new JPopupButton(ClientUtilities.getIcon(icon));
				if (!tip.equals("")) {
					button.setToolTipText(profile.getTooltip());
				}

				PopupMenuProfile menu = profile.getPopupMenu();
				if (menu != null) {
					JPopupMenu popup = createPopupMenuByProfile(menu, view);
					button.setPopupMenu(popup);
					return button;
				}
			}
		}
		return null;
	}

	/**
	 * Create a popup menu by the specified profile
	 * 
	 * @param profile
	 *            a PopupMenuProfile reference
	 * @return a JPopupMenu reference
	 */
	protected JPopupMenu createPopupMenuByProfile(PopupMenuProfile profile, AbstractTopoView view) {
		// The popup menu is built once, when the button is created, so it reflects the context at
		// that moment. Unlike the right-click popup factory, it reads the live context rather than
		// a copy, adds separators unchecked and uncollapsed, and leaves components registered with
		// the tooltip manager.
		if (profile != null) {
			Context context = view.getContextManager().getContext();

			JPopupMenu menu = new JPopupMenu();
			int count = profile.getMenuObjectCount();
			for (int i = 0; i < count; i++) {
				ElementProfile element = profile.getMenuObjectAt(i);
				if (element instanceof MenuProfile) {
					MenuProfile menuProfile = (MenuProfile) element;
					if (menuProfile.validateContext(context)) {
						JMenu submenu = createSubmenu(menuProfile, view);
						menu.add(submenu);
					}
				} else if (element instanceof MenuItemProfile) {
					MenuItemProfile itemProfile = (MenuItemProfile) element;
					if (itemProfile.validateContext(context)) {
						JMenuItem item = this.createMenuItem(itemProfile, view);
						if (item != null) {
							menu.add(item);
						}
					}
				} else if (element instanceof SeperatorProfile) {
					menu.addSeparator();
				}
			}
			return menu;
		}
		return null;
	}

	/**
	 * Create a submenu by the specified profile
	 * 
	 * @param profile
	 *            a menu profile reference
	 * @return a JMenu reference
	 */
	protected JMenu createSubmenu(MenuProfile profile, AbstractTopoView view) {
		// Recurses through nested menu profiles; each child's context is checked before recursion,
		// and the parent's own check is left to the caller.
		Context context = view.getContextManager().getContext();
		String name = profile.getName();
		String icon = profile.getIconFile();

		JMenu menu = new JMenu(name);
		menu.setIcon(ClientUtilities.getIcon(icon));

		// add sub menus and items
		int count = profile.getMenuObjectCount();
		for (int i = 0; i < count; i++) {
			ElementProfile element = profile.getMenuObjectAt(i);
			if (element instanceof MenuProfile) {
				MenuProfile menuProfile = (MenuProfile) element;
				if (menuProfile.validateContext(context)) {
					JMenu submenu = createSubmenu(menuProfile, view);
					menu.add(submenu);
				}
			} else if (element instanceof MenuItemProfile) {
				MenuItemProfile itemProfile = (MenuItemProfile) element;
				if (itemProfile.validateContext(context)) {
					JMenuItem item = this.createMenuItem(itemProfile, view);
					if (item != null) {
						menu.add(item);
					}
				}
			} else if (element instanceof SeperatorProfile) {
				menu.addSeparator();
			}
		}
		return menu;
	}
	
	/**
	 * Returns null when the action ID is unknown, and callers then skip the item.
	 */
	protected JMenuItem createMenuItem(MenuItemProfile profile, AbstractTopoView view) {
		ActionProxy actions = view.getActionProxy();
		String actionID = profile.getActionID();
		DefaultAction action = actions.getAction(actionID);
		
		if (action != null) {
			action.setParameter(view);
			return new JMenuItem(action);
		} else {
			return null;
		}
	}
}
