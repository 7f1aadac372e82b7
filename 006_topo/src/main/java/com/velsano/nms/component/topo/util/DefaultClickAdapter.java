/*
 * Acts only on a double click with exactly one node or one link selected; empty, multiple or mixed
 * selections are ignored. A subnet node loads its model on first use and then opens, inside a
 * browser by navigation or from a tree view as a new browser. Other nodes whose security status
 * allows it open a device, chassis, card or grid view through the view's action proxy, falling
 * back to the node property view. A link opens the link property view. The topology model is taken
 * from the TopoController singleton.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.actionx.ActionProxy;
import com.velsano.nms.component.topo.actionx.DefaultAction;
import com.velsano.nms.component.topo.model.NetworkLink;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.component.topo.model.TopoModel;
import com.velsano.nms.component.topo.view.AbstractTopoView;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.component.topo.view.TopoTreeView;
import com.velsano.nms.component.topo.view.TopoView;
import com.velsano.nms.platform.client.DefaultOperator;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.event.ClickAdapter;
import com.velsano.nms.platform.client.event.ClickEvent;

public class DefaultClickAdapter implements ClickAdapter {
	/**
	 * Supplies the selection and, once cast to AbstractTopoView, the action proxy for device,
	 * chassis, card and grid nodes.
	 */
	protected TopoView m_View = null;

	public DefaultClickAdapter(TopoView view) {
		this.m_View = view;
	}

	public void onClicked(ClickEvent e) {
		// double click
		if (e.getType() == ClickEvent.DOUBLE_CLICK) {
			Selection s = m_View.getSelection();

			if (s.isEmpty() == false) {
				if (s.getSelectionMode() == Selection.SINGLE_SELECTION) {
					if (s.getSelectedObjectType() == Selection.NODE_SELECTION_ONLY) {
						NetworkNode node = s.getNodeAt(0);

						if (node.isSubnetNode()) {
							String nodeid = node.getSymbolID();

							// The symbol model is built only if the entity model initialises;
							// navigation below runs whether or not it did.
							if (node.isNodeLoaded() == false) {
								TopoModel model = TopoController.getInstance()
										.getModel();
								SymbolModel symbols = model.getSymbolModel();

								if (model.getEntityModel().initModel(nodeid)) {
									symbols.initSubnetModel(node, nodeid);
								}
							}

							// Views that are neither a browser nor a tree view do nothing for
							// subnets.
							if (m_View instanceof TopoBrowser) {
								((TopoBrowser) m_View).getNavigationController()
										.push(nodeid);
							} else if (m_View instanceof TopoTreeView) {
								TopoUtilities.openTopoBrowser(nodeid);
							}
						} else {
							// A node whose security status is false ignores the double click.
							if (node.getSecurityStatus() == true) {
								if (node.isEntityBinding() == true) {
									// The user must pass this operator check before any view
									// opens; a failed check returns silently.
									DefaultOperator operator = new DefaultOperator(
											20, 1);

									if (SecurityCenter.getInstance().validate(
											operator) == false) {
										return;
									}

									String symbolID = node.getSymbolID();

									if (node.isNodeLoaded() == false) {
										TopoModel model = TopoController
												.getInstance().getModel();
										SymbolModel symbols = model
												.getSymbolModel();

										if (model.getEntityModel().initModel(
												symbolID)) {
											symbols.initSubnetModel(node, symbolID);
										}
									}

									// Checks run in the order device, chassis, card, grid, so a
									// node matching several takes the first.
									if (node.isDeviceNode()) {
										ActionProxy proxy = ((AbstractTopoView) m_View)
												.getActionProxy();
										DefaultAction action = proxy.getAction("deviceView");

										if (action != null) {
											// The action runs only if it is enabled, on this view
											// as the card's does. A missing action falls back to
											// the property view.
											action.setParameter(m_View);
											if (action.isEnabled() == true) {
												action.actionPerformed(null);
											}
										} else {
											TopoUtilities.showNodePropertyView(false,
													node.getSymbolID());
										}
									} else if (node.isChassisNode()) {
										// Chassis and grid nodes do nothing in a view of type 30.
										if (m_View.getViewType() == 30) {
											return;
										}

										ActionProxy proxy = ((AbstractTopoView) m_View).getActionProxy();
										DefaultAction action = proxy.getAction("chassisView");

										// Unlike the device and card branches, no parameter is set
										// on this action before it runs.
										if (action != null) {
											if (action.isEnabled() == true) {
												action.actionPerformed(null);
											}
										} else {
											TopoUtilities.showNodePropertyView(
													false, node.getSymbolID());
										}
									} else if (node.isCardNode()) {
										ActionProxy proxy = ((AbstractTopoView) m_View).getActionProxy();
										DefaultAction action = proxy.getAction("cardView");

										if (action != null) {
											// The card action is revalidated for this node first:
											// security status, then the selection only if security
											// passes, then the enabled state.
											action.setParameter(m_View);
											action.validateSecurityStatus(node);

											if (action.isSecurityEnabled() == true) {
												action.validateBySelection(s);
											}

											action.validateEnabledStatus();

											if (action.isEnabled() == true) {
												action.actionPerformed(null);
											}
										} else {
											TopoUtilities.showNodePropertyView(false,node.getSymbolID());
										}
									} else if (node.isGridNode() == true) {
										if (m_View.getViewType() == 30) {
											return;
										}

										ActionProxy proxy = ((AbstractTopoView) m_View).getActionProxy();
										// A grid node names its own action in its action property,
										// and that action runs with no enabled check.
										DefaultAction action = proxy.getAction(node.getProperty("action"));

										if (action != null) {
											action.actionPerformed(null);
										} else {
											TopoUtilities.showNodePropertyView(false, node.getSymbolID());
										}
									}else{
										TopoUtilities.showNodePropertyView(false, node.getSymbolID());
									}
								} else {
									// Nodes without entity binding skip the operator check and go
									// straight to the property view.
									TopoUtilities.showNodePropertyView(false, node.getSymbolID());
								}
							}
						}
					} else if (s.getSelectedObjectType() == Selection.LINK_SELECTION_ONLY) {
						NetworkLink link = s.getLinkAt(0);

						// Links need only their own security status; no operator check is made.
						if (link.getSecurityStatus() == true) {
							TopoUtilities
									.showLinkPropertyView(false, link.getLinkID());
						}
					}
				}
			}
		}
	}
}
