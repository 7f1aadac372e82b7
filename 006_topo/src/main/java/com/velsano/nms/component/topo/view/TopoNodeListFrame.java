/*
 * Places a profile-driven ManagementView for network nodes inside an MDI frame. It lets callers
 * point the view's query at one subnet hierarchy or one device. The constructor loads the profile
 * against the main frame's active window, hides the query panel by default and builds the view.
 * initView wraps it in a 500 by 400 panel. Both onProcess methods reset any query panel, then pass
 * setPrepareConditions a map keyed by column name whose value holds a compare operator and a
 * value.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.util.ParentNetQueryUnit;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.util.dbtemplet.panel.QueryUnit;
import com.velsano.nms.util.dbtemplet.profile.ColumnProfile;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

public class TopoNodeListFrame extends MDIFrame {

	protected ManagementView m_nodeMgtView = new ManagementView();

	public TopoNodeListFrame() {

		m_nodeMgtView.init("com/velsano/nms/component/topo/profile/Netnode_UI.xml",
		                   MainFrame.getInstance().getActivatedWindow());
		UserManager manager = UserManager.getInstance();
		if (!manager.isCurrentAdminGroup() && !manager.isCurrentPublicGroup()) {

		}

		m_nodeMgtView.setQueryPanelDefaultVisible(false);

		m_nodeMgtView.initView();

		setFrameIcon( ResourceManager.getIcon("topo", "image.NODE_LIST"));
	}

	protected Component initView() {
		JPanel mainPanel = new JPanel(new BorderLayout());

		mainPanel.add(m_nodeMgtView, BorderLayout.CENTER);

		mainPanel.setPreferredSize(new Dimension(500, 400) );

		return mainPanel;
	}

	public void onProcessSubnetNode(String subnetID){

		// The query panel can be absent, so the reset and the unit refresh are skipped when it is
		// null.
		if (m_nodeMgtView.getQueryPanel() != null)
		{
			m_nodeMgtView.getQueryPanel().onReset();
			Vector vUnitPanels = m_nodeMgtView.getQueryPanel().getUnitPanels();
			QueryUnit unit;
			ColumnProfile profile;
			for(int j = 0; j < vUnitPanels.size(); j++){
				unit = (QueryUnit)vUnitPanels.elementAt(j);
				profile = unit.getColumnProfile();
				// Only the unit bound to the hierarchy column that is a ParentNetQueryUnit is
				// reinitialised, followed by a UI update of the panel.
				if ("hierarchy".equals(profile.getName())
					&& unit instanceof ParentNetQueryUnit ){
					((ParentNetQueryUnit)unit).reInit();
					m_nodeMgtView.getQueryPanel().updateUI();
				}
			}
		}

		// For subnetID "S" this builds {hierarchy={compare="=", value="S"}}.
		Hashtable conditions = new Hashtable();
		Hashtable hmHierarchy = new Hashtable();
		hmHierarchy.put("compare", "=");
		hmHierarchy.put("value", subnetID);
		conditions.put("hierarchy", hmHierarchy);
		// Only the subnet path sets the table to rcsymbol; the device path keeps whatever table
		// the view already has.
		m_nodeMgtView.setDBTable("rcsymbol");
		m_nodeMgtView.setPrepareConditions(conditions, true, true);
	}

	public void onProcessDeviceNode(DeviceEntity obj){

		if (m_nodeMgtView.getQueryPanel() != null)
		{
			m_nodeMgtView.getQueryPanel().onReset();
		}

		// obj must not be null; its entity ID becomes the "=" value for iRCNetNodeID.
		String strDeviceID = obj.getEntityID();

		Hashtable conditions = new Hashtable();
		Hashtable hmDeviceID = new Hashtable();
		hmDeviceID.put("compare", "=");
		hmDeviceID.put("value", strDeviceID);
		conditions.put("iRCNetNodeID", hmDeviceID);
		m_nodeMgtView.setPrepareConditions(conditions, true, true);

	}

}
