/*
 * Renders an execution status cell as an icon only. The value must be an Integer: 0 shows the
 * ready icon, 1 the success icon and -1 the failed icon.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.nms.platform.client.ResourceManager;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 文件名称：ExcuteResultCellRenderer.java
 * <br>内容摘要：操作进度信息的指示器绘制
 * 
 */
@SuppressWarnings("serial")
class ExcuteResultCellRenderer extends DefaultTableCellRenderer
{
    //执行图标
	protected static final ImageIcon ICON_EXCUTE = ResourceManager.getIcon("client", "image.READY");
	
	//执行成功图标
	protected static final ImageIcon ICON_SUCCESS = ResourceManager.getIcon("client", "image.SUCCESS");
	
	//执行失败图标
	protected static final ImageIcon ICON_FAILED = ResourceManager.getIcon("client", "image.FAILED");

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, 
			            boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Passes false for hasFocus, so the focused cell gets no focus border.
		JLabel renderer = (JLabel)super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		int status = ((Integer)value).intValue();
		switch(status)
		{
			case 0:
				renderer.setIcon(ICON_EXCUTE);
				break;
			case 1:
				renderer.setIcon(ICON_SUCCESS);
				break;
			case -1:
				renderer.setIcon(ICON_FAILED);
				break;
			default:
				// Any other status leaves the label's icon as it was.
				break;
		}
		// The text is cleared so the number is never shown, only the icon.
		renderer.setText("");
		return renderer;
	}

}
