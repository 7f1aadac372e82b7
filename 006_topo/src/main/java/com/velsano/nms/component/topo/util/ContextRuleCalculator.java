/*
 * Binds every operand of an expression to a value before the inherited calculator evaluates it.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.TopoConstants;
import com.velsano.nms.util.bec.BooleanExpressionCalculator;
import com.velsano.nms.util.bec.Operand;

import java.util.ArrayList;

/**
 * Boolean expression calculator that resolves topo context variables and
 * gives default values to variables that are not defined.
 */
public class ContextRuleCalculator extends BooleanExpressionCalculator {
	public ContextRuleCalculator() {
		super();
	}

	/**
	 * Per operand: a default-form name is first rewritten, then looked up in the variable list. An
	 * unknown name becomes true or false if it spells that word in any case, false if it starts
	 * with "is", otherwise the name string as a literal, e.g. undefined isDown gives false and up
	 * gives "up".
	 */
	protected void validateVariables(ArrayList operands) {
		Operand operand = null;
		Object value = null;
		String name = null;
		int count = operands.size();

		for (int i = 0; i < count; i++) {
			operand = (Operand) operands.get(i);
			name = operand.getName();

			if (TopoConstants.isDefaultKey(name) == true) {
				name = TopoConstants.convertDefaultKey(name);
				// Renamed in place, so the operand keeps the converted name afterwards.
				operand.setName(name);
			}

			value = m_VariableList.getVariableValue(name);

			if (value != null) {
				operand.setValue(value);
			} else {
				if (name.toString().equalsIgnoreCase("true")) {
					operand.setValue(new Boolean(true));
				} else if (name.toString().equalsIgnoreCase("false")) {
					operand.setValue(new Boolean(false));
				} else if (name.startsWith("is")) {
					operand.setValue(new Boolean(false));
				} else {
					operand.setValue(name);
				}
			}
		}

		return;
	}
}
