/*
 * Orders twaver tree elements for display by a fixed precedence: operation-set nodes
 * (IS_OPERATION_SET equal to "1") come first, then NE resources, then pairs of all-object-set or
 * function nodes by numeric RES_ID, and everything else by name. Each tier returns as soon as
 * exactly one side matches, so later tiers only see pairs that tied on the earlier ones.
 */
package com.velsano.nms.securitymgt.client.usergroup.util;

import com.velsano.nms.securitymgt.client.util.NodeProperty;
import com.velsano.nms.securitymgt.client.util.ResTypeName;

import java.util.Comparator;

import twaver.Element;

/**  
 * 
 * FileName: DomainTreeSortComparator.java 
 * Note: 域树排序比较器
 */
public class DomainTreeSortComparator implements Comparator<Element> {

	public int compare(Element o1, Element o2) {

		// 操作定义集：第一位
		if ("1".equals(o1.getUserProperty(NodeProperty.IS_OPERATION_SET))
				&& !"1".equals(o2.getUserProperty(NodeProperty.IS_OPERATION_SET))) {
			return -1;
		}
		if ("1".equals(o2.getUserProperty(NodeProperty.IS_OPERATION_SET))
				&& !"1".equals(o1.getUserProperty(NodeProperty.IS_OPERATION_SET))) {
			return 1;
		}

		// Among elements that tied on the operation-set test, an NE resource type sorts ahead of
		// any other type.
		if ("NE".equals(o1.getUserProperty(NodeProperty.RESTYPE))
				&& !"NE".equals(o2.getUserProperty(NodeProperty.RESTYPE))) {
			return -1;
		}
		if (!"NE".equals(o1.getUserProperty(NodeProperty.RESTYPE))
				&& "NE".equals(o2.getUserProperty(NodeProperty.RESTYPE))) {
			return 1;
		}

		Object resType1 = o1.getUserProperty(NodeProperty.RESTYPE);
		Object resType2 = o2.getUserProperty(NodeProperty.RESTYPE);
		// Only when both are SEC_ALLOBJ_SET is RES_ID parsed with Integer.parseInt, so a
		// non-numeric id throws NumberFormatException; ids 3 and 10 give -1.
		if (resType1 != null && resType2 != null && resType1.equals(ResTypeName.SEC_ALLOBJ_SET)
				&& resType2.equals(ResTypeName.SEC_ALLOBJ_SET)) {
			int resID1 = Integer.parseInt(o1.getUserProperty(NodeProperty.RESID).toString());
			int resID2 = Integer.parseInt(o2.getUserProperty(NodeProperty.RESID).toString());
			if (resID1 == resID2) {
				return 0;
			} else if (resID1 < resID2) {
				return -1;
			} else if (resID1 > resID2) {
				return 1;
			}

		}
		// For two function nodes the difference of the ids is the result, e.g. 7 and 4 give 3, so
		// id 4 sorts first.
		if (resType1 != null && resType2 != null && resType1.equals(ResTypeName.SEC_FUN)
				&&  resType2.equals(ResTypeName.SEC_FUN)) {
			int resID1 = Integer.parseInt(o1.getUserProperty(NodeProperty.RESID).toString());
			int resID2 = Integer.parseInt(o2.getUserProperty(NodeProperty.RESID).toString());
			return resID1 - resID2;
		}
		// Pairs not settled above, such as two NE nodes or two operation sets, fall back to
		// case-sensitive String.compareTo on element names.
		String name1 = o1.getName();
		String name2 = o2.getName();
		return name1.compareTo(name2);

	}

}
