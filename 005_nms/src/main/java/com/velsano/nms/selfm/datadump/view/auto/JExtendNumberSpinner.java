package com.velsano.nms.selfm.datadump.view.auto;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.text.DefaultFormatter;

/**
 * A number spinner whose typed value is taken at each key (not only when the field loses focus).
 */
@SuppressWarnings("serial")
public class JExtendNumberSpinner extends JSpinner {

	public JExtendNumberSpinner(SpinnerModel model) {
		super(model);
		JFormattedTextField field = ((JSpinner.DefaultEditor) getEditor()).getTextField();
		if (field.getFormatter() instanceof DefaultFormatter)
			((DefaultFormatter) field.getFormatter()).setCommitsOnValidEdit(true);
	}
}
