package org.branotec.test;

import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

import org.branotec.protocols.snmp.SnmpHandler;
import org.branotec.protocols.snmp.SnmpIPAddress;
import org.branotec.protocols.snmp.SnmpInt32;
import org.branotec.protocols.snmp.SnmpObjectId;
import org.branotec.protocols.snmp.SnmpOctetString;
import org.branotec.protocols.snmp.SnmpParameters;
import org.branotec.protocols.snmp.SnmpPduPacket;
import org.branotec.protocols.snmp.SnmpPduRequest;
import org.branotec.protocols.snmp.SnmpPeer;
import org.branotec.protocols.snmp.SnmpSession;
import org.branotec.protocols.snmp.SnmpSyntax;
import org.branotec.protocols.snmp.SnmpVarBind;
import org.branotec.test.RCFTComponent.RCAuxFan;
import org.branotec.test.RCFTComponent.RCAuxPower;
import org.branotec.test.RCFTComponent.RCFTCard;
import org.branotec.test.RCFTComponent.RCFTSystem;
import org.branotec.test.RCFTComponent.RCShelf;

/**
 * RCFT Snmp class: encapsulate the snmp interface of RCFT system. Function
 * list: getRcftShelf(); getRcftPower(); getRcftFan(); getRcftCard();
 * getRcftSystem(); setTarget()1; setTarget()2; setPdu(); set(); get(); getNext() getSnmpString();
 * getSnmpInt(); .......
 */
public class RCSnmp implements SnmpHandler {
	public SnmpPduRequest requestPdu = null;

	public SnmpPeer peer = null;

	public SnmpSession session = null;

	private static final int DEFAULTRETRYTIME = 3;

	private static final int DEFAULTTIMEOUT = 1000;

	// the agent port of setTarget(String); the system property rcsnmp.port names another
	private static final int DEFAULTPORT = Integer.getInteger("rcsnmp.port", 161);

	private static final int DEFAULTVERSION = 1;

	private static final String DEFAULTREADCOMM = "rcft";

	private static final String DEFAULTWRITECOMM = "rcft";

	/**
	 * Function Desc: initiase snmp peer target
	 * 
	 * @param ipAddress
	 *            target IP address
	 * @param port
	 *            target port
	 * @param version
	 *            snmp version; 1 selects SNMPv1, anything else SNMPv2
	 * @param timeout
	 * @param retries
	 * @param readcommunity
	 * @param writeCommunity
	 */
	public void setTarget(String ipAddress, int port, int version,
			int timeout, int retries, String readcommunity, String writeCommunity) {
		// create an InetAddress object for IP string
		InetAddress remote = null;
		// An unresolvable host name ends the process with status 1 instead of throwing.
		try {
			remote = InetAddress.getByName(ipAddress);
		} catch (UnknownHostException e) {
			System.err.println("UnknownHostException: " + e.getMessage());
			System.exit(1);
		}

		// set SNMPPeer and peer's parameter
		peer = new SnmpPeer(remote);
		peer.setPeer(remote);
		peer.setPort(port);
		peer.setTimeout(timeout);
		peer.setRetries(retries);

		SnmpParameters parms = peer.getParameters();

		// 0 is the SNMPv1 protocol value, 1 is SNMPv2
		if (version == 1) {
			parms.setVersion(0);
		} else {
			parms.setVersion(1);
		}

		parms.setReadCommunity(readcommunity);
		parms.setWriteCommunity(writeCommunity);

		// SnmpSession(peer) opens the socket. On failure the whole JVM exits with status 1, so
		// callers never get an exception back.
		try {
			session = new SnmpSession(peer);
		} catch (SocketException e) {
			System.err.println("SocketException creating the SNMP session");
			System.err.println("SocketException: " + e.getMessage());
			System.exit(1);
		}
		
		// Response, timeout and error callbacks all come back to this object, which wakes the
		// thread waiting in send-and-wait.
		session.setPeer(peer);
		session.setDefaultHandler(this);
	}
	
	//	Function Desc: initiase snmp peer target with the default port,
	//	timeout, retries and communities
	//	@param ipAddress 
	//	
	public void setTarget(String ipAddress) {
		// create an InetAddress object for IP string
		InetAddress remote = null;
		try {
			remote = InetAddress.getByName (ipAddress);
		} catch (UnknownHostException e) {
			System.err.println("UnknownHostException: " + e.getMessage());
			System.exit(1);
		}
		// set SNMPPeer and peer's parameter
		peer = new SnmpPeer(remote);
		peer.setPort(DEFAULTPORT);
		peer.setTimeout(DEFAULTTIMEOUT);
		peer.setRetries(DEFAULTRETRYTIME);

		SnmpParameters parms = peer.getParameters();

		// protocol value 1 (SNMPv2)
		parms.setVersion(1);

		parms.setReadCommunity(DEFAULTREADCOMM);
		parms.setWriteCommunity(DEFAULTWRITECOMM);

		try {
			session = new SnmpSession(peer);
		} catch (SocketException e) {
			System.err.println("SocketException creating the SNMP session");
			System.err.println("SocketException: " + e.getMessage());
			System.exit(1);
		}
		
		session.setDefaultHandler(this);
    }
	/**
	 * Builds a new SnmpPeer from peer_ and opens a new session on it, with this object as the
	 * default handler.
	 */
	public void setTarget(SnmpPeer peer_) {
		
		if (peer != null) {
			peer = null;
		}

		// set SNMPPeer and peer's parameter
		peer = new SnmpPeer (peer_);

		try {
			session = new SnmpSession(peer);
		} catch (SocketException e) {
			System.err.println("SocketException creating the SNMP session");
			System.err.println("SocketException: " + e.getMessage());
			System.exit(1);
		}		
		session.setPeer(peer);
		session.setDefaultHandler(this);
    }
	
	//	Function Desc: set the request pdu used by get(), getNext() and set()
	//	@param pdu 
	//	
	public void setPdu(SnmpPduRequest pdu) {
		// The caller's pdu object is not updated with the reply. The field is pointed at the
		// response instead, so read the result from the return value or from requestPdu.
		requestPdu = pdu;
    }
	
	public SnmpPduRequest get() {

		int flag = 0;
		SnmpPduRequest sent = requestPdu;

		if (requestPdu != null) {
			requestPdu.setCommand(SnmpPduPacket.GET);
		} else {
			System.out.println("has no pdu  .\n");
			flag = -1;
		}

		try {
			// The monitor is taken before send so that a response handler's notify cannot run
			// before wait() starts. The handler blocks on the same monitor until wait() releases
			// it. wait() has no timeout, so some handler must notify or this thread blocks for
			// good.
			if (flag == 0) {
				synchronized (session) {
					session.send(requestPdu);
					session.wait();
				}
			}
		} catch (InterruptedException e) {
			System.out.println(e);
			flag = -1;
		} finally {
			// The session is closed after one exchange, so setTarget must run again before the
			// next get(), getNext() or set().
			session.close();
		}

		if (flag != 0 || requestPdu == sent)
			return null;

		return requestPdu;
    }

	// Function Desc: getSnmpString 
	// @param agentAddress 
	// @param strOid 
	// return the snmp value at the oid by type string
	//
	public String getSnmpString(String agentAddress, String strOid) {

		setTarget(agentAddress);

		SnmpObjectId oid = new SnmpObjectId(strOid);

		SnmpVarBind vb[] = new SnmpVarBind[1];
		vb[0] = new SnmpVarBind(strOid);

		SnmpPduRequest pdu = new SnmpPduRequest(SnmpPduPacket.GET, vb);
		SnmpPduRequest previous = requestPdu;

		try {
			synchronized (session) {
				session.send(pdu);
				session.wait();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		} finally {
			session.close();
		}

		// The answer is read from the requestPdu field, which snmpReceivedPdu filled. The local
		// pdu is only the outgoing request.
		if (requestPdu == null || requestPdu == previous)
			return null;
		vb[0] = requestPdu.getVarBindAt(0);

		return new String(vb[0].getValue().toString());
	}

	// Function Desc: getSnmpInt 
	// @param agentAddress 
	// @param strOid 
	// return the snmp value at the oid by type int
	//
	public int getSnmpInt(String agentAddress, String strOid) {

		setTarget(agentAddress);

		SnmpObjectId oid = new SnmpObjectId(strOid);

		SnmpVarBind vb[] = new SnmpVarBind[1];

		vb[0] = new SnmpVarBind(oid);

		SnmpPduRequest pdu = new SnmpPduRequest(SnmpPduPacket.GET, vb);

		try {
			synchronized (session) {
				session.send(pdu);
				session.wait();
			}
		} catch (InterruptedException e) {
		} finally {
			session.close();
		}

		vb[0] = requestPdu.getVarBindAt(0);

		String strValue = vb[0].getValue().toString();

		// The value's string form must be a plain decimal number, or parseLong throws
		// NumberFormatException. An unsigned 32-bit value (TimeTicks, Counter32, Gauge32) past
		// the int range keeps its 32 bits and comes back negative.
		return (int) Long.parseLong(strValue);
	}

	/**
	 * Function Desc: getRcftShelf @param agentAddress @param shelfIndex @return
	 * RCShelf
	 * 
	 * Get a shelf of the system
	 */
	public RCShelf getRcftShelf(String agentAddress, int shelfIndex) {

		setTarget(agentAddress);

		RCShelf shelf;
		SnmpObjectId oidExist;
		SnmpObjectId oidIndex;
		SnmpObjectId oidTempt;
		oidExist = new SnmpObjectId("1.3.6.1.4.1.8886.2.1.2.1.1.2." + shelfIndex);
		oidIndex = new SnmpObjectId("1.3.6.1.4.1.8886.2.1.2.1.1.1." + shelfIndex);
		oidTempt = new SnmpObjectId("1.3.6.1.4.1.8886.2.1.2.1.1.3." + shelfIndex);

		SnmpVarBind vb[] = new SnmpVarBind[3];
		vb[0] = new SnmpVarBind(oidExist);
		vb[1] = new SnmpVarBind(oidIndex);
		vb[2] = new SnmpVarBind(oidTempt);

		SnmpPduRequest pdu = new SnmpPduRequest(SnmpPduPacket.GET, vb);

		try {
			synchronized (session) {
				session.send(pdu);
				session.wait();
			}
		} catch (InterruptedException e) {
		} finally {
			session.close();
		}

		shelf = new RCShelf();
		vb[0] = requestPdu.getVarBindAt(0);
		String strValue = vb[0].getValue().toString();
		shelf.strExist = strValue;
		shelf.iIndex = 0;
		shelf.iTemp = 0;
		return shelf;
	}

	/**
	 * Function Desc: getRcftPower @param agentAddress @param shelfIndex @param
	 * powerIndex @return RCAuxPower
	 * 
	 * get power of system
	 */
	public RCAuxPower getRcftPower(String agentAddress, int shelfIndex, int powerIndex) {

		setTarget(agentAddress);

		RCAuxPower power;
		SnmpObjectId oidExist;
		SnmpObjectId oid12V;
		SnmpObjectId oid5V;
		// The instance suffix is shelf then power. For example, shelf 1, power 1 gives
		// 1.3.6.1.4.1.8886.2.1.3.1.1.2.1.1.
		oidExist = new SnmpObjectId("1.3.6.1.4.1.8886.2.1.3.1.1.2." + shelfIndex + "." + powerIndex);
		oid12V = new SnmpObjectId("1.3.6.1.4.1.8886.2.1.3.1.1.4." + shelfIndex + "." + powerIndex);
		oid5V = new SnmpObjectId("1.3.6.1.4.1.8886.2.1.3.1.1.3." + shelfIndex + "." + powerIndex);

		// Positions are exist, then column 4 (12V), then column 3 (5V).
		SnmpVarBind vb[] = new SnmpVarBind[3];
		vb[0] = new SnmpVarBind(oidExist);
		vb[1] = new SnmpVarBind(oid12V);
		vb[2] = new SnmpVarBind(oid5V);

		SnmpPduRequest pdu = new SnmpPduRequest(SnmpPduPacket.GET, vb);

		try {
			synchronized (session) {
				session.send(pdu);
				session.wait();
			}
		} catch (InterruptedException e) {
		} finally {
			session.close();
		}

		power = new RCAuxPower();
		vb[0] = requestPdu.getVarBindAt(0);
		String strValue = vb[0].getValue().toString();
		power.strExist = strValue;
		power.iIndex = 0;

		return power;
	}

	/**
	 * Function Desc: getRcftFan @param agentAddress @param shelfIndex @param
	 * fanIndex @return RCAuxFan
	 * 
	 * get a fan of system
	 */
	public RCAuxFan getRcftFan(String agentAddress, int shelfIndex, int fanIndex) {

		setTarget(agentAddress);

		RCAuxFan fan;
		SnmpObjectId oidLocation;
		SnmpObjectId oidStatus;
		oidLocation = new SnmpObjectId("1.3.6.1.4.1.8886.2.1.4.1.1.2." + shelfIndex + "." + fanIndex);
		oidStatus = new SnmpObjectId("1.3.6.1.4.1.8886.2.1.4.1.1.3." + shelfIndex + "." + fanIndex);

		SnmpVarBind vb[] = new SnmpVarBind[2];
		vb[0] = new SnmpVarBind(oidLocation);
		vb[1] = new SnmpVarBind(oidStatus);

		SnmpPduRequest pdu = new SnmpPduRequest(SnmpPduPacket.GET, vb);

		try {
			synchronized (session) {
				session.send(pdu);
				session.wait();
			}
		} catch (InterruptedException e) {
		} finally {
			session.close();
		}

		fan = new RCAuxFan();
		String[] strValue;
		strValue = new String[2];
		// Index 0 is the location column (2) and index 1 is the status column (3), matching the
		// order of vb.
		for (int i = 0; i < 2; i++) {
			vb[i] = requestPdu.getVarBindAt(i);
			strValue[i] = vb[i].getValue().toString();
			System.out.println(vb[i].getName().toString() + ": " + vb[i].getValue().toString());
		}
		fan.strLocation = strValue[0];
		fan.strStatus = strValue[1];

		return fan;
	}

	/**
	 * Function Desc: getRcftCard @param agentAddress @param shelfIndex @param
	 * cardIndex @return RCFTCard
	 * 
	 * get a RCFTcard of system
	 */
	public RCFTCard getRcftCard(String agentAddress, int shelfIndex, int cardIndex) {

		setTarget(agentAddress);
		RCFTCard card;
		SnmpObjectId oidCardType;
		SnmpObjectId oidFaultPass;
		oidCardType = new SnmpObjectId("1.3.6.1.4.1.8886.2.1.5.1.1.3." + shelfIndex + "." + cardIndex);
		oidFaultPass = new SnmpObjectId("1.3.6.1.4.1.8886.2.1.5.1.1.4." + shelfIndex + "." + cardIndex);

		SnmpVarBind vb[] = new SnmpVarBind[2];
		vb[0] = new SnmpVarBind(oidCardType);
		vb[1] = new SnmpVarBind(oidFaultPass);

		SnmpPduRequest pdu = new SnmpPduRequest(SnmpPduPacket.GET, vb);

		try {
			synchronized (session) {
				session.send(pdu);
				session.wait();
			}
		} catch (InterruptedException e) {
		} finally {
			session.close();
		}

		card = new RCFTCard();
		String[] strValue;
		strValue = new String[2];
		// Index 0 is card type (column 3) and index 1 is fault pass (column 4), matching the order
		// of vb.
		for (int i = 0; i < 2; i++) {
			vb[i] = requestPdu.getVarBindAt(i);
			strValue[i] = vb[i].getValue().toString();
			System.out.println(vb[i].getName().toString() + ": " + vb[i].getValue().toString());
		}
		card.strCardType = strValue[0];
		card.strFaultPass = strValue[1];

		return card;
	}

	/**
	 * Function Desc: getRcftSystem @param agentAddress @return RCFTSystem
	 * 
	 * get a RCFT system
	 */
	public RCFTSystem getRcftSystem(String agentAddress) {

		setTarget(agentAddress);
		RCFTSystem system;
		SnmpObjectId oidSysAlarm;
		SnmpObjectId oidSysShelfNbr;
		SnmpObjectId oidSysId;
		SnmpObjectId oidSysLevel;
		SnmpObjectId oidSysTempThrehold;
		SnmpObjectId oidSysTrapEnable;
		oidSysAlarm = new SnmpObjectId("1.3.6.1.4.1.8886.2.1.1.4.0");
		oidSysShelfNbr = new SnmpObjectId("1.3.6.1.4.1.8886.2.1.1.3.0");
		oidSysId = new SnmpObjectId("1.3.6.1.4.1.8886.2.1.1.1.0");
		oidSysLevel = new SnmpObjectId("1.3.6.1.4.1.8886.2.1.1.2.0");
		oidSysTempThrehold = new SnmpObjectId("1.3.6.1.4.1.8886.2.1.1.5.0");
		oidSysTrapEnable = new SnmpObjectId("1.3.6.1.4.1.8886.2.1.1.6.0");

		SnmpVarBind vb[] = new SnmpVarBind[6];
		vb[0] = new SnmpVarBind(oidSysAlarm);
		vb[1] = new SnmpVarBind(oidSysShelfNbr);
		vb[2] = new SnmpVarBind(oidSysId);
		vb[3] = new SnmpVarBind(oidSysLevel);
		vb[4] = new SnmpVarBind(oidSysTempThrehold);
		vb[5] = new SnmpVarBind(oidSysTrapEnable);

		SnmpPduRequest pdu = new SnmpPduRequest(SnmpPduPacket.GET, vb);

		try {
			synchronized (session) {
				session.send(pdu);
				session.wait();
			}
		} catch (InterruptedException e) {
		} finally {
			session.close();
		}

		system = new RCFTSystem();
		String[] strValue;
		strValue = new String[6];
		// Response bindings are read by position, so each field gets the value of the OID at the
		// same index in vb. For example, strValue[1] comes from ...1.1.3.0, not ...1.1.2.0,
		// because the OIDs are not listed in numeric order.
		for (int i = 0; i < 6; i++) {
			vb[i] = requestPdu.getVarBindAt(i);
			strValue[i] = vb[i].getValue().toString();
		}
		system.strRcftSysAlarm = strValue[0];
		system.strRcftSysChassisNum = strValue[1];
		system.strRcftSysId = strValue[2];
		system.strRcftSysLevel = strValue[3];
		system.strRcftSysTmptAlarmThrestrold = strValue[4];
		system.strRcftSysTrapEnable = strValue[5];
		return system;
	}
	
	//Function Desc: setSnmpString 
	//@param agentAddress 
	//@param str 
	//@param strOid 
	//@return 0 on success, -1 if interrupted
	//set the snmp value at the oid by type string
	//	
	public int setSnmpString(String agentAddress, String str, String strOid) {

		setTarget(agentAddress);
		SnmpObjectId oid = new SnmpObjectId(strOid);
		SnmpOctetString ocStr = new SnmpOctetString();
		ocStr.setString(str);
		SnmpVarBind vb[] = new SnmpVarBind[1];
		SnmpSyntax value = (SnmpSyntax) ocStr;
		vb[0] = new SnmpVarBind(oid, value);

		// This local requestPdu hides the field. The agent's reply is still written to the field
		// by snmpReceivedPdu.
		SnmpPduRequest requestPdu;
		requestPdu = new SnmpPduRequest(SnmpPduPacket.SET, vb);

		int flag = 0;

		if (requestPdu != null) {
			requestPdu.setCommand(SnmpPduPacket.SET);
		} else {
			System.out.println("has no pdu  .\n");
			flag = -1;
		}

		// The return value is 0 whenever the wait ends without interruption. That includes a
		// timeout, an internal error, or an agent error status, because those handlers only
		// notify. -1 means only that the wait was interrupted.
		try {
			synchronized (session) {
				session.send(requestPdu);
				session.wait();
			}
		} catch (InterruptedException e) {
			System.out.println(e);
			flag = -1;
			return flag;
		} finally {
			session.close();
		}

		return flag;
	}

	//Function Desc: setSnmpInt 
	//@param agentAddress 
	//@param val 
	//@param strOid 
	//@return 0 on success, -1 if interrupted
	//set the snmp value at the oid by type Int
	//	
	public int setSnmpInt(String agentAddress, int val, String strOid) {

		setTarget(agentAddress);

		SnmpObjectId oid = new SnmpObjectId(strOid);

		SnmpInt32 value = new SnmpInt32(val);

		SnmpVarBind vb[] = new SnmpVarBind[1];
		vb[0] = new SnmpVarBind(oid, value);

		SnmpPduRequest requestPdu;
		requestPdu = new SnmpPduRequest(SnmpPduPacket.SET, vb);

		int flag = 0;

		if (requestPdu != null) {
			requestPdu.setCommand(SnmpPduPacket.SET);
		} else {
			System.out.println("has no pdu  .\n");
			flag = -1;
		}

		try {
			synchronized (session) {
				session.send(requestPdu);
				session.wait();
			}
		} catch (InterruptedException e) {
			System.out.println(e);
			flag = -1;
			return flag;
		} finally {
			session.close();
		}

		return flag;
	}

	//Function Desc: setSnmpIpAddress 
	//@param agentAddress 
	//@param ipAddress 
	//@param strOid
	//@return 0 on success, -1 if interrupted or the address is malformed
	//set the snmp value at the oid by type ipAddress
	//	
	public int setSnmpIpAddress(String agentAddress, String ipAddress, String strOid) {

		setTarget(agentAddress);

		SnmpObjectId oid = new SnmpObjectId(strOid);

		// The address is split on dots into at most four parts. A fifth part would index past
		// strIP and throw ArrayIndexOutOfBoundsException outside the try.
		StringTokenizer strToken = new StringTokenizer(ipAddress, ".");
		String[] strIP = new String[4];
		int i = 0;

		while (strToken.hasMoreElements()) {
			strIP[i] = (String) strToken.nextElement();
			System.out.println("frome strIP:" + strIP[i]);
			i++;
		}

		int[] intIP = new int[4];
		byte[] byteIP = new byte[4];
		try {
			// If there are fewer than four parts, parseInt gets null and throws
			// NumberFormatException. It is caught here, and -1 is returned without contacting the agent.
			for (i = 0; i < 4; i++) {
				intIP[i] = Integer.parseInt(strIP[i]);
				// The narrowing cast keeps the low eight bits. For example, 192 becomes (byte)
				// -64, which is still 0xC0 on the wire.
				byteIP[i] = (byte) intIP[i];
				System.out.println("from byteIP:" + byteIP[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			session.close();
			return -1;
		}
		SnmpIPAddress value = new SnmpIPAddress(byteIP);

		SnmpVarBind vb[] = new SnmpVarBind[1];
		vb[0] = new SnmpVarBind(oid, value);

		SnmpPduRequest requestPdu;
		requestPdu = new SnmpPduRequest(SnmpPduPacket.SET, vb);

		int flag = 0;

		if (requestPdu != null) {
			requestPdu.setCommand(SnmpPduPacket.SET);
		} else {
			System.out.println("has no pdu  .\n");
			flag = -1;
		}

		try {
			synchronized (session) {
				session.send(requestPdu);
				session.wait();
			}
		} catch (InterruptedException e) {
			System.out.println(e);
			flag = -1;
			return flag;
		} finally {
			session.close();
		}

		return flag;
	}

	// Function Desc: getSysUptime 
	// @param agentAddress 
	// @return iSysUptime
	//return the snmp sysuptime 
	//	
	public long getSysUptime(String agentAddress) {

		String strOid =  "1.3.6.1.2.1.1.3.0";

		long iSysUptime;
		// Reuses getSnmpInt, which opens and closes its own session for this one GET.
		iSysUptime = Integer.toUnsignedLong(getSnmpInt(agentAddress, strOid));
		return iSysUptime;
	}

	//Function Desc: getAlarmTempThrehold 
	//@param agentAddress 
	//@return iTempThrehold
	//return the alarm temperature threshold 
	//	
	public int getAlarmTempThrehold(String agentAddress) {

		String strOid = "1.3.6.1.4.1.8886.2.1.1.5.0";

		int iTempThrehold;
		iTempThrehold = getSnmpInt(agentAddress, strOid);

		return iTempThrehold;
	}

	// Function Desc: getSysDescr 
	// @param agentAddress 
	// @return strSysDescr
	// return the sys description
	//
	public String getSysDescr(String agentAddress) {

		String strOid =  "1.3.6.1.2.1.1.1.0";

		// Reuses getSnmpString, which opens and closes its own session for this one GET.
		return new String(getSnmpString(agentAddress, strOid));
	}

	// Function Desc: setSysName 
	// @param agentAddress 
	// @param sysName 
	// @return iError
	// set the sysName value by type string
	//
	public int setSysName(String agentAddress, String sysName) {

		String strOid = "1.3.6.1.2.1.1.5.0";
		int iError;
		// Returns the setSnmpString result: 0 unless the wait was interrupted.
		iError = setSnmpString(agentAddress, sysName, strOid);
		return iError;
	}

	// Function Desc: setAlarmTempThrehold 
	// @param agentAddress 
	// @param iTempThrehold 
	// @return iError
	// set the alarm temperature threshold by type int 
	//
	public int setAlarmTempThrehold(String agentAddress, int iTempThrehold) {
		String strOid =  "1.3.6.1.4.1.8886.2.1.1.5.0";

		int iError;
		// Returns the setSnmpInt result: 0 unless the wait was interrupted.
		iError = setSnmpInt(agentAddress, iTempThrehold, strOid);

		return iError;
	}

	// Function Desc: setTrapServerIP 
	// @param agentAddress 
	// @param trapServerIP 
	// @param trapIndex 1 to 8
	// @return result of setSnmpIpAddress, -1 for an unknown trapIndex
	//
	public int setTrapServerIP(String agentAddress, String trapServerIP, int trapIndex) {
		String strOid;

		// trapIndex N selects ...1.1.7.1.N.0. For example, 3 gives 1.3.6.1.4.1.8886.2.1.1.7.1.3.0.
		// Any other value returns -1 without contacting the agent.
		switch (trapIndex) {

			case 1:
				strOid = "1.3.6.1.4.1.8886.2.1.1.7.1.1.0";
				return setSnmpIpAddress(agentAddress, trapServerIP, strOid);
			case 2:
				strOid = "1.3.6.1.4.1.8886.2.1.1.7.1.2.0";
				return setSnmpIpAddress(agentAddress, trapServerIP, strOid);
			case 3:
				strOid = "1.3.6.1.4.1.8886.2.1.1.7.1.3.0";
				return setSnmpIpAddress(agentAddress, trapServerIP, strOid);
			case 4:
				strOid = "1.3.6.1.4.1.8886.2.1.1.7.1.4.0";
				return setSnmpIpAddress(agentAddress, trapServerIP, strOid);
			case 5:
				strOid = "1.3.6.1.4.1.8886.2.1.1.7.1.5.0";
				return setSnmpIpAddress(agentAddress, trapServerIP, strOid);
			case 6:
				strOid = "1.3.6.1.4.1.8886.2.1.1.7.1.6.0";
				return setSnmpIpAddress(agentAddress, trapServerIP, strOid);
			case 7:
				strOid = "1.3.6.1.4.1.8886.2.1.1.7.1.7.0";
				return setSnmpIpAddress(agentAddress, trapServerIP, strOid);
			case 8:
				strOid = "1.3.6.1.4.1.8886.2.1.1.7.1.8.0";
				return setSnmpIpAddress(agentAddress, trapServerIP, strOid);
			default:
				return -1;
		}
	}

	//Function Desc: Get Next
	//@return the response pdu, or null on error
	
	public SnmpPduRequest getNext() {

		int flag = 0;

		if (requestPdu != null) {
			// After a successful get() or getNext(), requestPdu holds the response. Calling
			// getNext() again sends that response's bindings with command GETNEXT, so repeated
			// calls keep walking forward. Each call still needs a fresh setTarget.
			requestPdu.setCommand(SnmpPduPacket.GETNEXT);
		} else {
			System.out.println("has no pdu  .\n");
			flag = -1;
		}

		try {
			if (flag == 0) {
				synchronized (session) {
					session.send(requestPdu);
					session.wait();
				}
			}
		} catch (InterruptedException e) {
			System.out.println(e);
			flag = -1;
		} finally {
			session.close();
		}

		if (flag != 0)
			return null;

		return requestPdu;
	}

	//Function Desc: Set 
	//@return 0 on success, -1 if interrupted
	//set the value at target host
	//	
	public int set() {

		int flag = 0;

		if (requestPdu != null) {
			requestPdu.setCommand(SnmpPduPacket.SET);
		} else {
			System.out.println("has no pdu  .\n");
			flag = -1;
		}

		try {
			if (flag == 0) {
				synchronized (session) {
					session.send(requestPdu);
					session.wait();
				}
			}
		} catch (InterruptedException e) {
			System.out.println(e);
			flag = -1;
			return flag;
		} finally {
			session.close();
		}

		return flag;
	}

	//Function Desc: report a session error and wake the waiting request
	
	public void snmpInternalError(SnmpSession session, int err, SnmpSyntax pdu) {
		System.err.println("An unexpected error occured with the SNMP Session");
		System.err.println("The error code is " + err);
		synchronized (session) {
			session.notify();
		}
	}
	
	//Function Desc: report a timeout and wake the waiting request
	
	public void snmpTimeoutError(SnmpSession session, SnmpSyntax pdu) {

		System.err.println("The session timed out trying to communicate with the remote host");

		synchronized (session) {
			session.notify();
		}

	}

	public void snmpReceivedPdu(SnmpSession session, int cmd, SnmpPduPacket pdu) {

		SnmpPduRequest req = null;

		if (pdu instanceof SnmpPduRequest) {
			req = (SnmpPduRequest) pdu;
		}

		// Every path through this handler must notify, or the caller stays blocked in wait().
		// Non-response commands and nonzero error status leave requestPdu unchanged.
		if (pdu.getCommand() != SnmpPduPacket.RESPONSE) {
			System.err.println("Error: Received non-response command " + pdu.getCommand());
			synchronized (session) {
				session.notify();
			}
			return;
		}

		if (req.getErrorStatus() != 0) {
			System.out.println("ErrorStatus is " + req.getErrorStatus());
			synchronized (session) {
				session.notify();
			}
			return;
		}

		// Only a response with error status 0 replaces requestPdu. The getters and get() read
		// their results from this field, not from the PDU they sent.
		requestPdu = (SnmpPduRequest) pdu;
		requestPdu.getVarBindAt(0);
		synchronized (session) {
			session.notify();
		}
	}

	public static void main(String[] args) {
		System.out.println("enter main function!");

		// Each getter below resolves the address and opens and closes its own session, so the
		// calls share no connection state.
		RCSnmp test = new RCSnmp();
		// the system property rcsnmp.host names another agent
		String ipAddress = System.getProperty("rcsnmp.host", "192.168.1.12");
	    RCShelf shelf = new RCShelf();
		RCAuxPower power = new RCAuxPower();
		RCAuxFan fan = new RCAuxFan();
		RCFTCard card = new RCFTCard();
		RCFTSystem system = new RCFTSystem();

		power = test.getRcftPower(ipAddress, 1, 1);
		System.out.println("1#shelf 1#power exist:" + power.strExist);

		fan = test.getRcftFan(ipAddress, 1, 3);
		System.out.println("1#shelf 3#fan location:" + fan.strLocation);

		card = test.getRcftCard(ipAddress, 1, 5);
		System.out.println("1#shelf 5#card type:" + card.strCardType);
		System.out.println("1#shelf 5#card faultpass:" + card.strFaultPass);

		system = test.getRcftSystem(ipAddress);
		System.out.println("Alarm:" + system.strRcftSysAlarm);
		System.out.println("ShelfNbr:" + system.strRcftSysChassisNum);
		System.out.println("TrapEnable:" + system.strRcftSysTrapEnable);
	}

}
