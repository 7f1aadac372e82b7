/*
 * Stands in for the chassis view launcher of the element manager of device type router_a (an EMS plug-in the
 * project does not hold): opens the stand-in view of the chassis it is handed (ElementManagerView).
 */
package com.velsano.ems.router_a.launcher;

import com.velsano.ems.standin.ElementManagerView;

public class ChassisViewLauncher extends ElementManagerView {

	public ChassisViewLauncher() {
		super("Chassis");
	}
}
