package com.velsano.nms.component.common;

import com.velsano.nms.platform.client.view.MDIFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * A web page in a window of the client (a device's web manager): an address field and the page,
 * links followed.
 */
@SuppressWarnings("serial")
public class BrowserFrame extends MDIFrame implements ActionListener, HyperlinkListener {

	private JTextField m_txtURL = new JTextField();

	private JEditorPane m_Page = new JEditorPane();

	public BrowserFrame() {
		super();
		setTitle("Browser");
		m_Page.setEditable(false);
		m_Page.addHyperlinkListener(this);
		m_txtURL.addActionListener(this);
	}

	protected Component initView() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(m_txtURL, BorderLayout.NORTH);
		panel.add(new JScrollPane(m_Page), BorderLayout.CENTER);
		return panel;
	}

	/** Shows the page at the address ("http://" is added when no scheme is given). */
	public void setURL(String url) {
		if (url.indexOf("://") < 0)
			url = "http://" + url;
		m_txtURL.setText(url);
		try {
			m_Page.setPage(url);
		} catch (Exception ex) {
			m_Page.setContentType("text/html");
			m_Page.setText("<html><body><p>" + url + "</p><p>" + ex.toString().replace("<", "&lt;")
					+ "</p></body></html>");
		}
	}

	public void actionPerformed(ActionEvent e) {
		setURL(m_txtURL.getText().trim());
	}

	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null)
			setURL(e.getURL().toString());
	}
}
