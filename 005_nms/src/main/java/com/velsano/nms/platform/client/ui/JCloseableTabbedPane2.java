/*
 * Tab pane whose close action removes the currently selected tab: the constructor registers the
 * pane as its own close listener, so closeOperation calls removeCurrentTab, which passes the
 * selected index to the optional TabRemovedCallBack and then removes that tab.
 */
package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.ui.tabbedpane.CloseAndMaxTabbedPane;
import com.velsano.nms.platform.client.ui.tabbedpane.CloseListener;

import java.awt.event.MouseEvent;

public class JCloseableTabbedPane2 extends CloseAndMaxTabbedPane implements
CloseListener {
	/**
	 * 用户在选项页上按关闭按钮时的回调
	 */
	protected TabRemovedCallBack m_RemoveCallBack = null;

	public JCloseableTabbedPane2() {
		super(true);
		this.addCloseListener(this);
		this.setMaxIcon(false);
	}

	/**
	 * 设置用户在选项页上按关闭按钮时的回调.
	 * <p>
	 * 当用户在选项页上按关闭按钮并且选项页被删除后,调用该回调函数.
	 * 
	 * @param oCallBack
	 *            指定的回调函数
	 */
	public void setTabRemovedCallBack(TabRemovedCallBack oCallBack) {
		this.m_RemoveCallBack = oCallBack;
	}

	public void closeOperation(MouseEvent e) {
		removeCurrentTab();
	}

	/**
	 * 删除当前的选项页,并调用删除成功的回调
	 * 
	 * @return true表示成功删除选项页,否则为失败
	 */
	protected boolean removeCurrentTab() {
		boolean bResult = false;
		int iIndex = this.getSelectedIndex();

		// The callback runs before removal, so the tab at iIndex is still present when it is
		// notified.
		if (m_RemoveCallBack != null) {
			m_RemoveCallBack.onTabbedRemoved(iIndex);
		}

		this.removeTabAt(iIndex);
		bResult = true;

		return bResult;
	}

}
