package com.velsano.nms.resourcemodel.component.uniresmanager.uniframe;

import java.io.Serializable;

/**
 * Query conditions a panel loads its data with: a where-clause over the panel's resource type.
 */
public class ResQueryConditions implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sqlWhere = "";

	public ResQueryConditions() {
	}

	public ResQueryConditions(String sqlWhere) {
		setSqlWhere(sqlWhere);
	}

	public String getSqlWhere() {
		return sqlWhere;
	}

	public void setSqlWhere(String sqlWhere) {
		this.sqlWhere = sqlWhere == null ? "" : sqlWhere;
	}
}
