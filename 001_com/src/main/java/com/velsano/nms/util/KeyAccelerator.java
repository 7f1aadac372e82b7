package com.velsano.nms.util;

import java.awt.event.KeyEvent;

/**
 * 抽象的快捷键。 <p> Title: KeyAccelerator.java<br> Description: 抽象的快捷键。
 * 
 * @see AcceleratedKey
 */
public class KeyAccelerator {

	protected AcceleratedKey m_Key;

	/**
	 * 创建快捷键对象。如果快捷键为null，则isKeyEventMatched()方法返回false。
	 * 
	 * @param key AcceleratedKey.
	 * 
	 * @see isKeyEventMatched
	 * @see AcceleratedKey
	 */
	public KeyAccelerator(AcceleratedKey key){
		m_Key = key;
	}

	/**
	 * 依照击键事件判断当前击键是否与指定的快捷键匹配。 如果快捷键为null，返回false。
	 * 
	 * @param ke KeyEvent，击键事件。
	 * 
	 * @return 如果当前快捷键与指定的快捷键匹配，则返回true；否则，返回false。
	 */
	public boolean isKeyEventMatched( KeyEvent ke ){
		// A null key never matches, so process is never reached through the manager.
		if( m_Key != null ){
			return m_Key.isKeyEventMatched(ke);
		}
		return false;
	}

	/**
	 * 执行对应的操作。
	 * 
	 * @return 如果执行成功，则返回true；否则false。
	 */
	public boolean process(){
		// The default does nothing and reports success. The manager consumes a matching event
		// either way.
		return true;
	}

}
