/*
 * Keeps a left-aligned row of toggle buttons, one per MDI frame, in step with desktop events.
 * Opening or activating a frame selects its button, making the button first if needed. A title
 * change renames the button, closing a frame drops its button, and ALL_CLOSED drops every button.
 * The map and the button group stay in step with the panel. All buttons share one ButtonGroup, so
 * selecting one deselects the rest.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.nms.platform.client.view.event.DesktopEvent;
import com.velsano.nms.platform.client.view.event.DesktopListener;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The bar of open windows above the workspace: one button per open frame, the active one
 * selected; pressing a button activates its frame.
 */
@SuppressWarnings("serial")
public class WindowHandlerManager extends JPanel implements DesktopListener {

	/**
	 * Made lazily by the synchronized getInstance, so concurrent first callers get one instance.
	 */
	protected static WindowHandlerManager m_This = null;

	protected Hashtable<MDIFrame, JToggleButton> m_Buttons = new Hashtable<MDIFrame, JToggleButton>();

	protected ButtonGroup m_Group = new ButtonGroup();

	protected WindowHandlerManager() {
		super(new FlowLayout(FlowLayout.LEFT, 2, 2));
	}

	public static synchronized WindowHandlerManager getInstance() {
		if (m_This == null)
			m_This = new WindowHandlerManager();
		return m_This;
	}

	public void onDesktopStautsChanged(DesktopEvent event) {
		Object param = event.getParameter();
		// A null or non-MDIFrame parameter counts as no frame, so the frame cases below then
		// change nothing.
		MDIFrame frame = param instanceof MDIFrame ? (MDIFrame) param : null;
		switch (event.getType()) {
		case DesktopEvent.FRAME_OPENED:
		case DesktopEvent.FRAME_ACTIVATED:
			if (frame != null) {
				JToggleButton button = m_Buttons.get(frame);
				// An activation for a frame whose open event was never seen still gets a button
				// here.
				if (button == null)
					button = addButton(frame);
				button.setSelected(true);
			}
			break;
		case DesktopEvent.FRAME_PROPERTY_CHANGED:
			if (frame != null && m_Buttons.get(frame) != null)
				m_Buttons.get(frame).setText(frame.getTitle());
			break;
		case DesktopEvent.FRAME_CLOSED:
			if (frame != null && m_Buttons.get(frame) != null) {
				JToggleButton button = m_Buttons.remove(frame);
				m_Group.remove(button);
				remove(button);
			}
			break;
		case DesktopEvent.ALL_CLOSED:
			m_Buttons.clear();
			// A fresh group replaces the old one instead of removing buttons one by one; removeAll
			// then takes the old buttons off the panel.
			m_Group = new ButtonGroup();
			removeAll();
			break;
		default:
			// Unknown event types return before revalidate and repaint, so the layout is left
			// untouched.
			return;
		}
		revalidate();
		repaint();
	}

	protected JToggleButton addButton(final MDIFrame frame) {
		JToggleButton button = new JToggleButton(frame.getTitle(), frame.getIcon());
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				WindowManager.getInstance().activateWindow(frame);
			}
		});
		m_Buttons.put(frame, button);
		m_Group.add(button);
		add(button);
		return button;
	}
}
