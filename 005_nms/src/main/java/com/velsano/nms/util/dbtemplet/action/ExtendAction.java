package com.velsano.nms.util.dbtemplet.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

/**
 * An action of a view, shown in its popup menu and toolbar: a label and the ExtendCommand class
 * that runs on the selected records.
 */
public class ExtendAction extends AbstractAction {
	private static final long serialVersionUID = 1L;

	protected ManagementView m_View;
	protected String m_CommandClass;

	public ExtendAction(ManagementView view, String label, String commandClass) {
		super(label);
		m_View = view;
		m_CommandClass = commandClass;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			ExtendCommand command = (ExtendCommand) Class.forName(m_CommandClass).getDeclaredConstructor()
					.newInstance();
			command.onExecute(m_View, m_View.getRecordsBySelections(), this);
		} catch (Exception ex) {
			LogFactory.getLogger("Platform").error(ex);
		}
	}
}
