package com.velsano.nms.util.visualgraph.action.interactor;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * Zooms out so that what is visible now shrinks into the dragged rectangle; a click zooms out
 * two times.
 */
public class RectZoomOutInteractor extends RectZoomInteractor
{
	protected double computeZoom(double zoom, Rectangle sceneRect, Dimension visible)
	{
		if (sceneRect.width < 4 || sceneRect.height < 4)
		{
			return zoom / 2;
		}
		double ratio = Math.min(sceneRect.width * zoom / visible.width, sceneRect.height * zoom / visible.height);
		return zoom * Math.min(1.0, ratio);
	}
}
