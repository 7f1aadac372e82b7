/*
 * Checks that SNMPv3 parameters written with encodeSNMPv3 and read by decodeSNMPv3 into a fresh
 * record come back as they were set. The encoded result goes straight from one call to the other.
 */
package com.velsano.nms.platform.client.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.velsano.nms.platform.cnet.ObjService;

import org.junit.jupiter.api.Test;

class ArgumentTest {

	@Test
	void v3PasswordsWithEqualsSignsReadBackAsWritten() {
		ObjService params = new ObjService("params");
		params.setValue(Argument.SnmpUserName, "nms");
		params.setValue(Argument.SecurityLevel, "Auth,Priv");
		params.setValue(Argument.AuthProcotol, "MD5");
		// 'a=b=c' holds two inner equals signs and 'pq=' ends with one; both passwords must read
		// back whole.
		params.setValue(Argument.AuthPassword, "a=b=c");
		params.setValue(Argument.PrivProcotol, "DES");
		params.setValue(Argument.PrivPassword, "pq=");
		ObjService read = new ObjService("params");
		Argument.decodeSNMPv3(read, Argument.encodeSNMPv3(params));
		assertEquals("nms", read.getStringValue(Argument.SnmpUserName));
		assertEquals("Auth,Priv", read.getStringValue(Argument.SecurityLevel));
		assertEquals("a=b=c", read.getStringValue(Argument.AuthPassword));
		assertEquals("DES", read.getStringValue(Argument.PrivProcotol));
		assertEquals("pq=", read.getStringValue(Argument.PrivPassword));
	}
}
