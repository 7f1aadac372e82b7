/*
 * Plain holder pairing a power unit's numeric index with its existence text.
 */
package org.branotec.test.RCFTComponent;

public class RCAuxPower {
	public int 	 iIndex;			// fpowerIndex
	public String    strExist;			// fpowerExist
}
