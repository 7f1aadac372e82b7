/*
 * Declares one test that decides whether a given condition object passes a filter.
 */
package com.velsano.nms.platform.client;

public interface FiltratePolicy
{
	/**
	 * 判断对象是否能够通过过滤
	 */
	public boolean filtrate( Object oCondition );
}
