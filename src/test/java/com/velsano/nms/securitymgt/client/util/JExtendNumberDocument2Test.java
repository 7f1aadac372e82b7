package com.velsano.nms.securitymgt.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The number document with a maximum and a minimum, as a field of the create-user panel uses it.
 */
class JExtendNumberDocument2Test {

	/** Typed on the event thread, where the caret follows each inserted digit. */
	@Test
	void firstDigitBelowATwoDigitMinimumCanGrowToAValidNumber() throws Exception {
		JTextField field = new JTextField();
		field.setDocument(new JExtendNumberDocument2(180, 3, 10));
		SwingUtilities.invokeAndWait(() -> {
			field.replaceSelection("1");
			field.replaceSelection("5");
		});
		assertEquals("15", field.getText());
	}
}
