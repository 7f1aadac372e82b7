package com.velsano.nms.component.alarm.filter.view;

import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.util.Hashtable;

import javax.swing.JDialog;

/**
 * The alarm filter rules of one location (a network element "/ne=12" or a chassis): the rules whose
 * URL is that location, and new rules added for it.
 */
@SuppressWarnings("serial")
public class FilterRuleMgtDialog extends JDialog {

	ManagementView m_List = new ManagementView();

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
		m_List.init(FilterRuleMgtFrame.PROFILE, this);
		m_List.initView(false);
		Hashtable<String, String> location = new Hashtable<String, String>();
		location.put("URL", url);
		m_List.setPrepareConditions(location, true, true);
		getContentPane().add(m_List, BorderLayout.CENTER);
		setSize(640, 360);
		setLocationRelativeTo(getOwner());
	}
}
