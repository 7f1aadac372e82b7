package com.velsano.nms.platform.client;

/**
 * Start redirector.
 */
public interface LaunchRedirector 
{
	/**
	 * redirect the ae to the real launcher.
	 *
	 * @return if redirected, return true; otherwise return false.
	 */
	public boolean redirect( AppEntry ae );
}
