/*
 * Swing tree node whose user object is a NetworkElement. It listens to the element and, for an
 * entity-bound NetworkNode, to its entity, and calls nodeChanged on its tree model so the tree
 * repaints. The type queries delegate to NetworkNode and return false or "" for other elements.
 * dispose detaches the listeners and clears the model and the user object. disposeAllChildren
 * removes and disposes the whole subtree.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkElement;
import com.velsano.nms.component.topo.model.NetworkNode;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class TopoTreeNode extends DefaultMutableTreeNode implements PropertyChangeListener {

	protected DefaultTreeModel   m_TreeModel = null;

	protected Image              m_IconImage = null;

	/**
	 * data must not be null; listeners are added here and removed only by dispose.
	 */
	public TopoTreeNode(DefaultTreeModel treeModel, NetworkElement data) {
		super(data);
		setTreeModel(treeModel);
		data.addPropertyChangeListener(this);

		if (data instanceof NetworkNode ) {
			NetworkNode node = (NetworkNode) data;
			if (node.isEntityBinding()) {
				EntityObject entity = node.getEntityObject();
				if (entity != null){
					entity.addPropertyChangeListener(this);
				}
			}
		}
	}

	/**
	 * Registers no listener and no tree model, so propertyChange never triggers nodeChanged for
	 * such a node.
	 */
	public TopoTreeNode(Object userObject) {
		super(userObject);
	}

	public void setIconImage(Image image) {
		m_IconImage = image;
	}

	public Image getIconImage() {
		return m_IconImage;
	}

	public void setTreeModel(DefaultTreeModel treeModel) {
		m_TreeModel = treeModel;
	}

	public DefaultTreeModel getTreeModel() {
		return m_TreeModel;
	}

	public NetworkElement getNetworkElement() {
		return (NetworkElement) getUserObject();
	}

	public String getSymbolID() {
		NetworkElement element = getNetworkElement();
		if (element instanceof NetworkNode) {
			return ((NetworkNode) element).getSymbolID();
		}
		// Non-NetworkNode elements have no symbol ID and yield an empty string.
		return "";
	}

	public boolean isSubnetNode() {
		NetworkElement element  = getNetworkElement();
		if (element instanceof NetworkNode) {
			return ((NetworkNode) element).isSubnetNode();
		}

		return false;
	}

	public boolean isDeviceNode() {
		NetworkElement element  = getNetworkElement();
		if (element instanceof NetworkNode) {
			return ((NetworkNode) element).isDeviceNode();
		}

		return false;
	}

	public boolean isChassisNode() {
		NetworkElement element  = getNetworkElement();
		if (element instanceof NetworkNode) {
			return ((NetworkNode) element).isChassisNode();
		}

		return false;
	}

	public boolean isCardNode() {
		NetworkElement element  = getNetworkElement();
		if (element instanceof NetworkNode) {
			return ((NetworkNode) element).isCardNode();
		}

		return false;
	}

	public boolean isSymbolNode() {
		NetworkElement element  = getNetworkElement();
		if (element instanceof NetworkNode) {
			return ((NetworkNode) element).isSymbolNode();
		}

		return false;
	}

	public boolean isGridNode() {
		NetworkElement element  = getNetworkElement();
		if (element instanceof NetworkNode) {
			return ((NetworkNode) element).isGridNode();
		}

		return false;
	}

	/**
	 * Reports whether the wrapped node is a container; non-node elements report false.
	 */
	public boolean hasSubgraph() {
		NetworkElement element  = getNetworkElement();
		if (element instanceof NetworkNode) {
			return ((NetworkNode) element).isContainer();
		}

		return false;
	}

	public boolean isShortcutNode() {
		NetworkElement element  = getNetworkElement();
		if (element instanceof NetworkNode) {
			return ((NetworkNode) element).isShortcut();
		}

		return false;
	}

	/**
	 * Must run once while the user object is still set; it clears the user object, so a second
	 * call throws at removePropertyChangeListener.
	 */
	public void dispose() {
		NetworkElement element  = getNetworkElement();

		element.removePropertyChangeListener(this);

		if (element instanceof NetworkNode ) {
			NetworkNode node = (NetworkNode) element;
			if (node.isEntityBinding()) {
				EntityObject entity = node.getEntityObject();
				if (entity != null){
					entity.removePropertyChangeListener(this);
				}
			}
		}

		setTreeModel(null);
		setUserObject(null);
	}

	public void disposeAllChildren() {
		disposeAllChildren(this);
	}

	protected void disposeAllChildren(TopoTreeNode parent) {
		int count = parent.getChildCount();
		// Walks children from the last index down so removing index i never shifts a child still
		// to be visited.
		for(int i = count-1; i >= 0; i--) {
			TopoTreeNode child = (TopoTreeNode)parent.getChildAt(i);
			// Recurses first, so grandchildren are removed and disposed before their parent; every
			// child must be a TopoTreeNode or the cast throws.
			if (child.getChildCount() > 0) {
				disposeAllChildren(child);
			}
			parent.remove(i);
			child.dispose();
		}
	}

	public void propertyChange(PropertyChangeEvent e) {
		// Without a tree model, events are ignored.
		if (m_TreeModel != null) {
			String property = e.getPropertyName();

			if (property.equalsIgnoreCase("fieldname")
					|| property.equalsIgnoreCase("symbolname")
					|| property.equalsIgnoreCase("symboldesc")
					|| property.equalsIgnoreCase("ADMIN_STATUS")
					|| property.equalsIgnoreCase("securitystatus")
					|| property.equalsIgnoreCase("ISPINGOK")
					|| property.equalsIgnoreCase("ISPINGOK")
					|| property.equalsIgnoreCase("ISPINGOK")
					|| property.equalsIgnoreCase("iStatus")) {

				// nodeChanged makes the tree re-read this node's text, built in toString.
				m_TreeModel.nodeChanged(this);
			}
		}
	}

	public String toString() {
		String  name = super.toString();
		// Card nodes get their type prefixed: displayname "X" and name "Y" give "[X]Y", and a
		// missing displayname gives "[null]Y".
		if (isCardNode()) {
			NetworkNode node = (NetworkNode)getNetworkElement();
			String type = node.getProperty("displayname");
			name = "[" + type + "]" + name;
		}
		return name;
	}

}
