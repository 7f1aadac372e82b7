/*
 * Base type for launchers that start an application described by an AppEntry.
 */
package com.velsano.nms.platform.client;

public abstract class Launcher
{
	public abstract void launch( AppEntry ae );
}
