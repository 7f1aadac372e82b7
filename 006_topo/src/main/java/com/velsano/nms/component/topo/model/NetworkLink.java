/*
 * Wraps a topology link's property data and exposes its id, parent, category and drawing
 * attributes (width, style, direction). It keeps two separate status values: the "istatus" alarm
 * status and the "LINK_STATUS" service status. The object type is fixed at 3.
 */
package com.velsano.nms.component.topo.model;

import com.velsano.nms.component.topo.property.PropertyOwner;
import com.velsano.nms.platform.cnet.ObjService;

public class NetworkLink extends NetworkElement implements PropertyOwner {
    public NetworkLink(ObjService data) {
        super(data);
    }

    public int getObjectType() {
        return 3;
    }

    public String getLinkID() {
        return getProperty("linkid");
    }

    public String getParentID() {
        return getProperty("parentid");
    }

    public String getCategoryName() {
        String name = getProperty("fieldname");

        // An empty "fieldname" falls back to the category "General Link", which getParentOwner
        // also returns.
        if (name.equals("")) {
            return "General Link";
        }

        return name;
    }

    public String getOwnerName() {
        return "Link";
    }

    public String getParentOwner() {
        return getCategoryName();
    }

    public String getPropertyString() {
        return getProperty("extproperties");
    }

    public int getLineWidth() {
        int width = getIntProperty("thickness");
        // A thickness that reads as 0 yields the default width 3, while a thickness of 5 yields 5.
        if (width == 0) {
            return 3;
        } else {
            return width;
        }
    }

    public int getLineStyle() {
        return getIntProperty("style");
    }

    public int getDirection() {
        return getIntProperty("direction");
    }

    public int getStatus() {
        return getIntProperty("istatus");
    }

    public void setStatus(int status) {
        setProperty("istatus", String.valueOf(status));
    }

    public int getServiceStatus() {
        return getIntProperty("LINK_STATUS");
    }

    public void setServiceStatus(int status) {
        setProperty("LINK_STATUS", String.valueOf(status));
    }

    /**
     * Clears both the alarm status and the service status, not only "istatus".
     */
    public void resetAlarmStatus() {
        setStatus(0);
        setProperty("LINK_STATUS", "0");
    }
}
