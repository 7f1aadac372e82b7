package com.velsano.nms.platform.client.ui.dnd;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

/**
 * The drag side of DnDManager, the counterpart of DropTargetAdapter: subclasses start the drag
 * in dragGestureRecognized (passing this as the drag source listener); the drag source callbacks
 * do nothing unless overridden.
 */
public abstract class DragSourceAdapter implements DragGestureListener, DragSourceListener
{
	public abstract void dragGestureRecognized(DragGestureEvent _dge);

	public void dragEnter(DragSourceDragEvent _dsde)
	{}

	public void dragOver(DragSourceDragEvent _dsde)
	{}

	public void dropActionChanged(DragSourceDragEvent _dsde)
	{}

	public void dragExit(DragSourceEvent _dse)
	{}

	public void dragDropEnd(DragSourceDropEvent _dsde)
	{}
}
