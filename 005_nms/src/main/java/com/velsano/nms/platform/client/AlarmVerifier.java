package com.velsano.nms.platform.client;

import com.velsano.nms.platform.cnet.ObjService;

/**
 * This clas is a base class for all the alarm verifier. The 'verify' method
 * is called when verifying the specified alarm. The alarm is accepted when
 * this method returns true.
 */
public abstract class AlarmVerifier
{
	/**
	 * Create a new AlarmVerifier object.
	 */
	public AlarmVerifier ()
	{
	}
	
	/**
	 * The return value is used in determining whether the 
	 * alarm is accepted or not.
	 * 
	 * @param alarm The alarm object to verify.
	 * @return boolean Accept the alarm or not.
	 */
	public abstract boolean verify (ObjService alarm);
}
