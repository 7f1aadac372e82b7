/*
 * Wraps an ArrayList of ResObjects; index-checked access returns null instead of throwing. Being
 * Serializable, the list travels whole together with its ResObjects.
 */
package com.velsano.nms.resourcemodel.core.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * An ordered list of resource objects.
 */
public class VectorResObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private ArrayList<ResObject> resObjects = new ArrayList<ResObject>();

	public VectorResObject() {
	}

	public int getSize() {
		return resObjects.size();
	}

	/**
	 * The object at index, or null when the index is out of range.
	 */
	public ResObject getResObject(int index) {
		if (index < 0 || index >= resObjects.size()) {
			return null;
		}
		return resObjects.get(index);
	}

	public void addResObject(ResObject resObject) {
		resObjects.add(resObject);
	}

	/**
	 * Appends the other list's elements in order, as the same object references; null is ignored.
	 */
	public void addVectorResObject(VectorResObject vectorResObject) {
		if (vectorResObject != null) {
			resObjects.addAll(vectorResObject.resObjects);
		}
	}

	public ResObject removeResObject(int index) {
		if (index < 0 || index >= resObjects.size()) {
			return null;
		}
		return resObjects.remove(index);
	}

	/**
	 * Here and in isExist, matching uses ResObject.equals: same type ignoring case and same
	 * non-empty ID, so an object with an empty ID matches only itself.
	 */
	public boolean removeResObject(ResObject resObject) {
		return resObjects.remove(resObject);
	}

	public boolean isExist(ResObject resObject) {
		return resObjects.contains(resObject);
	}

	public void clear() {
		resObjects.clear();
	}

	public void sort(Comparator<? super ResObject> comparator) {
		resObjects.sort(comparator);
	}

	public String toString() {
		return resObjects.toString();
	}
}
