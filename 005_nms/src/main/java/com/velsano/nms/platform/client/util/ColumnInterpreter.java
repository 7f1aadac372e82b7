/*
 * Two-way lookup table between keys and display values, kept as two parallel Vectors in which
 * index i of m_Keys pairs with index i of m_Values. regist appends pairs, interpret forwards to
 * getValueByKey, and every match uses equals.
 */
package com.velsano.nms.platform.client.util;

import java.util.Vector;

/**
 * <p>类功能描述：列的解析</p>
 *
 */
public class ColumnInterpreter implements Interpreter {

    protected Vector m_Keys;
    protected Vector m_Values;
    protected Object m_DefaultValue = null;

    public ColumnInterpreter() {
        m_Keys = new Vector();
        m_Values = new Vector();
    }

    public ColumnInterpreter(Object[][] keyValues) {
        m_Keys = new Vector();
        m_Values = new Vector();

        regist(keyValues);
    }

    /**
     * regist mapping information
     */
    public void regist(Object[][] keyValues) {
        // Pairs are appended and none are removed, so for a duplicate key the earlier pair wins
        // because indexOf finds it first.
        for (int i = 0; i < keyValues.length; i++) {
            m_Keys.addElement(keyValues[i][0]);
            m_Values.addElement(keyValues[i][1]);
        }
    }

    public void setDefaultValue(Object value) {
        m_DefaultValue = value;
    }

    public Object getValueByKey(Object key) {
        int index = m_Keys.indexOf(key);
        if (index >= 0)
            return m_Values.elementAt(index);
        else {
            // With no default set, the key itself is returned, so an unmatched "9" yields "9".
            if (m_DefaultValue != null)
                return m_DefaultValue;
            else
                return key;
        }
    }

    public Object getKeyByValue(Object value) {
        int index = m_Values.indexOf(value);
        if (index >= 0)
            return m_Keys.elementAt(index);
        else {
            return null;
        }
    }

    public Object interpret(Object key) {
        return getValueByKey(key);
    }

}
