/*
 * Opens at most one search dialog for a topo view. The static SearchDialog.flag is a shared guard.
 * While it is false, a dialog is built over the view's enclosing Frame or Dialog, then packed and
 * shown, and the flag is set to true. While it is true, nothing is opened. A parent that is
 * neither a Frame nor a Dialog also opens nothing, and the result still reports success. Any
 * exception gives "10001".
 */
package com.velsano.nms.component.topo.integration.command;

import com.velsano.nms.component.topo.integration.dialog.SearchDialog;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.topo.client.core.view.ui.AbstractTopoView;
import com.velsano.nms.topo.client.core.view.ui.InternalTopoView;
import com.velsano.nms.topo.client.core.view.ui.action.command.ITopoCommand;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

public class SearchCmd implements ITopoCommand {
    public ResOperationResult execute(IOperator<AbstractTopoView> operator, ResOperationResult resOperationResult) {
        ResOperationResult result = new ResOperationResult();
        result.setErrorCode("0");
        result.setResult(true);
        if (operator != null) {
            try {
                InternalTopoView topoView = (InternalTopoView) operator.getInternalOperator();
                Component parentComponent = ResToolUtil.getComponentParent(topoView);
                // The guard is read once, before the parent type decides which constructor is
                // used.
                boolean flag = SearchDialog.flag;
                // The Frame and Dialog branches differ only in the owner type passed to
                // SearchDialog.
                if (parentComponent instanceof Frame) {
                    if (!flag) {
                        SearchDialog quickSearchDialog = new SearchDialog((Frame) parentComponent, topoView);
                        quickSearchDialog.pack();
                        quickSearchDialog.setVisible(true);
                        // Once the flag is set, later invocations skip creating a dialog for as
                        // long as it stays true.
                        SearchDialog.setFlag(true);
                    }
                } else if (parentComponent instanceof Dialog) {
                    if (!flag) {
                        SearchDialog quickSearchDialog = new SearchDialog((Dialog) parentComponent, topoView);
                        quickSearchDialog.pack();
                        quickSearchDialog.setVisible(true);
                        // The same guard update is made for a Dialog owner, so both owner kinds
                        // share one limit of a single open dialog.
                        SearchDialog.setFlag(true);
                    }
                }
            } catch (Exception e) {
                result.setErrorCode("10001");
                result.setResult(false);
            }
        }
        return result;
    }

}
