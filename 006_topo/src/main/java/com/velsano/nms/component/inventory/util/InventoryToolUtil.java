/*
 * Builds a resource query filter from attribute name and value pairs and an optional extra
 * condition. All parts are joined with AND.
 */
package com.velsano.nms.component.inventory.util;

import java.util.Map;

import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.ResQueryConditions;
import com.velsano.nms.resourcemodel.core.model.ResTypeObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;

/**
 * 资产工具
 */
public class InventoryToolUtil {

	/**
	 * 由属性条件生成查询条件：每个非空的属性等于给定值（URL 是资源类型的主键属性，匹配给定 URL 之下的对象），再与附加条件并列
	 * @param conditions 属性名 -> 值
	 * @param extraCondition 附加条件，可为空串
	 * @param resType 资源类型
	 */
	public static ResQueryConditions createResQueryConditions(Map<String, String> conditions, String extraCondition,
			String resType) {
		StringBuilder where = new StringBuilder();
		for (Map.Entry<String, String> entry : conditions.entrySet()) {
			String value = entry.getValue();
			if (value == null || value.length() == 0) {
				continue;
			}
			if (where.length() > 0) {
				where.append(" AND ");
			}
			// Doubling quotes keeps a value such as O'Neil inside its literal: 'O''Neil'.
			String escaped = value.replace("'", "''");
			if (entry.getKey().equalsIgnoreCase("URL")) {
				ResTypeObject type = ResModelController.getResTypeObject(resType);
				where.append(type == null ? "URL" : type.getPkProperty()).append(" LIKE '").append(escaped).append("/%'");
			} else {
				where.append(entry.getKey()).append(" = '").append(escaped).append("'");
			}
		}
		// The parentheses keep an OR inside the extra condition from binding across the ANDs.
		// Example: {NAME=a} and "A OR B" give "NAME = 'a' AND (A OR B)". With no non-empty values
		// and a blank extra condition, the filter is empty.
		if (extraCondition != null && extraCondition.trim().length() > 0) {
			if (where.length() > 0) {
				where.append(" AND ");
			}
			where.append("(").append(extraCondition).append(")");
		}
		return new ResQueryConditions(where.toString());
	}
}
