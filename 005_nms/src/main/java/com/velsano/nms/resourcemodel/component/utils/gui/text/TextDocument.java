package com.velsano.nms.resourcemodel.component.utils.gui.text;

import com.velsano.nms.platform.client.ui.text.LimitDocument;

/**
 * A text field document that takes at most maxLength characters.
 */
public class TextDocument extends LimitDocument {

	private static final long serialVersionUID = 1L;

	public TextDocument(int maxLength) {
		super(maxLength);
	}
}
