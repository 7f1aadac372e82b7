/*
 * Builds an ActionProxy for a view from configuration. Every action profile that ProfileManager
 * returns for key 2 becomes a DefaultAction with its own DataSourceProvider, and each one is
 * registered with the proxy. The manager itself is one shared instance, created on the first call
 * to getInstance.
 */
package com.velsano.nms.component.topo.actionx;

import com.velsano.nms.component.topo.config.ActionProfile;
import com.velsano.nms.component.topo.config.ProfileManager;
import com.velsano.nms.component.topo.util.DataSourceProvider;
import com.velsano.nms.component.topo.util.TopoUtilities;
import com.velsano.nms.component.topo.view.TopoView;

import java.util.Vector;

/**
 * The ActionManager class is designed to manage the actions used in the
 * system.
 */

public class ActionManager {
	protected static ActionManager m_This = null;
	
	protected ActionManager() {
	}
	
	public static ActionManager getInstance() {
		if(m_This == null) {
			m_This = new ActionManager();
		}
		return m_This;
	}
	
	public ActionProxy createActionProxy(TopoView topoview) {
		ActionProxy proxy = new ActionProxy();
		installActions(proxy, topoview);
		return proxy;
	}
	
	protected void installActions(ActionProxy proxy, TopoView topoview) {
		ProfileManager profileManager = ProfileManager.getInstance();
		Vector actionProfiles = profileManager.getActionProfiles(2);
		int cnt = actionProfiles.size();
		for(int i=0; i<cnt; i++) {
			ActionProfile ap = (ActionProfile )actionProfiles.elementAt(i);
			DataSourceProvider provider = TopoUtilities.createDataSourceProvider(ap);
			DefaultAction action = new DefaultAction(ap);
			// Each action gets its provider before registration, because the process handlers
			// return false while it is null and checkSelectionRule reads from it directly.
			action.setDataSourceProvider(provider);
			proxy.registerAction(action);
		}
	}
}
