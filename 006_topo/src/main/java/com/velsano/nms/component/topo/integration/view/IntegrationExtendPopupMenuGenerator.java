/*
 * Builds the extended right-click menu for the topology view from the menu operator's context and
 * delegates menu creation to the shared TopoViewPopupImpl instance. A single selected NE, virtual
 * OLT, remote device, card, chassis, position or port gets a menu marked as selected. An empty
 * selection falls back to the blank-area object with the flag off, and any other case returns
 * null.
 */
package com.velsano.nms.component.topo.integration.view;

import com.velsano.nms.component.topo.integration.util.TopoUtilities;
import com.velsano.nms.resourcemodel.component.cmmf.buffer.profile.OverrideActionProfile;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.AbstractMenuOperator;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.topo.client.core.view.ui.AbstractTopoView;
import com.velsano.nms.topo.client.core.view.ui.popupmenu.IExtendPopupMenuGenerator;

import java.util.List;

import javax.swing.JPopupMenu;

/**
 * 拓扑视图右键，点查看后调用此方法
 * 
 */
public class IntegrationExtendPopupMenuGenerator implements
	IExtendPopupMenuGenerator {
    
	/*
	 * 根据上下文选择的结果，生成对应的popupMenu
	 */
	public JPopupMenu generatepopupMenu(
		AbstractMenuOperator<AbstractTopoView> menuOperator) {

	VectorResObject resObjects = menuOperator.getCurrentResObj();
	if (resObjects != null && resObjects.getSize() > 0) {

	    // multi-selection node can not enter detailpanel
	    if (resObjects.getSize() > 1) {
		return null;
	    }
	    ResObject resobj = resObjects.getResObject(0);
	    if (resobj == null)
	    	return null;
	    String resType = resobj.getResType();
	    // A single object of any other resource type falls through to the final null.
	    if (resType.equals(TopoUtilities.RES_NE) 
	    		|| resType.equals(TopoUtilities.RES_VIRTUALOLT)
	    		|| resType.equals(TopoUtilities.RES_REMOTE_DEV)
	    		|| resType.equals(TopoUtilities.RES_CARD)
	    		|| resType.equals(TopoUtilities.RES_CHASSIS)
	    		|| resType.equals(TopoUtilities.RES_POS)
	    		|| resType.equals(TopoUtilities.RES_PORT))
		return getExtendPopupMenu(resobj, true);
	} else {
	    // where topoview's blank place popupmenu called
		VectorResObject resObjects1 = menuOperator
			.getBlankInternalCurrentResObj();
		// Used only when the selection is null or empty; the first blank-area object is passed
		// with isSelected false, so it is not added to the menu's selection.
		if (resObjects1 != null && resObjects1.getSize() > 0) {
		    ResObject resobj = resObjects1.getResObject(0);
		    if (resobj == null)
		    	return null;
		    else
		    	return getExtendPopupMenu(resobj, false);
		}
	}
	
	return null;
    }

    /**
     * 获取弹出菜单
     */
    private JPopupMenu getExtendPopupMenu(ResObject resobj, boolean isSelected) {
        JPopupMenu popupMenu = TopoViewPopupImpl.getInstance().createExtendPopupMenu(isSelected, resobj);
        return popupMenu;
    }

    public List<OverrideActionProfile> getOverrideAction(
	    AbstractMenuOperator<AbstractTopoView> menuOperator) {
	// No override actions are supplied; null is returned for every operator.
	return null;
    }

}
