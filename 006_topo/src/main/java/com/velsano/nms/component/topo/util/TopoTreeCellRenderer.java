/*
 * Draws each topology tree row as a JLabel showing a status icon, the node's text and a tooltip
 * from ToolTipFactory. A base image is chosen by node kind and status, and overlay badges are
 * composited onto it one at a time on a 16×16 canvas. Each badge is drawn over the previous
 * result, so badges stack. The same component instance is reconfigured and returned for every row.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.component.topo.model.CardEntity;
import com.velsano.nms.component.topo.model.EntityObject;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.view.TopoTreeNode;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.util.ImageCanvas;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

public class TopoTreeCellRenderer extends JLabel implements TreeCellRenderer {

    /**
     * Shown for tree nodes that are not TopoTreeNodes.
     */
    protected ImageIcon CREATE_TOPO_ICON = ResourceManager.getIcon("topo", "image.CREATE_TOPO");

    /**
     * Each array is indexed by node status 0–5 and loaded from keys such as "image.NET_L0" to
     * "image.NET_L5" in prepareIcons.
     */
    protected Image[] SUBNET_IMAGE = new Image[6];
    protected Image[] DEVICE_IMAGE = new Image[6];
    protected Image[] CHASSIS_IMAGE = new Image[6];
    protected Image[] CARD_IMAGE = new Image[6];


    /**
     * Small overlay badges used by the add*Icon methods.
     */
    protected Image LOCK_IMAGE = ResourceManager.getImage("topo", "image.LOCKED_S");
    protected Image LOST_IMAGE = ResourceManager.getImage("topo", "image.OFFLINE_S");
    protected Image UNACKED_IMAGE = ResourceManager.getImage("topo", "image.ALARMED_S");
    protected Image SHORTCUT_IMAGE = ResourceManager.getImage("topo", "image.SHORTCUT_S");

    public TopoTreeCellRenderer() {
        setOpaque(true);
        prepareIcons();
        // prepareIcons runs after the field initializers, so the overlay images are already
        // loaded. The bold font keeps the label font's size.
        m_NormalFont = UIManager.getFont("Label.font");
        m_BoldFont = m_NormalFont.deriveFont(Font.BOLD, m_NormalFont.getSize2D());
    }

    protected void prepareIcons() {
        for(int i = 0; i < 6 ; i++){
            String key = "image.NET_L" + i;
            
            SUBNET_IMAGE[ i ] = ResourceManager.getImage("topo", key);

            key = "image.DEVICE_L" + i;
            DEVICE_IMAGE[i] = ResourceManager.getImage("topo", key);

            key = "image.CHASSIS_L" + i;
            CHASSIS_IMAGE[i] = ResourceManager.getImage("topo", key);

            key = "image.CARD_L" + i;
            CARD_IMAGE[i] = ResourceManager.getImage("topo", key);
           
        
        }
    }

    @Override
    public Dimension getPreferredSize() {
        // Widens the label's preferred size by 28 pixels (16 plus 12) and heightens it by 2.
        Dimension retDimension = super.getPreferredSize();
        if (retDimension != null) {
            retDimension = new Dimension(retDimension.width + 16 + 12, retDimension.height + 2);
        }
        return retDimension;
    }

    /**
     * Each add method draws the current image at the origin of a fresh 16×16 canvas, then draws
     * one badge at a fixed offset. Here the lost badge goes at (9,0), the lock at (8,8), the alarm
     * at (0,0) and the shortcut at (0,9).
     */
    protected Image addLostIcon(Image image) {
    	ImageCanvas canvas = ImageCanvas.prepareCanvas(16, 16);
    	
        canvas.drawImage(image, 0, 0);
        canvas.drawImage(LOST_IMAGE, 9, 0);
        return canvas.getImage();
    }

    protected Image addLockedIcon(Image image) {
    	ImageCanvas canvas = ImageCanvas.prepareCanvas(16, 16);
        canvas.drawImage(image, 0, 0);
        canvas.drawImage(LOCK_IMAGE, 8, 8);
        return canvas.getImage();
    }

    protected Image addAlarmedIcon(Image image) {
    	ImageCanvas canvas = ImageCanvas.prepareCanvas(16, 16);
        canvas.drawImage(image, 0, 0);
        canvas.drawImage(UNACKED_IMAGE, 0, 0);
        return canvas.getImage();
    }

    protected Image addShortcutIcon(Image image) {
    	ImageCanvas canvas = ImageCanvas.prepareCanvas(16, 16);
        canvas.drawImage(image, 0, 0);
        canvas.drawImage(SHORTCUT_IMAGE, 0, 9);
        return canvas.getImage();
    }

   
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        // Assumes every TopoTreeNode's network element is a NetworkNode.
        if (node instanceof TopoTreeNode) {
            Image image = null;
            TopoTreeNode treenode = (TopoTreeNode) node;
            NetworkNode data = (NetworkNode) treenode.getNetworkElement();

            if (treenode.isSubnetNode()) {
                int status = data.getStatus();
                // Statuses above 5 fall back to index 0, so the arrays' range is respected for
                // large values.
                if (status > 5)
                    status = 0;
                image = SUBNET_IMAGE[status];
                boolean adminStatus = data.getSecurityStatus();
                // Subnets only ever receive the lock badge, shown when getSecurityStatus is false.
                if (!adminStatus) {
                    image = addLockedIcon(image);
                }
            }
            else {
            	int status = data.getStatus();
            
            	if(status > 5)
            		status= 0;
            	if (treenode.isDeviceNode()) {
                    image = DEVICE_IMAGE[status];

                } else if (treenode.isChassisNode()) {

                    image = CHASSIS_IMAGE[status];

                } else if (treenode.isCardNode()) {

                    image = CARD_IMAGE[status];
                }
                else if (treenode.isGridNode()) {
                    image = CHASSIS_IMAGE[status];
                }


                else {
                    // Node kinds without a status array use the node's own icon image.
                    image = treenode.getIconImage();
                }

                // Badges are applied in order: lock, shortcut, then alarm if the ack status is
                // non-zero, then lost if the entity is offline. A locked, offline device therefore
                // gets all three layers on its status image.
                boolean security = data.getSecurityStatus();

                if (!security) {
                    image = addLockedIcon(image);
                }
                //if entity is shortcut
                if (treenode.isShortcutNode()) {
                    image = addShortcutIcon(image);
                }

                EntityObject entity = data.getEntityObject();
                if (entity != null) {
                    int acked = entity.getAckStatus();
                    if (acked != 0) {
                        image = addAlarmedIcon(image);
                    }

                    boolean online = entity.isOnline();
                    if (!online) {
                        image = addLostIcon(image);
                    }

                }
            }

            ImageIcon icon = new ImageIcon(image);
            super.setIcon(icon);
            // Card rows are enabled according to their card entity's admin status. The entity must
            // be a CardEntity, and a card with no entity is shown disabled. All other rows are
            // enabled.
            if (treenode.isCardNode()) {
                EntityObject entity = data.getEntityObject();
                if (entity != null) {
                    CardEntity cardEntity = (CardEntity) (entity);
                    super.setEnabled(cardEntity.getAdminStatus());
                }
                else {
                    super.setEnabled(false);
                }
            }
            else {
                super.setEnabled(true);
            }

            String label = node.toString();
            super.setText(label);

            ToolTipFactory factory = ToolTipFactory.getInstance();
            String tooltip = factory.createNodeToolTip(data);
            super.setToolTipText(tooltip);
            
        }
        else {
        	setIcon(CREATE_TOPO_ICON);
        	super.setEnabled(true);
        	super.setText(node.toString());
        	super.setToolTipText(null);
        }
        
        // Selected rows use the selection colours and a bold font. They get a line border only
        // while focused, and otherwise an empty one-pixel border that keeps the row size
        // unchanged.
        if (selected) {
            setForeground(UIManager.getColor("Tree.selectionForeground"));
            setBackground(UIManager.getColor("Tree.selectionBackground"));
            if(hasFocus){
                setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(UIManager.getColor("Tree.selectionBorderColor")),
                    BorderFactory.createEmptyBorder(1,1,1,1)));
            }else{
                setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
            }
            super.setFont(m_BoldFont);
        }
        else {
            setForeground(UIManager.getColor("Tree.textForeground"));
            setBackground(UIManager.getColor("Tree.textBackground"));
            setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
            super.setFont(m_NormalFont);
        }
        
        return this;
    }

    protected Font m_NormalFont;
    protected Font m_BoldFont;
}
