/*
 * Stand-in for twaver.tree.LazyLoader of TWaver Java (a commercial UI library that no registry
 * serves): loads an element's children when a TTree first expands it.
 */
package twaver.tree;

import twaver.Element;

public interface LazyLoader {

	void load(Element element);

	boolean isLoaded(Element element);

	boolean isLeaf(Element element);
}
