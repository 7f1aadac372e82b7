package com.velsano.nms.util.dbtemplet.adapter;

/**
 * Gives the fixed part of a view's where-clause; named by the profile's "whereAdapter".
 */
public abstract class QueryWhereConditionAdapter {
	public abstract String getConditions();
}
