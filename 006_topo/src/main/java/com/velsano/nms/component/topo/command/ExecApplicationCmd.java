/*
 * Runs a caller-supplied command string as a separate process and records the outcome in the
 * system operation log. Only a String param is acted on; it goes to Runtime.exec, then to
 * logOperation with the success flag. When exec throws, the error is logged, the failure is
 * recorded, and an error dialog naming the command is shown. Any other param returns false without
 * running anything.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.topo.client.core.util.TopoTool;

public class ExecApplicationCmd extends Command   {

    @Override
    public Object execute(Object context, Object param) {
        if (param instanceof String) {
            String command = (String) param;

            try {
                // Runtime.exec(String) splits the text on whitespace and starts the program
                // directly, with no shell. It returns once the process has started, so true means
                // launched, not finished.
                Runtime.getRuntime().exec(command);
                logOperation(command, true);
             
                return new Boolean(true);
            } catch (Exception e) {        
                LogFactory.getLogger("Topo").error("\r\n");
                LogFactory.getLogger("Topo").error(e);
                logOperation(command, false);
                Poster.error(MainFrame.getInstance().getActivatedWindow(),
                        ResourceManager.getString(
                                "topo", "msg.EXEC_ERROR") +
                                " \"" + command + "\"");
                return new Boolean(false);
            }
        }

        // Reached for null or non-String params; nothing is executed or logged.
        return new Boolean(false);
    }

    protected void logOperation(String command, boolean result) {
        ObjService msg = new ObjService("rcsyslog");
        String
                op =
                ResourceManager.getString("topo",
                        "msg.EXEC_APP", new String[] { command });

        msg.setValue("strOperation", op);
        msg.setValue("shSuccessFlag", result ? "0" : "1");

        // Logging goes through a resource object of type TOPO_MAINVIEW_SYMBOL whose SYMBOL_NAME1
        // is the command. TopoTool.logSystemOperation receives it with code "1206", the command as
        // detail and the result.
        ResObject symbol = ResObjectFactory.createResObject("TOPO_MAINVIEW_SYMBOL");
        symbol.setProperty("SYMBOL_NAME1", command);

        TopoTool.logSystemOperation(
                "1206",
                symbol,
                command,
                result
        );
    }
}
