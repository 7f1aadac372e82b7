package com.velsano.nms.component.topo.category;

/**
 * The type tree of the create wizard for subnet types (nodetype rows of subnet symbols); the filter does not apply to them.
 */
public class SUBNETTypeCategoryModelDecorator implements CategoryModelDecorator {
	protected String m_Filter;

	public SUBNETTypeCategoryModelDecorator(String filter) {
		m_Filter = filter;
	}

	public NodeTypeCategoryModel decorate() {
		return CategoryTreeLoader.nodeTypeTree("subnet", Category.SUBNET_SYMBOL);
	}
}
