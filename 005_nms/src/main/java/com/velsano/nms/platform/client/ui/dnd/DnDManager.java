package com.velsano.nms.platform.client.ui.dnd;

import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;

/**
 * <p>Title: DnDManager</p>
 * <p>Description: 拖放操作管理类</p>
 */
public class DnDManager
{
	/** 单实例 */
	private static DnDManager m_Instance = null;

	/**
	 * Starts as an empty ObjService, so getDnDObject does not return null unless setDnDObject is
	 * given null.
	 */
	private ObjService m_DnDObject = new ObjService();
	/**
	 * 获得单实例.
	 * @return <code>DnDManager</code>{@link DnDManager}
	 */
	public static DnDManager getInstance()
	{
		// Created on the first call; every later call returns the same instance.
		if (m_Instance == null)
		{
			m_Instance = new DnDManager();
		}
		return m_Instance;
	}
	/**
	 * 获得拖放操作的对象.
	 * @return <code>ObjService</code>{@link ObjService}
	 */
	public ObjService getDnDObject()
	{
		return m_DnDObject;
	}
	/**
	 * 设置拖放操作的对象.
	 * @param _serv <code>ObjService</code>{@link ObjService}
	 */
	public void setDnDObject(ObjService _serv)
	{
		m_DnDObject = _serv;
	}
	/**
	 * 为组件注册拖放源对象.
	 * @param _comp <code>Component</code>{@link Component}
	 * @param _dragAction 拖放源对象的动作方式
	 * @param _listener <code>DragSourceAdapter</code>{@link DragSourceAdapter}
	 */
	public void registerDragSource(Component _comp,int _dragAction,
		DragSourceAdapter _listener)
	{
		if (_comp == null)
		{
			return;
		}
		// Zero means no action was given and falls back to ACTION_COPY_OR_MOVE; a null component
		// registers nothing.
		if (_dragAction == 0)
		{
			_dragAction = DnDConstants.ACTION_COPY_OR_MOVE;
		}
		DragSource tmpDragSource = DragSource.getDefaultDragSource();
        // The returned recognizer is not stored, so it cannot be removed later through this class.
        tmpDragSource.createDefaultDragGestureRecognizer(_comp, _dragAction,
														_listener);
	}
	/**
	 * 为组件注册拖放接受对象.
	 * @param _comp <code>Component</code>{@link Component}
	 * @param _acceptAction 拖放接受对象的动作方式
	 * @param _listener <code>DropTargetAdapter</code>{@link DropTargetAdapter}
	 */
	public void registerDropTarget(Component _comp,int _acceptAction,
		DropTargetAdapter _listener)
	{
		if (_comp == null)
		{
			return;
		}
		if (_acceptAction == 0)
		{
			_acceptAction = DnDConstants.ACTION_COPY_OR_MOVE;
		}
		// The DropTarget constructor attaches itself to the component, so the new object need not
		// be kept.
		new DropTarget(_comp, _acceptAction, _listener);
	}
}
