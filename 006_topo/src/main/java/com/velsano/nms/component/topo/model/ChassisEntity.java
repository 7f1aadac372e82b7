/*
 * Chassis entity over the inherited property map. Id and URL both come from CHASSIS_ID, the
 * display name is the entity name, and online state and status use plain keys. Boolean setters
 * store "1" or "0".
 */
package com.velsano.nms.component.topo.model;

import com.velsano.nms.platform.cnet.ObjService;

public class ChassisEntity extends EntityObject {
    public ChassisEntity(ObjService service) {
        super(service);
    }

    public int getEntityType() {
        return 2;
    }

    public String getEntityID() {
        return super.getProperty("CHASSIS_ID");
    }

    public String getEntityURL() {
        return getEntityID();
    }

    public String getDisplayName() {
        return getEntityName();
    }

    public String getEntityName() {
        return super.getProperty("CHASSIS_NAME");
    }

    public int getStatus() {
        return super.getIntProperty("CHASSIS_STATUS");
    }

    public boolean isOnline() {
        return getIntProperty("ISPINGOK") == 1;
    }

    public void setOnlineStatus(boolean online) {
        String value = online ? "1" : "0";
        setProperty("ISPINGOK", value);
    }

    public void setStatus(int status) {
        setProperty("CHASSIS_STATUS", String.valueOf(status));
    }

    public int getAckStatus() {
        return getIntProperty("ACK_STATUS");
    }

    public boolean isPMCollecting() {
        return false;
    }

    public void setAckStatus(int ackstatus) {
        // Any ack value other than 1 is stored as "0", so setAckStatus(2) followed by
        // getAckStatus() returns 0.
        String value = ackstatus == 1 ? "1" : "0";
        setProperty("ACK_STATUS", value);
    }

    /**
     * Does nothing, and isPMCollecting always returns false.
     */
    public void setPMCollectingStatus(boolean collecting) {
    }

    public int getAlarmFilterStatus() {
        return super.getIntProperty("ALARM_FILTER_STATUS");
    }

    public void setAlarmFilterStatus(int status) {
        super.setProperty("ALARM_FILTER_STATUS", String.valueOf(status));
    }
}
