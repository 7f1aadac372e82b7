/*
 * Sets up a LocationParser whose policy maps six single-character symbols to localized hardware
 * labels: # chassis, $ slot, ! module, % port, * fan and @ power.
 */
package com.velsano.nms.platform.client;

import com.velsano.nms.util.LocationParsePolicy;
import com.velsano.nms.util.LocationParser;

public class DefaultLocationParser extends LocationParser 
{
	 /**
	 * constructor, register object symbols
	 */
	public DefaultLocationParser()
	 {
	   // The policy is filled completely before setParsePolicy hands it to the superclass. The
	   // labels are read from the client bundle once, during construction.
	   LocationParsePolicy parsePolicy = new LocationParsePolicy();
	
	   parsePolicy.registObject('#', ResourceManager.getString("client", "label.CHASSIS"));
	   parsePolicy.registObject('$', ResourceManager.getString("client", "label.SLOT"));
	   parsePolicy.registObject('!', ResourceManager.getString("client", "label.MODULE"));
	   
	   parsePolicy.registObject('%', ResourceManager.getString("client", "label.PORT"));
	   
	   parsePolicy.registObject('*', ResourceManager.getString("client", "label.FAN"));		 
	   parsePolicy.registObject('@', ResourceManager.getString("client", "label.POWER"));		   
	   
	   super.setParsePolicy(parsePolicy);
	
	 }
}
