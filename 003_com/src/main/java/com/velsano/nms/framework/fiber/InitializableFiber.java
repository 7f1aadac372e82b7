package com.velsano.nms.framework.fiber;

/**
* <p>方便在启动的时候 需要初始化的纤程, 通过这个接口可以设定参数.
* <p>
*
*/
public interface InitializableFiber extends Fiber {
	
	/**
	 * 设置参数
	 * 
	 */
	public void init();
	/**
	 * 清理资源
	 */
	public void destroy();
	 
	 /**
	  * 获取参数
	  * 
	  * @return Object
	 */
	public Object getParam();


}
