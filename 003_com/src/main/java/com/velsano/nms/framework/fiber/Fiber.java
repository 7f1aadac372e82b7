package com.velsano.nms.framework.fiber;

/**
 * <p>纤程: 由仓库(Repository)管理的可启动的服务.</p>
 */
public interface Fiber {

	/**
	 * 启动纤程
	 */
	public void start();

}
