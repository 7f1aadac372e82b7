/*
 * List backed by a DefaultListModel that turns mouse clicks into single- or double-click events
 * for a ClickAdapter, and right-button releases into popup requests for a PopupMenuAdapter. The
 * list registers itself as its own mouse listener. Either adapter can be replaced or cleared at
 * any time, and with none set the matching mouse action does nothing. A menu returned by the popup
 * adapter goes through SecurityCenter validation before it is shown at the pointer.
 */
package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.event.ClickAdapter;
import com.velsano.nms.platform.client.event.ClickEvent;
import com.velsano.nms.platform.client.event.PopupEvent;
import com.velsano.nms.platform.client.event.PopupMenuAdapter;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPopupMenu;

public class JExtendList extends JList implements MouseListener
{
	protected ClickAdapter m_ClickAdapter = null;
	protected PopupMenuAdapter m_PopupMenuAdapter = null;
	protected int m_RowHeight = 20;

	public JExtendList()
	{
		super(new DefaultListModel());
		super.addMouseListener(this);
	}

	public void setClickAdapter(ClickAdapter _adapter)
	{
		this.m_ClickAdapter = _adapter;
	}

	public void setPopupMenuAdapter(PopupMenuAdapter _adapter)
	{
		this.m_PopupMenuAdapter = _adapter;
	}

	public void removeClickAdapter()
	{
		this.m_ClickAdapter = null;
	}

	public void removePopupMenuAdapter()
	{
		this.m_PopupMenuAdapter = null;
	}

	public void mouseClicked(MouseEvent evt)
	{
		Object object = evt.getSource();
		if (object instanceof JList) {
			// With no selected value no event is sent, and click counts of 3 or more send nothing.
			if (this.m_ClickAdapter != null) {
				// getSelectedValue gives the first selected item, so when several rows are
				// selected only that one is reported.
				Object selected = super.getSelectedValue();
				if (selected != null) {
					int iClickCount = evt.getClickCount();
					if (iClickCount == 1) {
						ClickEvent event = new ClickEvent(this,
								ClickEvent.SINGLE_CLICK, selected);
						this.m_ClickAdapter.onClicked(event);
					} else if (iClickCount == 2) {
						ClickEvent event = new ClickEvent(this,
								ClickEvent.DOUBLE_CLICK, selected);
						this.m_ClickAdapter.onClicked(event);
					}
				}
			}
		}
	}

	public void mouseEntered(MouseEvent mouseevent)
	{
	}

	public void mouseExited(MouseEvent mouseevent)
	{
	}

	public void mousePressed(MouseEvent mouseevent)
	{
	}

	public void mouseReleased(MouseEvent evt)
	{
		Object object = evt.getSource();
		if (object instanceof JList) {
			// The button is tested on release. This code does not change the selection, so the
			// popup event describes whatever was already selected.
			if (evt.getButton() == MouseEvent.BUTTON3) {
				if (this.m_PopupMenuAdapter != null) {
					Object[] values = super.getSelectedValues();
					PopupEvent event = null;
					// event kind: 1 = nothing, 2 = single, 3 = multiple selected
					if (values.length == 0) {
						event = new PopupEvent(this,
								PopupEvent.POPUP_AT_BLANK, null);
					} else if (values.length == 1) {
						event = new PopupEvent(this,
								PopupEvent.SINGLE_SELECTION, values[0]);
					} else {
						event = new PopupEvent(this,
								PopupEvent.MUTIPLE_SELECTION, values);
					}
					// The adapter can return null to suppress the popup.
					JPopupMenu menu = this.m_PopupMenuAdapter
							.setupPopupMenu(event);
					if (menu != null) {
						SecurityCenter center = SecurityCenter.getInstance();
						// Validation runs on every showing, before show, so whatever it changes on
						// the menu is already in place when the menu appears.
						center.validate((Container) menu);
						menu.show((JList) object, evt.getX(), evt.getY());
					}
				}
			}
		}
	}
}
