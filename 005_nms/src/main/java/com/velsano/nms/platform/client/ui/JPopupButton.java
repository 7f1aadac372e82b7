package com.velsano.nms.platform.client.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * This button, when pressed, displays the popup menu it contains just under it.
 */
public class JPopupButton extends JToggleButton
        implements ActionListener, PopupMenuListener {
    /**
     * Created here so that initButton, which every constructor calls, can attach its listener
     * before any setPopupMenu call.
     */
    protected JPopupMenu m_Menu = new JPopupMenu();

    public JPopupButton(Icon icon) {
        super(icon);
        initButton();
    }

    public JPopupButton(String txt) {
        super(txt);
        initButton();
    }

    public JPopupButton(String txt, Icon icon) {
        super(txt, icon);
        initButton();
    }

    /**
     * Register the listeners and reserve the right margin for the menu arrow.
     */
    protected void initButton() {
        addActionListener(this);
        m_Menu.addPopupMenuListener(this);
        // Calls the superclass directly so the override below does not add the 16 arrow pixels a
        // second time.
        super.setMargin(new Insets(2, 2, 2, 16));
    }

    /**
     * Set the popup menu to be displayed.
     */
    public void setPopupMenu(JPopupMenu menu) {
        // Detach from the old menu so hiding it no longer unselects this button. The new menu must
        // not be null, because it is used right away.
        if (m_Menu != null) {
            m_Menu.removePopupMenuListener(this);
        }
        m_Menu = menu;
        m_Menu.addPopupMenuListener(this);
    }

    /**
     * 为popup menu添加ActionListener
     */
    public void addMenuItemActionListener(ActionListener listtener) {
        int count = m_Menu.getComponentCount();
        Component compnent = null;
        AbstractButton menuItem = null;

        // Only items present now get the listener; items added to the menu later do not. Nested
        // menus are walked recursively.
        for (int i = 0; i < count; i++) {
            compnent = m_Menu.getComponent(i);
            if (compnent instanceof JMenu) {
                setupActionListener((JMenu) compnent, listtener, false);
            } else if (compnent instanceof AbstractButton) {
                menuItem = (AbstractButton) compnent;
                menuItem.addActionListener(listtener);
            }
        }
    }

    public void removeMenuItemActionListener(ActionListener listtener) {
        int count = m_Menu.getComponentCount();
        Component compnent = null;
        AbstractButton menuItem = null;

        for (int i = 0; i < count; i++) {
            compnent = m_Menu.getComponent(i);
            if (compnent instanceof JMenu) {
                setupActionListener((JMenu) compnent, listtener, true);
            } else if (compnent instanceof AbstractButton) {
                menuItem = (AbstractButton) compnent;
                menuItem.removeActionListener(listtener);
            }
        }
    }

    /**
     * Leaf items of each submenu get the listener added or removed, chosen by isRemove. The JMenu
     * entries themselves never get it.
     */
    protected void setupActionListener(JMenu menu, ActionListener listener, boolean isRemove) {
        int count = menu.getItemCount();
        Component component;

        for (int i = 0; i < count; i++) {
            component = menu.getMenuComponent(i);
            if (component instanceof JMenu) {
                setupActionListener((JMenu) component, listener, isRemove);
            } else if (component instanceof AbstractButton) {
                if (isRemove)
                    ((AbstractButton) component).removeActionListener(listener);
                else
                    ((AbstractButton) component).addActionListener(listener);
            }
        }
    }

    /**
     * 得到popup menu的引用
     */
    public JPopupMenu getPopupMenu() {
        return m_Menu;
    }

    /**
     * Set the margin for the button.
     * This is overridden because the button needs 16 extra pixels on the
     * right in order to display the menu arrow; they are added to the
     * given right margin.
     *
     * @param margin the space between the button's border and label
     */
    public void setMargin(Insets margin) {
        super.setMargin(new Insets(
                margin.top, margin.left, margin.bottom, margin.right + 16));
    }

    /**
     * Handles action events.  If the source is the button, this will show the
     * popup menu when it is selected, and hide it when unselected.
     */
    public void actionPerformed(ActionEvent e) {
        // The button toggles on each click. When selected, the menu opens just under the button,
        // at y equal to the button height. When unselected, the menu is hidden.
        if (isSelected()) {
            Dimension size = getSize();
            m_Menu.show(this, 0, size.height);
        } else {
            m_Menu.setVisible(false);
        }
    }

    /**
     * Handles popup menu canceled events.  This will set the button to
     * unselected.
     */
    public void popupMenuCanceled(PopupMenuEvent e) {
        setSelected(false);
    }

    /**
     * Handles popup menu hiding events.  This will set the button to
     * unselected.
     */
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // Any way of closing the menu unselects the button, so the next click opens it again and
        // does not just hide it.
        setSelected(false);
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    /**
     * Performs the paint operation.  This will paint the triangle indicator
     * for the menu.
     *
     * @see #paintTriangle
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

        Dimension size = getSize();
        // A 6 pixel arrow starts 12 pixels from the right edge, inside the 16 pixel margin, and is
        // centred vertically. For example, height 24 gives y = 9.
        paintTriangle(g, size.width - 12, (size.height - 6) / 2, 6,
                Color.BLACK);
    }

    /**
     * Draws a downward-pointing triangle shape, denoting the popup menu.
     *
     * @param g    Graphics handle.
     * @param x
     * @param y    Location of the triangle.
     * @param size Height of the triangle.
     * @param foreground color to paint the triangle with; the original color
     *                   is restored when done painting.
     */
    public void paintTriangle(
            Graphics g,
            int x, int y, int size, Color foreground) {
        Color oldColor = g.getColor();
        // Sizes below 2 are raised to 2.
        size = Math.max(size, 2);

        // Row j is drawn from mid-i to mid+i, so it is 2i+1 pixels wide. For size 6, mid is 2: the
        // first row spans -3..7 (11 pixels) and the last row is one pixel at x = 2.
        int mid = (size / 2) - 1;

        // The translation and colour are both undone afterwards, so the caller's Graphics is left
        // as it was.
        g.translate(x, y);
        g.setColor(foreground);
        int j = 0;
        for (int i = size - 1; i >= 0; i--) {
            g.drawLine(mid - i, j, mid + i, j);
            j++;
        }
        g.translate(-x, -y);
        g.setColor(oldColor);
    }
}
