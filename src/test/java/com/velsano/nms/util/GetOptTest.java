/*
 * Tests GetOpt, which matches command-line words against a fixed table of options and returns the
 * matched options with their values filled in. It covers one option that takes a single value, one
 * that takes one or more values, and the inputs that must be rejected.
 */
package com.velsano.nms.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class GetOptTest {

	/**
	 * Builds a fresh parser for each case: "-h"/"--host" takes exactly one value and
	 * "-f"/"--files" takes one or more (PLUS).
	 */
	static GetOpt getOpt() {
		return new GetOpt(new CommandOption[] {
				new CommandOption("-h", "--host", 1, "server host"),
				new CommandOption("-f", "--files", CommandOption.PLUS, "files") });
	}

	@Test
	void optionsTakeTheirValues() throws Exception {
		// The long form "--host" and the short form "-f" are both accepted, and "-f" gathers both
		// of the words after it.
		CommandOption[] got = getOpt().getOpt(new String[] { "--host", "127.0.0.1", "-f", "a.xml", "b.xml" });
		assertEquals(2, got.length);
		assertEquals("127.0.0.1", got[0].value);
		assertArrayEquals(new String[] { "a.xml", "b.xml" }, got[1].values);
	}

	@Test
	void unknownOptionsAndMissingValuesAreRejected() {
		// An undeclared option must throw, and so must each declared option when nothing follows
		// it.
		assertThrows(MalformedCommandLineException.class, () -> getOpt().getOpt(new String[] { "-x" }));
		assertThrows(MalformedCommandLineException.class, () -> getOpt().getOpt(new String[] { "-h" }));
		assertThrows(MalformedCommandLineException.class, () -> getOpt().getOpt(new String[] { "-f" }));
	}
}
