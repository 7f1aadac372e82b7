/*
 * Opens the select-add dialog over the device type UI profile and selects its first two rows.
 * Firing the OK button's action must hand both selected records to the listener in list order.
 */
package com.velsano.nms.component.alarm.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velsano.nms.component.common.StandInClient;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The device types selected in the select-add dialog go to its listener on OK. */
class SelectAddDialogTest {

	@BeforeAll
	static void client() throws Exception {
		StandInClient.connect();
	}

	@Test
	void okGivesTheSelectedRecords() throws Exception {
		// (Dialog) null selects the Dialog-owner constructor; the path names the profile that the
		// list is built from.
		SelectAddDialog dialog = new SelectAddDialog((Dialog) null,
				"com/velsano/nms/component/rsmgr/rstypemgt/profile/DeviceTypeMgt_UI.xml");
		dialog.initView();
		// At least two rows are needed for the 0 to 1 selection below.
		assertTrue(dialog.m_List.getTable().getRowCount() > 1);
		Vector<ObjService> added = new Vector<ObjService>();
		dialog.setListener(records -> added.addAll(records.getAllChildObjects()));
		dialog.m_List.getTable().setRowSelectionInterval(0, 1);
		// The OK button is found by position, as the first component of the content pane's second
		// child, so a layout change breaks this lookup.
		JButton ok = (JButton) ((java.awt.Container) dialog.getContentPane().getComponent(1)).getComponent(0);
		dialog.actionPerformed(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, ""));
		assertEquals(2, added.size());
		assertEquals(dialog.m_List.getRecordAt(0).getStringValue("iRCNETypeID"), added.get(0).getStringValue("iRCNETypeID"));
	}
}
