/*
 * Shutdown step that queues a job on the Swing event thread. The job records a logout event for
 * the current user and host in the systemevent table and then ends the JVM. execute returns true
 * at once, and the insert and the exit happen later, after events already in the queue.
 */
package com.velsano.nms.boot;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

import javax.swing.SwingUtilities;

public class ShutdownSystemTask extends BootTask {

	@Override
	public boolean execute() {
		Runnable run = new Runnable() {
			public void run() {

				// 1.写日志数据
				String userName = UserManagerCenter.getInstance()
						.getCurrentUserName();
				String hostIP = ClientUtilities.getLocalHostIP();

				// eventtype is the string 0 and uptime is the full current time; the description
				// is the msg.LOGOUT resource filled with the user name and host IP.
				ObjService eventObj = new ObjService("systemevent");
				eventObj.setValue("source", ResourceManager.getString("client",
						"title.SECURITY"));
				eventObj.setValue("eventtype", "0");
				eventObj.setValue("eventdesc", ResourceManager.getString(
						"client", "msg.LOGOUT", new String[] { userName,
								hostIP }));
				eventObj.setValue("uptime", ClientUtilities
						.getCompleteCurrentTime());

				ObjService objService = new ObjService("systemevent");
				objService.addContainedObject(eventObj);

				LogFactory.getLogger("Platform").debug(
						"Log operation:\r\n");
				LogFactory.getLogger("Platform").debug(
						objService);

				// The insert result only chooses the log message; exit with status 0 follows
				// either way.
				boolean flag = SilentDBOperator.insert(objService);

				if (flag) {
					LogFactory.getLogger("Platform").info(
							"Log exit operation successfully!");
				} else {
					LogFactory.getLogger("Platform")
							.error("Failed to log exit operation!");
				}

				System.exit(0);
			}
		};
		// Queued rather than run directly, so execute returns before the event is written.
		SwingUtilities.invokeLater(run);
		return true;
	}
}
