/*
 * Handles double clicks on topology icons and opens the matching management view. For an element
 * tied to a resource, it first copies the symbol's MAP_HIERARCHY onto the resource. In views that
 * load hierarchically, a port icon of style "2" opens a PON view together with its parent icon
 * from the topology model. Otherwise, if the user has permission for operation "0702" on the
 * resource, the resource type selects a device, chassis or remote-device view command. A style "1"
 * icon that fails those checks gets an unauthorized-access message. The listener keeps its view
 * until clear() drops it.
 */
package com.velsano.nms.component.topo.integration.listener;

import com.velsano.nms.component.topo.integration.command.ShowCardViewCommmand;
import com.velsano.nms.component.topo.integration.command.ShowChassisViewCommand;
import com.velsano.nms.component.topo.integration.command.ShowDeviceViewCommand;
import com.velsano.nms.component.topo.integration.pon.PonNetLauncher;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.topo.client.core.util.TopoTool;
import com.velsano.nms.topo.client.core.view.data.ITopoModel;
import com.velsano.nms.topo.client.core.view.profile.viewprofile.IViewProfileManager;
import com.velsano.nms.topo.client.core.view.ui.InternalTopoView;
import com.velsano.nms.topo.client.core.view.ui.map.listener.doubleclick.ITopoElementDoubleClickListener;
import com.velsano.nms.topo.client.core.view.ui.map.listener.doubleclick.TopoElementDoubleClickEvent;

import java.util.ResourceBundle;

import twaver.Element;

/**
 * 设备双击listener
 * <p>
 * Title: DeviceDoubleClickListener
 * </p>
 * @version 1.0
 */
public class DeviceDoubleClickListener implements ITopoElementDoubleClickListener {

    /** view */
    private InternalTopoView topoView;

    /** bundle */
    private ResourceBundle bundle = ResourceManager.getModuleRB("topo");

    /**
     * 构造方法
     * @param topoview TopoView
     */
    public DeviceDoubleClickListener(InternalTopoView topoview) {
        // The view supplies the profile manager, the topology model and the parent component for
        // messages. It is set here and released only by clear().
        this.topoView = topoview;
    }

    /**
     * 进行双击图标的操作
     * @param doubleClickEvent TopoElementDoubleClickEvent
     */
    public void processDoubleClick(TopoElementDoubleClickEvent doubleClickEvent) {
        // Elements not related to a resource are ignored entirely.
        if (doubleClickEvent.isRelateResource()) {

            ResObject symbolResObject = doubleClickEvent.getClickedSymbolResObject();
            ResObject resourceResObject = doubleClickEvent.getClickedResourceResObject();

            // realResType stays null when there is no resource object, which later rules out every
            // view command.
            String realResType = null;
            if (resourceResObject != null) {
                realResType = resourceResObject.getResType();
            }

            //MAP_HIERARCHY属性不在拓扑模型内定义,需在此放resource对象
            String hierarchy = "";
            // The hierarchy is stored as the extend property "hierarchy" on the resource, and only
            // when both symbol and resource exist.
            if (symbolResObject != null) {
                hierarchy = symbolResObject.getProperty("MAP_HIERARCHY");
                if (resourceResObject != null) {
                    resourceResObject.setExtendProperty("hierarchy", hierarchy);
                }
            }

            String SYMBOL_STYLE = symbolResObject.getProperty("SYMBOL_STYLE");

            //获得相应视图配置
            IViewProfileManager viewProfileManager = topoView.getViewProfileManager();
            // The port shortcut applies only when the view profile loads hierarchically. In other
            // views, ports fall through to the permission check and type dispatch below.
            if (viewProfileManager.isHierachicalLoad()) {

                //判断该symbol是否为端口
                String realResTypeName = symbolResObject.getProperty("REAL_RES_TYPE_NAME");
                // Style "2" ports open the PON view instead of any device view. For example,
                // MAP_PARENT_ID 5 looks up the element with ID "SYMBOL5" as the parent.
                if (realResTypeName.equalsIgnoreCase("PORT") && SYMBOL_STYLE.equalsIgnoreCase("2")) {
                    String MAP_PARENT_ID = symbolResObject.getProperty("MAP_PARENT_ID");

                    //找到父topo图标
                    ITopoModel topoModel = topoView.getTopoModel();
                    Element parentElement = topoModel.getElementByID("SYMBOL"
                            + MAP_PARENT_ID);
                    // The parent element is converted back into a symbol ResObject and passed to
                    // the launcher along with the port symbol.
                    ResObject OLTSymbolObject = TopoTool.elementToSymbolResObject(parentElement);

                    //如果是端口就开启端口视图
                    PonNetLauncher launcher = new PonNetLauncher();
                    launcher.launchPonView(OLTSymbolObject, symbolResObject);
                    return;
                }
            }
            symbolResObject.getResType();

            boolean isEnabled = false;
            // Permission for operation code "0702" is checked against the resource object before
            // any type test.
            isEnabled = SecurityManagerCenter.getInstance().validateFunction("0702", resourceResObject);

            //判断有无权限
            if (resourceResObject != null && symbolResObject != null && realResType != null && !realResType.equalsIgnoreCase("LINK") && isEnabled) {
                IOperator operator = doubleClickEvent.getIOperator();
                //把需要传递的ResObject对象放在VectorResObject对象中。.
                VectorResObject vecResObj = new VectorResObject();
                vecResObj.addResObject(resourceResObject);
                ResOperationResult resOperationResult = new ResOperationResult();
                // NE and VIRTUALOLT resources go to the device view with the resource wrapped in a
                // vector. The chassis and remote-device commands take the event's operator
                // instead.
                if (realResType.equalsIgnoreCase("NE") || realResType.equalsIgnoreCase("VIRTUALOLT")) {
                    String ircNeTypeId = resourceResObject.getProperty("IRCNETYPEID");
                    // When IRCNETYPEID is NMS or ICMP Device, an info message is shown and no
                    // device view opens.
                    if (ircNeTypeId.equalsIgnoreCase("NMS") || ircNeTypeId.equalsIgnoreCase("ICMP Device")) {
                        Poster.info(topoView, ResourceManager.getString("newtopo", "msg.noNEManager"));
                        return;
                    }
                    ShowDeviceViewCommand showDeviceViewCommand = new ShowDeviceViewCommand();
                    showDeviceViewCommand.execute(vecResObj, resOperationResult);
                } else if (realResType.equalsIgnoreCase("CHASSIS")) {
                    ShowChassisViewCommand showChassisViewCommand = new ShowChassisViewCommand();
                    showChassisViewCommand.execute(operator, resOperationResult);
                } else if (realResType.equalsIgnoreCase("REMOTE_DEV")) {
                    ShowCardViewCommmand showCardViewCommmand = new ShowCardViewCommmand();
                    showCardViewCommmand.execute(operator, resOperationResult);
                }
            } else if (SYMBOL_STYLE.equalsIgnoreCase("1")) {
                Poster.info(topoView, bundle.getString("msg.DEVICE_UNAUTHORIZEACCESS"));
                return;
            }
        }

    }

    /** clear */
    public void clear() {
        // After this, processDoubleClick must not be called, because it dereferences topoView.
        this.topoView = null;
    }
}
