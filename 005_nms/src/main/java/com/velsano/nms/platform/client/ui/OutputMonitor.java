package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.util.Outputer;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * 功能:
 *   用于系统组件调试信息输出用 对应Outputer 接口组件.<br>
 */
public class OutputMonitor extends JPanel implements Outputer{

	//控制台实际输出文本区.
	protected JTextArea m_Monitor            = new JTextArea();
	
	public OutputMonitor() {
		// BorderLayout lets the scroll pane fill the panel.
		super(new BorderLayout(0,0));
		
		//控制台采用自动换行并且不允许用户进行修改.
		m_Monitor.setLineWrap(true);
		m_Monitor.setEditable(false);
		
		add(new JScrollPane(m_Monitor));
	}
	
	/**
	 * 功能:
	 *   将参数值设置给控制台文本区.<br>
	 * 参数说明:
	 *   [output];String型
	 * 返回值:
	 *   void
	 */
	public void setOutput(String output){
		m_Monitor.setText(output);
	}
	
	/**
	 * 功能:
	 *   向在控制台中连续输出字符串.<br>
	 * 参数说明:
	 *   [info]:String型 待输出信息.
	 * 返回值:
	 *   void
	 */
	public void output(String info){
		String output = m_Monitor.getText();
		// Text is appended as is with no separator, and the whole text is rewritten on every call.
		output += info;
		m_Monitor.setText(output);
	}
	
	/**
	 * 功能:
	 *   向控制台中输出一行信息,当前输出信息将另起一行显示.<br>
	 * 参数说明:
	 *   [info]:String型 待输出信息.
	 * 返回值:
	 *   void
	 */
	public void outputln(String info){
		String output = m_Monitor.getText();
		// Each line is followed by "\n".
		output += (info + "\n");
		m_Monitor.setText(output);
	}
	
	/**
	 * 功能:
	 *   重置控制台信息.<br>
	 * 参数说明:
	 *   无
	 * 返回值:
	 *   void
	 */
	public void reset(){
		m_Monitor.setText("");
	}
	
	/**
	 * 功能:
	 *   取得文本控制台输出信息.<br>
	 * 参数说明:
	 *   无
	 * 返回值:
	 *   返回值(String);
	 */
	public String getOutput(){
		return m_Monitor.getText();
	}
}
