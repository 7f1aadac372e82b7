/*
 * Builds the right-click popup menu for a topology view from every popup profile that matches the
 * current context and selection. createPopupMenu merges the matching profiles into one.
 * createPopupMenuByProfile and the recursive createSubmenu then turn that profile into Swing
 * components, and validateMenus drops a trailing separator or turns an empty menu into null.
 * Entries are filtered against a context built from the properties of a single selected node or
 * link, or otherwise against a copy of the view context. Runs of separators collapse to one, and
 * for TopoBrowser2 views each action's security and enabled state is checked against the selection
 * before its item is built.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.actionx.ActionProxy;
import com.velsano.nms.component.topo.actionx.DefaultAction;
import com.velsano.nms.component.topo.config.ElementProfile;
import com.velsano.nms.component.topo.config.MenuItemProfile;
import com.velsano.nms.component.topo.config.MenuProfile;
import com.velsano.nms.component.topo.config.PopupMenuProfile;
import com.velsano.nms.component.topo.config.ProfileManager;
import com.velsano.nms.component.topo.config.SeperatorProfile;
import com.velsano.nms.component.topo.context.Context;
import com.velsano.nms.component.topo.integration.view.TopoBrowser2;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.view.AbstractTopoView;
import com.velsano.nms.component.topo.view.TopoView;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.ToolTipManager;

public class DefaultPopupMenuFactory implements PopupMenuFactory {
	public DefaultPopupMenuFactory() {

	}

	/**
	 * Returns null for a view that is not an AbstractTopoView, when no popup profile matches, or
	 * when validation finds the built menu empty.
	 */
	public JPopupMenu createPopupMenu(TopoView view) {
		if (view instanceof AbstractTopoView) {
			AbstractTopoView topoView = (AbstractTopoView) view;
			Context context = topoView.getContextManager().getContext();
			Selection selection = topoView.getSelection();
			
			PopupMenuProfile profile = getPopupMenuProfile(context, selection);
			if (profile != null) {
				JPopupMenu popupmenu = createPopupMenuByProfile(profile, topoView);
				if (popupmenu != null) {
					return validateMenus(popupmenu);
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Validate a popup menu
	 * 
	 * @param menu
	 *            a JPopupMenu reference
	 * @return a JPopupMenu reference
	 */
	protected JPopupMenu validateMenus(JPopupMenu menu) {
		// A null menu comes back as null, and a menu with no components also becomes null so
		// nothing is shown; only a single trailing separator is removed, which is enough because
		// runs were already collapsed while building.
		if (menu != null) {
			int count = menu.getComponentCount();
			if (count <= 0) {
				return null;
			}

			// Remove the separator which is the last component in
			// JPopupMenu
			int last = count - 1;
			Component c = menu.getComponent(last);
			if (c instanceof JSeparator) {
				menu.remove(c);
			}
		}
		return menu;
	}

	/**
	 * Return a profile of a popup menu which are matched with current condition<br>
	 * such as the selection of views and the val of context.<br>
	 * Note: This method gets all the matched profiles and merges them into one.
	 * 
	 * @param context
	 *            a Context reference
	 * @param selection
	 *            Selection reference
	 * @return a PopupMenuProfile reference
	 */
	protected PopupMenuProfile getPopupMenuProfile(Context context, Selection selection) {
		// Profiles are visited in index order and merged into a new PopupMenuProfile rather than
		// into any configured one; null results when there are no popup profiles or none validates
		// against the context and selection.
		ProfileManager profiles = ProfileManager.getInstance();
		int count = profiles.getProfileCount("popup");

		if (count > 0) {
			PopupMenuProfile result = null;

			for (int i = 0; i < count; i++) {
				PopupMenuProfile profile = profiles.getPopupMenuProfileAt(i);
				if (profile.validate(context, selection)) {
					if (result == null) {
						result = new PopupMenuProfile();
					}
					result.merge(profile);
				}
			}
			return result;
		}
		return null;
	}

	/**
	 * A context is built from the selected object's properties only when exactly one object is
	 * selected and the selection is node-only or link-only; any other case returns a new empty
	 * Context, not the view's context.
	 */
	protected Context getObjectContext(Selection s) {
		Context context = new Context();
		if (s.getObjectCount() == 1) {
			PropertySet set = null;
			// 1: a node is selected, 2: a link is selected
			if (s.getSelectedObjectType() == Selection.NODE_SELECTION_ONLY) {
				NetworkNode node = s.getNodeAt(0);
				set = TopoUtilities.getNodeProperties(node);
			} else if (s.getSelectedObjectType() == Selection.LINK_SELECTION_ONLY) {
				NetworkLink link = s.getLinkAt(0);
				set = TopoUtilities.getLinkProperties(link);
			}
			if (set != null) {
				return TopoUtilities.convertPropertySet2Context(set);
			}
		}
		return context;
	}

	/**
	 * Create a popup menu by the specified profile
	 * 
	 * @param profile
	 *            a PopupMenuProfile reference
	 * @return a JPopupMenu reference
	 */
	protected JPopupMenu createPopupMenuByProfile(PopupMenuProfile profile,
			AbstractTopoView view) {
		if (profile != null) {
			Context context = null;
			if (view.getSelection().getObjectCount() == 1) {
				context = getObjectContext(view.getSelection());
			} else {
				// With zero or several objects selected, a clone of the view context is used for
				// filtering.
				context = view.getContextManager().getContext().cloneContext();
			}

			JPopupMenu menu = new JPopupMenu();
			// Counts passing separators since the last passing submenu or item, and only the first
			// of a run is added: entries item, separator, separator, item give item, one
			// separator, item.
			int separator_counter = 0;
			int count = profile.getMenuObjectCount();
			for (int i = 0; i < count; i++) {
				ElementProfile element = profile.getMenuObjectAt(i);
				if (element instanceof MenuProfile) {
					MenuProfile menuProfile = (MenuProfile) element;
					if (menuProfile.validateContext(context)) {
						separator_counter = 0;

						JMenu submenu = createSubmenu(menuProfile, view,
								context);
						ToolTipManager.sharedInstance().unregisterComponent(
								submenu);
						menu.add(submenu);
					}
				} else if (element instanceof MenuItemProfile) {
					MenuItemProfile itemProfile = (MenuItemProfile) element;
					if (itemProfile.validateContext(context)) {
						// The counter is reset even when createMenuItem later returns null, so two
						// separators can end up adjacent if the item between them has no known
						// action.
						separator_counter = 0;

						JMenuItem item = this
								.createMenuItem(itemProfile, view);
						if (item != null) {
							menu.add(item);
							ToolTipManager.sharedInstance().unregisterComponent(
									item);
						}
					}
				} else if (element instanceof SeperatorProfile) {
					SeperatorProfile itemProfile = (SeperatorProfile) element;
					if (itemProfile.validateContext(context)) {
						separator_counter++;

						if (separator_counter <= 1) {
							menu.addSeparator();
						}
					}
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
	protected JMenu createSubmenu(MenuProfile profile,
			AbstractTopoView view, Context context) {

		// Uses the context passed down from createPopupMenuByProfile at every depth, keeps its own
		// separator counter per submenu, and leaves the check of its own profile to the caller.
		String name = profile.getName();
		String icon = profile.getIconFile();

		JMenu menu = new JMenu(name);
		menu.setIcon(ClientUtilities.getIcon(icon));
		
		int separator_counter = 0;
		// add sub menus and items
		int count = profile.getMenuObjectCount();
		for (int i = 0; i < count; i++) {
			ElementProfile element = profile.getMenuObjectAt(i);
			if (element instanceof MenuProfile) {
				MenuProfile menuProfile = (MenuProfile) element;
				if (menuProfile.validateContext(context)) {
					separator_counter = 0;

					JMenu submenu = createSubmenu(menuProfile, view, context);
					menu.add(submenu);
					ToolTipManager.sharedInstance().unregisterComponent(submenu);
				}
			} else if (element instanceof MenuItemProfile) {
				MenuItemProfile itemProfile = (MenuItemProfile) element;
				if (itemProfile.validateContext(context)) {
					separator_counter = 0;

					JMenuItem item = this.createMenuItem(itemProfile, view);
					if (item != null) {
						ToolTipManager.sharedInstance().unregisterComponent(
								item);
						menu.add(item);
					}
				}
			} else if (element instanceof SeperatorProfile) {
				SeperatorProfile itemProfile = (SeperatorProfile) element;
				if (itemProfile.validateContext(context)) {
					separator_counter++;

					if (separator_counter <= 1) {
						menu.addSeparator();
					}
				}
			}
		}
		return menu;
	}
	

	/**
	 * For TopoBrowser2 views, security is validated against the first selected node if any node is
	 * selected, else against the browser's symbol data; selection validation runs only when the
	 * action reports security enabled, and the enabled status is refreshed afterwards. Other views
	 * get the action without these checks.
	 */
	protected JMenuItem createMenuItem(MenuItemProfile profile, AbstractTopoView view) {
		ActionProxy actions = view.getActionProxy();
		String actionID = profile.getActionID();
		DefaultAction action = actions.getAction(actionID);
		
		if (action != null) {
			action.setParameter(view);
			// Security check
			if (view instanceof TopoBrowser2) {
				Selection s = view.getSelection();
				if(s.getNodeCount() > 0) {
					action.validateSecurityStatus(s.getNodeAt(0));
				} else {
					TopoBrowser2 topoBrowser2 = (TopoBrowser2) view;
					if (topoBrowser2 != null) {
						action.validateSecurityStatus(topoBrowser2.getSymbolData());
					}
				}

				if(action.isSecurityEnabled()) {
					action.validateBySelection(s);
				}
				action.validateEnabledStatus();
			}
			return new JMenuItem(action);
		} else {
			return null;
		}
	}
}
