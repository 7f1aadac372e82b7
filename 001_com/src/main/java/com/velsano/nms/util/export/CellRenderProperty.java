package com.velsano.nms.util.export;

import java.awt.Color;
import java.awt.Font;

/**
 * All three properties start null. ExcelWriter needs a font, draws a null foreground as black and
 * sets no fill for a null background.
 */
public class CellRenderProperty {

	// The font of cell
	protected Font m_Font = null;
	// The foreground color of cell
	protected Color m_Foreground = null;
	// The background color of cell
	protected Color m_Background = null;

	/**
	 * Set the cell font.
	 * 
	 * @param font is the font to be set.
	 */
	public void setFont(Font font) {
		// ExcelWriter takes only this font's size, bold and italic flags; the face it writes is
		// always Arial.
		m_Font = font;
	}

	/**
	 * Set the foreground color of cell. Default foreground color is black (as
	 * the default font color).
	 * 
	 * @param foreground is the color to be set.
	 */
	public void setForeground(Color foreground) {
		m_Foreground = foreground;
	}

	/**
	 * Set the background of cell.
	 * 
	 * @param background is the color to be set.
	 */
	public void setBackground(Color background) {
		m_Background = background;
	}

	/**
	 * @return the font of the cell to be rendered.
	 */
	public Font getFont() {
		return m_Font;
	}

	/**
	 * @return the foreground of the cell.
	 */
	public Color getForeground() {
		return m_Foreground;
	}

	/**
	 * @return the background of the cell
	 */
	public Color getBackground() {
		return m_Background;
	}

}
