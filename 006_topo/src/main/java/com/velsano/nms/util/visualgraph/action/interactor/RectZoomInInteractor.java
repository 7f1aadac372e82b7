package com.velsano.nms.util.visualgraph.action.interactor;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Zooms in so that the dragged rectangle fills the visible part; a click zooms in two times.
 */
public class RectZoomInInteractor extends RectZoomInteractor
{
	protected double computeZoom(double zoom, Rectangle sceneRect, Dimension visible)
	{
		if (sceneRect.width < 4 || sceneRect.height < 4)
		{
			return zoom * 2;
		}
		return Math.min(visible.width / (double) sceneRect.width, visible.height / (double) sceneRect.height);
	}
}
