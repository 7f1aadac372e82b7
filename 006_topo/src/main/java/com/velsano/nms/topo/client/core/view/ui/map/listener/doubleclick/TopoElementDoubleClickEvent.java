/*
 * Immutable event carrying three things: the double-clicked symbol's resource object, the real
 * resource it stands for (possibly null), and the menu operator. A handler can run menu commands
 * on the clicked object directly through that operator, without any lookup.
 */
package com.velsano.nms.topo.client.core.view.ui.map.listener.doubleclick;

import java.util.EventObject;

import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.topo.client.core.view.ui.AbstractTopoView;

/**
 * 拓扑图元双击事件：带着被双击的符号和它对应的实际资源
 */
public class TopoElementDoubleClickEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final ResObject symbolResObject;

	private final ResObject resourceResObject;

	private final IOperator<AbstractTopoView> operator;

	public TopoElementDoubleClickEvent(Object source, ResObject symbolResObject, ResObject resourceResObject,
			IOperator<AbstractTopoView> operator) {
		super(source);
		this.operator = operator;
		this.symbolResObject = symbolResObject;
		this.resourceResObject = resourceResObject;
	}

	/**
	 * @return 被双击的符号是否对应实际资源
	 */
	public boolean isRelateResource() {
		return resourceResObject != null;
	}

	public ResObject getClickedSymbolResObject() {
		return symbolResObject;
	}

	public ResObject getClickedResourceResObject() {
		return resourceResObject;
	}

	/**
	 * @return 菜单操作者：视图和双击的对象，菜单命令用它
	 */
	public IOperator<AbstractTopoView> getIOperator() {
		return operator;
	}
}
