package com.velsano.nms.framework.fiber;

/**<p> 这个接口说明了一个fiber支持状态信息(status object)设定.</p>
 *<p>带有状态对象的纤程可以使用这个接口</p>
 *
 */

public interface ExtendedStatusFiber extends Fiber {

	/**<p>得到该纤程的状态对象</p>
	 * 
	 * @return Object
	 */
	public Object getExtendedStatus();

}
