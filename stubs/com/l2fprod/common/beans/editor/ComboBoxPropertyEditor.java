/*
 * Stand-in for com.l2fprod.common.beans.editor.ComboBoxPropertyEditor of L2FProd Common
 * Components (l2fprod-common-sheet is not served by Maven Central; its base class
 * AbstractPropertyEditor comes from the served l2fprod-common-shared): edits a value by picking
 * one of the available values in a combo box.
 */
package com.l2fprod.common.beans.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class ComboBoxPropertyEditor extends AbstractPropertyEditor {

	private Object oldValue;

	public ComboBoxPropertyEditor() {
		final JComboBox combo = new JComboBox();
		combo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object selected = combo.getSelectedItem();
				if (oldValue == null ? selected != null : !oldValue.equals(selected)) {
					Object old = oldValue;
					oldValue = selected;
					firePropertyChange(old, selected);
				}
			}
		});
		editor = combo;
	}

	public Object getValue() {
		return ((JComboBox) editor).getSelectedItem();
	}

	public void setValue(Object value) {
		oldValue = value;
		((JComboBox) editor).setSelectedItem(value);
	}

	public void setAvailableValues(Object[] values) {
		((JComboBox) editor).setModel(new javax.swing.DefaultComboBoxModel(values));
		((JComboBox) editor).setSelectedItem(oldValue);
	}
}
