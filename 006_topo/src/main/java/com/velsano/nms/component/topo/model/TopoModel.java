/*
 * Holds an entity model and a symbol model, both given this instance when constructed, and
 * broadcasts lifecycle events to registered listeners. initTopoModel initialises both and fires an
 * event with code 1 only when both succeed. dispose and disposeTopoTask tear both down and fire
 * codes 2 and 3. The created flag is set only by initTopoModel; neither dispose method clears it.
 */
package com.velsano.nms.component.topo.model;

import com.velsano.nms.component.topo.event.TopoModelEvent;
import com.velsano.nms.component.topo.event.TopoModelListener;

import java.util.EventListener;

import javax.swing.event.EventListenerList;

/**
 * 拓扑模型，由实体模型和符号模型加上事件模块组成
 */
public class TopoModel {
    protected EventListenerList m_ListenerList = new EventListenerList();
    protected EntityModel m_EntityModel = new EntityModel(this);
    protected SymbolModel m_SymbolModel = new SymbolModel(this);

    protected boolean m_IsCreated = false;

    public boolean initTopoModel() {
	// The && short-circuits, so the symbol model is not initialised at all when the entity model's
	// init returns false.
	m_IsCreated = m_EntityModel.initModel("0") && m_SymbolModel.initModel();
	if (m_IsCreated) {
	    fireModelChangedEvent(new TopoModelEvent(1));
	}
	return m_IsCreated;
    }

    public boolean isModelCreated() {
	return m_IsCreated;
    }

    public boolean dispose() {
	m_EntityModel.dispose();
	m_SymbolModel.dispose();

	TopoModelEvent e = new TopoModelEvent(2);
	fireModelChangedEvent(e);
	return true;
    }

    public boolean disposeTopoTask() {
	m_EntityModel.dispose();
	m_SymbolModel.dispose();

	TopoModelEvent e = new TopoModelEvent(3);
	fireModelChangedEvent(e);
	return true;
    }

    // 获得实体模型
    public EntityModel getEntityModel() {
	return m_EntityModel;
    }

    // 获得符号模型
    public SymbolModel getSymbolModel() {
	return m_SymbolModel;
    }

    // 注册模型变化的事件监听器
    public void addTopoModelListener(TopoModelListener listener) {
	m_ListenerList.add(TopoModelListener.class, listener);
    }

    // 删除模型变化的事件监听器
    public void removeTopoModelListener(TopoModelListener listener) {
	m_ListenerList.remove(TopoModelListener.class, listener);
    }

    // 以广播方式发送模型变化的事件，通知所有的监听器
    public void fireModelChangedEvent(TopoModelEvent e) {
	// Listeners are copied to an array and each is called while the lock on the list is held, so a
	// slow listener holds up any other thread synchronizing on the list.
	synchronized (m_ListenerList) {
	    EventListener[] listeners = m_ListenerList.getListeners(TopoModelListener.class);
	    for (int i = 0; i < listeners.length; i++) {
		TopoModelListener listener = (TopoModelListener) listeners[i];
		listener.onModelChanged(e);
	    }
	}
    }
}
