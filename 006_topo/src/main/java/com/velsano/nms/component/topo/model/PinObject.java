/*
 * Wraps a pin's property data. Its id is read from the "RS_URL" property.
 */
package com.velsano.nms.component.topo.model;

import com.velsano.nms.platform.cnet.ObjService;

public class PinObject extends ManagedObject {
    public PinObject(ObjService data) {
        super(data);
    }

    public String getPinID() {
        return getProperty("RS_URL");
    }
}
