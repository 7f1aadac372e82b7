package com.velsano.nms.resourcemodel.component.cmmf.buffer.profile;

import com.velsano.nms.resourcemodel.core.data.ResObject;

/**
 * One menu action of the menu configuration (a row of RES_MENU_CFG): its ID, label, the parent
 * action that holds it as a sub-menu, the command and validator classes and the function ID the
 * security centre checks.
 */
public class ActionProfile {

	protected ResObject cfg;

	public ActionProfile(ResObject cfg) {
		this.cfg = cfg;
	}

	public String getActionID() {
		return value("ACTION_ID");
	}

	public String getParentActionID() {
		return value("PARENT_ACTION_ID");
	}

	public String getLabel() {
		return value("LABEL");
	}

	public String getCommandClass() {
		return value("COMMAND_CLASS");
	}

	public String getValidatorClass() {
		return value("VALIDATOR_CLASS");
	}

	public String getFunID() {
		return value("FUN_ID");
	}

	public boolean isSeparator() {
		return "1".equals(value("IS_SEPARATOR"));
	}

	private String value(String name) {
		String v = cfg.getProperty(name);
		return v == null ? "" : v.trim();
	}
}
