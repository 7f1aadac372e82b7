package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.layout.LayoutProperty;
import com.velsano.nms.component.topo.layout.TopoLayoutManager;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Combo box for choosing a topology layout.
 */
public class LayoutSelector extends JComboBox {
	/**
	 * the constructor that create
	 */
	public LayoutSelector() {
		// Each item is a LayoutProperty. The renderer installed here is the inner class below, not
		// the table renderer of the same name in this package.
		init();
		super.setRenderer(new LayoutCellRenderer());
	}

	/**
	 * Init layout selector.
	 */
	protected void init() {
		TopoLayoutManager manager = TopoLayoutManager.getInstance();
		Enumeration properties = manager.getLayoutProperties();
		while (properties.hasMoreElements()) {
			addItem(properties.nextElement());
		}
	}

	/**
	 * set Selected layout
	 *
	 * @param id
	 */
	public void setSelectedLayout(int id) {
		int size = getItemCount();
		for (int i = 0; i < size; i++) {
			LayoutProperty property = (LayoutProperty) getItemAt(i);
			// The first item with a matching id is selected. An unknown id leaves the selection
			// unchanged.
			if (property.getID() == id) {
				setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * get Selected Layout
	 *
	 * @return
	 */
	public int getSelectedLayout() {
		// Returns 0 when nothing is selected.
		if (getSelectedIndex() != -1) {
			LayoutProperty property = (LayoutProperty) getSelectedItem();
			return property.getID();
		} else
			return 0;
	}

	/**
	 * collected Value
	 *
	 * @param values
	 */
	public void collectValue(Hashtable<String, Object> values) {
		int layout = getSelectedLayout();
		// Stored as a string under the key "layout".
		values.put("layout", layout + "");
	}

	/**
	 * 布局渲染器
	 */
	protected class LayoutCellRenderer extends DefaultListCellRenderer {
		/**
		 * Get List Cell Renderer Component
		 *
		 * @param list
		 * @param value
		 * @param index
		 * @param isSelected
		 * @param cellHasFocus
		 * @return
		 */
		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			JLabel label = (JLabel) super.getListCellRendererComponent(list,
					value, index, isSelected, cellHasFocus);
			// Values that are not a LayoutProperty show text only, with no icon.
			if (value instanceof LayoutProperty) {
				ImageIcon icon = ((LayoutProperty) value).getIcon();
				label.setIcon(icon);
			}
			return label;
		}
	}
}
