/*
 * Receives an RCPropertyChangeEvent after an RCSheetPanel stores a user-edited value.
 */
package com.velsano.nms.resourcemodel.component.rcsheet;

import java.util.EventListener;

public interface RCPropertyChangeListener extends EventListener {

	void rcPropertyChanged(RCPropertyChangeEvent rcPropertyChangeEvent);
}
