/*
 * Query condition field backed by a ParentNodeSelector. getResult turns the chosen subnet's
 * hierarchy into an SQL condition that covers the subnet and all subnets beneath it.
 * getComponentValue and setComponentValue exchange the subnet's symbol ID.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.util.dbtemplet.panel.QueryUnit;

import java.util.Vector;

public class ParentNetQueryUnit extends QueryUnit {
    ParentNodeSelector selector = null;

    public ParentNetQueryUnit()
    {
        selector = new ParentNodeSelector();

        super.m_ValueComponent = selector;
    }

    public void setEnumValue()
    {
    }

    public void reInit() {
    	selector.init();
	}

	public void onReset()
    {
        ((ParentNodeSelector)m_ValueComponent).setSelectedIndex(-1);
    }

    public String getResult()
    {
    	String hierarchy = ((ParentNodeSelector)m_ValueComponent).getSelectedNodeHierarchy().trim();
    	// An empty hierarchy, such as after onReset, adds no condition.
    	if(hierarchy.equals(""))
    		return "";

        String strColumnName = m_ColumnProfile.getRef();

        // The table name is the part of the column reference before the first dot: "sym.parentid"
        // gives "sym".
        int index = strColumnName.indexOf('.');
        String tableName = strColumnName.substring(0, index);

        String literal = quoteLiteral(hierarchy);

        // For hierarchy 0-3 this gives (sym.hierarchy='0-3' or sym.hierarchy like '0-3-%'), which
        // matches the subnet and its descendants but not 0-31.
        return "("+tableName+".hierarchy='"+literal+"' or " + tableName + ".hierarchy like '"+literal+"-%')";
    }

    private static String quoteLiteral(String value)
    {
        // Doubles single quotes so the value stays inside the quoted SQL string.
        return value.replace("'", "''");
    }

    public Vector getDBTables()
    {
        return null;
    }

    public String getComponentValue()
    {
    	if(((ParentNodeSelector)m_ValueComponent).getSelectedNodeID() == null) return "";
        String strValue = ((ParentNodeSelector)m_ValueComponent).getSelectedNodeID().trim();
        return strValue;
    }

    public void setComponentValue(String symbolid)
    {
    	// An empty ID clears the selector; any other ID loads that subnet by ID.
    	if(symbolid.equalsIgnoreCase("")){
    		((ParentNodeSelector)super.m_ValueComponent).setSelectedIndex(-1);
    	}else ((ParentNodeSelector)m_ValueComponent).setSelectedNode(symbolid);
    }

    public void setEnabled(boolean enable)
    {
        ((ParentNodeSelector)m_ValueComponent).setEnabled(enable);
    }

    public void destory()
    {
    }
}
