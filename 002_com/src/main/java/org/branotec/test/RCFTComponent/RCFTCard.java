/*
 * Plain holder for one slot card's fault-pass and type strings.
 */
package org.branotec.test.RCFTComponent;

public class RCFTCard {
	public String    strFaultPass; 	// rcftSlotFaultPass
	public String    strCardType;  	// RcftSlotType
}
