package com.velsano.nms.component.topo.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.layout.LayoutProperty;
import com.velsano.nms.component.topo.layout.TopoLayoutManager;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 *  Table cell renderer showing the name and icon of a layout id.
 */
public class LayoutCellRenderer extends DefaultTableCellRenderer {
	/**
	 * Get TableCell Renderer Component
	 *
	 * @param table
	 * @param value
	 * @param isSelected
	 * @param hasFocus
	 * @param row
	 * @param column
	 * @return
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel renderer = (JLabel) super.getTableCellRendererComponent(table,
				value, isSelected, hasFocus, row, column);
		renderer.setIcon(null);

		// A null value, text that is not an integer, or an id with no property is logged. The cell
		// then keeps the text set by the superclass.
		try {
			// The cell value's text must be an integer layout id.
			int layout = Integer.parseInt(value.toString());

			TopoLayoutManager manager = TopoLayoutManager.getInstance();
			LayoutProperty property = manager.getLayoutProperty(layout);

			renderer.setText(property.getName());
			renderer.setIcon(property.getIcon());
		} catch (Exception e) {
			LogFactory.getLogger("Topo").error("\r\n");
			LogFactory.getLogger("Topo").error(e);
		}
		return renderer;
	}

}
