package com.velsano.nms.component.topo.category;

/**
 * The type tree of the create wizard for pure symbol types (nodetype rows of plain symbols); the filter does not apply to them.
 */
public class SYMBOLTypeCategoryModelDecorator implements CategoryModelDecorator {
	protected String m_Filter;

	public SYMBOLTypeCategoryModelDecorator(String filter) {
		m_Filter = filter;
	}

	public NodeTypeCategoryModel decorate() {
		return CategoryTreeLoader.nodeTypeTree("symbol", Category.PURE_SYMBOL);
	}
}
