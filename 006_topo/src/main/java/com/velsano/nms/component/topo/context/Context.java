package com.velsano.nms.component.topo.context;

import com.velsano.nms.util.bec.VariableList;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This is a plain Hashtable, so putting a null name or value throws NullPointerException.
 */
public class Context extends Hashtable implements VariableList {

    /**
     * Constructor of <i>Context</i>.
     */
    public Context() {
        super();
    }

    public void putValue(String name, Object value) {
        put(name, value);
    }

    public Object getValue(String name) {
        return super.get(name);
    }

    /**
     * Merges two contexts into one. If the two contexts have same key, the value
     * in original context will be replaced with in the neccessary context.
     *
     * @param context The neccessary context.
     */
    public void merge(Context context) {
        Enumeration keys = context.keys();
        while (keys.hasMoreElements()) {
            // Keys are turned into strings, and values from the given context overwrite existing
            // ones.
            String key = keys.nextElement().toString();
            putValue(key, context.get(key));
        }
    }

    /**
     * Clones this context.
     * @return The clone of this instance.
     */
    public Context cloneContext() {
        // The clone is shallow, so stored values are shared with the original.
        return (Context) super.clone();
    }

    // Following methods are inherited from VariableList

    /**
     * {@inheritDoc}
     */
    public void registerVariable(String name, Object variable) {
        putValue(name, variable);
    }

    /**
     * {@inheritDoc}
     */
    public Object getVariableValue(String name) {
        Object value = getValue(name);
        if (value != null) {
            // Every stored value is returned as text. For example, Integer 5 becomes "5", and only
            // true/false text becomes Boolean.
            String strValue = value.toString();
            // "true"/"false" strings are returned as Boolean values
            if (strValue.equalsIgnoreCase("true")) {
                return new Boolean(true);
            }
            if (strValue.equalsIgnoreCase("false")) {
                return new Boolean(false);
            }
            return strValue;
        }
        return null;
    }
}
