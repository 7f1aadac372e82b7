package com.velsano.nms.platform.client.ui;

import javax.swing.JComboBox;

/**
 * The combo box of the client's widget family.
 */
@SuppressWarnings({ "serial", "rawtypes" })
public class JExtendComboBox extends JComboBox
{
	public JExtendComboBox()
	{
		super();
	}
}
