package com.velsano.nms.platform.client;

/**
 * 对象匹配策略接口
 */
public interface MatchPolicy
{
	/** 与模式 */
	public static final int MODE_AND = 1;
	
	/** 或模式 */
	public static final int MODE_OR	= 2;
	
	/**
	 * 判断对象是否能够匹配
	 */
	public boolean isMatched( Object oCondition );
}
