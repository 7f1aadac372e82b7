/*
 * Slider from -7 to 7 that zooms the scene when the user releases it. Value 0 resets the zoom, and
 * other values animate to 1.2 to the power n (n>0) or 0.8 to the power |n| (n<0). For example, 2
 * gives 1.44 and -2 gives 0.64.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.graphic.Scene;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ZoomSlider extends JSlider implements ChangeListener {

	protected Scene m_Scene = null;

	public ZoomSlider(int orientation, Scene scene) {
		super(orientation, -7, 7, 0);
		m_Scene = scene;
		putClientProperty("JSlider.isFilled", new Boolean(true));
		setSnapToTicks(true);
		setPaintTrack(true);
		addChangeListener(this);
	}

	public ZoomSlider(Scene scene) {
		this(JSlider.VERTICAL, scene);
	}

	public void stateChanged(ChangeEvent e) {
		if (!getValueIsAdjusting()) {
			int value = getValue();
			if (value == 0) {
				m_Scene.zoomReset();
			} else {
				double factor = 1;
				if (value > 0) {
					for (int i = 0; i < value; i++)
						factor *= 1.2;
				} else {
					for (int i = 0; i > value; i--)
						factor *= 0.8;
				}
				
				m_Scene.getView().getSceneAnimator().animateZoomFactor(factor);
			}
		}
	}
	/**
	 * Moves the slider back to 0 with the listener detached, so the scene's zoom is left
	 * untouched.
	 */
	public void reset(){
		this.removeChangeListener(this);
		this.setValue(0);
		this.addChangeListener(this);
	}
}
