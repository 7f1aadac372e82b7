/*
 * Holds a link's display style: an id, a name, a line thickness and a color.
 */
package com.velsano.nms.component.topo.util;

import java.awt.Color;

public class LinkStyle {
	/**
	 * ID
	 */
	protected int m_ID;

	/**
	 * Name
	 */
	protected String m_Name;

	/**
	 * thickness
	 */
	protected int m_Thickness;

	/**
	 * Color
	 */
	protected Color m_Color;

}
