/*
 * Builds new ResObjects, untyped or of a given type (null stored as "").
 */
package com.velsano.nms.resourcemodel.core.data;

/**
 * Creates empty resource objects.
 */
public class ResObjectFactory {

	public static ResObject createResObject() {
		return new ResObject();
	}

	public static ResObject createResObject(String resType) {
		return new ResObject(resType);
	}
}
