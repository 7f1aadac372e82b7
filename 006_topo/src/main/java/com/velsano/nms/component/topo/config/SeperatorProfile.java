/*
 * Fills a separator's precedence and optional context from a data object; being comparable, it is
 * placed by compare in ProfileManager.insertProfile, and merging it changes nothing.
 */
package com.velsano.nms.component.topo.config;

import com.velsano.nms.util.DataObject;

public class SeperatorProfile extends ElementProfile {

    public void setData(DataObject data) {
        int precedence = data.getIntegerProperty("precedence");
        setPrecedence(precedence);

        String context = data.getStringProperty("context");
        // Without a context property, any expression already set stays unchanged.
        if ( context != null ) {
            setContextExpression(context);
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isComparable() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public void merge(ElementProfile profile) {
    }
}
