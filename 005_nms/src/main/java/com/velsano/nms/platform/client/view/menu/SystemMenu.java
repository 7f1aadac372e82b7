/*
 * Keeps the "print" and "preview" items of its menu in step with the active desktop window. They
 * are enabled and bound to that window's PrintSupport when it has one, and disabled and unbound
 * otherwise. onLoaded finds the items, starts them disabled and registers this object with
 * WindowManager as a DesktopListener, and onDispose removes that registration.
 * onDesktopStautsChanged drives the state from FRAME_CLOSED, FRAME_ACTIVATED and ALL_CLOSED
 * events.
 */
package com.velsano.nms.platform.client.view.menu;

import com.velsano.nms.platform.client.AppEntry;
import com.velsano.nms.platform.client.ui.JExtendMenuItem;
import com.velsano.nms.platform.client.ui.PrintSupport;
import com.velsano.nms.platform.client.view.MDIFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.client.view.event.DesktopEvent;
import com.velsano.nms.platform.client.view.event.DesktopListener;

import javax.swing.JMenuItem;

/**
 * <p>系统菜单，目前主要负责管理打印（打印和打印预览）菜单的显示状态和其所关联的参数，主要是打印支持接口
 * 
 */
public class SystemMenu extends MenuStub implements DesktopListener{

    /**
     * 打印菜单项，通过onLoaded获得
     */
    protected JExtendMenuItem	m_Print	= null;

    /**
     * 打印预览菜单项，通过onLoaded获得
     */
    protected JExtendMenuItem	m_Preview	= null;

    public void onLoaded() {
	JMenuItem	print	= super.getLabeledMenuItem("print");
	if (print != null) {
	    // The found item is kept as a JExtendMenuItem so that setPrintSupport can replace its
	    // parameter later.
	    m_Print = (JExtendMenuItem) print;
	}
	JMenuItem	preview	= super.getLabeledMenuItem("preview");
	if (preview != null) {
	    m_Preview = (JExtendMenuItem) preview;
	}
	// Both items start disabled and without a parameter until a window with print support is
	// activated.
	this.setPrintEnable(false);
	// 设置监听桌面状态
	WindowManager manager = WindowManager.getInstance();
	manager.addDesktopListener(this);
    }

    /**
     * 设置打印相关的菜单是否可用
     * 
     * @param enable
     */
    protected void setPrintEnable(boolean enable) {
	// Each item is handled separately, so a menu holding only one of the two still works.
	// Disabling also clears the parameter so that no earlier PrintSupport stays attached.
	if (m_Print != null) {
	    m_Print.setEnabled(enable);
	    if (!enable) {
		m_Print.setParameter(null);
	    }
	}
	if (m_Preview != null) {
	    m_Preview.setEnabled(enable);
	    if (!enable) {
		m_Preview.setParameter(null);
	    }
	}
    }

    /**
     * 根据AppEntry定义的键值对构造菜单的参数绑定
     * 
     * @param support
     */
    protected void setPrintSupport(PrintSupport support) {

	if (m_Print != null) {
	    // A new AppEntry is built for each item, labelled after the item and naming SystemActions
	    // as launcher, and it carries the active window's PrintSupport as its parameter.
	    AppEntry	entry	= new AppEntry();
	    entry.setLabel("print");
	    entry.setLauncherName("com.velsano.nms.platform.client.view.action.SystemActions");
	    entry.setParameter(support);
	    m_Print.setParameter(entry);
	}

	if (m_Preview != null) {
	    AppEntry	entry	= new AppEntry();
	    entry.setLabel("preview");
	    entry.setLauncherName("com.velsano.nms.platform.client.view.action.SystemActions");
	    entry.setParameter(support);
	    m_Preview.setParameter(entry);
	}
    }

    public void onDispose() {
	WindowManager manager = WindowManager.getInstance();
	manager.removeDesktopListener(this);
    }

    public void onRefresh() {

    }

    public void onDesktopStautsChanged(DesktopEvent e) {
	WindowManager manager = WindowManager.getInstance();
	int type = e.getType();
	switch (type) {
	    case DesktopEvent.FRAME_CLOSED:
		int count = manager.getWindowCount();
		// Closing a frame disables printing only when no window remains; otherwise the state waits
		// for the next FRAME_ACTIVATED.
		if (count == 0) {
		    this.setPrintEnable(false);
		}
		break;
	    case DesktopEvent.FRAME_ACTIVATED:
		MDIFrame window = manager.getActiveFrame();
		// A null active frame leaves the current print state unchanged.
		if (window != null) {
		    PrintSupport support = window.getPrintSupport();
		    if (support != null) {
			this.setPrintEnable(true);
			this.setPrintSupport(support);
		    } else {
			this.setPrintEnable(false);
		    }
		}
		break;
	    case DesktopEvent.ALL_CLOSED:
		this.setPrintEnable(false);
		break;
	    // Other types are ignored, including type 0 from the one-argument DesktopEvent
	    // constructor.
	    default:
	}
    }
}
