package com.velsano.nms.util.bec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class BooleanExpressionCalculatorTest {

	@Test
	void rangeOfARegisteredVariable() throws Exception {
		BooleanExpressionCalculator bec = new BooleanExpressionCalculator();
		bec.registerVariable("ZZ", Double.valueOf(15.345234));
		assertEquals(Boolean.TRUE, bec.calculate("(ZZ>=12)&&(ZZ<=24)"));
		assertEquals(Boolean.FALSE, bec.calculate("(ZZ>=16)&&(ZZ<=24)"));
	}

	@Test
	void unbalancedBracketIsAParserError() {
		assertThrows(ParserException.class, () -> new BooleanExpressionCalculator().calculate("(1>=2"));
	}
}
