/*
 * Stand-in for com.l2fprod.common.propertysheet.PropertySheetTable of L2FProd Common Components
 * (l2fprod-common-sheet is not served by Maven Central): the table of a property sheet, drawing
 * category headings and editing each value with an editor for its type (text and numbers,
 * check box for Boolean, colour chooser for Color, or the editor registered for the type).
 */
package com.l2fprod.common.propertysheet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class PropertySheetTable extends JTable {

	private static final long serialVersionUID = 1L;

	private final PropertyEditorRegistry editorRegistry;
	private final DefaultTableCellRenderer textRenderer = new DefaultTableCellRenderer();
	private final DefaultTableCellRenderer categoryRenderer = new DefaultTableCellRenderer();
	private final BooleanRenderer booleanRenderer = new BooleanRenderer();
	private final ColorRenderer colorRenderer = new ColorRenderer();

	/**
	 * The constructor is package-private and takes the editor registry fixed at creation, unlike
	 * the L2FProd class, whose public constructors take at most a model and whose editors come
	 * from an editor factory that can be set later.
	 */
	PropertySheetTable(PropertySheetTableModel model, PropertyEditorRegistry editorRegistry) {
		super(model);
		this.editorRegistry = editorRegistry;
		getTableHeader().setReorderingAllowed(false);
		setSurrendersFocusOnKeystroke(true);
		putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		categoryRenderer.setFont(categoryRenderer.getFont().deriveFont(Font.BOLD));
	}

	private Property propertyAt(int row) {
		Object element = ((PropertySheetTableModel) getModel()).getPropertySheetElement(convertRowIndexToModel(row));
		return element instanceof Property ? (Property) element : null;
	}

	public TableCellRenderer getCellRenderer(int row, int column) {
		Property p = propertyAt(row);
		if (p == null) {
			return categoryRenderer;
		}
		if (column == 1) {
			if (p.getType() == Boolean.class) {
				return booleanRenderer;
			}
			if (p.getType() == Color.class) {
				return colorRenderer;
			}
		}
		return textRenderer;
	}

	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		Component c = super.prepareRenderer(renderer, row, column);
		if (renderer == categoryRenderer && !isRowSelected(row)) {
			c.setBackground(new Color(0xe8, 0xe8, 0xe8));
		}
		return c;
	}

	public TableCellEditor getCellEditor(int row, int column) {
		Property p = propertyAt(row);
		if (p == null || column != 1) {
			return super.getCellEditor(row, column);
		}
		PropertyEditor editor = editorRegistry.getEditor(p);
		if (editor != null) {
			return new PropertyEditorCellEditor(editor);
		}
		if (p.getType() == Boolean.class) {
			JCheckBox box = new JCheckBox();
			box.setHorizontalAlignment(SwingConstants.LEFT);
			return new DefaultCellEditor(box);
		}
		if (p.getType() == Color.class) {
			return new ColorCellEditor();
		}
		return new TextCellEditor(p.getType());
	}

	/** A value typed as text, turned into the property's type (Integer, Long, Double, String). */
	private static class TextCellEditor extends DefaultCellEditor {

		private static final long serialVersionUID = 1L;
		private final Class type;

		TextCellEditor(Class type) {
			super(new JTextField());
			this.type = type;
			((JTextField) getComponent()).setBorder(BorderFactory.createLineBorder(Color.BLACK));
		}

		public Object getCellEditorValue() {
			String text = ((JTextField) getComponent()).getText().trim();
			if (type == Integer.class) {
				return Integer.valueOf(text);
			} else if (type == Long.class) {
				return Long.valueOf(text);
			} else if (type == Double.class) {
				return Double.valueOf(text);
			}
			return text;
		}

		public boolean stopCellEditing() {
			try {
				getCellEditorValue();
			} catch (NumberFormatException e) {
				((JTextField) getComponent()).setBorder(BorderFactory.createLineBorder(Color.RED));
				return false;
			}
			return super.stopCellEditing();
		}
	}

	/** A button showing the colour; a click opens the colour chooser. */
	private class ColorCellEditor extends AbstractCellEditor implements TableCellEditor {

		private static final long serialVersionUID = 1L;
		private final JButton button = new JButton();
		private Color color;

		ColorCellEditor() {
			button.setHorizontalAlignment(SwingConstants.LEFT);
			button.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Color chosen = JColorChooser.showDialog(button, "", color);
					if (chosen != null) {
						color = chosen;
					}
					stopCellEditing();
				}
			});
		}

		public Object getCellEditorValue() {
			return color;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			color = (Color) value;
			button.setIcon(new ColorIcon(color));
			button.setText(ColorRenderer.text(color));
			return button;
		}
	}

	/** Edits with a java.beans PropertyEditor's own component (e.g. a combo box). */
	private static class PropertyEditorCellEditor extends AbstractCellEditor implements TableCellEditor {

		private static final long serialVersionUID = 1L;
		private final PropertyEditor editor;

		PropertyEditorCellEditor(PropertyEditor editor) {
			this.editor = editor;
			editor.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					if (PropertyEditorCellEditor.this.editor.getCustomEditor() instanceof JComboBox) {
						stopCellEditing();
					}
				}
			});
		}

		public Object getCellEditorValue() {
			return editor.getValue();
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			editor.setValue(value);
			return editor.getCustomEditor();
		}
	}

	private static class BooleanRenderer extends JCheckBox implements TableCellRenderer {

		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			setSelected(Boolean.TRUE.equals(value));
			setOpaque(true);
			setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
			return this;
		}
	}

	private static class ColorRenderer extends DefaultTableCellRenderer {

		private static final long serialVersionUID = 1L;

		static String text(Color c) {
			return c == null ? "" : "[" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + "]";
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
				boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
			Color c = value instanceof Color ? (Color) value : null;
			setIcon(new ColorIcon(c));
			setText(text(c));
			return this;
		}
	}

	private static class ColorIcon implements Icon {

		private final Color color;

		ColorIcon(Color color) {
			this.color = color;
		}

		public void paintIcon(Component c, java.awt.Graphics g, int x, int y) {
			if (color != null) {
				g.setColor(color);
				g.fillRect(x, y + 1, 20, 10);
				g.setColor(Color.BLACK);
				g.drawRect(x, y + 1, 20, 10);
			}
		}

		public int getIconWidth() {
			return 22;
		}

		public int getIconHeight() {
			return 12;
		}
	}
}
