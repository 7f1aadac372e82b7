package com.velsano.nms.util;

/**
 * 封装默认的快捷键操作。快捷键的操作主要是由于<code>com.velsano.nms.util.Processor</code>对象而发生作用。
 * 当有对应的键盘事件发生时，便执行<code>com.velsano.nms.util.Processor</code>的process()方法，具体的实现则
 * 在其实现类中。<p> Title: DefaultKeyAccelerator.java<br> Description: 默认快捷键操作封装。
 * 
 * @see KeyAccelerator
 * @see Processor
 */

public class DefaultKeyAccelerator extends KeyAccelerator {
	protected Processor m_Processor;

	/**
	 * 创建缺省的快捷键操作对象。
	 * 
	 * @param key 快捷键。
	 * @param processor 快捷键操作行为。
	 */
	public DefaultKeyAccelerator(AcceleratedKey key, Processor processor){
		super(key);
		m_Processor = processor;
	}

	/**
	 * 执行对应的操作。
	 * 
	 * @return 如果执行成功，则返回true；否则false。
	 */
	@Override
	public boolean process(){
		// m_Processor is not checked at construction, so a null processor fails only when the key
		// is pressed. KeyAcceleratorManager ignores the returned value.
		return m_Processor.process();
	}
}
