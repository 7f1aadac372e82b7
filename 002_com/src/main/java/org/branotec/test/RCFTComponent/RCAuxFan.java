/*
 * Plain holder for one fan's location and status strings.
 */
package org.branotec.test.RCFTComponent;

public class RCAuxFan {
   public String   strLocation;// fanLoc
   public String   strStatus;  //fanstatus
}
