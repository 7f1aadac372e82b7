package com.velsano.nms.util;

import java.awt.event.KeyEvent;

/**
 * 抽象的快捷键定义。
 * 一个快捷键通常由键盘事件类型、键码和修饰按键组成。
 * <p>
 * 例如，<code>删除</code>键由<code>KeyEvent.KEY_PRESSED</code>、<code>KeyEvent.VK_DELETE</code>
 * 和不按下任何修饰键这三个因素组成。
 * <p> Title: AcceleratedKey.java<br> Description: 快捷键定义。
 */
public class AcceleratedKey {

	protected int m_Type;
	protected int m_KeyCode;
	protected boolean m_ControlDown = false;
	protected boolean m_ShiftDown = false;
	protected boolean m_AltDown = false;

	/**
	 * 创建给定条件的快捷键对象，不带修饰键。
	 * 
	 * @param type 按键类别。
	 * @param keycode 键码。
	 * 
	 * @see KeyEvent
	 * @see KeyEvent.KEY_PRESSED
	 * @see KeyEvent.KEY_TYPED
	 * @see KeyEvent.KEY_RELEASED
	 * @see KeyEvent.VK_DELETE
	 */
	public AcceleratedKey(int type, int keycode){
		this(type, keycode, false, false, false);
	}

	/**
	 * 创建给定条件的快捷键对象。
	 * 
	 * @param type 按键类别。
	 * @param keycode 键码。
	 * @param bAltDown Alt是否被按下。
	 * @param bControlDown Control是否被按下。
	 * @param bShiftDown Shift是否被按下。
	 */
	public AcceleratedKey(int type, int keycode, boolean bAltDown, boolean bControlDown, boolean bShiftDown){
		// The argument order is Alt, Control, Shift, which differs from the order of the fields.
		m_Type = type;
		m_KeyCode = keycode;
		m_ControlDown = bControlDown;
		m_ShiftDown = bShiftDown;
		m_AltDown = bAltDown;
	}

	public int getType(){
		return m_Type;
	}

	public int getKeyCode(){
		return m_KeyCode;
	}

	/**
	 * All five fields must be equal. A key built without Ctrl therefore does not match while Ctrl
	 * is held. The type is compared with getID, so a KEY_PRESSED key never matches a KEY_TYPED
	 * event.
	 */
	public boolean isKeyEventMatched( KeyEvent ke ){
		return (ke.getID() == m_Type && ke.getKeyCode() == m_KeyCode && ke.isControlDown() == m_ControlDown
				&& ke.isShiftDown() == m_ShiftDown && ke.isAltDown() == m_AltDown);
	}
}
