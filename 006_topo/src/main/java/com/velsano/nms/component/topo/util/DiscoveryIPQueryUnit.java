/*
 * Query unit for a free-text IP filter: a text field supplies a value that getResult turns into an
 * SQL condition matching it as a substring of either VALUE1 or VALUE2. onReset clears the field,
 * and the component value methods read and write its text.
 */
package com.velsano.nms.component.topo.util;

import com.velsano.nms.util.dbtemplet.panel.QueryUnit;

import java.util.Vector;

import javax.swing.JTextField;

public class DiscoveryIPQueryUnit extends QueryUnit {

	public DiscoveryIPQueryUnit(){
		m_ValueComponent=new JTextField();
	}
	
	@Override
	public void setEnumValue() {
	}

	@Override
	public void destory() {
	}

    public void onReset() {
    	((JTextField)m_ValueComponent).setText("");
    }
	
    public String getResult() {
    	// quotes are doubled so the input stays inside the SQL literal
    	String ip=((JTextField)m_ValueComponent).getText().trim().replace("'", "''");
        // Blank or whitespace-only input returns an empty string; input 10.1 gives (VALUE1 like
        // '%10.1%' or VALUE2 like '%10.1%').
        if (ip.equals("")) {
            return "";
        }
        StringBuffer strbuf = new StringBuffer("");
        strbuf.append("(");
        strbuf.append("VALUE1 like '%");
        strbuf.append(ip);
        strbuf.append("%'");
        strbuf.append(" or ");
        strbuf.append("VALUE2 like '%");
        strbuf.append(ip);
        strbuf.append("%'");

        strbuf.append(")");
        return strbuf.toString();
    }
    
    public Vector getDBTables() {
    	return null;
    }
    
    public String getComponentValue() {
        String strValue =  ((JTextField)m_ValueComponent).getText().trim();
        return strValue;
    }

    public void setComponentValue(String value) {
    	((JTextField)m_ValueComponent).setText(value);
    }
    
    public void setEnabled(boolean enabled) {
    	((JTextField)m_ValueComponent).setEnabled(enabled);
    }
}
