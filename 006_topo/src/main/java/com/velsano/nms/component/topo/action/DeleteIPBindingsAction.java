/*
 * After a yes/no confirmation, collects every child row of the selected records and sets each
 * row's class name to NETGRP_IP_MAP. The rows are sent in one container to DeleteIPBindingsCmd
 * through the command manager. The management view page is refreshed only when the command reports
 * success.
 */
package com.velsano.nms.component.topo.action;

import com.velsano.nms.component.topo.command.CommandManager;
import com.velsano.nms.component.topo.command.DefaultCommandRequest;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.action.ExtendAction;
import com.velsano.nms.util.dbtemplet.action.ExtendCommand;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.Window;

import javax.swing.JOptionPane;

public class DeleteIPBindingsAction implements ExtendCommand{

	public void onExecute(ManagementView mgtView,ObjService records,ExtendAction action) {
		Window window = MainFrame.getInstance().getActivatedWindow();
		int iOption= JOptionPane.showConfirmDialog(window,
				ResourceManager.getString("common","msg.REMOVE_CONFIRM"),
				ResourceManager.getString("common","title.CONFIRM"),
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		// YES_OPTION has the same value as OK_OPTION, so choosing No or closing the dialog leaves
		// everything untouched.
		if(iOption == JOptionPane.OK_OPTION){
			ObjService param = new ObjService("");
			int count = records.getAllChildObjects().size();
			for(int i=0;i<count;i++){
				// The class name is set on each row object obtained here before it is added to the
				// request container.
				ObjService row = records.objectAt(0, i);
				row.setClsName("NETGRP_IP_MAP");
				param.addContainedObject(row);
			}
			DefaultCommandRequest request = new DefaultCommandRequest();
			request.setCommandName("com.velsano.nms.component.topo.command.DeleteIPBindingsCmd");
			request.setCommandParameter(param);
			CommandManager manager = CommandManager.getInstance();
			// The command's reply is unboxed from a Boolean. If it is false, the page is not
			// refreshed.
			boolean result = (Boolean)manager.process(request);
			if(result){
				mgtView.refreshCurrentPage();
			}
		}
	}

}
