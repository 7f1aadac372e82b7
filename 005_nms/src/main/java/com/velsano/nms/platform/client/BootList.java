package com.velsano.nms.platform.client;

/**
 * Source of the boot profile base and of the boot, reboot and shutdown task tables.
 */
public abstract class BootList {
	public abstract String getBootBase(); // the base directory of boot profile
	public abstract String[][] getBootTasks(); //the list of boot tasks
	public abstract String[][] getRebootTasks(); //the list of reboot tasks
	public abstract String[][] getShutdownTasks(); // the list of shutdown tasks
}
