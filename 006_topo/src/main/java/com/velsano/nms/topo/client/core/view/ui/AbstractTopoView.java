/*
 * Base panel for a topology view. It declares the lifecycle, locate and selection operations that
 * subclasses implement. It also owns the four listener lists for double-click events and for
 * entering, expanding and collapsing subnetworks. The lists are copy-on-write, so a subclass that
 * fires an event iterates a snapshot even while other code adds listeners.
 */
package com.velsano.nms.topo.client.core.view.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.topo.client.core.view.data.ITopoModel;
import com.velsano.nms.topo.client.core.view.profile.viewprofile.IViewProfileManager;
import com.velsano.nms.topo.client.core.view.ui.map.listener.doubleclick.ITopoElementDoubleClickListener;
import com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork.ISubNetworkCollapseListener;
import com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork.ISubNetworkExpandListener;
import com.velsano.nms.topo.client.core.view.ui.map.listener.subnetwork.ISubNetworkIntoListener;

/**
 * 拓扑视图：一个视图（主视图、定制视图、专题视图）的拓扑树、网络图和扩展面板。
 * 用法：创建（TopoViewFactory），initModel 读数据，initUI 生成界面，associateModelToView 显示数据。
 */
public abstract class AbstractTopoView extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * Unlike the other three lists, double-click listeners are added without a duplicate check, so
	 * a listener added twice is called twice.
	 */
	protected final List<ITopoElementDoubleClickListener> doubleClickListeners = new CopyOnWriteArrayList<ITopoElementDoubleClickListener>();

	protected final List<ISubNetworkCollapseListener> collapseListeners = new CopyOnWriteArrayList<ISubNetworkCollapseListener>();

	protected final List<ISubNetworkExpandListener> expandListeners = new CopyOnWriteArrayList<ISubNetworkExpandListener>();

	protected final List<ISubNetworkIntoListener> intoListeners = new CopyOnWriteArrayList<ISubNetworkIntoListener>();

	/** 生成界面 */
	public abstract void initUI();

	/** 从资源模型读入数据 */
	public abstract void initModel();

	/** 把数据显示到界面 */
	public abstract void associateModelToView();

	/** 拓扑树按名称排序 */
	public abstract void doDeafultSort();

	/** 重新读入数据并显示 */
	public abstract boolean refreshModel();

	/** 释放界面 */
	public abstract void dispose();

	/**
	 * 把资源（符号或实际资源）定位到网络图上
	 * @return 视图中是否有它
	 */
	public abstract boolean locate(ResObject resObject);

	/** 选中的资源：对应实际资源的符号给实际资源，其他给符号 */
	public abstract VectorResObject getSelectionResObjects();

	/** 子网中（直接）的实际资源 */
	public abstract VectorResObject getChildrenResourceResObjects(String subnetId);

	public abstract ITopoModel getTopoModel();

	public abstract IViewProfileManager getViewProfileManager();

	/** 显示数据时是否选中根节点 */
	public abstract void setRootNodeSelected(boolean isSelected);

	/** 是否产品视图（如 PON 子视图） */
	public abstract void setIsProductView(boolean isProductView);

	/** 是否显示根符号自身的附属对象 */
	public abstract void setIsShowSelfAttachment(boolean isShow);

	/**
	 * 为菜单动作指定校验器
	 * @param action 动作名
	 * @param validatorClass 校验器类名
	 */
	public abstract void setActionValidAdapter(String action, String validatorClass);

	/**
	 * Appends at the end, so code that iterates this list notifies listeners in registration
	 * order.
	 */
	public void addTopoElementDoubleClickListener(ITopoElementDoubleClickListener listener) {
		doubleClickListeners.add(listener);
	}

	public void addSubNetworkCollapseListener(ISubNetworkCollapseListener listener) {
		// contains compares with equals, so a listener equal to one already registered is not
		// added again.
		if (!collapseListeners.contains(listener)) {
			collapseListeners.add(listener);
		}
	}

	public void addSubNetworkExpandListener(ISubNetworkExpandListener listener) {
		if (!expandListeners.contains(listener)) {
			expandListeners.add(listener);
		}
	}

	public void addSubNetworkIntoListener(ISubNetworkIntoListener listener) {
		if (!intoListeners.contains(listener)) {
			intoListeners.add(listener);
		}
	}
}
