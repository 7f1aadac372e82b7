/*
 * Swing tree cell renderer that reuses one JLabel for every cell. Each call sets the text from
 * value.toString(), the selection colours and a bold or plain font, an icon, and a preferred size
 * fitted to the text and icon, then returns itself. NodeCategoryII values get topo icons chosen by
 * their level, and any other value gets the alarm trap-target icon.
 */
package com.velsano.nms.component.topo.view.renderer;

import com.velsano.nms.component.topo.category.NodeCategoryII;
import com.velsano.nms.platform.client.ResourceManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;


public class ResourceTreeCellRender
	extends JLabel
		implements TreeCellRenderer{
	
	private static final long serialVersionUID = -2377925638151551386L;
	
	protected Font m_NormalFont;
	protected Font m_BoldFont;
	
	public ResourceTreeCellRender(){
		super();
		// A JLabel is transparent by default, and making it opaque is what lets the selection
		// background colours actually be painted.
		setOpaque(true);
		// Both fonts are taken once from the look-and-feel label font. The bold one keeps the same
		// point size, so selected rows change weight but not height.
		m_NormalFont = UIManager.getFont("Label.font");
    	m_BoldFont = m_NormalFont.deriveFont(Font.BOLD, m_NormalFont.getSize2D());
	}
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value,
			boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus){
		
		String label = value.toString();
		super.setText(label);
		if(selected){
			setForeground(UIManager.getColor("Tree.selectionForeground"));
			setBackground(UIManager.getColor("Tree.selectionBackground"));
			super.setFont(m_BoldFont);
		} else{
			setForeground(UIManager.getColor("Tree.textForeground"));
			setBackground(UIManager.getColor("Tree.textBackground"));
			super.setFont(m_NormalFont);
		}
		
		ImageIcon icon = null;
		if(value instanceof NodeCategoryII){
			int level = ((NodeCategoryII) value).getLevel();
			// Level 1 shows the topo icon, level 2 the package icon, and level 3 or any other
			// level the device icon.
			switch(level){
			case 1:
				icon = ResourceManager.getIcon("topo", "image.TOPO");
				break;
			case 2:
				icon = ResourceManager.getIcon("topo", "image.PACKAGE");
				break;
			case 3:
				icon = ResourceManager.getIcon("topo", "image.DEVICE_L0");
				break;
			default:
				icon = ResourceManager.getIcon("topo", "image.DEVICE_L0");
				break;
			}
		} else{
			icon = ResourceManager.getIcon("alarm", "08.image.TRAP_TARGET");
		}
		setIcon(icon);
		
		FontMetrics ms = getFontMetrics(getFont());
		// The width is the text width plus the left and right insets plus the icon width plus 16,
		// and the height is the icon height only. For example, 60 + 0 + 0 + 16 + 16 = 92.
		int width =
			ms.stringWidth(getText()) + getInsets().left + getInsets().right
				+ icon.getIconWidth() + 16;
		setPreferredSize(new Dimension(width, icon.getIconHeight()));
		
		return this;
	}
}
