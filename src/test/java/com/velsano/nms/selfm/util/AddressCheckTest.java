/*
 * Pins the IPv4 and IPv6 checks of IPv6Util, which also expands compressed IPv6 to eight groups,
 * against the narrower device-address checks of AddressCheckUtils; the tests share no setup or
 * state.
 */
package com.velsano.nms.selfm.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AddressCheckTest {

	@Test
	void ipv4AddressesAreTold() {
		assertTrue(IPv6Util.isIPv4Valid("192.168.1.12"));
		assertTrue(IPv6Util.isIPv4Valid("255.255.255.0"));
		assertFalse(IPv6Util.isIPv4Valid("192.168.1.256"));
		assertFalse(IPv6Util.isIPv4Valid("fe80::1"));
		assertTrue(AddressCheckUtils.ipIsIpv4("10.1.5.206"));
		// the device-address check refuses 255 and 0 at either end
		assertFalse(AddressCheckUtils.ipIsIpv4("10.1.5.255"));
		assertFalse(AddressCheckUtils.ipIsIpv4("0.1.5.20"));
		// Three octets are refused, so a dotted string needs all four parts.
		assertFalse(AddressCheckUtils.ipIsIpv4("10.1.5"));
	}

	@Test
	void a255InsideAnAddressIsTakenAsIpv4() {
		// Only the end octets are restricted: 255 in the two middle positions still passes.
		assertTrue(AddressCheckUtils.ipIsIpv4("10.255.255.1"));
	}

	@Test
	void ipv6AddressesAreToldAndExpanded() {
		assertTrue(IPv6Util.isIPv6Valid("fe80::1"));
		assertTrue(IPv6Util.isIPv6Valid("2001:db8:0:0:0:0:0:1"));
		assertFalse(IPv6Util.isIPv6Valid("192.168.1.12"));
		assertFalse(IPv6Util.isIPv6Valid("2001:db8::1::2"));
		assertTrue(AddressCheckUtils.ipIsIpv6("::1"));
		assertFalse(AddressCheckUtils.ipIsIpv6("127.0.0.1"));
		// The zone after % is dropped before expansion, and each zero group is written as a single
		// 0, not 0000.
		assertEquals("fe80:0:0:0:0:0:0:1", IPv6Util.ipv6ToFixed("fe80::1%eth0"));
		assertEquals("0:0:0:0:0:0:0:1", IPv6Util.ipv6ToFixed("::1"));
	}

	@Test
	void anAddressEndingInTheAbbreviationIsExpanded() {
		// A trailing :: still gives eight groups: fe80 followed by seven zeros.
		assertEquals("fe80:0:0:0:0:0:0:0", IPv6Util.ipv6ToFixed("fe80::"));
	}
}
