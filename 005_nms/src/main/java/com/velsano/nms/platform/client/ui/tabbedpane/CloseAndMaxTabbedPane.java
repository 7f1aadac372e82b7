/*
 * Replaces each tab's title with a TabTitle panel that holds the title label, a maximize button
 * and a close button. Inserting a tab builds its panel, and setTitleAt keeps the label in step.
 * setMaxIcon shows or hides the maximize buttons of current tabs and sets the default for later
 * ones. Clicking close selects the tab and passes the mouse event to each close listener in order;
 * the tab itself is not removed here.
 */
package com.velsano.nms.platform.client.ui.tabbedpane;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A tabbed pane whose tabs carry a close button (when closeable) and a maximize button (when the
 * max icon is on). Pressing a tab's button selects the tab and tells the close listeners.
 */
@SuppressWarnings("serial")
public class CloseAndMaxTabbedPane extends JTabbedPane
{
	/**
	 * Fixed at construction; decides whether each tab's close button is visible.
	 */
	protected boolean m_Closeable;

	protected boolean m_MaxIcon = true;

	protected Vector<CloseListener> m_CloseListeners = new Vector<CloseListener>();

	public CloseAndMaxTabbedPane(boolean closeable)
	{
		m_Closeable = closeable;
	}

	public void addCloseListener(CloseListener l)
	{
		m_CloseListeners.add(l);
	}

	public void setMaxIcon(boolean b)
	{
		m_MaxIcon = b;
		for (int i = 0; i < getTabCount(); i++)
		{
			Component c = getTabComponentAt(i);
			if (c instanceof TabTitle)
				((TabTitle) c).m_Max.setVisible(b);
		}
	}

	/**
	 * addTab goes through this method too, so every tab gets a TabTitle; it is built after the
	 * super call so that its title and icon can be read back by index.
	 */
	public void insertTab(String title, Icon icon, Component component, String tip, int index)
	{
		super.insertTab(title, icon, component, tip, index);
		setTabComponentAt(index, new TabTitle(component));
	}

	public void setTitleAt(int index, String title)
	{
		super.setTitleAt(index, title);
		Component c = getTabComponentAt(index);
		if (c instanceof TabTitle)
			((TabTitle) c).m_Title.setText(title);
	}

	class TabTitle extends JPanel
	{
		JLabel m_Title = new JLabel();

		JButton m_Max = button("\u25a1");

		JButton m_Close = button("\u00d7");

		TabTitle(final Component page)
		{
			super(new FlowLayout(FlowLayout.LEFT, 2, 0));
			setOpaque(false);
			int index = indexOfComponent(page);
			m_Title.setText(getTitleAt(index));
			m_Title.setIcon(getIconAt(index));
			add(m_Title);
			add(m_Max);
			add(m_Close);
			m_Max.setVisible(m_MaxIcon);
			m_Close.setVisible(m_Closeable);
			m_Max.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					// The maximize button only selects its page here.
					setSelectedComponent(page);
				}
			});
			m_Close.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					setSelectedComponent(page);
					for (int i = 0; i < m_CloseListeners.size(); i++)
						m_CloseListeners.get(i).closeOperation(e);
				}
			});
		}

		private JButton button(String text)
		{
			JButton b = new JButton(text);
			b.setMargin(new Insets(0, 2, 0, 2));
			b.setBorderPainted(false);
			b.setContentAreaFilled(false);
			b.setFocusable(false);
			return b;
		}
	}
}
