/*
 * Shows an element only when its SEC_OPERATOR_SET_TYPE user property equals the filter's type as a
 * string; only types 1 and 2 are handled, any other type hides every element.
 */
package com.velsano.nms.securitymgt.client.usergroup.util;

import twaver.Element;
import twaver.VisibleFilter;

/**  
 * 
 * FileName: OperatorSetVisableFilter.java 
 * Note: 按操作集类型显示节点的过滤器
 */
public class OperatorSetVisableFilter implements VisibleFilter {

	private int type;

	public OperatorSetVisableFilter(int type) {

		this.type = type;
	}

	public boolean isVisible(Element element) {

		if (type == 1) {
			return "1".equals(element.getUserProperty("SEC_OPERATOR_SET_TYPE"));
		} else if (type == 2) {

			return "2".equals(element.getUserProperty("SEC_OPERATOR_SET_TYPE"));
		}
		return false;
	}

}
