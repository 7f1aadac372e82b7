package com.velsano.nms.component.topo.property;

/**
 * Anything whose properties PropertyManager resolves through its parent-owner chain.
 */
public interface PropertyOwner {
    public String getOwnerName();
    public String getParentOwner();
    /**
     * property value pair string likes "property1:value1;property2:value2..."
     *
     * @return String
     */
    public String getPropertyString();
}
