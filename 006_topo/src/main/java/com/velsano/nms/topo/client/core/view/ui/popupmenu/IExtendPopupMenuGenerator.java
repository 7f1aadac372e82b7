package com.velsano.nms.topo.client.core.view.ui.popupmenu;

import java.util.List;

import javax.swing.JPopupMenu;

import com.velsano.nms.resourcemodel.component.cmmf.buffer.profile.OverrideActionProfile;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.AbstractMenuOperator;
import com.velsano.nms.topo.client.core.view.ui.AbstractTopoView;

/**
 * 扩展右键菜单：视图配置的 popupMenuGenerator 为网络图的右键菜单加一个子菜单
 */
public interface IExtendPopupMenuGenerator {

	/**
	 * @return 扩展菜单，没有时为null
	 */
	JPopupMenu generatepopupMenu(AbstractMenuOperator<AbstractTopoView> menuOperator);

	/**
	 * @return 替换配置中同名动作的动作，没有时为null
	 */
	List<OverrideActionProfile> getOverrideAction(AbstractMenuOperator<AbstractTopoView> menuOperator);
}
