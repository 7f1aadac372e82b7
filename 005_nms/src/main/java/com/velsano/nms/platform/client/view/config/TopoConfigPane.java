/*
 * Presents topology display settings from the shared TopoSettings of TopoController as a property
 * sheet grouped into four localized categories, and writes edits back. The constructor styles the
 * sheet, installs a listener that sets m_IsChanged on any property change, and loads the rows.
 * initModel reads each editable row's current value with a getter chosen by its type. saveChanges
 * commits any cell edit in progress, converts every property to a string and calls saveSettings
 * once, returning its result.
 */
package com.velsano.nms.platform.client.view.config;

import com.l2fprod.common.beans.editor.ComboBoxPropertyEditor;
import com.l2fprod.common.propertysheet.DefaultProperty;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertyEditorRegistry;
import com.l2fprod.common.propertysheet.PropertySheetPanel;
import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.TopoSettings;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.ConfigPaneInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

/**
 * Topology settings pane.
 */
public class TopoConfigPane extends JPanel implements ConfigPaneInterface
{
	protected PropertySheetPanel m_Properties;

	/**
	 * Set by the sheet's change listener; isChanged simply returns it.
	 */
	protected boolean m_IsChanged;

	public TopoConfigPane()
	{
		m_Properties = new PropertySheetPanel();
		m_IsChanged = false;

		// view as categories
		m_Properties.setMode(1);
		m_Properties.setDescriptionVisible(false);
		m_Properties.setSortingCategories(false);
		m_Properties.setSortingProperties(false);
		// Selection colours come from the look and feel's Tree keys; rows are 18 pixels high.
		m_Properties.getTable().setSelectionForeground(UIManager.getColor("Tree.selectionForeground"));
		m_Properties.getTable().setSelectionBackground(UIManager.getColor("Tree.selectionBorderColor"));
		m_Properties.getTable().setRowHeight(18);

		m_Properties.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt)
			{
				m_IsChanged = true;
			}
		});
		setLayout(new BorderLayout());
		add(m_Properties, BorderLayout.CENTER);

		initTopoSettings();
	}

	protected void initTopoSettings()
	{
		String category1 = ResourceManager.getString("topo", "label.LINK");
		String category2 = ResourceManager.getString("topo", "label.NODE");
		String category3 = ResourceManager.getString("topo", "label.TOPO_TREE");
		String category4 = ResourceManager.getString("topo", "label.TOPO_BROWSER");

		// Each row is {label key, category name, editable, value type, settings key}. Rows marked
		// false are skipped entirely by initModel, so of these 19 rows only 15 are shown and
		// saved; link.color and the three tree settings are left out. Enumeration.class only tags
		// node.icon.size so it gets IconSizeCellEditor.
		Object[][] values = { { "label.LINK_DEFAULT_COLOR", category1, false, Color.class, "link.color" },
				{ "label.LINK_LABEL_VISIBLE", category1, true, Boolean.class, "link.label.visible" },
				{ "label.LINK_LABEL_LENGTH", category1, true, Integer.class, "link.label.length" },
				{ "label.LINK_LABEL_FONTSIZE", category1, true, Integer.class, "link.label.font.size" },
				{ "label.LINK_LABEL_FONTCOLOR", category1, true, Color.class, "link.label.font.color" },
				{ "label.NODE_ICON_VISIBLE", category2, true, Boolean.class, "node.icon.visible" },
				{ "label.NODE_ICON_SIZE", category2, true, Enumeration.class, "node.icon.size" },
				{ "label.NODE_LABEL_VISIBLE", category2, true, Boolean.class, "node.label.visible" },
				{ "label.NODE_LABEL_LENGTH", category2, true, Integer.class, "node.label.length" },
				{ "label.NODE_LABEL_FONTSIZE", category2, true, Integer.class, "node.label.font.size" },
				{ "label.NODE_LABEL_FONTCOLOR", category2, true, Color.class, "node.label.font.color" },
				{ "label.TREE_SORT_ENABLE", category3, false, Boolean.class, "tree.sortable" },
				{ "label.TREE_DND_ENABLE", category3, false, Boolean.class, "tree.dnd.enable" },
				{ "label.TREE_LOAD_CARD", category3, false, Boolean.class, "model.loadcard" },
				{ "label.SELECTION_COLOR", category4, true, Color.class, "selection.color" },
				{ "label.SELECTION_WIDTH", category4, true, Integer.class, "selection.width" },
				{ "label.BROWSER_BACKGROUND", category4, true, Color.class, "browser.background" },
				{ "label.BROWSER_ACTION_VISIBLE", category4, true, Boolean.class, "browser.action.visible" },
				{ "label.BROWSER_ALARM_VISIBLE", category4, true, Boolean.class, "browser.alarm.visible" }, };

		// Registering the editor after the model is built binds every Enumeration-typed property
		// to the small/normal/large combo.
		initModel(values);
		((PropertyEditorRegistry)m_Properties.getEditorFactory()).registerEditor(Enumeration.class,
				new IconSizeCellEditor());
	}

	protected void initModel(Object[][] values)
	{
		TopoSettings settings = TopoController.getInstance().getSettings();

		for (int i = 0; i < values.length; i++)
		{
			DefaultProperty property = new DefaultProperty();

			Object[] row = values[i];

			String name = ResourceManager.getString("topo", (String)row[0]);
			property.setDisplayName(name);

			String category = (String)row[1];
			property.setCategory(category);

			// A non-editable row gets no name, type, value or addProperty call, so it never
			// reaches saveChanges.
			boolean editable = ((Boolean)row[2]).booleanValue();
			if (editable)
			{
				property.setEditable(editable);

				Class clazz = (Class)row[3];
				property.setType(clazz);

				String key = (String)row[4];
				property.setName(key);

				// The type picks the settings getter: Integer and Boolean values are wrapped,
				// Color is read as a Color, and any other type, here only the icon size, keeps the
				// raw setting string.
				if (clazz == Integer.class)
				{
					property.setValue(new Integer(settings.getIntValue(key)));
				}
				else if (clazz == Color.class)
				{
					property.setValue(settings.getColorValue(key));
				}
				else if (clazz == Boolean.class)
				{
					property.setValue(new Boolean(settings.getBooleanValue(key)));
				}
				else
				{
					property.setValue(settings.getSetting(key));
				}

				m_Properties.addProperty(property);
			}
		}
	}

	/**
	 * @see ConfigPaneInterface
	 */
	@Override
	public String getName()
	{
		return ResourceManager.getString("client", "title.TOPO_CONFIG");
	}

	/**
	 * @see ConfigPaneInterface
	 */
	public ImageIcon getIcon()
	{
		return ResourceManager.getIcon("client", "image.CONFIG_TOPO");
	}

	/**
	 * @see ConfigPaneInterface
	 */
	public JComponent getPane()
	{
		return this;
	}

	/**
	 * @see ConfigPaneInterface
	 */
	public boolean isChanged()
	{
		return m_IsChanged;
	}

	/**
	 * @see ConfigPaneInterface
	 */
	public boolean validateChanges()
	{
		return true;
	}

	/**
	 * getCellEditor returns null when no cell is being edited, leaving nothing to commit.
	 */
	private void stopEditing()
	{
		TableCellEditor editor = m_Properties.getTable().getCellEditor();
		if (editor != null)
		{
			editor.stopCellEditing();
		}
	}

	/**
	 * @see ConfigPaneInterface
	 */
	public boolean saveChanges()
	{
		TopoSettings settings = TopoController.getInstance().getSettings();

		// Commits the value still in an open cell editor; without this the last edit would be
		// missing from the properties read below.
		stopEditing();
		Property[] properties = m_Properties.getProperties();
		int count = properties.length;

		for (int i = 0; i < count; i++)
		{
			Property property = properties[i];
			String name = property.getName();
			Object value = property.getValue();
			String strValue = "";
			if (property.getType() == Color.class)
			{
				Color c = (Color)value;
				// Stored as red,green,blue without alpha; for example Color(255,128,0) becomes
				// "255,128,0".
				strValue = c.getRed() + "," + c.getGreen() + "," + c.getBlue();
			}
			else
			{
				// Booleans become "true" or "false", integers their decimal text, and icon sizes
				// the lowercase choice.
				strValue = value.toString().toLowerCase();
			}
			// Values only go into the settings object here; saveSettings below persists them all
			// at once.
			settings.setProperty(name, strValue);
		}
		return settings.saveSettings();
	}

	/**
	 * @see ConfigPaneInterface
	 */
	public boolean init()
	{
		return true;
	}

	/**
	 * @see ConfigPaneInterface
	 */
	public boolean refresh()
	{
		return true;
	}

	/**
	 * @see ConfigPaneInterface
	 */
	public boolean dispose()
	{
		return true;
	}

	protected class IconSizeCellEditor extends ComboBoxPropertyEditor
	{
		public IconSizeCellEditor()
		{
			super();

			// These three strings are the only choices offered and are stored as they are for
			// node.icon.size.
			setAvailableValues(new String[] { "small", "normal", "large" });
		}
	}
}
