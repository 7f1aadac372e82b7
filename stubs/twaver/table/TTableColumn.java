/*
 * Stand-in for twaver.table.TTableColumn of TWaver Java (a commercial UI library that no
 * registry serves): a column of a TTable, named "CP:" + the attribute name for a client-property
 * column, that can be hidden and shown again.
 */
package twaver.table;

import javax.swing.table.TableColumn;

import twaver.ElementAttribute;

public class TTableColumn extends TableColumn {

	private static final long serialVersionUID = 1L;

	private final TTable table;
	private final String name;
	private final ElementAttribute attribute;
	private boolean visible = true;

	TTableColumn(TTable table, int modelIndex, String name, ElementAttribute attribute) {
		super(modelIndex);
		this.table = table;
		this.name = name;
		this.attribute = attribute;
		setIdentifier(name);
	}

	public String getName() {
		return name;
	}

	public ElementAttribute getAttribute() {
		return attribute;
	}

	public boolean isVisible() {
		return visible;
	}

	/** Takes the column out of the table's column model, or puts it back at the end. */
	public void setVisible(boolean visible) {
		if (this.visible == visible) {
			return;
		}
		this.visible = visible;
		if (visible) {
			table.getColumnModel().addColumn(this);
		} else {
			table.getColumnModel().removeColumn(this);
		}
	}
}
