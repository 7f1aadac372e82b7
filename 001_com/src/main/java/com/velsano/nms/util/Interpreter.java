package com.velsano.nms.util;

/**
 * 描述Java对象。该接口将一个Java对象按照特定的方式解释为相应的字符串，从而使得对应管理对象的属性可以以一种恰当的字符串表述方式显示。
 * <p>
 * Title: Interpreter.java<br>
 * Description: 描述Java对象。
 */

public interface Interpreter {
	/**
	 * 解释一个Java对象为一个特定的字符串表述。
	 * 
	 * @param obj java对象。
	 * 
	 * @return java对象的字符串表述。
	 */
	public Object interpret( Object obj );
}
