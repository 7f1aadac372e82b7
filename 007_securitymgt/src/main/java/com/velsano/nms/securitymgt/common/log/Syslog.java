/*
 * A plain data holder for one syslog record: a message ID, facility, severity, time, IP, host,
 * process, user, operation, device type, code, message text and MAC. Each value is a private field
 * with a matching getter and setter, and there is no other logic or validation.
 * NMSLogger.logSyslog takes an instance of it, so callers fill in the fields and then hand the
 * object to a logger implementation.
 */
package com.velsano.nms.securitymgt.common.log;

public class Syslog {
    /**
     * MESSAGEID is the only numeric field and defaults to 0. Every other field is a String that
     * starts non-null.
     */
    private int MESSAGEID = 0;
    private String FACILITY = "";
    private String SERIOUS_LEVEL = "";
    private String GENERATETIME = "";
    private String IP = "";
    private String HOSTNAME = "";
    private String PROCESSNAME = "";
    private String PROCESSID = "";
    private String USERNAME = "";
    private String OPERATION = "";
    private String DEVICETYPE = "";
    private String SYSLOGCODE = "";
    private String MESSAGE = "";
    private String MAC = "";
    public int getMESSAGEID() {
        return MESSAGEID;
    }
    /**
     * Each setter stores the given value as it is, without checks, so null or any text can be set.
     * Likewise, each getter returns exactly what was last stored.
     */
    public void setMESSAGEID(int mESSAGEID) {
        MESSAGEID = mESSAGEID;
    }
    public String getFACILITY() {
        return FACILITY;
    }
    public void setFACILITY(String fACILITY) {
        FACILITY = fACILITY;
    }
    public String getSERIOUS_LEVEL() {
        return SERIOUS_LEVEL;
    }
    public void setSERIOUS_LEVEL(String sERIOUS_LEVEL) {
        SERIOUS_LEVEL = sERIOUS_LEVEL;
    }
    public String getGENERATETIME() {
        return GENERATETIME;
    }
    public void setGENERATETIME(String gENERATETIME) {
        GENERATETIME = gENERATETIME;
    }
    public String getIP() {
        return IP;
    }
    public void setIP(String iP) {
        IP = iP;
    }
    public String getHOSTNAME() {
        return HOSTNAME;
    }
    public void setHOSTNAME(String hOSTNAME) {
        HOSTNAME = hOSTNAME;
    }
    public String getPROCESSNAME() {
        return PROCESSNAME;
    }
    public void setPROCESSNAME(String pROCESSNAME) {
        PROCESSNAME = pROCESSNAME;
    }
    public String getPROCESSID() {
        return PROCESSID;
    }
    public void setPROCESSID(String pROCESSID) {
        PROCESSID = pROCESSID;
    }
    public String getUSERNAME() {
        return USERNAME;
    }
    public void setUSERNAME(String uSERNAME) {
        USERNAME = uSERNAME;
    }
    public String getOPERATION() {
        return OPERATION;
    }
    public void setOPERATION(String oPERATION) {
        OPERATION = oPERATION;
    }
    public String getDEVICETYPE() {
        return DEVICETYPE;
    }
    public void setDEVICETYPE(String dEVICETYPE) {
        DEVICETYPE = dEVICETYPE;
    }
    public String getSYSLOGCODE() {
        return SYSLOGCODE;
    }
    public void setSYSLOGCODE(String sYSLOGCODE) {
        SYSLOGCODE = sYSLOGCODE;
    }
    public String getMESSAGE() {
        return MESSAGE;
    }
    public void setMESSAGE(String mESSAGE) {
        MESSAGE = mESSAGE;
    }
    public String getMAC() {
        return MAC;
    }
    public void setMAC(String mAC) {
        // The fields are independent, so setting them in any order gives the same record.
        MAC = mAC;
    }
}
