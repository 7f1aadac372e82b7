package com.velsano.nms.component.topo.category;

/**
 * <CategoryModelDecorator接口>
 */
public interface CategoryModelDecorator {
    /**
     * <获取各级装饰后的CategoryModel>
     */
    public NodeTypeCategoryModel decorate();
}
