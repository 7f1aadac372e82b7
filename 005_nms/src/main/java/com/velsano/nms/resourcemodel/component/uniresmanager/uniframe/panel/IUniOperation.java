/*
 * UniResManagerPanel answers these from its current page of rows; its refreshAllData returns to
 * the first page and rereads it from the database.
 */
package com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.panel;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;

import java.awt.Component;

/**
 * What commands and listeners see of a resource table.
 */
public interface IUniOperation {

	ResObject getSelectedResObject();

	VectorResObject getSelectedResObjects();

	VectorResObject getAllResObjects();

	void refreshAllData();

	Component getComponentParent();
}
