/*
 * Holds string constants for use as parameter key names, and converts SNMPv3 settings between an
 * ObjService table and one delimited string. encodeSNMPv3 reads eight keys from the table and
 * writes their values under short codes. decodeSNMPv3 reverses this by writing each value back
 * under the matching full key name into the table it is given.
 */
package com.velsano.nms.platform.client.util;

import com.velsano.nms.platform.cnet.ObjService;

import java.util.StringTokenizer;

public class Argument
{
    /**
     * The value of each constant equals its name, so decodeSNMPv3 stores values under the same
     * keys that encodeSNMPv3 reads.
     */
    public final static String EMSIdentifier="EMSIdentifier";
    public static final String EMSProfile="EMSProfile";
    public static final String StartProject="StartProject";
    
    
    public static final String ProcotolType="ProcotolType";
    public static final String DeviceName="DeviceName";
    public static final String UserName="UserName";
    public static final String Password="Password";
    public static final String Domain="Domain";
    public static final String SecurityCode="SecurityCode";
    public static final String NEType="NEType";
    
    public static final String NetNodeID="NetNodeID";
    public static final String Locale="Locale";
    public static final String IPAddress="IPAddress";
    public static final String Location="Location";
    
    // support snmp
    public static final String ReadCommunity="ReadCommunity";
    public static final String WriteCommunity="WriteCommunity";
    public static final String SNMPPort="SNMPPort";
    public static final String SNMPVersion="SNMPVersion";
    public static final String Timeout="Timeout";
    public static final String Retry="Retry";
    public static final String ContextName="ContextName";
    public static final String ContextEngineId="ContextEngineId";
    public static final String SnmpUserName="SnmpUserName";
    public static final String SecurityLevel="SecurityLevel";
    
    /**
     * encodeSNMPv3 reads these keys as literals with the same spelling, so changing a value here
     * alone would make decoded keys differ from the keys encoded.
     */
    public static final String AuthProcotol="AuthProcotol";
    public static final String AuthPassword="AuthPassword";
    public static final String PrivProcotol="PrivProcotol";
    public static final String PrivPassword="PrivPassword";
    
    // platform info
    public static final String Platform="Platform";
    public static final String Vendor="Vendor";
    public static final String AlarmCache = "AlarmCache";    
    public static final String FrameProfile="FrameProfile";
    public static final String LogProfile="LogProfile";
    public static final String ServerProfile="ServerProfile";
    public static final String SecurityAdapter="SecurityAdapter";
    public static final String Launcher="Launcher";
    public static final String EventServer="EventServer";
    public static final String CommandServer="CommandServer";
    // 编码snmpv3参数为 key=value;key=value 形式
    public static String encodeSNMPv3(ObjService osParamTable)
    {
    	 // Builds "UN=..;SL=..;AP=..;AW=..;PP=..;PW=..;CN=..;CEI=..". decodeSNMPv3 splits on ';'
    	 // and then at the first '=', so a value containing ';' does not round-trip.
    	 String strV3Param="";
    	 // All eight fields are written in this fixed order, each behind its short code, with ';'
    	 // only between fields.
    	 strV3Param+="UN" + "=" + osParamTable.getStringValue("SnmpUserName");
    	 strV3Param+=";SL" + "=" + osParamTable.getStringValue("SecurityLevel");
       	 strV3Param+=";AP" + "=" + osParamTable.getStringValue("AuthProcotol");
       	 strV3Param+=";AW" + "=" + osParamTable.getStringValue("AuthPassword");
         strV3Param+=";PP" + "=" + osParamTable.getStringValue("PrivProcotol");
         strV3Param+=";PW" + "=" + osParamTable.getStringValue("PrivPassword");
         strV3Param+=";CN" + "=" + osParamTable.getStringValue("ContextName");
         strV3Param+=";CEI" + "=" + osParamTable.getStringValue("ContextEngineId");
         return strV3Param;
    }
    // 解码snmpv3参数
    public static void decodeSNMPv3(ObjService osParamTable ,String strV3Params)
    {
    	// StringTokenizer never returns empty tokens, so ";;" or a trailing ';' adds no entry.
    	StringTokenizer stV3Params=new StringTokenizer(strV3Params,";");
    	
    	while(stV3Params.hasMoreTokens())
    	{
    		String strV3Param=stV3Params.nextToken();
    		StringTokenizer stV3param=new StringTokenizer(strV3Param,"=");
    		// Leading '=' characters are skipped, so "=x" gives key "x". In "a=b=c" the value is
    		// "b=c", everything after the first '=' behind the key.
    		String strV3ParamKey=stV3param.nextToken();
    		
    		// A token with no '=' after its key, such as "UN", stores an empty value.
    		String strV3ParamValue="";
    		if(stV3param.hasMoreTokens())
    			strV3ParamValue=strV3Param.substring(strV3Param.indexOf('=',strV3Param.indexOf(strV3ParamKey))+1);
    		
    		// Short codes map back to the full key names. An unknown code, such as "XX", stays as
    		// it is and is stored under "XX".
    		if(strV3ParamKey.equals("UN"))
    		{
    			strV3ParamKey=SnmpUserName;
    		}
    		else if(strV3ParamKey.equals("SL"))
    		{
    			strV3ParamKey=SecurityLevel;
    		}
    		else if(strV3ParamKey.equals("AP"))
    		{
    			strV3ParamKey=AuthProcotol;
    		}
    		else if(strV3ParamKey.equals("AW"))
    		{
    			strV3ParamKey=AuthPassword;
    		}
    		else if(strV3ParamKey.equals("PP"))
    		{
    			strV3ParamKey=PrivProcotol;
    		}
    		else if(strV3ParamKey.equals("PW"))
    		{
    			strV3ParamKey=PrivPassword;
    		}
    		else if(strV3ParamKey.equals("CN"))
    		{
    			strV3ParamKey=ContextName;
    		}
    		else if(strV3ParamKey.equals("CEI"))
    		{
    			strV3ParamKey=ContextEngineId;
    		}
    		// Nothing in the table is cleared first, so keys that are missing from the string keep
    		// whatever the table already held.
    		osParamTable.setValue(strV3ParamKey, strV3ParamValue);
    	}
    }
}
