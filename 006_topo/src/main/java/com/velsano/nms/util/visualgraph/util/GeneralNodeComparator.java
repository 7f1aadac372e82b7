/*
 * Compares nodes by label, ignoring case; only CompoundNode and GeneralNode give labels, and other
 * objects count as empty.
 */
package com.velsano.nms.util.visualgraph.util;

import com.velsano.nms.util.visualgraph.widget.CompoundNode;
import com.velsano.nms.util.visualgraph.widget.GeneralNode;

import java.util.Comparator;

/**
 * Orders nodes by label, ignoring case; nodes without a label come last.
 */
public class GeneralNodeComparator implements Comparator<Object>
{
	public int compare(Object first, Object second)
	{
		String a = labelOf(first);
		String b = labelOf(second);
		if (a.length() == 0 || b.length() == 0)
		{
			// Empty labels sort after all others and equal each other: comparing "b" with "" gives
			// -1.
			return a.length() == b.length() ? 0 : (a.length() == 0 ? 1 : -1);
		}
		return a.compareToIgnoreCase(b);
	}

	protected static String labelOf(Object node)
	{
		if (node instanceof CompoundNode)
		{
			return ((CompoundNode) node).getLabel();
		}
		if (node instanceof GeneralNode)
		{
			return ((GeneralNode) node).getLabel();
		}
		return "";
	}
}
