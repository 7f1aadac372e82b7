package com.velsano.nms.platform.client.ui.dnd;

import com.velsano.nms.platform.client.ui.JExtendTable;

import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

/**
 * <p>Title: DropTargetAdapter  </p>
 * <p>Description: 拖放接受对象的适配器类  </p>
 */
 public abstract class DropTargetAdapter implements DropTargetListener
{
	/**
	 * 放下动作.
	 * @param _dtde <code>DropTargetDropEvent</code>{@link DropTargetDropEvent}
	 */
	public abstract void drop(DropTargetDropEvent _dtde);
	/**
	 * 拖动进入.
	 * @param _dtde <code>DropTargetDragEvent</code>{@link DropTargetDragEvent}
	 */
	public void dragEnter(DropTargetDragEvent _dtde)
	{}
	/**
	 * 悬停动作.
	 * @param _dtde <code>DropTargetDragEvent</code>{@link DropTargetDragEvent}
	 */
	public void dragOver(DropTargetDragEvent _dtde)
	{
		// Subclasses must implement drop; this is the only other callback with behaviour, moving a
		// JExtendTable's selected row to follow the pointer.
		Component tmpComponent = _dtde.getDropTargetContext().getDropTarget().getComponent();
		if (tmpComponent != null && tmpComponent instanceof com.velsano.nms.platform.client.ui.JExtendTable)
		{
			Point tmpPoint=_dtde.getLocation();
			JExtendTable tmpJExtendTable = (JExtendTable)tmpComponent;
			int iIndex = tmpJExtendTable.rowAtPoint(tmpPoint);
			//悬停在行外时不改变选中行
			if (iIndex >= 0 && !tmpJExtendTable.isRowSelected(iIndex))
			{
				// The row is selected only when it is not already selected, so the repeated
				// dragOver events over one row do not reset the selection and repaint each time.
				tmpJExtendTable.setRowSelectionInterval(iIndex,iIndex);
				tmpJExtendTable.updateUI();
			}
		}
	}
	/**
	 * 动作变更.
	 * @param _dtde <code>DropTargetDragEvent</code>{@link DropTargetDragEvent}
	 */
	public void dropActionChanged(DropTargetDragEvent _dtde)
	{}
	/**
	 * 拖放退出.
	 * @param _dte <code>DropTargetEvent</code>{@link DropTargetEvent}
	 */
	public void dragExit(DropTargetEvent _dte)
	{}
}
