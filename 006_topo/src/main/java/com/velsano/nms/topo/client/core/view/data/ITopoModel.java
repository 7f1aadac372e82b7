/*
 * Read and update access to a topology view's data: elements of the network map and the topology
 * tree, the view record and a stored selection; TopoModel implements it.
 */
package com.velsano.nms.topo.client.core.view.data;

import java.util.List;

import com.velsano.nms.resourcemodel.core.data.ResObject;

import twaver.Element;
import twaver.TDataBox;

/**
 * 拓扑视图的数据模型
 */
public interface ITopoModel {

	/**
	 * @param id 图元ID："SYMBOL"+符号ID 或 "LINK"+连线符号ID
	 */
	Element getElementByID(String id);

	List<Element> getElementsByUserProperty(String key, Object value);

	/** 网络图的数据 */
	TDataBox getMapDataBox();

	/** 拓扑树的数据 */
	TDataBox getTreeDataBox();

	/** 视图资源对象 */
	ResObject getViewData();

	/** 记下网络图当前选中的图元（读选中对象前调用） */
	void setSelectDatas();

	/** 清空模型 */
	void clearModel();
}
