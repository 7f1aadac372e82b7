/*
 * Deletes topology icons from the UI. beforeOperation refuses the delete if any selected object is
 * the NMS itself, then asks for confirmation. After that it calls the server-side deleteSymbol
 * method remotely with the whole selection, refreshes the view and shows the outcome.
 * afterOperation sends a given vector to the same remote method without any dialogs. Both name the
 * server method with the same command string.
 */
package com.velsano.nms.component.topo.integration.list.command;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.action.IUIActionCommand;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.panel.IUniOperation;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;

/**
 * <p>Title: TopoDeleteCmd.java</p>
 * <p>Description: 删除拓扑图标的命令</p>
 * @version 1.0
 */
public class TopoDeleteCmd implements IUIActionCommand {

    /**
     * If the user does not confirm, the freshly created result is returned unchanged and nothing
     * is sent to the server.
     */
    public ResOperationResult beforeOperation(String actionID, IUniOperation main) {
        ResOperationResult resOperationResult = new ResOperationResult();
        VectorResObject vectorResObject = main.getSelectedResObjects();
        int size = vectorResObject.getSize();
        String topoTypeID = "";
        for (int i = 0; i < size; i++) {
            ResObject resObject = vectorResObject.getResObject(i);

            //判断选中的对象中是否有NMS，如果有，返回false,提示不能删除自己的NMS
            topoTypeID = resObject.getProperty("TOPO_TYPE_ID");
            // A TOPO_TYPE_ID equal to "11_NMS" in any case stops the whole delete before the
            // confirmation dialog. None of the selection is deleted, including objects that were
            // not the NMS.
            if (topoTypeID != null && topoTypeID.equalsIgnoreCase("11_NMS")) {
                resOperationResult.setResult(false);
                Poster.info(main.getComponentParent(), ResourceManager.getString("newtopo", "msg.delete.selfmserver")
                        + "!");
                return resOperationResult;
            }
        }
        //删除拓扑之前，需要有确认操作
        int result = Poster.confirm(main.getComponentParent(),
                ResourceManager.getString("newtopo", "msg.confirmdelete"));
        // Only a confirm return value of 0 proceeds to the remote call; any other value falls
        // through to the final return.
        if (result == 0) {
            //删除拓扑，需要通讯到服务器中
            String commandId = "com.velsano.nms.topo.server.component.rmioperator.TopoSymbolOperator.deleteSymbol(VectorResObject symbolResObjects)";
            ResOperatorFactoryFrontend resOperatorFactoryFrontend = ResOperatorFactoryFrontend.getInstance();
            resOperationResult = (ResOperationResult) resOperatorFactoryFrontend.invokeRmoteMethod(commandId,
                    new Object[] { vectorResObject });
            // The view is refreshed whether or not the server reported success, before the outcome
            // message is shown.
            main.refreshAllData();
            if (resOperationResult.getResult()) {
                Poster.info(main.getComponentParent(), ResourceManager.getString("newtopo", "msg.delete.success")
                        + "!");
            } else {
                // On failure, the server's error description is shown as it stands.
                Poster.info(main.getComponentParent(), resOperationResult.getErrorDesc());
            }
            return resOperationResult;
        }
        return resOperationResult;
    }

    /**
     * Sends the objects passed in as data to the same remote delete command. Returns the
     * server's result flag.
     */
    public boolean afterOperation(VectorResObject data, IUniOperation main) {
        // Unlike beforeOperation, this path does no NMS check, confirmation, refresh or message.
        String commandId = "com.velsano.nms.topo.server.component.rmioperator.TopoSymbolOperator.deleteSymbol(VectorResObject symbolResObjects)";
        ResOperatorFactoryFrontend resOperatorFactoryFrontend = ResOperatorFactoryFrontend.getInstance();
        ResOperationResult resOperationResult = (ResOperationResult) resOperatorFactoryFrontend.invokeRmoteMethod(commandId,
                new Object[] { data });
        return resOperationResult.getResult();
    }
}
