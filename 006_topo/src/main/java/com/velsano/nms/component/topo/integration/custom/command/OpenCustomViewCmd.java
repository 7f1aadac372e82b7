/*
 * Opens a topology sub-view and writes an operation log entry. It does this either from the
 * custom-view manager dialog, through the ICmmfCommand entry point, or directly through the static
 * helper. Both routes delegate to TopoViewShowFactory and log with code "0413", whether or not the
 * open succeeded. The command route also closes the manager dialog that hosts the list.
 */
package com.velsano.nms.component.topo.integration.custom.command;

import com.velsano.nms.component.topo.integration.custom.TopoViewShowFactory;
import com.velsano.nms.component.topo.integration.custom.view.TopoCustomViewMgrDialog;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.panel.UniResManagerPanel;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.log.util.NMSLoggerFactoryFrotend;
import com.velsano.nms.securitymgt.common.log.NMSLogger;
import com.velsano.nms.topo.client.component.customview.ui.dialog.TopoCustomViewMgrPanel;

/**
 * 打开拓扑子视图命令
 */
public class OpenCustomViewCmd implements ICmmfCommand {
  
  /**
   * 执行打开拓扑子视图操作
   */
  public ResOperationResult execute(IOperator<Object> operator,
      ResOperationResult resOperationResult) {
    // The command's own result is returned, not the incoming resOperationResult.
    ResOperationResult excResOperationResult = new ResOperationResult();
    // 获取当前选中的资源对象
    VectorResObject vectorResObject = operator.getInternalCurrentResObj();
    // 得到选中的拓扑子视图的资源对象
    ResObject customviewResObject = vectorResObject.getResObject(0);
    
    boolean result = true;
    // Only the first selected object is opened. The dialog is reached by going two parents up from
    // the list panel, so the panel must sit at exactly that depth inside a TopoCustomViewMgrPanel.
    // A wrong cast or a missing parent is caught here. In that case the view may already be open,
    // but the dialog stays open.
    try {
      // 打开拓扑子视图窗体
      TopoViewShowFactory.showTopoView(customviewResObject);
      // 获得list
      UniResManagerPanel uniResManagerPanel = (UniResManagerPanel) operator.getInternalOperator();
      // 获得父类panel
      TopoCustomViewMgrPanel panel = (TopoCustomViewMgrPanel) uniResManagerPanel.getParent()
          .getParent();
      // 获得mgr对象
      TopoCustomViewMgrDialog dialog = (TopoCustomViewMgrDialog) panel.getItsParentDialog();
      // 关闭dialog
      dialog.dispose();
      excResOperationResult.setResult(true);
    } catch (Exception e) {
      excResOperationResult.setResult(false);
      result = false;
    }
    // 日志中记录此操作
    NMSLogger nmsLogger = NMSLoggerFactoryFrotend.getInstance().createNMSLogger();
    // The log line is built from the localized "open" label plus the view's ResID. The success
    // flag from the try block is recorded with it.
    nmsLogger.logSystemOperation(
        "0413",
        customviewResObject,
        ResourceManager.getString("newtopo_component", "label.topo.customview.open") + ": "
            + customviewResObject.getResID(), result);
    return excResOperationResult;
  }
  
  /**
   * 打开拓扑子视图并记录操作日志
   * @param customviewResObject 拓扑子视图资源对象
   */
  public static void openCustomView(ResObject customviewResObject) {
    // Same open-and-log sequence as execute, but without closing any dialog or returning a result.
    boolean result = true;
    try {
      // 打开拓扑子视图窗体
      TopoViewShowFactory.showTopoView(customviewResObject);
    } catch (Exception e) {
      result = false;
    }
    // 日志中记录此操作
    NMSLogger nmsLogger = NMSLoggerFactoryFrotend.getInstance().createNMSLogger();
    nmsLogger.logSystemOperation(
        "0413",
        customviewResObject,
        ResourceManager.getString("newtopo_component", "label.topo.customview.open") + ": "
            + customviewResObject.getResID(), result);
  }
}
