/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertySheetPanel of L2FProd Common Components
 * (l2fprod-common-sheet is not served by Maven Central): a panel with a button bar, the property
 * table (name, value; by category or flat) and a description area for the selected row. Its
 * property change listeners hear each property value change.
 */
package com.l2fprod.common.propertysheet;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PropertySheetPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public static final int VIEW_AS_FLAT_LIST = 0;
	public static final int VIEW_AS_CATEGORIES = 1;

	private final PropertyEditorRegistry editorRegistry = new PropertyEditorRegistry();
	private final PropertySheetTableModel model = new PropertySheetTableModel();
	private final PropertySheetTable table = new PropertySheetTable(model, editorRegistry);
	private final JTextArea description = new JTextArea(3, 20);
	private final JScrollPane descriptionPane = new JScrollPane(description);
	private final JSplitPane split;
	private final JToggleButton categoriesButton = new JToggleButton("Categories");
	private PropertyChangeSupport valueListeners;

	private final PropertyChangeListener propertyListener = new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent evt) {
			valueListeners.firePropertyChange(evt);
			table.repaint();
		}
	};

	public PropertySheetPanel() {
		valueListeners = new PropertyChangeSupport(this);
		setLayout(new BorderLayout());
		JPanel actions = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
		categoriesButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setMode(categoriesButton.isSelected() ? VIEW_AS_CATEGORIES : VIEW_AS_FLAT_LIST);
			}
		});
		actions.add(categoriesButton);
		add(actions, BorderLayout.NORTH);
		description.setEditable(false);
		description.setLineWrap(true);
		description.setWrapStyleWord(true);
		split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), descriptionPane);
		split.setResizeWeight(1.0);
		add(split, BorderLayout.CENTER);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				int row = table.getSelectedRow();
				Object element = row < 0 ? null : model.getPropertySheetElement(table.convertRowIndexToModel(row));
				if (element instanceof Property) {
					Property p = (Property) element;
					String text = p.getShortDescription();
					description.setText(p.getDisplayName() + (text != null ? "\n" + text : ""));
				} else {
					description.setText(element == null ? "" : element.toString());
				}
			}
		});
		setDescriptionVisible(false);
		setMode(VIEW_AS_FLAT_LIST);
	}

	public void setMode(int mode) {
		model.setMode(mode);
		categoriesButton.setSelected(mode == VIEW_AS_CATEGORIES);
	}

	public void setDescriptionVisible(boolean visible) {
		descriptionPane.setVisible(visible);
		split.setDividerSize(visible ? 5 : 0);
		revalidate();
	}

	public void setSortingCategories(boolean sorting) {
		model.setSortingCategories(sorting);
	}

	public void setSortingProperties(boolean sorting) {
		model.setSortingProperties(sorting);
	}

	public void addProperty(Property property) {
		model.addProperty(property);
		if (property instanceof DefaultProperty) {
			((DefaultProperty) property).addPropertyChangeListener(propertyListener);
		}
	}

	public void removeProperty(Property property) {
		if (property instanceof DefaultProperty) {
			((DefaultProperty) property).removePropertyChangeListener(propertyListener);
		}
		model.removeProperty(property);
	}

	public Property[] getProperties() {
		return model.getProperties();
	}

	public PropertySheetTable getTable() {
		return table;
	}

	public PropertyEditorRegistry getEditorFactory() {
		return editorRegistry;
	}

	/** Listeners hear the value changes of the sheet's properties. */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// Value changes of the sheet's properties reach listeners added here, whereas the L2FProd
		// panel takes such listeners through addPropertySheetChangeListener; valueListeners is
		// still null while the JPanel constructor runs, so listeners added then fall back to
		// JComponent's own support.
		if (valueListeners == null) {
			super.addPropertyChangeListener(listener);
		} else {
			valueListeners.addPropertyChangeListener(listener);
		}
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		if (valueListeners == null) {
			super.removePropertyChangeListener(listener);
		} else {
			valueListeners.removePropertyChangeListener(listener);
		}
	}
}
