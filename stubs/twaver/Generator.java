/*
 * Stand-in for twaver.Generator of TWaver Java (a commercial UI library that no registry serves):
 * makes a value (label, icon, colour) for an object.
 */
package twaver;

public interface Generator {

	Object generate(Object object);
}
