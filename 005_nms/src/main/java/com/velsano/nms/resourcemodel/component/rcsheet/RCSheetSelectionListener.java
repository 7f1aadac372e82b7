/*
 * Callback for anything that must react when an RC sheet's selected row changes.
 */
package com.velsano.nms.resourcemodel.component.rcsheet;

import java.util.EventListener;

public interface RCSheetSelectionListener extends EventListener {

	/**
	 * Receives the event whose source is the sheet and whose property is the newly selected row's
	 * RCProperty.
	 */
	void rcValueChanged(RCSheetSeletionEvent rcSeletionEvent);
}
