/*
 * Table cell renderer that shows an icon for the parent node of each row. It reads the row
 * record's parentid, looks that node up in the topology symbol model, and sets a subnet or device
 * icon.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.TopoController;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.model.SymbolModel;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.adapter.TableCellRendererAdapter;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;

public class ParentNetCellAdapter extends TableCellRendererAdapter
{
    public Component getTableCellRendererComponentII(JComponent renderer_,
        JTable table_, Object value_, boolean isSelected_,
        boolean hasFocus_, int row_, int column_)
    {
        ManagementView view = getManagementView();
        ObjService record = view.getRecordsByAll().objectAt(0, row_);
        if (record != null)
        {
            String parentid = record.getStringValue("parentid");
            if (parentid != null)
            {
                SymbolModel model = TopoController.getInstance().getModel().getSymbolModel();
                NetworkNode node = model.getNodeSymbol(parentid);
                if (node != null)
                {
                    // The subnet check comes first. If the node is neither kind, or the record,
                    // parentid or node is missing, setIcon is not called and the icon from the
                    // previous render stays.
                    if (node.isSubnetNode())
                    {
                        setIcon(ResourceManager.getIcon("topo", "image.SUBNET_OK"));
                    }
                    else if (node.isDeviceNode())
                    {
                        setIcon(ResourceManager.getIcon("topo", "image.DEVICE_L0"));
                    }
                }
            }
        }

        // The adapter itself serves as the renderer component; value_ and the selection and focus
        // flags are not used.
        return this;
    }
}
