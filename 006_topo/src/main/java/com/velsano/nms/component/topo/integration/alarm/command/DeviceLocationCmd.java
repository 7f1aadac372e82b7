/*
 * Finds the device, chassis or card that raised the first selected alarm in the topology alarm
 * panel and opens the matching view. execute re-reads the alarm row from REAL_ALARMLOG and then
 * calls addResourceInfoForTopoBroswer. That method loads the device, its chassis and its local
 * cards into TopoModel2Controller and checks the virtual-device and synchronization status, which
 * can mean asking the user or broadcasting a sync request. Only when that step succeeds does
 * execute check the user's right to function "0702" on the target resource and open a card,
 * chassis or device view, chosen by IS_LOCAL and the alarm URL.
 */
package com.velsano.nms.component.topo.integration.alarm.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.component.topo.config.ActionProfile;
import com.velsano.nms.component.topo.config.ProfileManager;
import com.velsano.nms.component.topo.integration.TopoViewManager;
import com.velsano.nms.component.topo.integration.alarm.AlarmObjServiceResObject;
import com.velsano.nms.component.topo.integration.alarm.view.TopoAlarmPanel;
import com.velsano.nms.component.topo.integration.model.TopoModel2Controller;
import com.velsano.nms.component.topo.integration.util.TopoUtilities;
import com.velsano.nms.component.topo.model.DeviceEntity;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.property.PropertyManager;
import com.velsano.nms.component.topo.property.PropertySheet;
import com.velsano.nms.component.topo.util.PropertySet;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.util.RsURLParser;
import com.velsano.nms.util.URLUtilities;

import java.util.Vector;

import javax.swing.JOptionPane;

public class DeviceLocationCmd
    implements ICmmfCommand {
  private Logger logger = LogFactory.getLogger("AlarmPanel");

  public DeviceLocationCmd() {
  }

  /**
   * The incoming resOperationResult is not read; a new result is returned. Its flag is true when a
   * view was opened or access was refused with a message, and false when
   * addResourceInfoForTopoBroswer failed.
   */
  public ResOperationResult execute(IOperator<Object> operator, ResOperationResult resOperationResult) {
    ResOperationResult result = new ResOperationResult();

    TopoAlarmPanel topoAlarmPanel = (TopoAlarmPanel) (operator.getInternalOperator());
    VectorResObject selectedAlarmResObjects = topoAlarmPanel.getSelectedAlarmObjects();
    // A null selection returns the new result as it is, and nothing is opened.
    if (selectedAlarmResObjects == null) {
      return result;
    }
    // Only the first selected alarm is used. Its row is read again from REAL_ALARMLOG by
    // IRCALARMLOGID, so the fields below come from the stored record and not from the panel row.
    ResObject alarmResObject = selectedAlarmResObjects.getResObject(0);
    ResOperator oper = ResOperatorFactoryFrontend.getInstance().createResOperator();
    ResObject newAlarmResObject = null;
    newAlarmResObject = (oper.getMultiResObject("REAL_ALARMLOG",
                                                "IRCALARMLOGID="
                                                + alarmResObject.getDisplayProperty("IRCALARMLOGID"))).
        getResObject(0);

    logger.info("<<<<<<<<<<<<<<<<<<<<<<<<Locate to Device View *************************");
    ObjService osRow = null;

    osRow = AlarmObjServiceResObject.resObjectToObjService(newAlarmResObject);
    String netnodeid = osRow.getStringValue("IRCNETNODEID");
    // location and url both hold the URL column. location goes to the view launchers and
    // getURLType; url goes to the card ID parsers and the chassis query.
    String location = osRow.getStringValue("URL");
    String isLocal = osRow.getStringValue("IS_LOCAL");
    String ircnetypeID = osRow.getStringValue("IRCNETYPEID");
    String url = osRow.getStringValue("URL");
    // 抽取资源信息
    VectorResObject vecResObj = operator.getInternalCurrentResObj();
    // A failure while loading, a virtual device or a declined sync ends the command here, before
    // any view is opened.
    result = addResourceInfoForTopoBroswer(netnodeid, vecResObj);
    if (!result.getResult()) {
      return result;
    }

    VectorResObject objs = null;
    ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();

    // IS_LOCAL "0" marks a remote card: its card ID is taken from the URL and matched against
    // REMOTE_DEV.
    if (isLocal.equals("0")) { //远端板件
      String cardID = URLUtilities.pickupCardURL(url);
      objs = resOperator.getMultiResObject("REMOTE_DEV",
                                           "CARD_ID = '" + quoteLiteral(cardID) + "'");
      // The 0702 check runs on the first matching resource only. If the query returns null or no
      // rows, no check is made and the view opens.
      if ( (objs != null) && (objs.getSize() != 0)
          && (!SecurityManagerCenter.getInstance().validateFunction("0702", objs.getResObject(0)))) {
        JOptionPane.showMessageDialog(MainFrame.getInstance().getActivatedWindow(),
                                      ResourceManager.getString("alarm", "msg.NO_AUTHORITY"));
        logger.info("***********End Locate to Device View >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        logger.info("<<<<<<<<<<<<<<<<<<<<<<<<Locate to Device View *************************");
        // Refused access still reports success, so the caller treats the command as handled once
        // the message is shown.
        result.setResult(true);
        return result;
      }
      // The card view is opened with the full alarm URL, not with the extracted card ID.
      TopoUtilities.launchCardView(location, TopoUtilities.RES_REMOTE_DEV);

    }
    else { //本地设备/通过IP管理的设备
      // Local or IP-managed resources are checked against the NE row for the node ID. When the URL
      // type is CHASSIS_URL, the CHASSIS row whose ID equals the URL is checked instead.
      int type = URLUtilities.getURLType(location);
      boolean flag = true;
      if (type != URLUtilities.CHASSIS_URL) {
        objs = resOperator.getMultiResObject("NE",
                                             "IRCNETNODEID = " + netnodeid);
        if ( (objs != null) && (objs.getSize() != 0)
            && (!SecurityManagerCenter.getInstance().validateFunction("0702", objs.getResObject(0)))) {
          flag = false;
        }
      }
      else {
        objs = resOperator.getMultiResObject("CHASSIS",
                                             "CHASSIS_ID = '" + quoteLiteral(url) + "'");
        if ( (objs != null) && (objs.getSize() != 0)
            && (!SecurityManagerCenter.getInstance().validateFunction("0702", objs.getResObject(0)))) {
          flag = false;
        }
      }
      if (!flag) {
        JOptionPane.showMessageDialog(MainFrame.getInstance().getActivatedWindow(),
                                      ResourceManager.getString("alarm", "msg.NO_AUTHORITY"));
        logger.info("***********End Locate to Device View >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        logger.info("<<<<<<<<<<<<<<<<<<<<<<<<Locate to Device View *************************");
        result.setResult(true);
        return result;
      }

      // URL types 1, 2 and 3 open device, chassis and card views. Any other type opens a card view
      // for RC002 device types, using the card ID parsed from the URL, and a device view
      // otherwise.
      if (type == 1) {
        TopoUtilities.launchDeviceView(netnodeid);
      }
      else if (type == 2) {
        TopoUtilities.launchChassisView(location);
      }
      else if (type == 3) {
        TopoUtilities.launchCardView(location, TopoUtilities.RES_CARD);
      }
      else if (ircnetypeID.equalsIgnoreCase("RC002")) {
        String CardID = RsURLParser.getCardID(url);
        TopoUtilities.launchCardView(CardID, TopoUtilities.RES_CARD);
      }
      else { //其他情况改用device view来定位
        TopoUtilities.launchDeviceView(netnodeid);
      }
    }
    logger.info("***********End Locate to Device View >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
    logger.info("<<<<<<<<<<<<<<<<<<<<<<<<Locate to Device View *************************");
    result.setResult(true);
    return result;
  }

  /**
   * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. a'b becomes
   * a''b; null stays null.
   */
  private static String quoteLiteral(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * 抽取资源信息
   *
   * @param netnodeid String
   * @param vecResObj VectorResObject
   * @return ResOperationResult
   */
  private ResOperationResult addResourceInfoForTopoBroswer(String netnodeid, VectorResObject vecResObj) {
    // Starts from success with error code "0", and every failure path sets code "10001" and false.
    // Any exception is printed and turned into that same failure, so execute then stops and opens
    // no view.
    ResOperationResult result = new ResOperationResult();
    result.setErrorCode("0");
    result.setResult(true);
    try {
      if ( (vecResObj != null) && (vecResObj.getSize() > 0)) {
        // The device entity is loaded from the database; a missing entity warns the user and
        // fails.
        EntityObject entity = TopoUtilities.queryDeviceEntityDataFromDB(netnodeid,
            true);
        if (entity == null) {
          Poster.warn(MainFrame.getInstance().getActivatedWindow(),
                      ResourceManager.getString("topo", "msg.NO_ENTITY"));
          result.setErrorCode("10001");
          result.setResult(false);
          return result;
        }
        TopoModel2Controller.getInstance().addEntityObject(entity);

        //加到Node 里
        NetworkNode deviceNode = TopoUtilities.entityObject2SymbolNode(entity);
        TopoModel2Controller.getInstance().addSymbolNode(deviceNode);
        // Replaces the local node with the instance held by the controller. It may be null; then
        // the usage registration and the node linking below are skipped.
        deviceNode = TopoModel2Controller.getInstance().getSymbolNode(deviceNode.
                                                                      getSymbolID());

        // The entity and its chassis and cards are registered under the key netnodeid +
        // "@Inventory", e.g. node 42 gives "42@Inventory".
        String usedIndex = netnodeid + "@Inventory";
        TopoModel2Controller.getInstance().addUsedEntityObject(usedIndex, netnodeid);
        if (deviceNode != null) {
          TopoModel2Controller.getInstance().addUsedSymbolNode(usedIndex,
              deviceNode.getSymbolID());
        }

        // 机框
        Vector<EntityObject> chassisEntity = TopoUtilities.queryMutiChassisEntityDataFromNE(netnodeid,
            true);
        // Each chassis and card becomes a symbol node registered under the same key. When the
        // controller returned a device node, each one is also attached as its child.
        if (chassisEntity.size() > 0) {
          for (int i = 0; i < chassisEntity.size(); i++) {
            EntityObject chassis = chassisEntity.get(i);
            TopoModel2Controller.getInstance().addEntityObject(usedIndex, chassis);
            NetworkNode chassisNode = TopoUtilities.entityObject2SymbolNode(chassis);
            if (deviceNode != null) {
              deviceNode.addNode(chassisNode);
            }
            TopoModel2Controller.getInstance().addSymbolNode(usedIndex, chassisNode);
          }
        }

        // 板件
        Vector<EntityObject> cardEntity = TopoUtilities.queryMutiCardEntityDataFromNE(netnodeid,
            TopoUtilities.RES_LOCAL_CARD, true);
        if (cardEntity.size() > 0) {
          for (int i = 0; i < cardEntity.size(); i++) {
            EntityObject card = cardEntity.get(i);
            TopoModel2Controller.getInstance().addEntityObject(usedIndex, card);
            NetworkNode cardNode = TopoUtilities.entityObject2SymbolNode(card);
            if (deviceNode != null) {
              deviceNode.addNode(cardNode);
            }
            TopoModel2Controller.getInstance().addSymbolNode(usedIndex, cardNode);
          }
        }

        // A virtual device fails with no message, so no view opens for it.
        if (((DeviceEntity) entity).getIntProperty("IS_VIRTUAL_DEVICE") == 1) {
          //如果设备是逻辑设备，不做同步
          result.setErrorCode("10001");
          result.setResult(false);
          return result;
        } else {
          // 如果该设备需要配置同步并且未同步完成则不打开视图
          // 如果PRE_CFG_STATUS为“1”，表明是具备了配置同步功能的Model，再加入配置同步相关的逻辑
          int configSynStatus = ( (DeviceEntity) entity).getConfigSynStatus();
          int isPre = entity.getIntProperty("PRE_CFG_STATUS");
          // With PRE_CFG_STATUS 1, sync statuses 0, 2 and -1 each ask for confirmation with their
          // own message. Only answer 0 lets the flow go on, and any other status passes without a
          // prompt.
          if (isPre == 1) {
            if (configSynStatus == 0) {
              int res = Poster.confirm(ResourceManager.getString("topo",
                  "msg.IN_CONFIG_SYN"));
              if (res != 0) {
                result.setErrorCode("10001");
                result.setResult(false);
                return result;
              }
            }
            else if (configSynStatus == 2) {
              int res = Poster.confirm(ResourceManager.getString("topo",
                  "msg.NO_CONFIG_SYN"));
              if (res != 0) {
                result.setErrorCode("10001");
                result.setResult(false);
                return result;
              }
            }
            else if (configSynStatus == -1) {
              int res = Poster.confirm(ResourceManager.getString("topo",
                  "msg.CONFIG_SYN_FAILED"));
              if (res != 0) {
                result.setErrorCode("10001");
                result.setResult(false);
                return result;
              }
            }
          } else {
            // 如果“初始化状态”属性值为“1”则同步过，否则提示“未做同步”
            int init_status = entity.getIntProperty("INIT_STATUS");
            String resType = entity.getProperty("FIELDNAME");

            // Without PRE_CFG_STATUS 1, a device whose INIT_STATUS is not 1 counts as never
            // synchronized, except for the WinNT and Linux types.
            if (init_status != 1
                && !resType.equalsIgnoreCase("WinNT")
                && !resType.equalsIgnoreCase("Linux")) {
              // Answer 0 broadcasts a topo synchronize notification that carries the node's
              // connection settings. Either answer then fails, so the view never opens for an
              // unsynchronized device.
              if (0 == Poster.confirm(MainFrame.getInstance().getActivatedWindow(),
                  ResourceManager.getString("topo", "msg.NEVER_SYN_SUCCEED"))) {
                // 发出同步消息
                ObjService obj = new ObjService("rcnetnode");
                obj.setValue("IRCNETNODEID", entity.getProperty("IRCNETNODEID"));
                obj.setValue("IPADDRESS", entity.getProperty("IPADDRESS"));
                obj.setValue("iRCNETypeID", entity.getProperty("iRCNETypeID"));
                obj.setValue("READCOM", entity.getProperty("READCOM"));
                obj.setValue("WRITECOM", entity.getProperty("WRITECOM"));
                obj.setValue("PORT", entity.getProperty("PORT"));
                obj.setValue("VERS", entity.getProperty("VERS"));
                obj.setValue("TIMEOUT", entity.getProperty("TIMEOUT"));
                obj.setValue("RETRY", entity.getProperty("RETRY"));
                obj.setValue("V3", entity.getProperty("V3"));
                // The request asks only for alarm synchronization, not for configuration
                // synchronization.
                obj.setValue("NEED_CONFIG_SYN", false);
                obj.setValue("NEED_ALARM_SYN", true);
                ServerManager manager = ServerManager.getInstance();
                ObjService message = new ObjService("notify");
                message.setValue("topic", "topo");
                message.setValue("type", "synchronize");
                message.addContainedObject(obj);
                manager.broadcastMessage(message);
                Poster.info(MainFrame.getInstance().getActivatedWindow(),
                            ResourceManager.getString(ResourceManager.getModuleRB("resource"),
                    "msg.SENT_SYNCHRONIZE_CMD"));
              }
              result.setErrorCode("10001");
              result.setResult(false);
              return result;
            }
          }
        }

        // Without a controller node the method ends with success and skips the property set and
        // profile checks.
        if (deviceNode == null) {
          return result;
        }
        //添加属性信息
        deviceNode.setEntityObject(entity);
        String fieldname = deviceNode.getProperty("fieldname");
        // For RC002 nodes the main topology view moves to the NE entity, and the method succeeds
        // without the checks below.
        if (fieldname.equalsIgnoreCase("RC002")) {
          TopoViewManager.getInstance().locateToMainView("NE", entity.getEntityID());
          return result;
        }
        // 新建属性集
        PropertySet properties = new PropertySet();
        // The property set combines the node, its property sheet when one exists, and for device
        // entities the entity itself.
        properties.addPropertyProvider(deviceNode);
        PropertySheet sheet = PropertyManager.getInstance().getProperties(deviceNode);
        if (sheet != null) {
          properties.addPropertyProvider(sheet);
        }

        // 1: device entity
        if (entity.getEntityType() == 1) {
          // Entity type 1 is a device; any other type warns and fails.
          properties.addPropertyProvider(entity);
          String deviceType = ( (DeviceEntity) entity).getDeviceType();
          // An empty device type passes without a profile check. Otherwise the action profile for
          // the type, or the "SNMP Device" fallback, must exist, or the method warns and fails.
          if (!deviceType.equals("")) {
            ProfileManager manager = ProfileManager.getInstance();
            ActionProfile action = manager.getActionProfile(1, deviceType);
            if (action == null) {
              action = manager.getActionProfile(1, "SNMP Device");
            }
            if (action == null) {
              Poster.warn(MainFrame.getInstance().getActivatedWindow(),
                          ResourceManager.getString("topo", "msg.NO_EMS"));
              result.setErrorCode("10001");
              result.setResult(false);
              return result;
            }
          }
        }
        else {
          Poster.warn(MainFrame.getInstance().getActivatedWindow(),
                      ResourceManager.getString("topo", "msg.UNKNOWN_NETYPE"));
          result.setErrorCode("10001");
          result.setResult(false);
          return result;
        }
      }
      else {
        // A null or empty current resource vector fails without any message.
        result.setErrorCode("10001");
        result.setResult(false);
        return result;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      result.setErrorCode("10001");
      result.setResult(false);
      return result;
    }
    return result;
  }

}
