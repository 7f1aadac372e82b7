package org.branotec.test.RCFTComponent;

//rcft System
public class RCFTSystem {
	//initial
	public String strRcftSysId;			// rcftSysId init
	/**
	 * Every field is a String and stays null until set. No parsing happens here.
	 */
	public String strRcftSysLevel; 		// rcftSysLevel init
	public String strRcftSysChassisNum; // rcftSysChassisNum init
	// zhuangtai bianhua de
	public String strRcftSysAlarm; // rcftSysAlarm
	//xieyibian hua de
	public String strRcftSysTmptAlarmThrestrold; 	// rcftSysTmptAlarmThreshold
	public String strRcftSysTrapEnable;				// rcftSysTrapEnable
}
