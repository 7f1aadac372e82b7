package com.velsano.nms.resourcemodel.component.cmmf.menuframe;

import com.velsano.nms.resourcemodel.component.cmmf.buffer.profile.ActionProfile;

/**
 * Decides whether a menu item is enabled. The default enables it; subclasses look at the
 * operator's component.
 */
public class DefaultValidator<T> {

	public boolean valid(IOperator<T> menuOperator, ActionProfile actionProfile) {
		return true;
	}
}
