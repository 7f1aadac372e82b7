/*
 * Builds a new render property for each cell with only a plain size-10 font: SimSun when the
 * user.language property is "zh", Arial otherwise. Foreground and background stay null.
 */
package com.velsano.nms.util.export;

import java.awt.Font;

import javax.swing.plaf.FontUIResource;

public class DefaultColumnCellRenderer implements ColumnCellRenderer {

	public CellRenderProperty render(DataModel model, int row, int col, Object value) {
		CellRenderProperty property = new CellRenderProperty();

		// 字体的最后一个参数：10 表示表示以缩放大小 10 表示的字体
		if (System.getProperty("user.language").equals("zh")) {
			// 中文 --
			property.setFont(new FontUIResource("SimSun", Font.PLAIN, 10));
		} else {
			// 英文--
			property.setFont(new FontUIResource("Arial", Font.PLAIN, 10));
		}
		return property;
	}

}
