/*
 * Card entity exposed as typed accessors over the string property map inherited from EntityObject.
 * Booleans are stored as "1" or "0", and numbers as decimal strings. Both id and URL come from
 * CARD_ID, and the chassis URL is the part of that URL before "/slot=".
 */
package com.velsano.nms.component.topo.model;

import com.velsano.nms.platform.cnet.ObjService;

public class CardEntity extends EntityObject {
    public CardEntity(ObjService service) {
        super(service);
    }

    public int getEntityType() {
        // Type code 3; ChassisEntity reports 2.
        return 3;
    }

    public String getEntityID() {
        return getProperty("CARD_ID");
    }

    public String getEntityURL() {
        return getProperty("CARD_ID");
    }

    /**
     * Cuts at the first "/slot=", so "a/b/slot=3" gives "a/b". A URL without that marker gives an
     * empty string.
     */
    public String getChassisURL() {
        String url = getEntityURL();
        int index = url.indexOf("/slot=");
        if (index != -1)
            return url.substring(0, index);
        else
            return "";
    }

    public String getDisplayName() {
        return getProperty("CARD_NAME");
    }

    public String getEntityName() {
        return getProperty("CARD_NAME");
    }

    public int getStatus() {
        return getIntProperty("CARD_STATUS");
    }

    public boolean isOnline() {
        // Online only when ISPINGOK is exactly 1.
        return getIntProperty("ISPINGOK") == 1;
    }

    public boolean isCardUsed() {
        return getIntProperty("CARD_IS_USED") == 1;
    }

    public void setCardUsed(boolean cardUsed) {
        String value = cardUsed ? "1" : "0";
        setProperty("CARD_IS_USED", value);
    }

    public void setOnlineStatus(boolean online) {
        String value = online ? "1" : "0";
        setProperty("ISPINGOK", value);
    }

    public void setStatus(int status) {
        setProperty("CARD_STATUS", String.valueOf(status));
    }

    public int getAckStatus() {
        return super.getIntProperty("ACK_STATUS");
    }

    /**
     * 判断该设备是否正在采集性能
     */
    public boolean isPMCollecting() {
        // Always returns false; it does not read the IS_PM_RUNNING value written by
        // setPMCollectingStatus.
        return false;
    }

    public void setAckStatus(int ackstatus) {
        super.setProperty("ACK_STATUS", String.valueOf(ackstatus));
    }

    public void setPMCollectingStatus(boolean collecting) {
        String value = collecting ? "1" : "0";
        super.setProperty("IS_PM_RUNNING", value);
    }

    public boolean isRemote() {
        // Remote means IS_LOCAL equals 0; any other value counts as local.
        return super.getIntProperty("IS_LOCAL") == 0;
    }

    public int getAlarmFilterStatus() {
        return super.getIntProperty("ALARM_FILTER_STATUS");
    }

    public void setAlarmFilterStatus(int status) {
        super.setProperty("ALARM_FILTER_STATUS", String.valueOf(status));
    }

    public int getLoopTestStatus() {
        return super.getIntProperty("LOOP_STATUS");
    }

    public void setLoopTestStatus(int status) {
        super.setProperty("LOOP_STATUS", String.valueOf(status));
    }

    public boolean getAdminStatus() {
        String value = super.getProperty("ADMIN_STATUS");
        // Only "0" reads as false; any other value, such as "1" or "2", reads as true. A missing
        // property would throw.
        boolean status = value.equalsIgnoreCase("0") ? false : true;
        return status;
    }

    public void setAdminStatus(boolean status) {
        String value = status ? "1" : "0";
        super.setProperty("ADMIN_STATUS", value);
    }

    public int getAccreditStatus() {
        return super.getIntProperty("ACCREDIT_STATUS");
    }

    public void setAccreditStatus(int status) {
        super.setProperty("ACCREDIT_STATUS", String.valueOf(status));
    }
}
