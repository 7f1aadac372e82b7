package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.ResourceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JViewport;

/**
 * Every tab added through addTab or insertTab gets a CloseButton as its icon. That button is also
 * a mouse listener on the pane, so each removal path below detaches it first.
 */
public class JCloseableTabbedPane extends JTabbedPane {
	/**
	 * Loaded once and shared by every close button.
	 */
	protected static final ImageIcon CLOSE_ICON = ResourceManager.getIcon("common", "image.CLOSE");

	/**
	 * 用户在选项页上按关闭按钮时的回调
	 */
	protected TabRemovedCallBack m_RemoveCallBack = null;

	/**
	 * Creates an empty <code>TabbedPane</code> with a default
	 * tab placement of <code>JTabbedPane.TOP</code>.
	 * @see #addTab
	 */
	public JCloseableTabbedPane(){
		super();
	}

	/**
	 * Creates an empty <code>TabbedPane</code> with the specified tab placement
	 * of either: <code>JTabbedPane.TOP</code>, <code>JTabbedPane.BOTTOM</code>,
	 * <code>JTabbedPane.LEFT</code>, or <code>JTabbedPane.RIGHT</code>.
	 *
	 * @param tabPlacement the placement for the tabs relative to the content
	 * @see #addTab
	 */
	public JCloseableTabbedPane(int tabPlacement){
		super(tabPlacement);
	}

	/**
	 * Creates an empty <code>TabbedPane</code> with the specified tab placement
	 * and tab layout policy.  Tab placement may be either:
	 * <code>JTabbedPane.TOP</code>, <code>JTabbedPane.BOTTOM</code>,
	 * <code>JTabbedPane.LEFT</code>, or <code>JTabbedPane.RIGHT</code>.
	 * Tab layout policy may be either: <code>JTabbedPane.WRAP_TAB_LAYOUT</code> or
	 * <code>JTabbedPane.SCROLL_TAB_LAYOUT</code>.
	 *
	 * @param tabPlacement the placement for the tabs relative to the content
	 * @param tabLayoutPolicy the policy used to layout the tabs
	 * @see #addTab
	 */
	public JCloseableTabbedPane(int tabPlacement, int tabLayoutPolicy){
		super(tabPlacement, tabLayoutPolicy);
	}

	/**
	 * 设置用户在选项页上按关闭按钮时的回调.
	 * <p>
	 * 当用户在选项页上按关闭按钮并且选项页被删除后,调用该回调函数.
	 * 
	 * @param oCallBack 指定的回调函数
	 */
	public void setTabRemovedCallBack(TabRemovedCallBack oCallBack){
		this.m_RemoveCallBack = oCallBack;
	}

	/*(non-Javadoc)
	 * @see javax.swing.JTabbedPane#setIconAt(int, javax.swing.Icon)
	 */
	public void setIconAt(int index, Icon icon){
		// Do Nothing
	}

	/*(non-Javadoc)
	 * @see javax.swing.JTabbedPane#setDisabledIconAt(int, javax.swing.Icon)
	 */
	public void setDisabledIconAt(int index, Icon disabledIcon){
		// Do Nothing
	}

	/*(non-Javadoc)
	 * @see javax.swing.JTabbedPane#remove(int)
	 */
	public void remove(int index){
		// Routed through removeTabAt so the close button listeners are detached too.
		removeTabAt(index);
	}

	/*(non-Javadoc)
	 * @see javax.swing.JTabbedPane#removeTabAt(int)
	 */

	public void removeTabAt(int index){
		// The icon has to be read before super.removeTabAt, after which this index refers to
		// another tab or is out of range.
		Icon icon = super.getIconAt(index);

		if(icon instanceof CloseButton){
			this.removeMouseListener((MouseListener) icon);
			this.removeMouseMotionListener((MouseMotionListener) icon);
		}

		super.removeTabAt(index);
	}

	/*(non-Javadoc)
	 * @see javax.swing.JTabbedPane#removeAll()
	 */
	public void removeAll(){
		// Listeners for every tab are detached before super.removeAll discards the tabs and their
		// icons.
		int iCount = super.getTabCount();
		Icon icon = null;

		for(int i = 0; i < iCount; i++){
			icon = super.getIconAt(i);

			if(icon instanceof CloseButton){
				this.removeMouseListener((MouseListener) icon);
				this.removeMouseMotionListener((MouseMotionListener) icon);
			}
		}

		super.removeAll();
	}

	/*(non-Javadoc)
	 * @see java.awt.Container#remove(java.awt.Component)
	 */
	public void remove(Component component){
		// -1 means the component is not a tab; then only super.remove runs.
		int index = indexOfComponent(component);

		if(index != -1){
			Icon icon = super.getIconAt(index);

			if(icon instanceof CloseButton){
				this.removeMouseListener((MouseListener) icon);
				this.removeMouseMotionListener((MouseMotionListener) icon);
			}
		}

		super.remove(component);
	}

	/**
	 * 获取选项页容器
	 * 
	 * @return 选项页容器
	 */
	protected JComponent findTabContainer(){
		// In scroll layout the tab strip is the view of a JViewport child; null is returned when
		// no viewport is found. Every child is cast to JComponent before the check, so a non-Swing
		// child throws ClassCastException.
		Component[] aComponent = this.getComponents();
		JComponent oContainer = null;
		JComponent oTempComp = null;

		for(int i = 0; i < aComponent.length; i++){
			oTempComp = (JComponent)aComponent[i];

			if(oTempComp instanceof JViewport){
				oContainer = (JComponent)((JViewport)oTempComp).getView();
				break;
			}
		}

		return oContainer;
	}

	/*(non-Javadoc)
	 * @see java.awt.Component#addMouseListener(java.awt.event.MouseListener)
	 */
	public void addMouseListener(MouseListener listener){
		// In scroll layout mouse events over the tabs reach the tab strip, not the pane, so
		// listeners go there. If no strip is found the listener is dropped without notice.
		JComponent container = null;

		// 当重绘为滚动模式时,将TAB_BAR的子控件作为鼠标监听对象
		if(this.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT){
			container = this.findTabContainer();

			if(container != null){
				container.addMouseListener(listener);
			}
		}
		else{
			super.addMouseListener(listener);
		}
	}

	/*(non-Javadoc)
	 * @see java.awt.Component#addMouseMotionListener(java.awt.event.MouseMotionListener)
	 */
	public void addMouseMotionListener(MouseMotionListener listener){
		JComponent container = null;

		// 当重绘为滚动模式时,将TAB_BAR的子空间作为鼠标监听对象
		if(this.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT){
			container = this.findTabContainer();

			if(container != null){
				container.addMouseMotionListener(listener);
			}
		}
		else{
			super.addMouseMotionListener(listener);
		}
	}

	/*(non-Javadoc)
	 * @see java.awt.Component#removeMouseListener(java.awt.event.MouseListener)
	 */
	public void removeMouseListener(MouseListener listener){
		// Removal has to pick the same target as registration. The layout policy is read on every
		// call, so changing it after tabs are added makes removal look in a different place.
		JComponent container = null;

		// 当重绘为滚动模式时,将TAB_BAR的子空间作为鼠标监听对象
		if(this.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT){
			container = this.findTabContainer();

			if(container != null){
				container.removeMouseListener(listener);
			}
		}
		else{
			super.removeMouseListener(listener);
		}
	}

	/*(non-Javadoc)
	 * @see java.awt.Component#removeMouseMotionListener(java.awt.event.MouseMotionListener)
	 */
	public void removeMouseMotionListener(MouseMotionListener listener){
		JComponent container = null;

		// 当重绘为滚动模式时,将TAB_BAR的子空间作为鼠标监听对象
		if(this.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT){
			container = this.findTabContainer();

			if(container != null){
				container.removeMouseMotionListener(listener);
			}
		}
		else{
			super.removeMouseMotionListener(listener);
		}
	}

	/**
	 * This method behaves in exactly the same way as couterpart of the parent 
	 * <code>JTabbedPane</code> object, though a close button will be added to 
	 * the <code>JTabbedPane</code> object.
	 * @param	title the title to be displayed on this tab
	 * @param component The component displayed by this tab
	 */
	public void addTab(String title, Component component){
		// The button is passed as the tab icon; its clickable area is only known once paintIcon
		// has run.
		CloseButton oCloseButton = new CloseButton(this);
		super.addTab(title, oCloseButton, component);
		this.addMouseListener(oCloseButton);
		this.addMouseMotionListener(oCloseButton);
	}

	/**
	 * This method behaves in exactly the same way as couterpart of the parent 
	 * <code>JTabbedPane</code> object, though a close button will be added to 
	 * the <code>JTabbedPane</code> object.
	 * @param	title	the title to be displayed on this tab
	 * @param component The component displayed by this tab
	 * @param tip The tip string will be displayed on this tab
	 */
	public void addTab(String title, Component component, String tip){
		CloseButton oCloseButton = new CloseButton(this);
		super.addTab(title, oCloseButton, component, tip);
		this.addMouseListener(oCloseButton);
		this.addMouseMotionListener(oCloseButton);
	}
	/**
	 * This method behaves in exactly the same way as couterpart of the parent 
	 * <code>JTabbedPane</code> object, though a close button will be added to 
	 * the <code>JTabbedPane</code> object.
	 * @param	title	the title to be displayed on this tab
	 * @param component The component displayed by this tab
	 * @param index The position to insert this new tab 
	 */
	public void insertTab(String title, Component component, int index) {
		CloseButton oCloseButton = new CloseButton(this);
		super.insertTab(title, oCloseButton, component, null, index);
		this.addMouseListener(oCloseButton);
		this.addMouseMotionListener(oCloseButton);
	}

	/**
	 * This method behaves in exactly the same way as couterpart of the parent 
	 * <code>JTabbedPane</code> object, though a close button will be added to 
	 * the <code>JTabbedPane</code> object.
	 * @param	title	the title to be displayed on this tab
	 * @param component The component displayed by this tab
	 * @param tip The tip string will be displayed on this tab
	 * @param index The position to insert this new tab 
	 */
	public void insertTab(String title, Component component, String tip, int index){
		CloseButton oCloseButton = new CloseButton(this);
		super.insertTab(title, oCloseButton, component, tip, index);
		this.addMouseListener(oCloseButton);
		this.addMouseMotionListener(oCloseButton);
	}

	/**
	 * 删除当前的选项页,并调用删除成功的回调
	 * 
	 * @return true表示成功删除选项页,否则为失败
	 */
	protected boolean removeCurrentTab(){
		// The callback runs before the tab is removed, while the index still refers to the closing
		// tab. The result is always true. With no tab selected the index is -1 and getIconAt
		// throws IndexOutOfBoundsException.
		boolean bResult = false;
		int iIndex = this.getSelectedIndex();
		
		if(m_RemoveCallBack != null){
			m_RemoveCallBack.onTabbedRemoved(iIndex);
		}

		this.removeTabAt(iIndex);
		bResult = true;

		return bResult;
	}

	/**
	 * One instance per tab, acting as that tab's icon and as a listener on the whole pane. Every
	 * button receives every mouse event, so each one hit-tests against its own last painted
	 * rectangle.
	 */
	protected class CloseButton implements Icon, MouseListener, MouseMotionListener {
		/**
		 * 18 x 18 is the size reserved for the icon in the tab layout.
		 */
		static final int WIDTH = 18;
		static final int HEIGHT = 18;

		protected Rectangle m_Area = null;
		protected boolean m_IsHover = false;
		protected boolean m_IsPressed = false;
		protected JTabbedPane m_TabbedPane = null;

		public CloseButton(JTabbedPane oParent){
			this.m_TabbedPane = oParent;
		}

		/*(non-Javadoc)
		 * @see javax.swing.Icon#getIconHeight()
		 */
		public int getIconHeight(){
			return HEIGHT;
		}

		/*(non-Javadoc)
		 * @see javax.swing.Icon#getIconWidth()
		 */
		public int getIconWidth(){
			return WIDTH;
		}

		/*(non-Javadoc)
		 * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
		 */
		public void paintIcon(Component c, Graphics g, int x, int y){
			// The icon learns its position only when painted, so the hit area is recorded here and
			// refreshed when x changes, for example after tabs shift. Only x is compared, so a
			// move in y alone keeps the old rectangle.
			if(this.m_Area == null){
				this.m_Area = new Rectangle(x, y, WIDTH, HEIGHT);
			}
			else if(this.m_Area.x != x){
				this.m_Area = new Rectangle(x, y, WIDTH, HEIGHT);
			}

			if(this.m_IsHover){
				g.setColor(Color.gray);
				// The hover frame is 15 x 14, inset by 3 inside the 18-pixel box.
				g.drawRect(x + 3, y + 3, 13 + 2, 12 + 2);
			}

			if(this.m_IsPressed){
				g.setColor(Color.gray);
				g.fillRect(x + 3, y + 3, 13 + 2, 12 + 2);
			}

			// The close image is drawn inset by 6 inside the 18-pixel box.
			CLOSE_ICON.paintIcon(c, g, x + 6, y + 6);
		}

		/*(non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
		 */
		public void mouseEntered(MouseEvent e){
		}

		/*(non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
		 */
		public void mouseExited(MouseEvent e){
		}

		/*(non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
		 */
		public void mouseClicked(MouseEvent e){
		}

		/*(non-Javadoc)
		 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
		 */
		public void mousePressed(MouseEvent e){
			Point oPoint = e.getPoint();

			// Before the first paint there is no area, so presses are ignored.
			if(this.m_Area != null){
				if(this.m_Area.contains(oPoint)){
					this.m_IsPressed = true;
				}
				else{
					this.m_IsPressed = false;
				}
			}
		}

		/*(non-Javadoc)
		 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
		 */
		public void mouseReleased(MouseEvent e){
			// Only the press had to land in the area; releasing anywhere afterwards closes. The
			// tab removed is the selected one, not looked up from this button.
			if(this.m_IsPressed){
				if(removeCurrentTab()){
					// If removeTabAt has already detached this button, removing the listener again
					// does nothing in AWT.
					this.m_TabbedPane.removeMouseListener(this);
					this.m_TabbedPane.removeMouseMotionListener(this);
				}
				else{
					this.m_IsPressed = false;
					this.m_IsHover = false;
					// The Icon interface has no repaint, so this call resolves to the enclosing
					// tabbed pane.
					repaint();
				}
			}
		}

		/*(non-Javadoc)
		 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
		 */
		public void mouseDragged(MouseEvent e){
			// Do nothing
		}

		/*(non-Javadoc)
		 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
		 */
		public void mouseMoved(MouseEvent e){
			Point oPoint = e.getPoint();

			if(this.m_Area != null){
				if(this.m_Area.contains(oPoint)){
					// Inside the area every move repaints; outside, a repaint happens only on the
					// transition out of hover.
					this.m_IsHover = true;
					repaint();
				}
				else{
					if(this.m_IsHover){
						this.m_IsHover = false;
						repaint();
					}
				}
			}
		}
	}
}
