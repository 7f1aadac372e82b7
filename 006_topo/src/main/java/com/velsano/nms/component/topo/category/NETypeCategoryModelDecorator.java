package com.velsano.nms.component.topo.category;

import com.velsano.nms.platform.cnet.ObjService;

/**
 * The NE type tree of the create-device wizard: the device categories (nodetype rows of device
 * symbols) with the valid NE types of each (rcnetype rows with that fieldname) under them, only
 * the types the filter admits (a ";" separated list of NE type ids, or all when empty).
 */
public class NETypeCategoryModelDecorator implements CategoryModelDecorator {
	protected String m_Filter;

	public NETypeCategoryModelDecorator(String filter) {
		m_Filter = filter;
	}

	public NodeTypeCategoryModel decorate() {
		NodeTypeCategoryModel model = new NodeTypeCategoryModel("ne");
		NodeCategoryII root = new NodeCategoryII();
		root.setUserObject("ne");
		model.setRoot(root);
		java.util.Vector<ObjService> netypes = CategoryTreeLoader.query("rcnetype", "isvalid=1");
		for (ObjService row : CategoryTreeLoader.query("nodetype", "objecttype=" + Category.DEVICE_SYMBOL
				+ " order by displayname asc")) {
			NodeType folder = new NodeType(row);
			folder.setUserObject(folder.getDisplayName());
			for (ObjService netype : netypes) {
				if (!folder.getFieldName().equals(netype.getStringValue("fieldname"))) {
					continue;
				}
				NEType type = new NEType(netype);
				if (CategoryTreeLoader.admits(m_Filter, type.getIrcnetypeid())) {
					type.setUserObject(type.getDisplayName());
					folder.add(type);
				}
			}
			if (folder.getChildCount() > 0) {
				root.add(folder);
			}
		}
		return model;
	}
}
