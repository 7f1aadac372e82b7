/*
 * Stand-in for twaver.VisibleFilter of TWaver Java (a commercial UI library that no registry
 * serves): decides which elements a view shows.
 */
package twaver;

public interface VisibleFilter {

	boolean isVisible(Element element);
}
