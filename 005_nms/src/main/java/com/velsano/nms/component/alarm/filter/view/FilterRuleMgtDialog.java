package com.velsano.nms.component.alarm.filter.view;

import com.velsano.nms.component.common.RecordTablePanel;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;

import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

/**
 * The alarm filter rules of one location (a network element "/ne=12" or a chassis): the rules whose
 * URL is that location, and new rules added for it.
 */
@SuppressWarnings("serial")
public class FilterRuleMgtDialog extends JDialog {

	public FilterRuleMgtDialog(Dialog owner, String url) {
		super(owner, true);
		init(url);
	}

	public FilterRuleMgtDialog(Frame owner, String url) {
		super(owner, true);
		init(url);
	}

	private void init(String url) {
		setTitle("Alarm filter rules: " + url);
		RecordTablePanel list = new RecordTablePanel("ALARM_FILTER_RULE", FilterRuleMgtFrame.FIELDS,
				FilterRuleMgtFrame.TITLES);
		ObjService fixed = new ObjService("ALARM_FILTER_RULE");
		fixed.setValue("URL", url);
		fixed.setValue("STATUS", "1");
		list.addEditButtons("RULE_ID", FilterRuleMgtFrame.EDIT_FIELDS, FilterRuleMgtFrame.EDIT_TITLES, fixed);
		list.query("SELECT * FROM ALARM_FILTER_RULE ORDER BY RULE_ID");
		((TableRowSorter<?>) list.getTable().getRowSorter()).setRowFilter(RowFilter.regexFilter("^"
				+ Pattern.quote(url) + "$", 2));
		getContentPane().add(list, BorderLayout.CENTER);
		setSize(640, 360);
		setLocationRelativeTo(getOwner());
	}
}
