/*
 * Callbacks for an alarm that has occurred or recovered.
 */
package com.velsano.nms.common.service.message;

import com.velsano.nms.platform.cnet.ObjService;

public interface AlarmConsumer {

	void OnOccured(ObjService alarm);
	
	void OnRecovered(ObjService alarm);
}
