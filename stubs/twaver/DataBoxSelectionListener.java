/*
 * Stand-in for twaver.DataBoxSelectionListener of TWaver Java (a commercial UI library that no
 * registry serves): told when the selection of a TDataBox changes.
 */
package twaver;

import java.util.EventListener;

public interface DataBoxSelectionListener extends EventListener {

	void selectionChanged(DataBoxSelectionEvent event);
}
