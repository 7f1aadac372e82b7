/*
 * A topo menu command that opens a modal dialog for changing the IP address of a selected device.
 * It first refreshes the topo model's selection data, then takes the first selected resource and
 * reads its IP address, NE type, node id and managed mode. It shows ModifyIPDialog over the active
 * main window when the IP passes validation, and a notice otherwise. The result is "0" unless an
 * exception occurs, in which case it is "10001". A null operator returns success without doing
 * anything.
 */
package com.velsano.nms.component.topo.integration.command;

import com.velsano.nms.component.inventory.util.ExcelImportUtil;
import com.velsano.nms.component.topo.modifyIP.ModifyIPDialog;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.topo.client.core.view.ui.AbstractTopoView;
import com.velsano.nms.topo.client.core.view.ui.InternalTopoView;
import com.velsano.nms.topo.client.core.view.ui.action.command.ITopoCommand;

import javax.swing.JFrame;

public class ModifyIPCmd implements ITopoCommand {

    public ResOperationResult execute(IOperator<AbstractTopoView> operator, ResOperationResult resOperationResult) {
        ResOperationResult result = new ResOperationResult();
        result.setErrorCode("0");
        result.setResult(true);
        if (operator != null) {
            try {
                InternalTopoView topoView = (InternalTopoView) operator.getInternalOperator();
                // The model's selection data is set before the selection is read.
                topoView.getTopoModel().setSelectDatas();
                VectorResObject vectorResObj = topoView.getSelectionResObjects();
                //当前仅支持单个设备
                ResObject resObj = vectorResObj.getResObject(0);
                String ipAddress = resObj.getProperty("IPADDRESS");
                String ircNeTypeId = resObj.getProperty("IRCNETYPEID");
                String resId = resObj.getProperty("IRCNETNODEID");
                // Integer.parseInt throws on a null or non-numeric MANAGED_MODE, and the catch
                // turns that into "10001".
                int manageMode = Integer.parseInt(resObj.getProperty("MANAGED_MODE"));
                // When the active window is not a JFrame, this cast throws ClassCastException,
                // which is reported as "10001".
                JFrame parent = (JFrame) MainFrame.getInstance().getActivatedWindow();
                if (ExcelImportUtil.isIPValid(ipAddress)) {
                    ModifyIPDialog dialog = new ModifyIPDialog(parent, ipAddress, ircNeTypeId, resId, manageMode);
                    // Because the dialog is modal, setVisible blocks, and execute returns only
                    // after the dialog is closed.
                    dialog.setModal(true);
                    dialog.setVisible(true);
                } else {
                    // An invalid IP only shows a notice, and the result still reports success.
                    Poster.confirm(ResourceManager.getString("topo", "modifyIP.tip.noIP"));
                }

            } catch (Exception e) {
                result.setErrorCode("10001");
                result.setResult(false);
            }
        }
        return result;
    }

}
