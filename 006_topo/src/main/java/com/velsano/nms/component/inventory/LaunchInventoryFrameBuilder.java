/*
 * Builds a resource manager view for one resource type, filtered by the conditions' SQL where
 * text, and opens it in its own window. The window's title is the type's display name, and it is
 * disposed when closed.
 */
package com.velsano.nms.component.inventory;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JFrame;

import com.velsano.nms.resourcemodel.component.uniresmanager.UniResManager;
import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.ResQueryConditions;
import com.velsano.nms.resourcemodel.core.model.ResTypeObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;
import com.velsano.nms.topo.client.core.initialize.TopoComponentInitializer;

/**
 * 打开资产列表：某类资源（机框、单板、端口……）中满足条件的对象
 */
public class LaunchInventoryFrameBuilder {

	/** 列表右键菜单的菜单模块 */
	public static final String MENU_MODULE = "INVENTORY";

	/**
	 * The window opened last; null before the first launch, and each launch replaces it.
	 */
	private JFrame frame;

	/**
	 * @param groupID 资产分组
	 * @param resType 资源类型
	 * @param conditions 查询条件
	 */
	public void doLaunch(String groupID, String resType, ResQueryConditions conditions) {
		// Null conditions, or conditions with a null where text, give an empty filter.
		String where = conditions == null || conditions.getSqlWhere() == null ? "" : conditions.getSqlWhere();
		UniResManager manager = new UniResManager(resType, where, TopoComponentInitializer.getInstance().getUserID());
		manager.getProfileManager().addModuleID(MENU_MODULE);
		manager.initView();
		manager.refreshData();
		ResTypeObject type = ResModelController.getResTypeObject(resType);
		// An unknown resource type leaves the raw type string as the title.
		frame = new JFrame(type == null ? resType : type.getResTypeDisplayName());
		// Group "G1" and type "CARD" give the name "inventory:G1:CARD".
		frame.setName("inventory:" + groupID + ":" + resType);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.getContentPane().add(manager, BorderLayout.CENTER);
		frame.setSize(new Dimension(700, 400));
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	public JFrame getFrame() {
		return frame;
	}
}
