/*
 * Shows the subnet tree from SubnetTreeTableModel as a check-box tree table and passes selection
 * calls through to that model. The ID and hierarchy columns stay in the model but are removed from
 * view, leaving the name and select columns. The selection getters still read the hidden values
 * from the model.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.treetable.CheckBoxTreeTable;
import com.velsano.nms.platform.client.ui.treetable.TreeTableCellRenderer;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.table.TableColumn;

public class SubnetTreeTable extends CheckBoxTreeTable {

    public SubnetTreeTable() {
        super();
        super.setTreeTableModel(new SubnetTreeTableModel());
        super.setRootVisible(true);

        // Columns are removed by header name, so this relies on the model naming them exactly "ID"
        // and "hierarchy".
        super.removeColumn(super.getColumn("ID"));

        super.removeColumn(super.getColumn("hierarchy"));
        super.setTreeCellRenderer(new SubnetTreeCellRenderer());
        // Gives the name column 220 and the select column 80.
        setColumnWidthes(new int[]{220, 80});
    }

    /**
     * Sets the preferred width of view columns in order for as many entries as the array holds. An
     * array longer than the column count fails inside getColumn.
     */
    public void setColumnWidthes(int[] widthes) {
        for (int i = 0; i < widthes.length; i++) {
            TableColumn column = getColumnModel().getColumn(i);
            column.setPreferredWidth(widthes[i]);
        }
    }

    /**
     * Only view column 1, the select check box, can be edited, and no column can be edited while
     * the table is read-only.
     */
    public boolean isCellEditable(int row, int column) {
        if (super.isReadOnly())
            return false;
        if (column == 1)
            return true;
        else
            return false;
    }

    public void setSubnetSelected(String id, boolean selected) {
        SubnetTreeTableModel model = (SubnetTreeTableModel) getTreeTableModel();
        model.setSubnetSelected(id, selected);
    }

    public Vector getSelectedSubnets() {
        SubnetTreeTableModel model = (SubnetTreeTableModel) getTreeTableModel();
        return model.getSelectedSubnetIDs();
    }

    public Hashtable<String, String> getSelectedSubnetInfos() {
        SubnetTreeTableModel model = (SubnetTreeTableModel) getTreeTableModel();
        return model.getSelectedSubnetInfos();
    }

    /**
     * Returns the same subnet icon for every tree node, whatever its state.
     */
    protected class SubnetTreeCellRenderer extends TreeTableCellRenderer {
        public Icon getNodeIcon(JTree tree, Object node, boolean selected, boolean exp, boolean leaf, int row, boolean hasFocus) {
            return ResourceManager.getIcon("topo", "image.SUBNET_OK");
        }
    }
}
