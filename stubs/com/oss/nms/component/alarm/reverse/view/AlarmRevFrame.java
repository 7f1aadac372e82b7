/*
 * Stands in for the alarm reverse component's frame (outside code, not in the repository): a tree of
 * the network elements (rcnetnode) and, for the one selected, its active alarms (rcalarmlog). The tree
 * is built when the frame is made; isBuildTreeSuccess tells whether the server answered.
 */
package com.oss.nms.component.alarm.reverse.view;

import com.velsano.nms.component.alarm.view.AlarmListPanel;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

@SuppressWarnings("serial")
public class AlarmRevFrame extends MDIFrame implements TreeSelectionListener {

	private boolean m_bTreeBuilt = false;

	private DefaultMutableTreeNode m_Root = new DefaultMutableTreeNode("Network elements");

	private AlarmListPanel m_Alarms;

	public AlarmRevFrame() {
		super();
		ObjService result = SilentDBOperator.query("SELECT iRCNetNodeID, ipaddress, hostname FROM rcnetnode ORDER BY iRCNetNodeID");
		ObjService rows = result == null ? null : result.objectAt(0, 0);
		if (rows != null) {
			for (int i = 0; i < rows.rowSize(0); i++)
				m_Root.add(new DefaultMutableTreeNode(new Node(rows.objectAt(0, i))));
			m_bTreeBuilt = true;
		}
	}

	public boolean isBuildTreeSuccess() {
		return m_bTreeBuilt;
	}

	protected Component initView() {
		JTree tree = new JTree(m_Root);
		tree.addTreeSelectionListener(this);
		m_Alarms = new AlarmListPanel();
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), m_Alarms);
		split.setDividerLocation(220);
		return split;
	}

	public void valueChanged(TreeSelectionEvent e) {
		Object node = ((DefaultMutableTreeNode) e.getPath().getLastPathComponent()).getUserObject();
		if (node instanceof Node)
			m_Alarms.setCondition("iRCNetNodeID=" + Integer.parseInt(((Node) node).ne.getStringValue("iRCNetNodeID")));
	}

	private static class Node {
		ObjService ne;

		Node(ObjService ne) {
			this.ne = ne;
		}

		public String toString() {
			String name = ne.getStringValue("hostname");
			return (name == null || name.equals("") ? ne.getStringValue("ipaddress") : name) + " ("
					+ ne.getStringValue("iRCNetNodeID") + ")";
		}
	}
}
