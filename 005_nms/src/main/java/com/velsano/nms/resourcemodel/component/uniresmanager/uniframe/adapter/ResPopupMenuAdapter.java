package com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.adapter;

import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.panel.IUniOperation;

import javax.swing.JPopupMenu;

/**
 * Gives the context menu of a resource table; null shows none.
 */
public interface ResPopupMenuAdapter {

	JPopupMenu getPopupMenu(IUniOperation operation);
}
