/*
 * Stand-in for twaver.table.TTablePopupMenuFactory of TWaver Java (a commercial UI library that
 * no registry serves): makes the popup menu a TTable shows on a right click.
 */
package twaver.table;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public interface TTablePopupMenuFactory {

	JPopupMenu getPopupMenu(TTable table, MouseEvent e);
}
