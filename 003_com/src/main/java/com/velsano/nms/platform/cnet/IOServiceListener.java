/*
 * Callback told when an I/O service becomes valid or invalid.
 */
package com.velsano.nms.platform.cnet;

import java.util.EventListener;

public interface IOServiceListener extends EventListener {
	void onServiceChanged(boolean valid);
}
