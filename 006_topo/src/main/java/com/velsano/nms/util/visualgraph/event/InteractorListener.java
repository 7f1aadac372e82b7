package com.velsano.nms.util.visualgraph.event;

import java.util.EventListener;

/**
 * Told when the interactor of a VisualGraph is pushed or popped.
 */
public interface InteractorListener extends EventListener
{
	public void interactorChanged(InteractorChangedEvent e);
}
