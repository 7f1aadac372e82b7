/*
 * Shows an icon above a text label as a panel that is dragged and selected on a TopoScene. A press
 * sets focus (clearing other nodes first unless Control is held) and records where the press fell.
 * Drags, which are active only while unlocked, move the panel so that it stays inside its parent.
 * Releasing after a drag sends NODE_MOVED, and gaining focus draws a red border and sends
 * NODE_SELECTED. Both events, and a button-1 press, cast the parent to TopoScene, so the node must
 * sit directly in one. Selection maps onto focus.
 */
package com.velsano.nms.util.topox;

import com.velsano.nms.util.topox.event.TopoEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class Node extends JPanel implements MouseMotionListener,
    MouseListener, Selectable, Connectable {

  protected int m_FocusX = 0;
  protected int m_FocusY = 0;
  protected JLabel m_IconLabel = new JLabel();
  protected JLabel m_TextLabel = new JLabel();
  protected boolean m_IsDragging = false;
  protected boolean m_HasFocus = false;
  protected boolean m_IsLocked = true;
  protected boolean m_Selectable=true;
  protected boolean m_Connectable=true;

  //////////////////////////////////////////////////////////////////////////
  // Public methods
  //////////////////////////////////////////////////////////////////////////

  public Node() {
    initNode();
  }

  public Node(String text) {
    initNode();
    setText(text);
  }

  public Node(String text, ImageIcon icon) {
    initNode();
    setText(text);
    setIcon(icon);
  }

  public Node(ImageIcon icon) {
    initNode();
    setIcon(icon);
  }

  protected void initNode() {
    // The icon label is nested in two FlowLayout panels; setIcon, getPreferredIconSize and
    // setFocus cast m_IconLabel.getParent() to JPanel and depend on this nesting.
    JPanel iconPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
    JPanel labelPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
    iconPane.add(m_IconLabel);
    labelPane.add(iconPane);
    iconPane.setOpaque(false);
    labelPane.setOpaque(false);
    setLayout(new BorderLayout());
    add(labelPane, BorderLayout.CENTER);
    add(m_TextLabel, BorderLayout.SOUTH);
    addMouseListener(this);
    // m_IsLocked starts true, so this call takes the unlock branch and registers the motion
    // listener; new nodes are draggable.
    setLocked(false);
    setOpaque(false);
    setSize(100, 66);
  }

  public void setIcon(ImageIcon icon) {
    m_IconLabel.setIcon(icon);
    // icon must be non-null; the icon panel is sized 4 pixels larger than the icon in each
    // dimension.
    int width = icon.getIconWidth() + 4;
    int height = icon.getIconHeight() + 4;
    ((JPanel) m_IconLabel.getParent()).setSize(new Dimension(width, height));
  }

  public Dimension getPreferredIconSize() {
    return ((JPanel) m_IconLabel.getParent()).getSize();
  }

  public void setSecondaryIcon(ImageIcon icon) {
    m_TextLabel.setIcon(icon);
  }

  public void setText(String text) {
    m_TextLabel.setText(text);
  }

  public String getText() {
    return m_TextLabel.getText();
  }

  public void setEnabled(boolean e) {
    // Only the icon label changes state; the panel's own enabled flag is left as it was.
    m_IconLabel.setEnabled(e);
  }

  //////////////////////////////////////////////////////////////////////////
  // Interface: MouseListener
  //////////////////////////////////////////////////////////////////////////

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
    // Control toggles this node alone; a plain button-1 press clears focus on the whole scene
    // first.
    if (e.isControlDown()) {
      setFocus(!m_HasFocus);
    } else if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
      ((TopoScene) getParent()).discardAllFocus();
      setFocus(true);
    }
    // The press offset is kept so that mouseDragged moves the node without jumping its top-left
    // corner to the pointer.
    m_FocusX = e.getX();
    m_FocusY = e.getY();

    if (getParent() instanceof JLayeredPane) {
      ((JLayeredPane) getParent()).moveToFront(this);
    }
  }

  public void mouseReleased(MouseEvent e) {
    if (m_IsDragging) {
      TopoEvent te = new TopoEvent(this, TopoEvent.NODE_MOVED);
      ((TopoScene) getParent()).dispatchTopoEvent(te);
      m_IsDragging = false;
    }
  }

  public void setFocus(boolean focus) {
    // The early return means NODE_SELECTED goes out only on a change to focused; losing focus
    // sends no event.
    if (m_HasFocus == focus) return;

    m_HasFocus = focus;

    if (m_HasFocus) {
      ((JPanel) m_IconLabel.getParent()).setBorder(new LineBorder(Color.red));
      TopoEvent te = new TopoEvent(this, TopoEvent.NODE_SELECTED);
      ((TopoScene) getParent()).dispatchTopoEvent(te);
    } else {
      ((JPanel) m_IconLabel.getParent()).setBorder(null);
    }
  }

  public void setLocked(boolean lock) {
    if (m_IsLocked == lock) return;

    m_IsLocked = lock;

    if (m_IsLocked) {
      removeMouseMotionListener(this);
    } else {
      addMouseMotionListener(this);
    }
  }

  public boolean isLocked() {
    return m_IsLocked;
  }

  public boolean hasFocus() {
    return m_HasFocus;
  }

  //////////////////////////////////////////////////////////////////////////
  // Interface: MouseMotionListener
  //////////////////////////////////////////////////////////////////////////

  public void mouseDragged(MouseEvent e) {
    m_IsDragging = true;
    Container parent = getParent();
    int pw = parent.getWidth();
    int ph = parent.getHeight();
    // Example: the node at x 100 pressed at 10 inside it and dragged to 30 moves to 120.
    int x = getX() + e.getX() - m_FocusX;
    int y = getY() + e.getY() - m_FocusY;

    // Right and bottom are clamped before left and top, so a node larger than its parent ends up
    // at 0.
    if (x + getWidth() > pw) x = pw - getWidth();
    if (y + getHeight() > ph) y = ph - getHeight();
    if (x < 0) x = 0;
    if (y < 0) y = 0;

    setLocation(x, y);
    parent.repaint();
  }

  public void mouseMoved(MouseEvent e) {
  }
  public boolean isSelectable() {
    return m_Selectable;
  }
  public void setSelectable(boolean b){
    m_Selectable=b;
  }
  public void setSelected(boolean b) {
    // Ignored while the node is not selectable.
    if(m_Selectable)setFocus(b);
  }
  public boolean isSelected(){
    if(m_Selectable)return hasFocus();
    return false;
  }
  public boolean isSelectionPainter(){
    return true;
  }

  public void componentConnected(Component con) {
  }
  public void componentDisconnected(Component con) {
  }
  public  boolean isConnectable(){
    return m_Connectable;
  }
  public void setConnectable(boolean b){
    m_Connectable=b;
  }
  public Point getAnchor(Component cp){
    return new Point(0,0);
  }

}
