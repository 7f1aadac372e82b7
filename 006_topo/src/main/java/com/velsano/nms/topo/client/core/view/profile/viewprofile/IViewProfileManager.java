/*
 * Contract for a view's display settings read from its profile and for the node, subnet and link
 * query conditions the view loads with. The filter setters and getters only store conditions, and
 * the list getters expose what the profile declared.
 */
package com.velsano.nms.topo.client.core.view.profile.viewprofile;

import java.util.List;

import com.velsano.nms.topo.client.core.view.profile.viewprofile.profile.PropertyName;

/**
 * 视图配置管理器：一个拓扑视图的显示配置（ViewProfile.xml）和加载条件
 */
public interface IViewProfileManager {

	/** 是否分层加载（子网内容在进入或展开时才显示，PON口可作子网） */
	boolean isHierachicalLoad();

	/** 符号的显示属性（标签和查找列） */
	List<PropertyName> getSymbolDisplayName();

	void setShowMenuBar(boolean isShow);

	boolean isShowMenuBar();

	void setShowTopoTree(boolean isShow);

	boolean isShowTopoTree();

	void setNodeFilter(String filter);

	String getNodeFilter();

	void setSubnetFilter(String filter);

	String getSubnetFilter();

	void setLinkFilter(String filter);

	String getLinkFilter();

	/** 扩展面板（视图下方）的类名 */
	List<String> getExtendPanelClasses();

	/** 网络图右键菜单的菜单模块（RES_MENU_CFG.MODULE_ID） */
	List<String> getMenuModules();

	/** 扩展右键菜单（IExtendPopupMenuGenerator）的类名，没有时为空串 */
	String getPopupMenuGeneratorClass();
}
