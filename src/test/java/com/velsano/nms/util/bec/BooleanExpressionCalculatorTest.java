/*
 * Tests BooleanExpressionCalculator on registered variables, operator binding and the two kinds of
 * failure. Text that cannot be parsed throws ParserException. Text that parses but compares values
 * that do not fit throws CalculateException.
 */
package com.velsano.nms.util.bec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class BooleanExpressionCalculatorTest {

	@Test
	void rangeOfARegisteredVariable() throws Exception {
		BooleanExpressionCalculator bec = new BooleanExpressionCalculator();
		// 15.345234 lies between 12 and 24 but is below 16, which gives true for the first
		// expression and false for the second.
		bec.registerVariable("ZZ", Double.valueOf(15.345234));
		assertEquals(Boolean.TRUE, bec.calculate("(ZZ>=12)&&(ZZ<=24)"));
		assertEquals(Boolean.FALSE, bec.calculate("(ZZ>=16)&&(ZZ<=24)"));
	}

	@Test
	void unbalancedBracketIsAParserError() {
		assertThrows(ParserException.class, () -> new BooleanExpressionCalculator().calculate("(1>=2"));
	}

	@Test
	void loneAmpersandBarOrEqualsIsAParserError() {
		BooleanExpressionCalculator bec = new BooleanExpressionCalculator();
		// A single &, a single | and a single = are not operators; only the doubled forms parse.
		assertThrows(ParserException.class, () -> bec.calculate("true&false"));
		assertThrows(ParserException.class, () -> bec.calculate("true|false"));
		assertThrows(ParserException.class, () -> bec.calculate("1=1"));
	}

	@Test
	void operatorAtTheEndIsAParserError() {
		BooleanExpressionCalculator bec = new BooleanExpressionCalculator();
		// A binary operator with nothing after it fails during parsing, before any calculation.
		assertThrows(ParserException.class, () -> bec.calculate("true&"));
		assertThrows(ParserException.class, () -> bec.calculate("1>"));
	}

	@Test
	void blankExpressionGivesNull() throws Exception {
		// Text of blanks only gives null, not false.
		assertNull(new BooleanExpressionCalculator().calculate(" "));
	}

	@Test
	void notBindsTighterThanAndWhichBindsTighterThanOr() throws Exception {
		BooleanExpressionCalculator bec = new BooleanExpressionCalculator();
		// Grouped as true||(false&&false), the result is true; read strictly left to right it
		// would be false.
		assertEquals(Boolean.TRUE, bec.calculate("true||false&&false"));
		// This is (!false)&&false, which is false, while the bracketed form below negates the
		// whole and gives true.
		assertEquals(Boolean.FALSE, bec.calculate("!false&&false"));
		assertEquals(Boolean.TRUE, bec.calculate("!(false&&false)"));
	}

	@Test
	void comparisonsBindLooserThanAndSoTheyNeedBrackets() throws Exception {
		BooleanExpressionCalculator bec = new BooleanExpressionCalculator();
		// Because && binds first, 2&&3 becomes one operand between the two comparisons; the text
		// parses but fails when it is calculated.
		assertThrows(CalculateException.class, () -> bec.calculate("1<2&&3<4"));
		assertEquals(Boolean.TRUE, bec.calculate("(1<2)&&(3<4)"));
	}

	@Test
	void comparingValuesOfDifferentClassesIsACalculateError() {
		BooleanExpressionCalculator bec = new BooleanExpressionCalculator();
		bec.registerVariable("V", Integer.valueOf(5));
		// The literal 5 is not read as an Integer, so comparing it with the Integer variable fails
		// when calculated.
		assertThrows(CalculateException.class, () -> bec.calculate("V==5"));
		// An unregistered name compared with true also fails at calculation rather than at
		// parsing.
		assertThrows(CalculateException.class, () -> bec.calculate("x<true"));
	}
}
