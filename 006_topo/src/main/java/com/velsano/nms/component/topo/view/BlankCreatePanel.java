/*
 * A page with no form: it centres a large, bold, localized message over a diagonal
 * white-to-light-gray gradient. checkValue and onOk both return false, and the init and context
 * hooks do nothing. Because AbstractPropertyPanel fixes canNext to true, this checkValue does not
 * block the next step.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.component.topo.event.ContextEvent;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.platform.client.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * ClassName: BlankCreatePanel 
 * Function: 空白创建面板
 */
public class BlankCreatePanel extends AbstractPropertyPanel 
{
	
	private static final long serialVersionUID = -7212771655722302864L;
	//导入资源文件
	private ResourceBundle bundle = ResourceManager.getModuleRB("topo");
	//起始颜色
	private Color colorleft = Color.WHITE;
	//停止颜色
	private Color colorRight = Color.LIGHT_GRAY;
	/*------------------构造函数-----------------------------*/
	public BlankCreatePanel(CreateNodeView parent)
	{
		super(parent);
		//初始化提示信息
		JLabel labDesc = new JLabel("<html><font size = 5><B>" 
								+ ResourceManager.getString(bundle, "msg.CREATE_INFO") + "</B></html>");
		//居中对齐
		labDesc.setHorizontalAlignment(SwingConstants.CENTER);
		//设置布局
		setLayout(new BorderLayout());
		add(labDesc, BorderLayout.CENTER);
		//添加边框
		setBorder(BorderFactory.createEtchedBorder());
	}
	/*------------------保护函数-----------------------------*/
	/**
	 * 校验属性面板中输入数据的合法性,总是不合法
	 */
	@Override
    protected boolean checkValue()
	{
		// Always false, so any caller that asks this page to validate gets a failure.
		return false;
	}
	/**
	 * 初始化属性面板中的数据
	 */
	@Override
	public void init(NetworkNode data) {
	}
	
	/**
	 * 响应上下文变化,空实现
	 */
	@Override
    public void onContextChanged(ContextEvent e) 
	{
	}
	
	/**
	 * 是否有动作事件
	 */
	@Override
    protected boolean onOk() 
	{
		return false;
	}
	/*------------------成员函数------------------------------*/
	/**
	 * 绘制控件
	 */
	protected void paintComponent(Graphics g) 
	{
		Graphics2D g2 = (Graphics2D)g;
		int w = getWidth();
		int h = getHeight();
		// The gradient runs from white at the top-left corner to light gray at the bottom-right.
		// super.paintComponent is not called, so this fill is the whole background; the message
		// label is painted over it afterwards as a child.
		GradientPaint gradient = new GradientPaint(
				0, 0, colorleft, w, h, colorRight, true);
		g2.setPaint(gradient);
		g2.fillRect(0, 0, w, h);
	}
}
