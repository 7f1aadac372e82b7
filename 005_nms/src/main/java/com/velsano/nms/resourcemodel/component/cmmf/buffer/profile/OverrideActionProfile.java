package com.velsano.nms.resourcemodel.component.cmmf.buffer.profile;

import com.velsano.nms.resourcemodel.core.data.ResObject;

/**
 * An action a component puts in place of the configured action of the same ID.
 */
public class OverrideActionProfile extends ActionProfile {

	public OverrideActionProfile(ResObject cfg) {
		super(cfg);
	}
}
