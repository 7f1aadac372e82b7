package com.velsano.nms.component.topo.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * This class is a icon selector that allows users to select icon from list.
 */
public class IconSelector extends JPanel implements ActionListener {
	private static final long serialVersionUID = -7951629346675091802L;
	/**
	 * Icon height
	 */
	protected final static int HEIGHT = 48;

	/**
	 * Left scroll button
	 */
	protected JButton m_LeftButton = new BasicArrowButton(SwingConstants.WEST);

	/**
	 * Right scroll button
	 */
	protected JButton m_RightButton = new BasicArrowButton(SwingConstants.EAST);

	/**
	 * Container
	 */
	protected JRootPane m_Container = new JRootPane();

	/**
	 * Watch container
	 */
	protected JViewport m_ViewPort = new JViewport();

	/**
	 * icon Group
	 */
	protected ButtonGroup m_Group = new ButtonGroup();

	/**
	 * scroll units
	 */
	protected int m_ScrollUnit = 40;

	/**
	 * listener
	 */
	protected ActionListener m_Listener = null;

	/**
	 * x position for the next added icon
	 */
	protected int x = 0;

	/**
	 * horizontal gap between icons
	 */
	protected int gap = 10;

	/**
	 * Constructor
	 */
	public IconSelector() {
		super(new BorderLayout(0, 0));
		// Icons flow left to right in a single row inside the root pane's content. The viewport
		// shows part of that row, and the arrow buttons move it.
		final FlowLayout flow = new FlowLayout(FlowLayout.LEFT);
		flow.setHgap(gap);
		m_Container.getContentPane().setLayout(flow);
		m_Container.setBorder(BorderFactory.createLoweredBevelBorder());

		// Adds an empty MouseListener to the glass pane so that it swallows
		// mouse events while the selector is not editable.
		final JPanel mask = (JPanel) m_Container.getGlassPane();
		mask.addMouseListener(new MouseAdapter() {
		});

		m_ViewPort.setView(m_Container);
		m_ViewPort.setScrollMode(JViewport.SIMPLE_SCROLL_MODE);
		super.add(m_ViewPort, BorderLayout.CENTER);
		super.add(m_LeftButton, BorderLayout.WEST);
		super.add(m_RightButton, BorderLayout.EAST);

		// The height is fixed at 48 px. The width of 200 is only a preferred size.
		super.setPreferredSize(new Dimension(200, HEIGHT));
		super.setBorder(BorderFactory.createEtchedBorder());

		m_LeftButton.addActionListener(this);
		m_RightButton.addActionListener(this);
		// Both arrows start disabled. updateSize enables the right arrow once the icons overflow
		// the view.
		m_LeftButton.setEnabled(false);
		m_RightButton.setEnabled(false);
		// This call also sets the initial white background.
		this.setEditable(true);
	}

	/**
	 * set background
	 *
	 * @param color
	 */
	public void setViewBackground(Color color) {
		m_Container.setBackground(color);
		m_Container.getContentPane().setBackground(color);
	}

	/**
	 * Sets editable this's state
	 *
	 * @param editable editable default is the true!
	 */
	public void setEditable(boolean editable) {
		// The glass pane's visibility is the only record of the editable state, and isEditable
		// reads it back.
		m_Container.getGlassPane().setVisible(!editable);
		if (editable)
			setViewBackground(Color.WHITE);
		else
			setViewBackground(UIManager.getColor("Panel.background"));
	}

	/**
	 * Returns editable state
	 *
	 * @return true if editable
	 */
	public boolean isEditable() {
		return !(m_Container.getGlassPane().isVisible());
	}

	/**
	 * Sets scroll unit
	 *
	 * @param unit unit
	 */
	public void setScrollUnit(int unit) {
		// Zero or negative units are ignored, so each arrow press always moves by a positive step.
		if (unit > 0)
			m_ScrollUnit = unit;
	}

	/**
	 * Sets selected button
	 *
	 * @param name name
	 */
	public void setSelectIcon(String name) {
		Enumeration<?> objects = m_Group.getElements();
		while (objects.hasMoreElements()) {
			IconButton button = (IconButton) objects.nextElement();
			String title = button.getCategoryName();
			// name must not be null. Matching ignores case, and only the first match is used. An
			// unknown name leaves the selection unchanged.
			if (name.equalsIgnoreCase(title)) {
				m_Group.setSelected(button.getModel(), true);
				if (!isButtonInVisibleArea(button))
					scrollButtonToVisible(button);
				break;
			}
		}
	}

	/**
	 * Returns true if the given button is visible on screen.
	 *
	 * @param button button
	 * @return true if the given button is visible on screen.
	 */
	protected boolean isButtonInVisibleArea(IconButton button) {
		Rectangle visibleRect = m_ViewPort.getViewRect();
		Rectangle buttonRect = SwingUtilities.convertRectangle(button.getParent(), button.getBounds(), m_Container);
		return visibleRect.contains(buttonRect);
	}

	/**
	 * Shows the given button in visible area.
	 *
	 * @param button button
	 */
	public void scrollButtonToVisible(IconButton button) {
		Rectangle buttonRect = SwingUtilities.convertRectangle(button.getParent(), button.getBounds(), m_ViewPort);
		m_ViewPort.scrollRectToVisible(buttonRect);
		// The left arrow is enabled here unconditionally. The right arrow's state is left as it
		// is.
		m_LeftButton.setEnabled(true);
	}

	/**
	 * Adds action listener.
	 *
	 * @param listener listener
	 */
	public void addActionListener(ActionListener listener) {
		Enumeration<?> objects = m_Group.getElements();
		while (objects.hasMoreElements()) {
			IconButton button = (IconButton) objects.nextElement();
			// Replaces the previous listener on every existing button, so only one listener from
			// this method stays attached. Buttons added later receive it in addIcon.
			if (m_Listener != null)
				button.removeActionListener(m_Listener);
			button.addActionListener(listener);
		}
		m_Listener = listener;
	}

	/**
	 * Adds specified button.
	 *
	 * @param  icon   button to be added
	 */
	public void addIcon(IconButton icon) {
		@SuppressWarnings("static-access")
		FontMetrics ms = icon.getFontMetrics(icon.getFont());
		int sw = ms.stringWidth(icon.getText());
		int iw = icon.getIcon().getIconWidth();

		int sh = ms.getHeight();
		int ih = icon.getIcon().getIconHeight();

		// The slot is as wide as the wider of the text and the icon. For example, text 60 px and
		// icon 32 px give w=60, a bounds width of 60+2*10=80, and x advances by 60+10 plus the
		// right inset.
		int w = sw > iw ? sw : iw;
		icon.setBounds(x + icon.getInsets().left, 0, w + gap * 2, sh + ih);
		x = x + w + gap + icon.getInsets().right;
		m_Group.add(icon);
		m_Container.getContentPane().add(icon);
		// This runs after the content pane add, so the preferred width already includes the new
		// icon.
		updateSize();

		// The new icon takes the background that matches the current editable state.
		if (isEditable())
			icon.setBackground(Color.WHITE);
		else
			icon.setBackground(UIManager.getColor("Panel.background"));
		if (m_Listener != null)
			icon.addActionListener(m_Listener);
	}

	/**
	 * Returns the selected button
	 *
	 * @return selected button, or null if none is selected
	 */
	public IconButton getSelectedIcon() {
		Enumeration<?> objects = m_Group.getElements();
		while (objects.hasMoreElements()) {
			IconButton button = (IconButton) objects.nextElement();
			if (button.isSelected())
				return button;
		}
		return null;
	}

	/**
	 * Removes all buttons. The registered action listener is kept for
	 * buttons added later.
	 *
	 */
	public void removeAllIcons() {
		Enumeration<?> objects = m_Group.getElements();
		while (objects.hasMoreElements()) {
			IconButton button = (IconButton) objects.nextElement();
			m_Container.getContentPane().remove(button);
			if (m_Listener != null)
				button.removeActionListener(m_Listener);
		}
		x = 0;
		// A fresh group replaces the old one; m_Listener is kept for buttons added later.
		m_Group = new ButtonGroup();
		m_LeftButton.setEnabled(false);
		m_RightButton.setEnabled(false);
		m_Container.getContentPane().repaint();
		m_ViewPort.updateUI();
		// The view returns to the origin, which matches both arrows being disabled.
		m_ViewPort.setViewPosition(new Point(0, 0));
	}

	/**
	 * Enables the right scroll button when the icons no longer fit the view.
	 */
	protected void updateSize() {
		int width = m_Container.getContentPane().getPreferredSize().width;
		// This only ever enables the right arrow. Disabling happens in actionPerformed and
		// removeAllIcons.
		if (width > m_ViewPort.getViewRect().width)
			m_RightButton.setEnabled(true);
	}

	/**
	 * Scrolls the view when a scroll button is pressed.
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		Dimension size = m_Container.getContentPane().getPreferredSize();
		Rectangle rect = m_ViewPort.getViewRect();
		if (source == m_LeftButton) {
			if (rect.x <= 0)
				return;
			rect.x -= m_ScrollUnit;
			// Clamps at 0. For example, x=30 with a unit of 40 gives 0, which also disables the
			// left arrow.
			if (rect.x < 0)
				rect.x = 0;
			m_ViewPort.setViewPosition(new Point(rect.x, rect.y));
			m_ViewPort.updateUI();
			if (!m_RightButton.isEnabled())
				m_RightButton.setEnabled(true);
			if (rect.x == 0)
				m_LeftButton.setEnabled(false);
		} else if (source == m_RightButton) {
			// Nothing to do once the view's right edge has reached the content's preferred width.
			if (rect.x + rect.width >= size.width)
				return;
			rect.x += m_ScrollUnit;
			m_ViewPort.setViewPosition(new Point(rect.x, rect.y));
			m_ViewPort.updateUI();
			if (!m_LeftButton.isEnabled())
				m_LeftButton.setEnabled(true);
			// The right arrow is disabled once the view's right edge reaches or passes the
			// preferred content width.
			if (rect.x + rect.width >= size.width)
				m_RightButton.setEnabled(false);
		}
	}
}
