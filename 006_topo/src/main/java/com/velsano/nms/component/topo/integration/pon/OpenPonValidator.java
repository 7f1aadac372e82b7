/*
 * Menu validator for the openPON action: it disables the action when the topology view behind the
 * menu is flagged as a product view, which is how PonTopoFrame marks its own view.
 */
package com.velsano.nms.component.topo.integration.pon;

import com.velsano.nms.resourcemodel.component.cmmf.buffer.profile.ActionProfile;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.DefaultValidator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.topo.client.core.view.ui.AbstractTopoView;
import com.velsano.nms.topo.client.core.view.ui.InternalTopoView;

public class OpenPonValidator extends DefaultValidator<AbstractTopoView>
{
    @Override
	public boolean valid(IOperator<AbstractTopoView> menuOperator,
                         ActionProfile actionProfile)
    {
        boolean isValid = true;
     
        // A null internal operator leaves the action enabled.
        InternalTopoView topoView = (InternalTopoView)menuOperator
                .getInternalOperator();
        // 产品视图中右键进入pon口业务视图菜单将被禁用
        if(topoView != null && topoView.getIsProductView()){
        	isValid = false;
        }
        return isValid;
    }
}
