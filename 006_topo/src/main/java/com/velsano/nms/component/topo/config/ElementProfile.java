/*
 * Common base for the configured element profiles: it stores a label, a precedence (default 100)
 * and a context expression, decides whether an element applies in a given Context, and orders
 * elements by precedence. Subclasses fill these fields from parsed configuration and supply
 * isComparable and merge.
 */
package com.velsano.nms.component.topo.config;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.topo.context.Context;
import com.velsano.nms.component.topo.context.ContextSupport;
import com.velsano.nms.component.topo.util.ContextRuleCalculator;

import java.util.Enumeration;

public abstract class ElementProfile implements ContextSupport {
	protected int m_Precedence = 100;
	protected String m_Label = "";
	protected String m_Context ="";

	public ElementProfile () {
	}

	public void setLabel (String label) {
		m_Label = label;
	}

	public String getLabel () {
		return m_Label;
	}

	public void setPrecedence (int p) {
		m_Precedence = p;
	}

	public int getPrecedence () {
		return m_Precedence;
	}

	public void setContextExpression (String context) {
		m_Context = context;
	}

	public String getContextExpression () {
		return m_Context;
	}

	// 200: valid in all contexts; 300: rule-based expression
	public int getContextMode () {

		// Matching "allcontext" ignores case, so "AllContext" also gives 200, and an empty
		// expression is treated the same way.
		String context = getContextExpression ();
		if (context.equalsIgnoreCase ("allcontext")) {
			return 200;
		}

		if (context.equals ("")) {
			return 200;
		}

		return 300;
	}

	/**
	 * Mode 200 passes unless the context opts out through nodefault; mode 300 evaluates the
	 * expression with the context as its variable list, and an evaluation error is logged and
	 * yields false.
	 */
	public boolean validateContext (Context context) {
		if (getContextMode () == 200) {
			return !noDefaultUsed (context);
		} else if (getContextMode () == 300) {
			String expression = getContextExpression ();
			ContextRuleCalculator bec = new ContextRuleCalculator ();
			bec.setVariableList (context);
			try {
				return bec.calculate (expression);
			} catch (Exception e) {
				LogFactory.getLogger ("Topo").error (e);
			}
		}

		return false;
	}

	/**
	 * True only when the first key equal to "nodefault" (ignoring case) maps to "true" (ignoring
	 * case); a missing key gives false, so unflagged contexts accept all-context elements.
	 */
	protected boolean noDefaultUsed (Context context) {
		Enumeration keys = context.keys ();
		while (keys.hasMoreElements ()) {
			String key = (String) keys.nextElement ();
			if (key.equalsIgnoreCase ("nodefault")) {
				String value = (String) context.getValue (key);
				return value.equalsIgnoreCase ("true");
			}
		}

		return false;

	}

	//return: -1, high precede; 0, the same; 1, low precede.
	public int compare (ElementProfile p) {
		// With this element at 100, a p of 200 gives -1 and a p of 50 gives 1; the menu classes
		// insert before the first entry that yields 0 or 1.
		int order = p.getPrecedence ();
		if (order > getPrecedence ()) {
			return -1;
		} else if (order < getPrecedence ()) {
			return 1;
		}

		return 0;
	}

	public abstract boolean isComparable ();

	public abstract void merge (ElementProfile profile);

}
