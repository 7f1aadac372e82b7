/*
 * Title strip that paints a diagonal gradient behind an icon-and-text label. The constructor wraps
 * the text in <html> tags so the label can wrap or style it, and places the label by absolute
 * bounds because the panel uses no layout manager. The gradient colors can be changed through
 * setters and are read each time the panel is painted.
 */
package com.velsano.nms.component.topo.modifyIP;

import com.velsano.nms.platform.client.ResourceManager;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TitleBarPanel extends JPanel{

	private static final long serialVersionUID = -3339422220215240591L;
	/**
	 * The icon comes from the "datadump" module bundle.
	 */
	private ResourceBundle bundle=ResourceManager.getModuleRB("datadump");	
	private Color colorleft = Color.WHITE;
	private Color colorRight = Color.BLUE;
	private JLabel labDesc=new JLabel(ResourceManager.getIcon(bundle, "image.DATA_DUMP"));
	
    public TitleBarPanel(String text)
    {
    	labDesc.setOpaque(false);
    	labDesc.setBounds(0, 0, 620, 50);
    	labDesc.setHorizontalAlignment(JLabel.LEFT);
    	text = "<html>"+text+"</html>";
    	labDesc.setText(text);
    	// With a null layout, the label shows only at the bounds set above, 620x50 at the origin,
    	// or at those given later to setTitleWidth.
    	setLayout(null);
        add(labDesc);
    }
    
    public void setTitleWidth(int width){
    	// Leaves a 10-pixel right margin unless the width is under 10. So 400 gives 390, and 8
    	// stays 8.
    	labDesc.setBounds(0, 0, width<10?width:width-10,50);
    }
    
    @Override
    protected void paintComponent(Graphics g) {        
        Graphics2D g2 = (Graphics2D)g;               
        int w = getWidth();
        int h = getHeight();
        // The gradient runs cyclically from the top-left to the bottom-right corner and fills the
        // whole panel. super.paintComponent is not called, so this fill is the whole background.
        GradientPaint gradient = new GradientPaint(0, 0, colorleft, w, h, colorRight, true);         
        g2.setPaint(gradient);
        g2.fillRect(0, 0, w, h);        
    }

	/**
	 * @return the labDesc
	 */
	public JLabel getLabDesc() {
		return labDesc;
	}

	/**
	 * @param labDesc the labDesc to set
	 */
	public void setLabDesc(JLabel labDesc) {
		this.labDesc = labDesc;
	}

	/**
	 * @return the colorleft
	 */
	public Color getColorleft() {
		return colorleft;
	}

	/**
	 * @param colorleft the colorleft to set
	 */
	public void setColorleft(Color colorleft) {
		this.colorleft = colorleft;
	}

	/**
	 * @return the colorRight
	 */
	public Color getColorRight() {
		return colorRight;
	}

	/**
	 * @param colorRight the colorRight to set
	 */
	public void setColorRight(Color colorRight) {
		this.colorRight = colorRight;
	}
}
