/*
 * Stand-in for twaver.Node of TWaver Java (a commercial UI library that no registry serves):
 * the plain element the project's code creates and subclasses.
 */
package twaver;

public class Node extends Element {

	public Node() {
		super();
	}

	public Node(Object id) {
		super(id);
	}
}
