package org.branotec.test.RCFTComponent;

//chasiss shelf
public class RCShelf{
	/**
	 * The int fields default to 0, so an unset index reads as 0, not missing.
	 */
	public int 	 iIndex;		//fchassisindex
	public String    strExist;  //fChassisExist
	public int 	 iTemp;	//fChassisTmpt
	public int 	 iPowerNum;	//fPowerNum
}
