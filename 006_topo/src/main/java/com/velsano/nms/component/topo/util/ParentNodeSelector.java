/*
 * Gives ParentNodeSelectorII an index-style interface. Index -1 resets it, index 0 selects root
 * subnet "0", and any other index is ignored. getSelectedIndex reports only -1 (nothing selected)
 * or 1 (a subnet).
 */
package com.velsano.nms.component.topo.util;

public class ParentNodeSelector extends ParentNodeSelectorII {
	private static final long serialVersionUID = -5762808173473797428L;

	public ParentNodeSelector() {
		super();
	}

	public ParentNodeSelector(int containsPon) {
		super(containsPon);
	}

	public void init() {
	}

	public void setSelectedNode(String id) {
		super.setSubnetInfo(id);
	}

	public void setSelectedIndex(int index) {
		if (index == -1) {
			super.reset();
		} else if (index == 0) {
			this.setSelectedNode("0");
		}
	}

	public int getSelectedIndex() {
		if (super.getSelectedSubnet() == null) {
			return -1;
		}
		return 1;
	}

	public String getSelectedNodeID() {
		return super.getSelectedSubnetID();
	}

	public String getSelectedNodeHierarchy() {
		return super.getSelectedSubnetHierarchy();
	}
}
