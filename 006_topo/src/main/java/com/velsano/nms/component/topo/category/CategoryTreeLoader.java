package com.velsano.nms.component.topo.category;

import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

/**
 * Reads the rows the category model decorators build their trees from.
 */
class CategoryTreeLoader {

	/**
	 * The rows of one table that match a fixed condition, or an empty vector.
	 */
	static Vector<ObjService> query(String table, String where) {
		ObjService condition = new ObjService(table);
		ObjService tables = new ObjService("Tables");
		tables.setValue(table, "");
		condition.addContainedObject(tables);
		condition.setValue("Condition", where);
		ObjService result = SilentDBOperator.query(condition);
		Vector<ObjService> rows = new Vector<ObjService>();
		if (result != null) {
			int size = result.getIntValue("ResultSize");
			for (int i = 0; i < size; i++) {
				rows.add(result.objectAt(0, i));
			}
		}
		return rows;
	}

	/**
	 * The filter is a ";" separated list of NE type ids; null or empty admits every type.
	 */
	static boolean admits(String filter, String netypeID) {
		if (filter == null || filter.equals("")) {
			return true;
		}
		for (String id : filter.split(";")) {
			if (id.trim().equalsIgnoreCase(netypeID)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A tree whose leaves are the node types of one object type (see Category).
	 */
	static NodeTypeCategoryModel nodeTypeTree(String category, int objectType) {
		NodeTypeCategoryModel model = new NodeTypeCategoryModel(category);
		NodeCategoryII root = new NodeCategoryII();
		root.setUserObject(category);
		model.setRoot(root);
		for (ObjService row : query("nodetype", "objecttype=" + objectType + " order by displayname asc")) {
			NodeType type = new NodeType(row);
			type.setUserObject(type.getDisplayName());
			type.setLeaf(true);
			root.add(type);
		}
		return model;
	}
}
