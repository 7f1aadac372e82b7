package com.velsano.nms.resourcemodel.component.ressplitpane.event;

import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICommand;
import com.velsano.nms.resourcemodel.component.ressplitpane.panel.IResourcePanelOperator;

/**
 * A menu command of a ResSplitPane's operation tree: its operator's component is the split pane.
 */
public interface IResSplitPaneCommand extends ICommand<IResourcePanelOperator> {
}
