package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.Operator;
import com.velsano.nms.platform.client.SecurityCenter;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;

public class JExtendCheckBoxMenuItem extends JCheckBoxMenuItem implements
		Operator {

	/**
	 * The operation parameter for the receiver to use it.
	 */
	protected Object m_oParameter = null;

	/**
	 * The operation ID for the extended JCheckBoxMenuItem object.
	 */
	protected int m_iOperationID = 0;

	/**
	 * The operation type for the extended JCheckBoxMenuItem object.
	 */
	protected int m_iOperationType = 1;

	/**
	 * 当前按钮的安全性可用状态.
	 */
	protected boolean m_SecurityEnabled = true;

	/**
	 * The constructor with the text string specified.
	 * 
	 * @param text
	 *            The text string of this action
	 */
	public JExtendCheckBoxMenuItem(String text){
		super(text);
	}

	/**
	 * The constructor with the text string and state specified.
	 * 
	 * @param text
	 *            The text string of this action
	 * @param state
	 *            The initial state of this relative menu item.
	 */
	public JExtendCheckBoxMenuItem(String text, boolean state){
		super(text, state);
	}

	/**
	 * The constructor with the text string and icon specified.
	 * 
	 * @param text
	 *            The text string of this action.
	 * @param icon
	 *            The icon image of this action.
	 */
	public JExtendCheckBoxMenuItem(String text, Icon icon){
		super(text, icon);
	}

	/**
	 * The constructor with the text string, icon and state specified.
	 * 
	 * @param text
	 *            The text string of this action.
	 * @param icon
	 *            The icon image of this action.
	 * @param state
	 *            The state of the action.
	 */
	public JExtendCheckBoxMenuItem(String text, Icon icon, boolean state){
		super(text, icon, state);
	}

	/**
	 * The constructor with an action specified.
	 * 
	 * @param action
	 *            The action for this menu item.
	 */
	public JExtendCheckBoxMenuItem(Action action){
		super(action);
	}

	/**
	 * 该函数用于判断当前Component的安全性状态是否允许将其设置为可用，当安全
	 * 性状态已被取消时调用{@setEnabled(boolean)}函数的参数如何将使该控件不允
	 * 许被调用,只有当安全性状态被重置了,该控件才能根据调用{@setEnabled(boolean)}
	 * 函数时传递进来的参数值做出相应的启用/禁用状态调整.
	 * @return true表示当前控件的的安全性状态允许用户将其设置为可用状态,否则该控
	 *         件将始终处于禁用状态
	 */
	public boolean isSecurityEnabled(){
		return this.m_SecurityEnabled;
	}

	/**
	 * 设置当前控件的安全性状态，当安全性状态已被取消时调用{@setEnabled(boolean)}
	 * 函数的参数如何将使该控件不允许被调用。只有当安全性状态被重置了，该控件才能
	 * 根据调用{@setEnabled(boolean)}函数时传递进来的参数做出相应的启用/禁用
	 * 状态调整。
	 * @param oIsEnabled true表示不对当前控件进行安全性限制，此时当前控件
	 *                   是否启用取决于调用setEnable(boolean)函数时的参数.
	 */
	public void setSecurityEnabled(boolean oIsEnabled){
		// Passing false disables the item. Later setEnabled(true) calls stay ineffective until
		// security is enabled again.
		this.m_SecurityEnabled = oIsEnabled;

		if(!this.m_SecurityEnabled){
			super.setEnabled(false);
		}
		else{
			// This branch is reached only when oIsEnabled is true, so it enables the item
			// outright, as the other Operator controls do, dropping any earlier setEnabled(false).
			super.setEnabled(oIsEnabled);
		}
	}

	/**
	 * 该函数在调用时先根据安全性约束对当前Component所处的状态进行调整，从中抽取
	 * 出是否允许启用当前Component的约束来，再根据该约束对传入参数进行调整后调用
	 * Component的{@setEnabled(boolean)}函数，从而根据安全性不同达到启用/禁用某控
	 * 件的目的.
	 * @param oIsEnabled true表示启用当前Component.
	 */
	public void setEnabled(boolean oIsEnabled){
		// The security flag overrides the argument. Disabling leaves the check state as it is.
		if(!this.isSecurityEnabled()){
			super.setEnabled(false);
		}
		else{
			super.setEnabled(oIsEnabled);
		}
	}

	/**
	 * Set the operation ID for the extended JCheckBoxMenuItem.
	 * 
	 * @param iOperationID
	 *            The operation ID for this extended JCheckBoxMenuItem object.
	 * @see Operator#setOperationID(int)
	 */
	public void setOperationID(int iOperationID){
		this.m_iOperationID = iOperationID;
	}

	/**
	 * Get the operation ID of this extended JCheckBoxMenuItem.
	 * 
	 * @return The operation ID of this extended JCheckBoxMenuItem.
	 * @see Operator#getOperationID()
	 */
	public int getOperationID(){
		return this.m_iOperationID;
	}

	/**
	 * Get the operation type for this extended JCheckBoxMenuItem.
	 * 
	 * @return The operation type for this extended JCheckBoxMenuItem.
	 * @see Operator#getOperationType()
	 */
	public int getOperationType(){
		return this.m_iOperationType;
	}

	/**
	 * Set the operation type for this extended JCheckBoxMenuItem.
	 * 
	 * @param oOperationType
	 *            The operation type for this extended JCheckBoxMenuItem.
	 * @see Operator#setOperationType(int)
	 */
	public void setOperationType(int oOperationType){
		this.m_iOperationType = oOperationType;
	}

	/**
	 * Set the operation parameter for the receiver of this extended
	 * JCheckBoxMenuItem to use it.
	 * 
	 * @param oParameter
	 *            The operation parameter of this extended
	 *            JCheckBoxMenuItem
	 */
	public void setParameter(Object oParameter){
		// The object is stored by reference.
		this.m_oParameter = oParameter;
	}

	/**
	 * Get the operation parameter of this extended JCheckBoxMenuItem.
	 * 
	 * @return Get the operation parameter of this extended
	 *         JCheckBoxMenuItem.
	 */
	public Object getParameter(){
		return this.m_oParameter;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.velsano.nms.platform.client.Operator#setPermission(int, int)
	 */
	public void setPermission(int iOperationID, int iOperationType){
		// Validation is on by default.
		this.setPermission(iOperationID, iOperationType, true);
	}

	/**
	 * 设置当前Operator对象的操作ID及操作类型，同时根据该操作ID对实现此接口的对象的
	 * 是否可用进行实时安全权限检测，根据安全权限检测的结果决定此Operator对象是否能使用
	 * 或能见，此功能默认是开启的，并允许进行关闭或开启此功能.
	 * 
	 * <p>
	 * 需要注意的是，Operator不适合作为中间对象使用，即它不适合作为另一个操作ID及操作类
	 * 型的获取对象，当需有这样的需求时，请扩展ActionWrapper类或按该类定义一个新类，而
	 * 不要从此类继承
	 * 
	 * @param iOperationID
	 *            操作ID
	 * @param iOperationType
	 *            操作类型
	 * @param bValidate
	 *            true表示进行安全性检测, 否则表示不进行
	 * @see Operator#setPermission(int, int, boolean)
	 */
	public void setPermission(int iOperationID, int iOperationType, boolean bValidate){
		// The ID and type are stored before validation so SecurityCenter sees the new values.
		this.setOperationID(iOperationID);
		this.setOperationType(iOperationType);

		if(bValidate){
			SecurityCenter oCenter = SecurityCenter.getInstance();
			// The cast always holds because a JCheckBoxMenuItem is a JComponent. Validation runs
			// on every call with bValidate true.
			oCenter.validate((JComponent) this);
		}
	}
}
