/*
 * Base for topology nodes and links that keeps all data in the inherited property store and adds
 * flag accessors on top of it. Visibility and security status are stored as the strings "1" and
 * "0". Subclasses supply the object type code.
 */
package com.velsano.nms.component.topo.model;

import com.velsano.nms.component.topo.property.PropertyOwner;
import com.velsano.nms.platform.cnet.ObjService;

public abstract class NetworkElement extends ManagedObject implements PropertyOwner {
    public NetworkElement() {
        super(new ObjService(""));
    }

    public NetworkElement(ObjService data) {
        super(data);
    }

    public void updateData(ObjService data) {
        super.updateProperties(data);
    }

    public abstract int getObjectType();

    public boolean setVisible(boolean bVisible) {
        String strVisible = bVisible ? "1" : "0";
        return setProperty("isVisible", strVisible);
    }

    public boolean isVisible() {
        String strVisible = getProperty("isVisible");
        // Any value other than "0", including an empty string, reads as visible. getSecurityStatus
        // applies the same rule.
        return !strVisible.equals("0");
    }

    public boolean setSecurityStatus(boolean bEnable) {
        String status = bEnable ? "1" : "0";
        return setProperty("securitystatus", status);
    }

    public boolean getSecurityStatus() {
        String status = getProperty("securitystatus");

        if (status.equals("0")) {
            return false;
        }

        return true;
    }

}
