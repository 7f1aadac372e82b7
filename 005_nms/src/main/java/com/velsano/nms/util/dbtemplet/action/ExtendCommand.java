package com.velsano.nms.util.dbtemplet.action;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

/**
 * The work of a profile &lt;Action&gt;, run on the selected records.
 */
public interface ExtendCommand {
	public void onExecute(ManagementView view, ObjService records, ExtendAction action);
}
