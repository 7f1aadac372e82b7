/*
 * Renders a layout-name cell by adding that layout's icon. The cell text is compared with the
 * localized names topo item.RCSYMBOL.LAYOUT.1 to .7 to recover a numeric id. TopoLayoutManager
 * then maps that id to a LayoutProperty whose icon is set on this renderer. Any exception, such as
 * a value that is not a String, is logged to the Topo logger, and the renderer is returned anyway.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.layout.LayoutProperty;
import com.velsano.nms.component.topo.layout.TopoLayoutManager;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.util.dbtemplet.adapter.TableCellRendererAdapter;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 *
 *  Adapter of table cell renderer of layout name
 */
public class LayoutCellAdapter extends TableCellRendererAdapter {
	/**
	 * Get TableCell Renderer II
	 *
	 * @param renderer_
	 * @param table_
	 * @param value_
	 * @param isSelected_
	 * @param hasFocus_
	 * @param row_
	 * @param column_
	 * @return
	 */
	@Override
	public Component getTableCellRendererComponentII(JComponent renderer_,
			JTable table_, Object value_, boolean isSelected_,
			boolean hasFocus_, int row_, int column_) {
		try {
			String layout = (String) value_;
			// Stays 0 when the text matches none of the seven names, and id 0 is still looked up.
			int layoutid = 0;

			// The match is exact and case-sensitive against the current resource strings; for
			// example, text equal to the LAYOUT.3 entry yields id 3.
			if (layout.equals(ResourceManager
					.getString("topo", "item.RCSYMBOL.LAYOUT.1"))) {
				layoutid = 1;
			} else if (layout.equals(ResourceManager.getString("topo",
					"item.RCSYMBOL.LAYOUT.2"))) {
				layoutid = 2;
			} else if (layout.equals(ResourceManager.getString("topo",
					"item.RCSYMBOL.LAYOUT.3"))) {
				layoutid = 3;
			} else if (layout.equals(ResourceManager.getString("topo",
					"item.RCSYMBOL.LAYOUT.4"))) {
				layoutid = 4;
			} else if (layout.equals(ResourceManager.getString("topo",
					"item.RCSYMBOL.LAYOUT.5"))) {
				layoutid = 5;
			} else if (layout.equals(ResourceManager.getString("topo",
					"item.RCSYMBOL.LAYOUT.6"))) {
				layoutid = 6;
			} else if (layout.equals(ResourceManager.getString("topo",
					"item.RCSYMBOL.LAYOUT.7"))) {
				layoutid = 7;
			}

			TopoLayoutManager manager = TopoLayoutManager.getInstance();
			LayoutProperty property = manager.getLayoutProperty(layoutid);
			// With no property for the id, the icon set before this call is kept.
			if (property != null)
				setIcon(property.getIcon());
		} catch (Exception e) {
			LogFactory.getLogger("Topo").error("\r\n");
			LogFactory.getLogger("Topo").error(e);
		}
		// The adapter itself is the component handed back for painting.
		return this;
	}
}
