/*
 * Holds one UniResManager's settings: the table and adapter profiles, the list of menu module IDs,
 * and the popup and security adapters. Module IDs are collected in order through addModuleID.
 * getMenuModle and getActions turn them into a fresh MenuModle and its configured actions on every
 * call.
 */
package com.velsano.nms.resourcemodel.component.uniresmanager.profile;

import com.velsano.nms.resourcemodel.component.cmmf.buffer.profile.ActionProfile;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.MenuFrameFactory;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.MenuModle;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.adapter.ResOperationSecurityAdapter;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.adapter.ResPopupMenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of one UniResManager: its table, its client adapters, the menu modules its context
 * menu is built from (RES_MENU_CFG), a popup menu adapter in their place, the security adapter
 * the menu items are checked with.
 */
public class ProfileManager {

	/**
	 * Both profiles are created with the manager, so their getters never return null.
	 */
	private TablePanelProfile tablePanelProfile = new TablePanelProfile();

	private ResOperationAdapterProfile resOperationAdapterProfile = new ResOperationAdapterProfile();

	/**
	 * Insertion order is kept; addModuleID skips IDs already present.
	 */
	private List<String> moduleIDs = new ArrayList<String>();

	private ResPopupMenuAdapter resPopupMenuAdapter;

	private ResOperationSecurityAdapter resOperationSecurityAdapter;

	/**
	 * Defaults: adding is on and the property view is off until the setters change them.
	 */
	private boolean supportAdd = true;

	private boolean supportProperty = false;

	public TablePanelProfile getTablePanelProfile() {
		return tablePanelProfile;
	}

	public ResOperationAdapterProfile getResOperationAdapterProfile() {
		return resOperationAdapterProfile;
	}

	public void addModuleID(String moduleID) {
		if (!moduleIDs.contains(moduleID)) {
			moduleIDs.add(moduleID);
		}
	}

	public MenuModle getMenuModle() {
		MenuModle modle = new MenuModle();
		// A copy is passed, so later addModuleID calls leave an already returned MenuModle
		// unchanged.
		modle.setInnerModuleList(new ArrayList<String>(moduleIDs));
		return modle;
	}

	/** The configured actions of the menu modules. */
	public List<ActionProfile> getActions() {
		// Loaded again on each call from the modules listed at that moment.
		return MenuFrameFactory.loadActions(getMenuModle());
	}

	public ResPopupMenuAdapter getResPopupMenuAdapter() {
		return resPopupMenuAdapter;
	}

	public void setResPopupMenuAdapter(ResPopupMenuAdapter resPopupMenuAdapter) {
		this.resPopupMenuAdapter = resPopupMenuAdapter;
	}

	public ResOperationSecurityAdapter getResOperationSecurityAdapter() {
		return resOperationSecurityAdapter;
	}

	public void setResOperationSecurityAdapter(ResOperationSecurityAdapter resOperationSecurityAdapter) {
		this.resOperationSecurityAdapter = resOperationSecurityAdapter;
	}

	public void setSupportAdd(boolean supportAdd) {
		this.supportAdd = supportAdd;
	}

	public void setSupportProperty(boolean supportProperty) {
		this.supportProperty = supportProperty;
	}
}
