/*
 * Filters alarms by security domain: each alarm is turned into a resource type and ID and checked
 * with SecurityManagerCenter.
 */
package com.velsano.nms.platform.client.util;

import com.velsano.nms.platform.client.FiltratePolicy;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;

public class DomainAlarmFilter implements FiltratePolicy
{

	/**
	 * Returns true for anything that is not an ObjService and for alarms that fail the domain
	 * check; it returns false only for alarms that pass.
	 */
	public boolean filtrate(Object info)
	{
		if(info instanceof ObjService)
		{
			ObjService alarmInfo = (ObjService) info;
			return !isSecurityAccredited(alarmInfo);
		}
		return true;
	}

	public boolean isSecurityAccredited(ObjService alarm)
	{
		boolean result = false;
		if( alarm == null)
		{
			return result;
		}
	
		String isLocal =  alarm.getStringValue("IS_LOCAL");
		String iRCNetNodeID = alarm.getStringValue("iRCNetNodeID");
		String URL = alarm.getStringValue("URL");

		String resTypeName = "";
		String resID = "";
		
		// An alarm with IS_LOCAL "1" is checked as NE by node ID; any other alarm is checked as
		// REMOTE_DEV by its URL, cut after the card part.
		if(isLocal.equals("1"))
		{
			resTypeName	= "NE";
			resID = iRCNetNodeID;
		}
		else
		{
			resTypeName	= "REMOTE_DEV";
			resID = getValidPartURL("card",URL);
		}
		
		result = SecurityManagerCenter.getInstance().validateDomain(resTypeName,resID);
		return result;
			
	}
	
	/**
	 * For "/ne=1/card=3/port=2" the marker is found at 6 and the next slash at 12, giving
	 * "/ne=1/card=3". With no marker after the first character the result is null; with no later
	 * slash the whole URL is returned.
	 */
	private String getValidPartURL(String partmarker,String alarmurl)
	{
		String result = null;

		int nullindex = alarmurl.indexOf("/"+partmarker+"=null");
		
		if(nullindex > 0 )//如果是"null"union,就不用再校验了。
			return result;
			
		int markindex = alarmurl.indexOf(partmarker,1);
		int marker_next_mark = alarmurl.indexOf("/",markindex);

		if( markindex > 0)
		{
			if( marker_next_mark > 0)
				result = alarmurl.substring(0,marker_next_mark);
			else 
				result = alarmurl;
		}		
			
		return result;
	}	
	


}
