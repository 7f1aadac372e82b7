/*
 * Builds a Swing menu bar for a topology view from the menu profiles held by the ProfileManager
 * singleton. createMenuBar walks the top-level profiles in order. createMenu turns each profile
 * that passes its context check into a JMenu, createSubmenu recurses through nested profiles, and
 * createMenuItem binds each item to an action looked up by ID in the view's ActionProxy. The
 * context is read from the view's context manager at each level, and an entry that fails its check
 * is dropped along with its children. Only AbstractTopoView instances get a menu bar; other views
 * get null.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.actionx.ActionProxy;
import com.velsano.nms.component.topo.actionx.DefaultAction;
import com.velsano.nms.component.topo.config.ElementProfile;
import com.velsano.nms.component.topo.config.MenuItemProfile;
import com.velsano.nms.component.topo.config.MenuProfile;
import com.velsano.nms.component.topo.config.ProfileManager;
import com.velsano.nms.component.topo.config.SeperatorProfile;
import com.velsano.nms.component.topo.context.Context;
import com.velsano.nms.component.topo.swing.CSMenuBar;
import com.velsano.nms.component.topo.view.AbstractTopoView;
import com.velsano.nms.component.topo.view.TopoView;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.ToolTipManager;

public class DefaultMenuBarFactory implements MenuBarFactory {
	public DefaultMenuBarFactory() {
	}

	/**
	 * The bar is created only when the first non-null menu appears, so null is returned both for
	 * other view types and when no top-level profile yields a menu; with three profiles where only
	 * the second passes its context check, the bar holds one menu.
	 */
	public CSMenuBar createMenuBar(TopoView view) {
		if (view instanceof AbstractTopoView) {
			AbstractTopoView topoview = (AbstractTopoView) view;
			CSMenuBar menuBar = null;

			ProfileManager pm = ProfileManager.getInstance();
			Vector menus = pm.getMenuProfiles();

			for (int i = 0; i < menus.size(); i++) {
				MenuProfile profile = (MenuProfile) menus.elementAt(i);
				JMenu menu = this.createMenu(profile, topoview);
				if (menu != null) {
					if (menuBar == null) {
						menuBar = new CSMenuBar();
					}
					// Each menu is unregistered from the shared tooltip manager before it is
					// added, so it shows no hover tooltip; submenus and items below get the same
					// treatment.
					ToolTipManager.sharedInstance().unregisterComponent(menu);
					menuBar.add(menu);
				}
			}

			return menuBar;
		}
		return null;
	}

	/**
	 * Returns null when the top-level profile fails its context check, which makes createMenuBar
	 * skip it; otherwise children are added in profile order, and separators are added with no
	 * context check.
	 */
	protected JMenu createMenu(MenuProfile profile, AbstractTopoView topoview) {
		Context context = topoview.getContextManager().getContext();
		if (profile.validateContext(context)) {
			String name = profile.getName();
			String icon = profile.getIconFile();

			JMenu root = new JMenu(name);
			root.setIcon(ClientUtilities.getIcon(icon));

			// add sub menus and items
			int count = profile.getMenuObjectCount();
			for (int i = 0; i < count; i++) {
				ElementProfile element = profile.getMenuObjectAt(i);
				if (element instanceof MenuProfile) {
					MenuProfile menuProfile = (MenuProfile) element;
					if (menuProfile.validateContext(context)) {
						JMenu submenu = createSubmenu(menuProfile, topoview);
						ToolTipManager.sharedInstance().unregisterComponent(
								submenu);
						root.add(submenu);
					}
				} else if (element instanceof MenuItemProfile) {
					MenuItemProfile itemProfile = (MenuItemProfile) element;
					if (itemProfile.validateContext(context)) {
						JMenuItem item = createMenuItem(itemProfile, topoview);
						if (item != null) {
							ToolTipManager.sharedInstance()
									.unregisterComponent(item);
							root.add(item);
						}
					}
				} else if (element instanceof SeperatorProfile) {
					root.addSeparator();
				}
			}
			return root;
		}
		return null;
	}

	/**
	 * Unlike createMenu, this does not check the profile's own context, because each caller checks
	 * a child profile before recursing; a submenu whose children all fail is still added, empty.
	 */
	protected JMenu createSubmenu(MenuProfile profile, AbstractTopoView view) {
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
					ToolTipManager.sharedInstance().unregisterComponent(submenu);
					menu.add(submenu);
				}
			} else if (element instanceof MenuItemProfile) {
				MenuItemProfile itemProfile = (MenuItemProfile) element;
				if (itemProfile.validateContext(context)) {
					JMenuItem item = createMenuItem(itemProfile, view);
					if (item != null) {
						ToolTipManager.sharedInstance().unregisterComponent(item);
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
	 * Returns null when the action ID is unknown to the view's ActionProxy, and callers then skip
	 * the item; otherwise the view is set as the action's parameter before the action is wrapped
	 * in a menu item.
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
