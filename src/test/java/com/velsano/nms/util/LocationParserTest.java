/*
 * Tests LocationParser, which reads a location string of numbers each followed by an object key.
 * It turns the string into "Name:number" pairs using the names registered in a
 * LocationParsePolicy, and turns such pairs back again. The last case reads the resource type out
 * of a slot URL.
 */
package com.velsano.nms.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class LocationParserTest {

	/**
	 * Every case starts from this policy, with 's' named Shelf and 'f' named Slot.
	 */
	static LocationParser parser() {
		LocationParsePolicy policy = new LocationParsePolicy();
		policy.registObject('s', "Shelf");
		policy.registObject('f', "Slot");
		return new LocationParser(policy);
	}

	@Test
	void interpretedLocationReversesToTheBracketedForm() {
		LocationParser parser = parser();
		assertEquals("Shelf:3 Slot:1", parser.interpretLocation("3<s>1<f>"));
		assertEquals("3<s>1<f>", parser.reverseInterpret("Shelf:3 Slot:1"));
		// After the calls above, getIndex('s') gives "3", the number that stood before the s key.
		assertEquals("3", parser.getIndex('s'));
	}

	@Test
	void oldFormWithSingleCharacterKeysAndUnknownNames() {
		LocationParser parser = parser();
		// Without brackets each key is a single character, so "12f" still reads as Slot 12.
		assertEquals("Shelf:3 Slot:12", parser.interpretLocation("3s12f"));
		// A name that is not in the policy has no reverse form, so the result is null.
		assertNull(parser.reverseInterpret("Card:2"));
	}

	@Test
	void bracketWithoutACloseIsLeftAsIs() {
		// An opening bracket with no closing bracket leaves the whole string unchanged rather than
		// partly parsed.
		assertEquals("3<s>1<f", parser().interpretLocation("3<s>1<f"));
	}

	@Test
	void aSlotUrlHasTheSlotCode() {
		// The URL ends in slot=2, and both the type name and the enum value must come out as slot.
		assertEquals("slot", RsURLParser.getRsTypeName("/ne=1001/shelf=1/slot=2"));
		assertEquals(RsType.iSlot, RsURLParser.getRsTypeEnumValue("/ne=1001/shelf=1/slot=2"));
	}
}
