/*
 * Base for an extra panel shown below the add-device form. A subclass builds its UI in initView
 * and says through doJudge whether a given device type uses it. It puts its values into the device
 * object before the device is saved, and saves its own values afterwards. The form's property
 * sheet and a waiting layer are passed in through setters.
 */
package com.velsano.nms.topo.client.core.view.ui.panel;

import java.util.Hashtable;

import javax.swing.JPanel;

import com.velsano.nms.resourcemodel.component.uniressheet.ressheet.ResSheetPanel;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.topo.client.core.view.ui.dialog.IShowWaitingLayer;

/**
 * 添加设备面板下方的附加面板（如零配置）：AddDevicePanel 保存设备前后调用它
 */
public abstract class AbstractButtomPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/** 耗时操作时显示等待层 */
	protected IShowWaitingLayer showWaitingLayer;

	/** 设备属性表 */
	protected ResSheetPanel ressheetPanel;

	/** 生成界面 */
	public abstract void initView();

	/**
	 * @param netypeID 设备类型
	 * @return 这类设备是否使用本面板
	 */
	public abstract boolean doJudge(String netypeID);

	/** 面板上的值 */
	public abstract Hashtable<String, Object> getValues();

	/** 设备保存后保存面板的值 */
	public abstract ResOperationResult saveValue();

	/** 设备保存前把面板的值放入设备对象 */
	public abstract void doExtraOperator(ResObject resObject);

	/** 使面板可用 */
	public abstract void setEnable();

	/**
	 * 按设备类型使面板可用
	 */
	public void setEnable(ResObject deviceResObject) {
		setEnable();
	}

	/**
	 * 复制设备时按设备类型使面板可用
	 */
	public void setExtraEnable(ResObject resObject) {
		setEnable(resObject);
	}

	public void setRessheetPanel(ResSheetPanel resSheetPanel) {
		this.ressheetPanel = resSheetPanel;
	}

	public void setShowWaitingLayer(IShowWaitingLayer showWaitingLayer) {
		this.showWaitingLayer = showWaitingLayer;
	}
}
