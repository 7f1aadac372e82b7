package com.velsano.nms.topo.client.core.view.ui.action.command;

import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICommand;
import com.velsano.nms.topo.client.core.view.ui.AbstractTopoView;

/**
 * 拓扑视图菜单命令：操作者的组件是拓扑视图
 */
public interface ITopoCommand extends ICommand<AbstractTopoView> {
}
