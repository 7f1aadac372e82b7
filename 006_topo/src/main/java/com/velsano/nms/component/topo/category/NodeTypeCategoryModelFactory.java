/*
 * Builds a NodeTypeCategoryModel by loading a decorator class through reflection, choosing it by
 * name, and calling its decorate method.
 */
package com.velsano.nms.component.topo.category;

import java.lang.reflect.Constructor;

/**
 * <CategoryModelFactory>
 *
 */
public class NodeTypeCategoryModelFactory {
	private static final String PREFIX_CATEGORYMODEL = "com.velsano.nms.component.topo.category.";
	private static final String POSTFIX_CATEGORYMODEL = "TypeCategoryModelDecorator";
	/**
	 * <创建CategoryModel>
	 */
	public  static  NodeTypeCategoryModel createNodeTypeCategoryModel(String category,String categoryDescription) {
		NodeTypeCategoryModel nodeTypeCategoryModel = null;
		if (category != null&& !category.equals("")) {
			// For the category "abc" this loads
			// com.velsano.nms.component.topo.category.ABCTypeCategoryModelDecorator, which must
			// have a public String constructor and implement CategoryModelDecorator.
			String strCategoryModelDecorator = PREFIX_CATEGORYMODEL+ category.toUpperCase() + POSTFIX_CATEGORYMODEL;
			try {
				Class class_categoryModelDecorator = Class.forName(strCategoryModelDecorator);
				Constructor constructor = class_categoryModelDecorator.getConstructor(String.class);
				 CategoryModelDecorator categoryModelDecorator = (CategoryModelDecorator)constructor.newInstance(categoryDescription);
				 nodeTypeCategoryModel = categoryModelDecorator.decorate();
				 return nodeTypeCategoryModel;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
}
