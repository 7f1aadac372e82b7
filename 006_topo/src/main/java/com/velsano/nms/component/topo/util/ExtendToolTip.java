package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.model.NetworkNode;

/**
 * The purpose of this class is to allow for another way to render the tool tip
 * than defined by the text property of the node
 */
public interface ExtendToolTip {

	/**
	 * This is to change tool tip defined by the text property
	 * 
	 * @param node
	 * @return the new tool tip text
	 */
	String getExtendToolTip(NetworkNode node);
}
