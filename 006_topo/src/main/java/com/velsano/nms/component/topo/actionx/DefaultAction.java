/*
 * Wraps one ActionProfile as a Swing action. The profile supplies the label, tooltip, icon and
 * accelerator, plus the operation ID and type that the permission checks read. Two flags, one for
 * security and one for selection, are written separately by the validate methods or by
 * ActionProxy. validateEnabledStatus then folds them into the Swing enabled state, so the
 * validators must run first, as ActionProxy.validateBySelection does. When the action fires,
 * actionPerformed picks a view, node or link handler from the profile's selected-object setting.
 * That handler gathers PropertySets through the DataSourceProvider and hands them to
 * CommandManager as a CommandRequest whose context is the attached view.
 */
package com.velsano.nms.component.topo.actionx;

import com.velsano.nms.component.topo.command.CommandManager;
import com.velsano.nms.component.topo.command.CommandRequest;
import com.velsano.nms.component.topo.config.ActionProfile;
import com.velsano.nms.component.topo.model.NetworkElement;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.ContextRuleCalculator;
import com.velsano.nms.component.topo.util.DataSourceProvider;
import com.velsano.nms.component.topo.util.PropertySet;
import com.velsano.nms.component.topo.util.Selection;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.component.topo.view.TopoView;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;

import java.awt.event.ActionEvent;
import java.util.StringTokenizer;

import javax.swing.KeyStroke;

/**
 * The DefaultAction class is designed to implement the common functions for a
 * action used in the view.
 * 
 */

public class DefaultAction extends Action {
	protected ActionProfile m_Profile = null;
	/**
	 * Result of the last security check; starts true and is set false by the validators or by
	 * ActionProxy for selection-sensitive actions on views whose selection fails the security
	 * test.
	 */
	protected boolean m_SecurityEnabledStatus = true;
	/**
	 * Result of the last selection check; written only by validateBySelection,
	 * setSelectionStatusEnabled and resetStatus.
	 */
	protected boolean m_SelectionEnabledStatus = true;
	protected DataSourceProvider m_Provider = null;

	/**
	 * The profile is applied at once, so ap must be non-null with non-null description and icon
	 * file strings, since setActionProfile calls equals on them.
	 */
	public DefaultAction(ActionProfile ap) {
		setActionProfile(ap);
	}

	public void setDataSourceProvider(DataSourceProvider provider) {
		m_Provider = provider;
	}

	/**
	 * Method setSecurityEnabled
	 * 
	 * @param enabled
	 * 
	 */
	public void setSecurityEnabled(boolean enabled) {
		m_SecurityEnabledStatus = enabled;
	}

	/**
	 * method isSecurityEnabled
	 * 
	 * @return boolean of The status whether it's enabled by the security
	 *         settings.
	 */
	public boolean isSecurityEnabled() {
		return m_SecurityEnabledStatus;
	}
	/**
	 * method setSelectionStatusEnabled 
	 * @param enabled
	 */
	public void setSelectionStatusEnabled(boolean enabled) {
		m_SelectionEnabledStatus = enabled;
	}
	/**
	 * method isSelectionStatusEnabled
	 * @return True if the status of the validity of the action scope MUST be enabled,
	 * 			False if the status of the validity of the action scope can be disable.
	 */
	public boolean isSelectionStatusEnabled() {
		return m_SelectionEnabledStatus;
	}
	/**
	 * Method validateEnabledStatus, applies the security and selection status
	 * to the enabled state of the action.
	 * 
	 */
	public void validateEnabledStatus() {
		// Permission type 200 skips the security flag entirely. For any other type a false
		// security flag disables the action and returns before the selection flag is read. Actions
		// that are not selection-sensitive keep whatever enabled state the security step left.
		// Example: type 100, security true, selection-sensitive, selection false gives
		// setEnabled(true) and then super.setEnabled(false), ending disabled.
		ActionProfile ap = getProfile();
		if (ap.getPermissionType() != 200) {
			if (!isSecurityEnabled()) {
				setEnabled(false);
				return;
			} else {
				setEnabled(true);
			}
		}
		if (ap.isSelectionSensitive()) {
			if (!isSelectionStatusEnabled()) {
				super.setEnabled(false);
			} else {
				super.setEnabled(true);
			}
		}
	}
	
	/**
	 * Method getAttachedView
	 * @return the topologyView
	 */
	protected TopoView getAttachedView() {
		// The view comes from the parameter slot inherited from Action, so setParameter must have
		// been given the TopoView before the process handlers run, because they call methods on it
		// without a null check.
		TopoView topoview = null;
		Object obj = super.getParameter();
		if (obj instanceof TopoView) {
			topoview = (TopoView) obj;
		}
		return topoview;
	}
	/**
	 * Method setActionProfile 
	 * @param  ap
	 */

	public void setActionProfile(ActionProfile ap) {
		m_Profile = ap;
		String name = ap.getName();
		super.putValue(Action.NAME, name);
		String desc = ap.getDescription();
		if (!desc.equals("")) {
			super.putValue(Action.SHORT_DESCRIPTION, desc);
		}
		String iconfile = ap.getIconFile();
		if (!iconfile.equals("")) {
			super.putValue(Action.SMALL_ICON, ClientUtilities.getIcon(iconfile));
		}
		KeyStroke key = ap.getAccessKey();
		if (key != null) {
			super.putValue(Action.ACCELERATOR_KEY, key);
		}
		// Type 200 maps to operation ID 0 and type 300 to -1. Only other types copy the profile's
		// permission ID and operation, so for 200 and 300 the operation type keeps its earlier
		// value, 1 by default.
		int permissionType = m_Profile.getPermissionType();
		if (permissionType == 200) {
			setOperationID(0);
		} else if (permissionType == 300) {
			setOperationID(-1);
		} else {
			setOperationID(m_Profile.getPermissionID());
			setOperationType(m_Profile.getOperation());
		}
	}

	/**
	 * method getActionID
	 * @return The ID of the action which is used as a key.
	 */
	public String getActionID() {
		// Used as the key for ActionProxy.getAction, which compares it case-insensitively and
		// returns the first match.
		return getProfile().getID();
	}
	/**
	 * method getProfile
	 * @return ActionProfile
	 */
	public ActionProfile getProfile() {
		return m_Profile;
	}

	/**
	 * Property action reset.
	 * 
	 */
	public void resetStatus() {
		// Sets both flags back to true but leaves the Swing enabled state alone;
		// ActionProxy.resetStatus calls setEnabled(true) itself afterwards.
		setSecurityEnabled(true);
		setSelectionStatusEnabled(true);
	}

	/**
	 * Validate the status by the specified selection object.
	 * 
	 * @param s
	 *            Selection to check.
	 */
	public void validateBySelection(Selection s) {
		ActionProfile ap = m_Profile;
		String selcnt = ap.getSelectionCount().toLowerCase();
		String selobj = ap.getSelectedObject().toLowerCase();
		// With neither a count nor an object setting, the selection flag keeps its previous value
		// instead of being recomputed.
		if (selcnt.equals("") && selobj.equals("")) {
			return;
		}
		boolean enableStatus = false;
		// With count "any", node or link match only when the selection holds that type
		// exclusively, and object "any" needs any non-empty selection.
		if (selcnt.equals("any")) {// selection count check
			// selection type check
			if (selobj.equals("node") && s.getSelectedObjectType() == Selection.NODE_SELECTION_ONLY) {
				enableStatus = true;
			} else if (selobj.equals("link") && s.getSelectedObjectType() == Selection.LINK_SELECTION_ONLY) {
				enableStatus = true;
			} else {
				if (selobj.equals("any"))
					if (!s.isEmpty())
						enableStatus = true;
			}
		} else {
			// Otherwise the count is a comma-separated list, and one matching token is enough.
			// Example: "1,2" with object "node" and two nodes selected enables the action. Tokens
			// are not trimmed, so in "1, 2" the token " 2" fails to parse, becomes -1 and is
			// ignored.
			StringTokenizer st = new StringTokenizer(selcnt, ",");
			while (st.hasMoreElements()) {
				String cntstr = st.nextToken();
				int cnt = convert2Number(cntstr);
				if (cnt > 0) {
					if (selobj.equals("node") && s.getSelectedObjectType() == Selection.NODE_SELECTION_ONLY) {
						if (s.getNodeCount() == cnt) {
							enableStatus = true;
						}
					} else if (selobj.equals("link") && s.getSelectedObjectType() == Selection.LINK_SELECTION_ONLY) {
						if (s.getLinkCount() == cnt) {
							enableStatus = true;
						}
					} else if (selobj.equals("any")) {
						if (s.getObjectCount() == cnt) {
							enableStatus = true;
						}
					}
				} else if (cnt == 0) {
					// A token of 0 matches only when nothing is selected, whatever the object
					// setting is.
					if (s.getSelectionMode() == Selection.NONE_SELECTION) {
						enableStatus = true;
					}
				}
			}
		}
		// The selection rule can only narrow the result: it is evaluated only after the count and
		// type check has passed.
		if (enableStatus) {
			String selrule = ap.getSelectionRule().trim();
			if (!selrule.equals("")) {
				// With nothing selected, the rule is tested against the node a TopoBrowser shows;
				// other view types leave enableStatus true.
				if (s.getSelectionMode() == Selection.NONE_SELECTION) {
					TopoView topoview = s.getSource();
					if (topoview instanceof TopoBrowser) {
						TopoBrowser topoBrowser = (TopoBrowser) topoview;
						NetworkNode selNode = topoBrowser.getSymbolData();
						enableStatus = checkSelectionRule(selrule, selNode);
					}
				} else if (s.getSelectionMode() == Selection.SINGLE_SELECTION) {
					if (s.getSelectedObjectType() == Selection.NODE_SELECTION_ONLY) {
						NetworkNode tmpNode = s.getNodeAt(0);
						enableStatus = checkSelectionRule(selrule, tmpNode);
					} else if (s.getSelectedObjectType() == Selection.LINK_SELECTION_ONLY) {
						NetworkLink linkNode = s.getLinkAt(0);
						enableStatus = checkSelectionRule(selrule, linkNode);
					}
				} else if (s.getSelectionMode() == Selection.MULTIPLE_SELECTIONS) {
					if (s.getSelectedObjectType() == Selection.NODE_SELECTION_ONLY) {
						boolean enainvoke = true;// If some node doesn't meet
													// the require, match failed.
						int cnt = s.getNodeCount();
						for (int i = 0; i < cnt; i++) {
							NetworkNode tmpnode = s.getNodeAt(i);
							if (!checkSelectionRule(selrule, tmpnode)) {
								enainvoke = false;
								break;
							}
						}
						enableStatus = enainvoke;
					} else if (s.getSelectedObjectType() == Selection.LINK_SELECTION_ONLY) {
						boolean enainvoke = true;// If some link doesn't meet the
													// require, match failed.
						int cnt = s.getLinkCount();
						for (int i = 0; i < cnt; i++) {
							NetworkLink link = s.getLinkAt(i);
							if (!checkSelectionRule(selrule, link)) {
								enainvoke = false;
								break;
							}
						}
						enableStatus = enainvoke;
					} else {
						enableStatus = false;
					}
				}
			}
		}
		setSelectionStatusEnabled(enableStatus);
	}

	/**
	 * Validate the action status by the security settings of its profile.
	 * 
	 */
	public void validateSecurityStatus() {
		// Type 200 always enables, 100 asks SecurityCenter to validate this action as an Operator,
		// and 300 requires the current user to be in the admin group; any other permission type
		// leaves the flag unchanged.
		ActionProfile ap = getProfile();
		if (ap.getPermissionType() == 200) {
			// enable all.
			setSecurityEnabled(true);
		} else if (ap.getPermissionType() == 100) {
			boolean bSecurityEnabled = SecurityCenter.getInstance().validate(this);
			setSecurityEnabled(bSecurityEnabled);
		} else if (ap.getPermissionType() == 300) {
			boolean authorized = UserManager.getInstance().isCurrentAdminGroup();
			setSecurityEnabled(authorized);
		}
	}

	/**
	 * Method validateSecurityStatus
	 * @param topoview
	 * 
	 * 
	 */
	public void validateSecurityStatus(TopoView topoview) {
		// Makes the same three-way decision as the no-argument form.
		ActionProfile ap = getProfile();
		if (ap.getPermissionType() == 200) {
			// enable all.
			setSecurityEnabled(true);
		} else if (ap.getPermissionType() == 100) {
			boolean bSecurityEnabled = SecurityCenter.getInstance().validate(this);
			setSecurityEnabled(bSecurityEnabled);
		} else if (ap.getPermissionType() == 300) {
			boolean authorized = UserManager.getInstance().isCurrentAdminGroup();
			setSecurityEnabled(authorized);
		}
	}

	/**
	 * For type 100 a non-null node switches to the per-node resource check, while a null node
	 * falls back to the plain SecurityCenter validation.
	 */
	public void validateSecurityStatus(NetworkNode node) {
		ActionProfile ap = getProfile();
		if (ap.getPermissionType() == 200) {
			// enable all.
			setSecurityEnabled(true);
		} else if (ap.getPermissionType() == 100) {
			if (node != null) {
				boolean bSecurityEnabled = validateSecurityEnabledByNode(node);
				setSecurityEnabled(bSecurityEnabled);
			} else {
				boolean bSecurityEnabled = SecurityCenter.getInstance().validate(this);
				setSecurityEnabled(bSecurityEnabled);
			}
		} else if (ap.getPermissionType() == 300) {
			boolean authorized = UserManager.getInstance().isCurrentAdminGroup();
			setSecurityEnabled(authorized);
		}
	}

	/**
	 * Only operation IDs 20, 21 and 120 map to a function ID; any other ID, or 20 or 21 with an
	 * operation type other than 1 or 2, leaves funID empty and falls back to checking the
	 * operation ID alone. Example: ID 21 with type 2 selects "0705", but ID 21 with type 3 falls
	 * back.
	 */
	private boolean validateSecurityEnabledByNode(NetworkNode node) {
		// by operationType
		String resTypeName = "NE";
		int operationID = getOperationID();
		int operationType = getOperationType();
		String funID = "";
		if (operationID == 20 || operationID == 21 || operationID == 120) {
			if (operationType == 1 || operationID == 120) {
				funID = "0702";
			} else if (operationType == 2) {
				if (operationID == 20) {
					funID = "0703";
				} else if (operationID == 21) {
					funID = "0705";
				}
			}
		}
		if (funID.equals("")) {
			return SecurityManagerCenter.getInstance().validateFunction(operationID);
		}
		// by node
		int objectType = node.getEntityType();
		String resID = node.getEntityID();
		if (objectType == 5) {
			String fieldname = node.getProperty("fieldname");
			if (fieldname.equalsIgnoreCase("RC002-16") || fieldname.equalsIgnoreCase("RC002-4") || fieldname.equalsIgnoreCase("RC004-16")
					|| fieldname.equalsIgnoreCase("RC001-1M") || fieldname.equalsIgnoreCase("RC001-2M")) {
				resTypeName = "CHASSIS";
				resID = node.getEntityID();
			} else {
				resTypeName = "NE";
				resID = node.getProperty("iRCNetNodeID");
			}
		} else if (objectType == 6) {
			resTypeName = "REMOTE_DEV";
			resID = node.getEntityID();
		} else if (objectType == 9) {
			resTypeName = "NE";
			resID = node.getProperty("iRCNetNodeID");
		} else if (objectType == 7) {
			resTypeName = "NE";
			resID = node.getProperty("iRCNetNodeID");
		}
		return SecurityManagerCenter.getInstance().validateFunction(funID, resTypeName, resID);

	}

	/**
	 * Method convert2Number
	 * @param s
	 * @return with integer
	 */
	protected int convert2Number(String s) {
		// Any unparsable token returns -1, and validateBySelection acts only on values above 0 or
		// equal to 0. A token like "-3" is therefore skipped in the same way.
		try {
			int c = Integer.parseInt(s);
			return c;
		} catch (Exception e) {
			return -1;
		}
	}
	
	
	
	protected boolean checkSelectionRule(String rule, NetworkElement symbol) {
		if (symbol == null){ 
			 return false;
		}
			
		PropertySet properties = null;
		boolean resultbool = false;
		// Object type 3 is treated as a link and every other type is cast to a node.
		int objType = symbol.getObjectType();
		if (objType == 3) {
			NetworkLink link = (NetworkLink) symbol;
			// Provider properties win, and TopoUtilities is consulted only when they are null or
			// empty.
			properties = m_Provider.getLinkProperties(link.getLinkID());
			if (properties == null || properties.isEmpty()) {
				properties = TopoUtilities.getLinkProperties(link);
			}
		} else {
			NetworkNode node = (NetworkNode) symbol;
			String nodeid = node.getSymbolID();
			properties = m_Provider.getNodeProperties(nodeid);
			if (properties == null || properties.isEmpty()) {
				properties = TopoUtilities.getNodeProperties(node);
			}
		}
		
		// Empty or missing properties, or a rule that throws while being evaluated, leave the
		// result false.
		if (properties != null && !properties.isEmpty()) {
			ContextRuleCalculator bec = new ContextRuleCalculator();
			bec.setVariableList(properties);
			try {
				resultbool = bec.calculate(rule);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultbool;
	}

	/**
	 * Method actionPerformed
	 * @param  e
	 * 
	 */
	public void actionPerformed(ActionEvent e) {
		ActionProfile ap = getProfile();
		String selobj = ap.getSelectedObject();
		// The setting is matched case-insensitively; any value other than node or link, including
		// an empty one, runs the view handler.
		if (selobj.equalsIgnoreCase("any")) {
			processViewAction(ap);
		} else if (selobj.equalsIgnoreCase("node")) {
			processNodeAction(ap);
		} else if (selobj.equalsIgnoreCase("link")) {
			processLinkAction(ap);
		} else {
			processViewAction(ap);
		}
	}

	/**
	 * Handle the action which is for the whole view.
	 * 
	 * @param ap
	 */
	protected boolean processViewAction(ActionProfile ap) {
		if (m_Provider == null) {
			return false;
		}
		
		PropertySet prop = null;
		TopoView topoview = getAttachedView();
		int viewType = topoview.getViewType();
		// View types 20 and 30 cast the view to TopoBrowser and send the properties of the node it
		// shows, falling back to TopoUtilities. Other view types send an empty PropertySet.
		if (viewType == 20 || viewType == 30) {
			String symbolID = ((TopoBrowser) topoview).getSymbolData().getSymbolID();
			prop = m_Provider.getNodeProperties(symbolID);
			if (prop == null || prop.isEmpty()) {
				prop = TopoUtilities.getNodeProperties(symbolID);
			}
		} else {
			prop = new PropertySet();
		}

		CommandManager cm = CommandManager.getInstance();
		CommandRequest cr = cm.setupCommandRequest(ap, prop);
		if (cr != null) {
			cr.setCommandContext(topoview);
			// The command's result is cast to Boolean and becomes the return value; when no
			// request is built the method returns false.
			Boolean result = (Boolean) cm.process(cr);
			return result.booleanValue();
		}
		return false;
	}

	/**
	 * Handle the action which is for the selected node.
	 * 
	 * @param ap
	 */
	protected boolean processNodeAction(ActionProfile ap) {
		if (m_Provider == null)
			return false;
		PropertySet prop = null;
		TopoView topoview = getAttachedView();
		Selection selection = topoview.getSelection();
		// A single selection sends the first node's properties, with a TopoUtilities fallback, and
		// does not pass on the command's result.
		if (selection.getSelectionMode() == Selection.SINGLE_SELECTION) {
			NetworkNode symbol = selection.getNodeAt(0);
			if (symbol != null) {
				String nodeid = symbol.getSymbolID();
				prop = m_Provider.getNodeProperties(nodeid);
				if (prop == null || prop.isEmpty()) {
					prop = TopoUtilities.getNodeProperties(symbol);
				}
				CommandManager cm = CommandManager.getInstance();
				CommandRequest cr = cm.setupCommandRequest(ap, prop);
				if (cr != null) {
					cr.setCommandContext(topoview);
					cm.process(cr);
				}
			}
		} else if (selection.getSelectionMode() == Selection.MULTIPLE_SELECTIONS) {
			int cnt = selection.getNodeCount();
			if (cnt > 0) {
				// For multiple nodes each array slot holds the provider's properties with no
				// fallback, so a slot can be null; the request is built from the whole array.
				PropertySet[] props = new PropertySet[cnt];
				for (int i = 0; i < selection.getNodeCount(); i++) {
					NetworkNode symbol = selection.getNodeAt(i);
					String nodeid = symbol.getSymbolID();
					prop = m_Provider.getNodeProperties(nodeid);
					props[i] = prop;
				}
				CommandManager cm = CommandManager.getInstance();
				CommandRequest cr = cm.setupCommandRequest(ap, props);
				if (cr != null) {
					cr.setCommandContext(topoview);
					Boolean result = (Boolean) cm.process(cr);
					return result.booleanValue();
				}
			}
		} else {
			// With no selection the view must be a TopoBrowser, and the properties of the node it
			// shows are sent.
			String symbolID = ((TopoBrowser) topoview).getSymbolData().getSymbolID();
			prop = m_Provider.getNodeProperties(symbolID);
			CommandManager cm = CommandManager.getInstance();
			CommandRequest cr = cm.setupCommandRequest(ap, prop);
			if (cr != null) {
				cr.setCommandContext(topoview);
				Boolean result = (Boolean) cm.process(cr);
				return result.booleanValue();
			}
		}
		return false;
	}

	/**
	 * Handle the action which is for the selected link.
	 * 
	 * @param ap
	 */
	protected boolean processLinkAction(ActionProfile ap) {
		if (m_Provider == null) {
			return false;
		}
		PropertySet prop = null;
		TopoView topoview = getAttachedView();
		Selection selection = topoview.getSelection();
		// Follows the same three paths as processNodeAction but uses link IDs, with a
		// TopoUtilities fallback only for the single link.
		if (selection.getSelectionMode() == Selection.SINGLE_SELECTION) {
			NetworkLink symbol = selection.getLinkAt(0);
			if (symbol != null) {
				String linkid = symbol.getLinkID();
				prop = m_Provider.getLinkProperties(linkid);
				if (prop == null || prop.isEmpty()) {
					prop = TopoUtilities.getLinkProperties(symbol);
				}
				CommandManager cm = CommandManager.getInstance();
				CommandRequest cr = cm.setupCommandRequest(ap, prop);
				if (cr != null) {
					cr.setCommandContext(topoview);
					cm.process(cr);
				}
			}
		} else if (selection.getSelectionMode() == Selection.MULTIPLE_SELECTIONS) {
			int cnt = selection.getLinkCount();
			if (cnt > 0) {
				PropertySet[] props = new PropertySet[cnt];
				for (int i = 0; i < selection.getLinkCount(); i++) {
					NetworkLink symbol = selection.getLinkAt(i);
					String linkid = symbol.getLinkID();
					prop = m_Provider.getLinkProperties(linkid);
					props[i] = prop;
				}
				CommandManager cm = CommandManager.getInstance();
				CommandRequest cr = cm.setupCommandRequest(ap, props);
				if (cr != null) {
					cr.setCommandContext(topoview);
					Boolean result = (Boolean) cm.process(cr);
					return result.booleanValue();
				}
			}
		} else {
			// With no selection this path sends the browser node's properties, not link
			// properties, exactly as the node handler does.
			String symbolID = ((TopoBrowser) topoview).getSymbolData().getSymbolID();
			prop = m_Provider.getNodeProperties(symbolID);
			CommandManager cm = CommandManager.getInstance();
			CommandRequest cr = cm.setupCommandRequest(ap, prop);
			if (cr != null) {
				cr.setCommandContext(topoview);
				Boolean result = (Boolean) cm.process(cr);
				return result.booleanValue();
			}
		}
		return false;
	}
}
