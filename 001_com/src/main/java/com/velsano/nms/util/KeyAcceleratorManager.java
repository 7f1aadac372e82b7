/*
 * Dispatches keyboard shortcuts for the whole application: it hooks into the current
 * KeyboardFocusManager as a key event post-processor and runs the first registered KeyAccelerator
 * that matches each key event. getInstance shares one manager, but the public constructor also
 * hooks in any other instance it creates. dispose unhooks the manager without clearing its
 * accelerators.
 */
package com.velsano.nms.util;

import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * 快捷键管理器。 <p> Title: KeyAcceleratorManager.java<br> Description: 快捷键管理器。
 * 
 * @see KeyEventPostProcessor
 */
public class KeyAcceleratorManager implements KeyEventPostProcessor {

	protected static KeyAcceleratorManager m_This = null;
	protected Vector m_AcceleratorSet = null;

	public KeyAcceleratorManager(){
		KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		manager.addKeyEventPostProcessor(this);
	}

	/**
	 * 返回快捷键管理器对象。
	 * 
	 * @return 快捷键管理器对象。
	 */
	public static KeyAcceleratorManager getInstance(){
		if( m_This == null ){
			m_This = new KeyAcceleratorManager();
		}
		return m_This;
	}

	/**
	 * 释放快捷键管理器控制的资源。
	 */
	public void dispose(){
		KeyboardFocusManager manager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		manager.removeKeyEventPostProcessor(this);
	}

	/**
	 * 注册指定的快捷键。
	 * 
	 * @param key 快捷键。
	 * 
	 * @see KeyAccelerator
	 */
	public void registKeyAccelerator( KeyAccelerator key ){
		// The list is created on first registration; until then the count is 0 and key events pass
		// through.
		if( m_AcceleratorSet == null ){
			m_AcceleratorSet = new Vector();
		}
		m_AcceleratorSet.addElement(key);
	}

	/**
	 * 删除指定的快捷键。
	 * 
	 * @param key 快捷键。
	 */
	public void removeAccelerator( KeyAccelerator key ){
		if( m_AcceleratorSet != null ){
			m_AcceleratorSet.removeElement(key);
		}
	}

	/**
	 * 删除指定索引位置的快捷键。
	 * 
	 * @param index 索引位置。
	 */
	public void removeAcceleratorAt( int index ){
		if( m_AcceleratorSet != null ){
			m_AcceleratorSet.removeElementAt(index);
		}
	}

	/**
	 * 清空当前注册的所有快捷键。
	 */
	public void removeAllAccelerators(){
		if( m_AcceleratorSet != null ){
			m_AcceleratorSet.removeAllElements();
		}
	}

	/**
	 * 获取当前注册的快捷键的数目。
	 * 
	 * @return 快捷键的数目。
	 */
	public int getAcceleratorCount(){
		if( m_AcceleratorSet == null ){
			return 0;
		}
		return m_AcceleratorSet.size();
	}

	public boolean postProcessKeyEvent( KeyEvent e ){
		// No accelerator registered yet
		if( m_AcceleratorSet == null ){
			return false;
		}
		// Registration order sets priority: only the first match runs. True is returned whatever
		// process() reports, which tells the focus manager to take no further action with the
		// event.
		synchronized( m_AcceleratorSet ){
			int count = m_AcceleratorSet.size();
			for( int i = 0; i < count; i++ ){
				KeyAccelerator accelerator = (KeyAccelerator) m_AcceleratorSet.elementAt(i);
				if( accelerator.isKeyEventMatched(e) ){
					accelerator.process();
					return true;
				}
			}
			return false;
		}
	}
}
