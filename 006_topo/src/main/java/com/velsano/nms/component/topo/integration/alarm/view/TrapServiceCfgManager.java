/*
 * Holds one client-side flag that says whether recovered alarms are cleared automatically. The
 * flag is read once from a server-side properties file and then kept current by update events. The
 * singleton is created eagerly, and its constructor runs initTrapServiceCfg, which fetches
 * trap_receive.properties through a remote FileCmd and parses the autoClearRecoveredAlarm entry.
 * updateTrapServiceCfg applies the same parsing to an incoming event, and the setter overwrites
 * the flag directly. Readers only ever see the last value written by any of these three paths.
 */
package com.velsano.nms.component.topo.integration.alarm.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.command.config.FileCmd;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

public class TrapServiceCfgManager {
    /**
     * Created when the class is first used, so the remote file read happens at that moment, on
     * whichever thread touches the class first.
     */
    private static TrapServiceCfgManager instance = new TrapServiceCfgManager();

    /**
     * Defaults to true, and stays true when the fetch fails or the server returns a nonzero error
     * code.
     */
    private boolean autoClearRecoveredAlarm = true;

    private TrapServiceCfgManager() {
        initTrapServiceCfg();

    }

    private void initTrapServiceCfg() {
        try {
            RCCmdFactory factory = ServerManager.getInstance().getCommandFactory();
            FileCmd myCmd = (FileCmd) factory.getRemoteCmdObject(FileCmd.class);
            ObjService param = new ObjService();
            param.setValue("FileName", "trap_receive.properties");
            param.setValue("FileType", "PropertyFile");

            ErrorObjService result = myCmd.getFileContent(param);

            // Only error code 0 changes the flag; any other code leaves the current value
            // untouched.
            if (result.getErrCode() == 0) {
                ObjService m_properties = result.objectAt(0, 0);
                String autoClear = m_properties.getStringValue("autoClearRecoveredAlarm");

                // The values "yes" or "true", in any letter case, give true; every other value,
                // such as "no" or "1", gives false.
                if (autoClear.equalsIgnoreCase("yes") || autoClear.equalsIgnoreCase("true")) {
                    autoClearRecoveredAlarm = true;
                }
                else {
                    autoClearRecoveredAlarm = false;
                }

            }

        }
        catch (Exception e) {
            // Any exception in the fetch or the parsing is only logged, so the flag keeps its
            // default.
            LogFactory.getLogger("AlarmPanel").error("Failed to initialize trap Service configuration");
        }
    }

    public boolean getAutoClearRecoveredAlarm() {
        return autoClearRecoveredAlarm;
    }

    public void setAutoClearRecoveredAlarm(boolean autoClear) {
        autoClearRecoveredAlarm = autoClear;
    }

    public void updateTrapServiceCfg(ObjService event) {
        // 更新事件是trap不自动消除的配置
        ObjService cfg = event.objectAt(0, 0);
        // The event's first contained object carries the new value and is parsed by the same rule
        // as at startup. There is no catch here, so an exception reaches the caller and leaves the
        // flag as it was.
        String autoClear = cfg.getStringValue("autoClearRecoveredAlarm");

        if (autoClear.equalsIgnoreCase("yes") || autoClear.equalsIgnoreCase("true")) {
            autoClearRecoveredAlarm = true;
        }
        else {
            autoClearRecoveredAlarm = false;
        }

    }

    public static TrapServiceCfgManager getInstance() {
        return instance;
    }
}
