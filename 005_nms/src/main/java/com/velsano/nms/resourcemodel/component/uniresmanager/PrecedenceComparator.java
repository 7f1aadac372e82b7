/*
 * Comparator for sorting ResObjects by numeric display order.
 */
package com.velsano.nms.resourcemodel.component.uniresmanager;

import com.velsano.nms.resourcemodel.core.data.ResObject;

import java.util.Comparator;

/**
 * Orders objects by their DISPLAY_ORDER (as numbers; missing ones last).
 */
public class PrecedenceComparator implements Comparator<ResObject> {

	public int compare(ResObject o1, ResObject o2) {
		return Long.compare(order(o1), order(o2));
	}

	private static long order(ResObject o) {
		try {
			// The order is numeric, so "3" sorts before "10". Surrounding spaces are trimmed. A
			// missing or non-numeric value gets Long.MAX_VALUE and sorts last.
			return Long.parseLong(o.getProperty("DISPLAY_ORDER").trim());
		} catch (RuntimeException e) {
			return Long.MAX_VALUE;
		}
	}
}
