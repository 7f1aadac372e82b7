/*
 * A Swing component that holds the flags a topology view reads from its items: a gravity code from
 * 0 to 8, whether it can be selected, whether it is selected, and whether it can be connected. Its
 * connection callbacks do nothing, and its anchor is the component's own origin.
 */
package com.velsano.nms.util.topox;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JComponent;

/**
 * 拓扑组件
 * 
 */
public class TPComponent extends JComponent implements Selectable, Connectable {
	public static final int GRAVITY_CENTER = 0;
	public static final int GRAVITY_NORTH_WEST = 1;
	public static final int GRAVITY_NORTH = 2;
	public static final int GRAVITY_NORTH_EAST = 3;
	public static final int GRAVITY_WEST = 4;
	public static final int GRAVITY_EAST = 5;
	public static final int GRAVITY_SOUTH_WEST = 6;
	public static final int GRAVITY_SOUTH = 7;
	public static final int GRAVITY_SOUTH_EAST = 8;

	/**
	 * Starts at GRAVITY_CENTER (0); setGravity accepts only codes 0 through 8.
	 */
	int gravity = GRAVITY_CENTER;                        

    protected boolean m_Selectable = true;
    protected boolean m_Connectable = true;
    protected boolean m_IsSelected   = false;

	
	/**
	 * The check runs before the assignment, so a bad value such as 9 or -1 throws a
	 * RuntimeException and leaves the old gravity in place.
	 */
	public void setGravity(int g) {
		if (g < GRAVITY_CENTER || g > GRAVITY_SOUTH_EAST)
			throw new RuntimeException("bad gravity number");
		gravity = g;
	}    
    
	
	public int getGravity(){
		return gravity;
	}
	
    public boolean isSelectable() {
        return m_Selectable;
    }
    
    /**
     * 设置组件是否可以选择
     * 
     * @param bSelectable
     *            <code>true</code>如果可以选择，<code>false</code> 否则.
     */
    public void setSelectable(boolean bSelectable) {
        m_Selectable = bSelectable;
    }// setSelectable()

    /**
     * Only stores the flag; nothing is repainted here, so the caller must trigger a repaint to
     * show the change.
     */
    public void setSelected(boolean bSelected) {
        m_IsSelected = bSelected;
    }// setSelected()

    public boolean isSelected() {
        return m_IsSelected;
    }// isSelected()

    /**
     * 判断组件是否可以绘制其选择状态
     * 
     * @return <code>true</code>组件可以绘制.
     */
    public boolean isSelectionPainter() {
        return true;
    }// isSelectionPainter()
    
    /**
     * Empty hook that subclasses can override to react to a connection, as can
     * componentDisconnected below.
     */
    public void componentConnected(Component comp) {
    }// componentConnected()

    public void componentDisconnected(Component comp) {
    }// componentDisconnected()

    public boolean isConnectable() {
        return m_Connectable;
    }// isConnectable()
    
    /**
     * 设置组件是否可以连接
     * 
     * @param bConnectable
     *            <code>true</code>如果组件可以连接.
     */
    public void setConnectable(boolean bConnectable) {
        m_Connectable = bConnectable;
    }// setConnectable()
    
    /**
     * Returns (0,0) for any comp. WidgetHook reads this anchor for its four anchor placements, so
     * with this class a centred label sits centred on the component's top-left corner.
     */
    public Point getAnchor(Component comp) {
        return new Point(0, 0);
    }// getAnchor()


}
