/*
 * Holds a Vector of colors and defines no methods of its own.
 */
package com.velsano.nms.util.export;

import java.util.Vector;

public class ColorPalette {

	protected Vector m_Colors = new Vector();

}
