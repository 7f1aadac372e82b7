/*
 * Command-channel variant: incoming object messages go straight to the CommandControlSystem's
 * handleResponse on the reader thread, and the keep-connection flag sent during negotiation comes
 * from the runtime configuration.
 */
package com.velsano.nms.platform.cnet.clip;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.cnet.conf.CommunicationRuntime;
import com.velsano.nms.platform.cnet.control.CommandControlSystem;
import com.velsano.nms.platform.cnet.control.ControlSystem;
import com.velsano.nms.platform.cnet.msg.MessageData;

public final class CommandClipService extends ClipService {
	
	public CommandClipService(String name, ControlSystem cs) {
		super(name, cs);
		logger = LogFactory.getLogger("CommandChannel");
	}

	protected void process(MessageData data) {
		((CommandControlSystem) this.ctlSys).handleResponse(data);
	}

	public boolean isKeepConnection() {
		return CommunicationRuntime.getRuntime().isCommandKeepConnection();
	}		
}
