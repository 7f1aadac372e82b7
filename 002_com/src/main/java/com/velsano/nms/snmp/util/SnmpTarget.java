/*
 * Wraps one SNMP agent target and sends get, get-next, get-bulk and set requests to it through the
 * westhawk SNMP stack. Callers first set the host, port, version, community strings, SNMPv3 user
 * settings and the stored OID list, then call a get, set or walk method. Each of those builds
 * string OIDs and hands them to performRequest or performRequestWithReturnBinds. That method takes
 * a context from SnmpContextPool, builds and sends the PDU, waits, and returns the raw varbinds,
 * which ObjectConversion turns into SnmpVar and SnmpVarBind objects. Failures return null and
 * leave a code and text in m_errCode and m_errDesc. The no-argument get-next method rewrites the
 * stored OID list, so repeated calls step forward through the agent's tree.
 */
package com.velsano.nms.snmp.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.snmp.ErrorMessages;
import com.velsano.nms.snmp.ObjectConversion;
import com.velsano.nms.snmp.SnmpOID;
import com.velsano.nms.snmp.SnmpVar;
import com.velsano.nms.snmp.SnmpVarBind;
import com.velsano.nms.snmp.mibs.MibOperations;
import com.velsano.nms.snmp.mibs.MibProfileLoader;

import java.util.Vector;

import uk.co.westhawk.snmp.beans.UsmDiscoveryBean;
import uk.co.westhawk.snmp.pdu.GetNextPdu_vec;
import uk.co.westhawk.snmp.pdu.GetPdu_vec;
import uk.co.westhawk.snmp.pdu.InformPdu_vec;
import uk.co.westhawk.snmp.pdu.OneGetBulkPdu;
import uk.co.westhawk.snmp.pdu.SetPdu_vec;
import uk.co.westhawk.snmp.stack.AsnObject;
import uk.co.westhawk.snmp.stack.DefaultTrapContext;
import uk.co.westhawk.snmp.stack.Pdu;
import uk.co.westhawk.snmp.stack.SnmpContext;
import uk.co.westhawk.snmp.stack.SnmpContextBasisFace;
import uk.co.westhawk.snmp.stack.SnmpContextv2c;
import uk.co.westhawk.snmp.stack.SnmpContextv3;
import uk.co.westhawk.snmp.stack.SnmpContextv3Face;
import uk.co.westhawk.snmp.stack.TimeWindow;
import uk.co.westhawk.snmp.stack.varbind;
import uk.co.westhawk.snmp.util.SnmpUtilities;

/** 
 * This class is for snmp operation.
 */
public class SnmpTarget {
    
    /**
     * Static, so every SnmpTarget instance logs to the same "SnmpStack" category.
     */
    public static Logger logger = LogFactory.getLogger("SnmpStack");
   /**
    * Static switch read by releaseSnmpSession: while it is true, no instance destroys its context
    * after a request, so the pooled contexts stay open.
    */
   public static boolean isSessionCtrl = false;
    /**
     * Receive buffer size given to every context that newSnmpContext builds.
     */
    protected static int maxRecvSize = 1472;
    /**
     * The version codes are compared against m_snmpVersion and handed unchanged to
     * SnmpContextPool; note that VERSION3 is 3, so 2 matches none of them.
     */
    public final static int VERSION1 = 0;
    public final static int VERSION2C = 1;
    public final static int VERSION3 = 3;
    
    static {
        // Runs once when the class loads. A failure here is only logged, so the class still loads
        // and requests still work.
        try {
            DefaultTrapContext.getInstance(VERSION1);
        } catch (Exception e) {
            logger.debug(e);
        }
    }
    
    /**
     * Reassigned from the pool at the start of every request by initContext, and read afterwards
     * by setUsm(). Unless isSessionCtrl is set, releaseSnmpSession destroys it when the request
     * ends.
     */
    protected SnmpContextBasisFace context = null;
    /**
     * These protocol codes are passed as they are to the v3 context's setAuthenticationProtocol
     * and setPrivacyProtocol in setUsm.
     */
    public static int SHA1_PROTOCOL = 1;
    public static int MD5_PROTOCOL = 0;
    public static int AES_PROTOCOL = 3;   
    public static int DES_PROTOCOL = 2;
    
    /**
     * An empty value makes setUsm look the engine ID up from TimeWindow on every call instead of
     * using a fixed one.
     */
    protected String m_strContextEngineId = "";
    protected int     m_iAuthenticationProtocol = MD5_PROTOCOL;
    protected int     m_iPrivacyProtocol = DES_PROTOCOL;
    protected String  m_strUserName = "";
    protected String  m_strContextName = "";
    protected boolean m_bUseAuthentication = false;
    protected String  m_strUserAuthenticationPassword = "";
    protected boolean m_bUsePrivacy = false;
    protected String  m_strUserPrivacyPassword = "";
    /**
     * Lock taken only when setCommunity replaces m_community.
     */
    private Object    m_syncObject = new Object();
    
    protected String  m_community = "public";
    /**
     * While this is null, set requests also use m_community. Once set, setWriteCommunity gives no
     * way to bring it back to null.
     */
    protected String  m_writeCommunity = null;
    protected String  m_targetHost = "";
    protected int     m_targetPort = 161;
    /**
     * -1 leaves the PDU's retry intervals at the stack's defaults; any other value makes
     * performRequest install m_retries + 1 intervals.
     */
    protected int     m_retries = -1;
    /**
     * Both of these are read only when a getbulk PDU is built.
     */
    protected int     m_MaxRepetitions = 50;
    protected int     m_NonRepeaters = 0;
    /**
     * Seconds per attempt; performRequest multiplies it by 1000 for each retry interval.
     */
    protected int     m_timeout = 5;
    protected int     m_snmpVersion = VERSION2C;
    /**
     * Upper bound on the number of rows snmpGetAllVariableBindings collects in one walk.
     */
    protected int     m_maxRows = 1000;
    /**
     * OIDs used by every method that takes no OID argument. null means none are set, and those
     * methods then fail with error code 21.
     */
    protected String[] m_oidList = null;
    /**
     * Error code and text of the most recent operation; each request path overwrites them, and
     * getErrorCode and getErrorString return them.
     */
    protected int     m_errCode = 0;
    protected String  m_errDesc = "";
    protected MibOperations m_operations = null;
    
    /**
     * Holds the PDU's raw error status for a single call. Callers test err_code rather than
     * m_errCode because m_errCode may be remapped, for example on a timeout, while err_code keeps
     * the agent status. The catch paths in performRequest leave it untouched.
     */
    class SnmpResult {
        public int    err_code = 0;
        public String err_desc = "";
    }

    /**
     * Unloads any previously loaded modules first, so only the modules of the latest profile are
     * held.
     */
    public void loadMibs(String mibsProfile) {
        releaseResources();
        MibProfileLoader loader = new MibProfileLoader(mibsProfile);
        m_operations = loader.load();
    }
    
    public MibOperations getMibOperations() {
        return m_operations;
    }
    
    /**
     * Called from the finally block of both request methods, so by default the context is
     * destroyed after each request.
     */
    public void releaseSnmpSession() {
        if (!isSessionCtrl && context != null){
             context.destroy();
        }   
    }
    
    /**
     * SnmpResult is a non-static inner class, so static code such as main needs an instance to
     * create one.
     */
    private SnmpResult newSnmpResult() {
        return new SnmpResult();
    }
    
    /**
     * Manual check: sends one get-bulk for six column OIDs with stack debug output on and prints
     * each returned value. The agent is 10.1.5.206:161 unless the system properties
     * snmptarget.host and snmptarget.port name another.
     */
    public static void main(String[] argvs) {
        try {
            AsnObject.debug = 7;
            SnmpTarget target = new SnmpTarget();
            target.setTargetHost(System.getProperty("snmptarget.host", "10.1.5.206"));
            target.setTargetPort(Integer.getInteger("snmptarget.port", 161));
            target.setSnmpVersion(SnmpTarget.VERSION2C);
            target.setCommunity("public");
            target.setNonRepeaters(0);
            target.setMaxRepetitions(100);
            String[] oids = new String[] {
                    ".1.3.6.1.2.1.17.7.1.4.2.1.2",
                    ".1.3.6.1.2.1.17.7.1.4.2.1.3",
                    ".1.3.6.1.2.1.17.7.1.4.2.1.4",
                    ".1.3.6.1.2.1.17.7.1.4.2.1.5",
                    ".1.3.6.1.2.1.17.7.1.4.2.1.6",
                    ".1.3.6.1.2.1.17.7.1.4.2.1.7",
            };
            SnmpResult r = target.newSnmpResult();
            // If the request fails, performRequest returns null, binds.length then throws, and the
            // catch below prints the stack trace.
            varbind[] binds = target.performRequest("getbulk", oids, null, r);
            SnmpVar[] snmpVars = new SnmpVar[binds.length];
            for (int i = 0; i < binds.length; i++) {
                snmpVars[i] = ObjectConversion.changeVariable(binds[i].getValue());
                System.err.println(snmpVars[i].toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the caller's array, so later changes to it do not reach the stored list. A null or
     * empty array clears the list, and list-based calls then fail with code 21.
     */
    public void setObjectIDList(String[] oids){
        if ((oids == null) || (oids.length == 0)){
            m_oidList = null;
            return;
        }
        m_oidList = new String[oids.length];
        for(int i = 0; i <  m_oidList.length; i++){
            m_oidList[i] = oids[i];
        }
    }
    
    public SnmpOID[] getSnmpOIDList() {
        return ObjectConversion.string2oid(m_oidList);
    }
    
    /**
     * Gets the values of the stored OID list without changing it.
     */
    public SnmpVar[] snmpGetList(){
        return snmpGetList(m_oidList);
    }

    /**
     * Sends a single-OID get and returns its only value, or null when the request failed.
     */
    public SnmpVar snmpGet(SnmpOID snmpOID) {
        SnmpOID[] list = new SnmpOID[1];
        list[0] = snmpOID;
        SnmpVar[] svValues = snmpGetList(list);
        if (svValues == null) {
            return null;
        } else {
            return svValues[0];
        }
    }
    
    public SnmpVar[] snmpGetList(SnmpOID[] oids) {
        return snmpGetList(ObjectConversion.oid2string(oids));
    }
    
    /**
     * Returns one SnmpVar per response varbind, in response order. An empty or null list sets code
     * 21 without sending anything. The catch also turns a null from performRequest into a null
     * result when its exception paths left r.err_code at 0, because those paths set only
     * m_errCode.
     */
    public SnmpVar[] snmpGetList(String[] oids){
        if ((oids == null) || oids.length < 1){
            m_errCode = 21;
            m_errDesc = ErrorMessages.getErrorString(m_errCode);
            return null;
        }
        
        try{
            SnmpResult r = new SnmpResult();
            varbind[] binds = performRequest("get", oids, null, r);
            if (r.err_code != 0){
                return null;
            }
            SnmpVar[] snmpVars = new SnmpVar[binds.length];
            for (int i=0; i<binds.length; i++) {
                snmpVars[i] = ObjectConversion.changeVariable(binds[i].getValue());
            }
            return snmpVars;
        }
        catch(Exception e){
            logger.debug(e);
            return null;
        }
    }

    /**
     * Works like snmpGetList on the stored OIDs, but keeps the OID the agent returned next to each
     * value.
     */
    public SnmpVarBind[] snmpGetVariableBindings(){
        if ((m_oidList == null) || m_oidList.length < 1){
            m_errCode = 21;
            m_errDesc = ErrorMessages.getErrorString(m_errCode);
            return null;
        }
        
        try{
            SnmpResult r = new SnmpResult();
            varbind[] binds = performRequest("get", m_oidList, null, r);
            if (r.err_code != 0){
                return null;
            }
            SnmpVar[] vars = new SnmpVar[binds.length];
            SnmpVarBind[] snmpVarBinds = new SnmpVarBind[binds.length];
            for (int i=0; i<binds.length; i++){
                SnmpVar var = ObjectConversion.changeVariable(binds[i].getValue());
                // The cast relies on ObjectConversion producing an SnmpOID when it is given a
                // varbind's OID object.
                SnmpOID oid = (SnmpOID)ObjectConversion.changeVariable(binds[i].getOid());
                SnmpVarBind bind = new SnmpVarBind(oid, var);
                snmpVarBinds[i] = bind;
            }
            return snmpVarBinds;
        }
        catch(Exception e){
            logger.debug(e);
            return null;
        }
    }
    
    /**
     * Acts as a cursor. After a successful get-next, each stored OID is replaced by the OID the
     * agent returned for it, so the next call continues from there. For example, a stored
     * ".1.3.6.1.2.1.2.2.1.2" might become ".1.3.6.1.2.1.2.2.1.2.1". The replacement runs only when
     * m_errCode is 0 after the request.
     */
    public SnmpVarBind[] snmpGetNextVariableBindings(){
        if ((m_oidList == null) || m_oidList.length < 1){
            m_errCode = 21;
            m_errDesc = ErrorMessages.getErrorString(m_errCode);
            return null;
        }
        
        SnmpVarBind[] binds = snmpGetNextVariableBindings(m_oidList);
        if (m_errCode == 0){
            for (int i=0; i<m_oidList.length; i++){
                m_oidList[i] = binds[i].getObjectID().toString();
            }
        }
        return binds;
    }

    /**
     * Converts the OIDs to strings and sends a plain get-next.
     */
    public SnmpVarBind[] snmpGetNextVariableBindings(SnmpOID[] oidList){
        return snmpGetNextVariableBindings(ObjectConversion.oid2string(oidList));
    }

    /**
     * Picks get-bulk or get-next. With get-bulk the response can hold up to nonRepeaters +
     * maxRepetitions × (n − nonRepeaters) varbinds rather than one per OID. For example, 2 OIDs
     * with nonRepeaters 0 and maxRepetitions 50 give up to 100 varbinds.
     */
    public SnmpVarBind[] snmpGetNextVariableBindings(String[] oidList, boolean bUseGetBulk){
        if ((oidList == null) || oidList.length < 1){
            m_errCode = 21;
            m_errDesc = ErrorMessages.getErrorString(m_errCode);
            return null;
        }
        
        try{
            SnmpResult r = new SnmpResult();
            varbind[] binds =  null;
            if(bUseGetBulk){
               binds = performRequest("getbulk", oidList, null, r);
            }
            else{
                binds = performRequest("getnext", oidList, null, r);
            }
            
            if (r.err_code != 0){
                return null;
            }
            SnmpVar[] vars = new SnmpVar[binds.length];
            SnmpVarBind[] snmpVarBinds = new SnmpVarBind[binds.length];
            for (int i=0; i<binds.length; i++){
                SnmpVar var = ObjectConversion.changeVariable(binds[i].getValue());
                SnmpOID oid = (SnmpOID)ObjectConversion.changeVariable(binds[i].getOid());
                SnmpVarBind bind = new SnmpVarBind(oid, var);
                snmpVarBinds[i] = bind;
            }
            return snmpVarBinds;
        }
        catch(Exception e){
            logger.debug(e);
            return null;
        }
    }
    
    /**
     * Plain get-next, with no bulk.
     */
    public SnmpVarBind[] snmpGetNextVariableBindings(String[] oidList){
        return snmpGetNextVariableBindings(oidList,false);    
    }
    
    /**
     * Walks with plain get-next requests.
     */
    public SnmpVarBind[][] snmpGetAllVariableBindings(){
        return snmpGetAllVariableBindings(false);
    }
    
    /**
     * Walks the columns in m_oidList and returns one row per response. The walk works on a copy of
     * the list, so m_oidList itself is left unchanged. With get-bulk, a row holds every varbind of
     * the response, and the cursor advances only from the first oidlist.length of them.
     */
    public SnmpVarBind[][] snmpGetAllVariableBindings(boolean bUseGetBulk){
        if ((m_oidList == null) || m_oidList.length < 1){
            m_errCode = 21;
            m_errDesc = ErrorMessages.getErrorString(m_errCode);
            return null;
        }
        
        try{
            Vector<SnmpVarBind[]> v = new Vector<SnmpVarBind[]>();
            // The walk ends as soon as the first returned OID no longer starts with the first
            // requested OID followed by a dot.
            String strBaseOid = m_oidList[0].toString();
            String strCurrentOid = strBaseOid;
            SnmpVarBind[] binds = null;
            String[] oidlist = new String[m_oidList.length];
            for (int i = 0; i < m_oidList.length; i++)
            {
                oidlist[i] = m_oidList[i];
            }
            
            // A limit of zero or less skips the loop and returns an empty array.
            int count = m_maxRows;
            while (count > 0){
                binds = snmpGetNextVariableBindings(oidlist,bUseGetBulk);
                // A failed request ends the walk quietly and returns the rows gathered so far;
                // m_errCode still holds the failure.
                if (binds == null){
                    break;
                }
                String strNextOid = binds[0].getObjectID().toString();
                // For example, with base ".1.3.6.1.2.1.2.2.1.2", the OID ".1.3.6.1.2.1.2.2.1.2.3"
                // continues the walk, while ".1.3.6.1.2.1.2.2.1.3.1" stops it. The added dot also
                // stops the walk at ".1.3.6.1.2.1.2.2.1.20".
                if (!strNextOid.startsWith(strBaseOid + ".")){
                    break;
                }
                if (strCurrentOid.equals(strNextOid)){
                    // the agent returned the same OID again; stop to avoid walking in a loop
                    logger.debug("find circle lock at [" + strCurrentOid + "], break");
                    break;
                }
                // Moves the cursor so the next get-next starts after the OIDs just returned.
                for (int i = 0; i < oidlist.length; i++){
                    oidlist[i] = binds[i].getObjectID().toString();
                }
                
                strCurrentOid = strNextOid;
                v.add(binds);
                count--;
            }
            
            // The inner arrays allocated here are replaced by the stored response arrays, so each
            // row's length follows its own response.
            SnmpVarBind[][] bindsList = new SnmpVarBind[v.size()][m_oidList.length];
            for (int i=0; i<v.size(); i++){
                bindsList[i] = v.get(i);
            }
            
            return bindsList;
        }
        catch(Exception e){
            logger.debug(e);
            return null;
        }
    }

    /**
     * Sets each stored OID to the value at the same index. performRequest reads values[i] for
     * every OID, so values must be at least as long as m_oidList. Returns the values the agent
     * sent back, or null on any failure.
     */
    public SnmpVar[] snmpSetVariables(SnmpVar[] values) throws Exception{
        if ((this.m_oidList == null) || this.m_oidList.length < 1){
            m_errCode = 21;
            m_errDesc = ErrorMessages.getErrorString(m_errCode);
            return null;
        }
        
        try{
            SnmpResult r = new SnmpResult();
            varbind[] binds = performRequest("set", this.m_oidList, ObjectConversion.changeVariable(values), r);
            if (r.err_code != 0){
                return null;
            }
            SnmpVar[] vars = new SnmpVar[binds.length];
            for (int i=0; i<binds.length; i++){
                vars[i] = ObjectConversion.changeVariable(binds[i].getValue());
            }
            return vars;
        }
        catch(Exception e){
            logger.debug(e);
            return null;
        }
    }
    
    /**
     * The OID and value arrays are built before the try block, so a conversion failure reaches the
     * caller as an exception instead of a null.
     */
    public SnmpVarBind[] snmpSetVariables(SnmpVarBind [] binds)throws Exception{
        if ((binds == null) || binds.length < 1){
            m_errCode = 21;
            m_errDesc = ErrorMessages.getErrorString(m_errCode);
            return null;
        }
        
        String[] oids = new String[binds.length];
        AsnObject[] vars = new AsnObject[binds.length];
        for (int i = 0;i<binds.length; i++){
            oids[i] = binds[i].getObjectID().toString();
            vars[i] = ObjectConversion.changeVariable(binds[i].getVariable());
        }
        
        try{
            SnmpResult r = new SnmpResult();
            varbind[] returns = performRequest("set", oids, vars, r);
            if (r.err_code != 0){
                return null;
            }
            SnmpVarBind[] returnVarBinds = new SnmpVarBind[returns.length];
            // Reads the response by the request's count, so it relies on the agent echoing one
            // varbind for each OID that was set.
            for (int i = 0;i<binds.length; i++){
                SnmpOID oid = (SnmpOID)ObjectConversion.changeVariable(returns[i].getOid());
                SnmpVar var = ObjectConversion.changeVariable(returns[i].getValue());
                returnVarBinds[i] = new SnmpVarBind(oid, var);
            }
            return returnVarBinds;
        }
        catch(Exception e){
            logger.debug(e);
            return null;
        }
    }

    /**
     * Sends the same set as above through performRequestWithReturnBinds. That method returns the
     * response varbinds even when the error status is nonzero, so this method can return bindings
     * for a rejected set. Callers must therefore check getErrorCode rather than rely on a null
     * result.
     */
    public SnmpVarBind[] snmpSetVariablesWithReturnBinds(SnmpVarBind [] binds)throws Exception{
        if ((binds == null) || binds.length < 1){
            m_errCode = 21;
            m_errDesc = ErrorMessages.getErrorString(m_errCode);
            return null;
        }
        
        String[] oids = new String[binds.length];
        AsnObject[] vars = new AsnObject[binds.length];
        for (int i = 0;i<binds.length; i++){
            oids[i] = binds[i].getObjectID().toString();
            vars[i] = ObjectConversion.changeVariable(binds[i].getVariable());
        }
        
        try{
            SnmpResult r = new SnmpResult();
            varbind[] returns = performRequestWithReturnBinds("set", oids, vars, r);
            if (returns == null){
                return null;
            }
            SnmpVarBind[] returnVarBinds = new SnmpVarBind[returns.length];
            for (int i = 0;i<binds.length; i++){
                SnmpOID oid = (SnmpOID)ObjectConversion.changeVariable(returns[i].getOid());
                SnmpVar var = ObjectConversion.changeVariable(returns[i].getValue());
                returnVarBinds[i] = new SnmpVarBind(oid, var);
            }
            return returnVarBinds;
        }
        catch(Exception e){
            logger.debug(e);
            return null;
        }
    }
    
    /**
     * Logs each read at debug level before returning the code.
     */
    public int getErrorCode() {
        logger.debug("------> getErrorCode() return [" + m_errCode + "].");
        return m_errCode;
    }

    public String getErrorString() {
        logger.debug("------> getErrorString() return [" + m_errDesc + "].");
        return m_errDesc;
    }

    /**
     * If unloading throws, the reference is still dropped, so a later loadMibs starts clean.
     */
    public void releaseResources() {
        try {
            if (m_operations != null) {
                m_operations.unloadAllMibModules();
                m_operations = null;
            }
        } catch (Exception e) {
            m_operations = null;
            logger.debug(e);
        }
    }
    
    /**
     * A null value is ignored. The assignment happens under m_syncObject, and the next request
     * applies the new community to its context.
     */
    public void setCommunity(String community){
        if (community == null) {
            return;
        }
        if (m_community.equals(community)) {
            return;
        }
        synchronized (m_syncObject) {
            m_community = community;
        }
    }
    
    /**
     * A null value is ignored rather than clearing the write community.
     */
    public void setWriteCommunity(String community){
        if (community == null) {
            return;
        }
        if (m_writeCommunity != null && m_writeCommunity.equals(community)){
          return;
        }
        m_writeCommunity = community;
    }
    
    public void setTargetHost(String targetHost){
        if (targetHost == null) {
            return;
        }
        if (targetHost.equals(m_targetHost)) {
            return;
        }
        m_targetHost = targetHost;
    }
    
    public void setTargetPort(int targetPort){
        if (m_targetPort == targetPort) {
            return;
        }
        m_targetPort = targetPort;
    }
    
    /**
     * Negative values are ignored. Retries of 0 means a single attempt of m_timeout seconds.
     */
    public void setRetries(int retries){
        if( retries < 0 ){
            return;
        }
        m_retries = retries;
    }

    /**
     * Zero or negative values are ignored, so m_timeout always stays positive.
     */
    public void setTimeout(int timeout){
        if( timeout<= 0 ){
            return;
        }
        m_timeout = timeout;
    }

    /**
     * No check is made here. The value reaches SnmpContextPool as it is, and setUsm runs only when
     * it equals VERSION3.
     */
    public void setSnmpVersion(int snmpVersion){
        if (m_snmpVersion == snmpVersion) {
            return;
        }
        m_snmpVersion = snmpVersion;
    }

    /**
     * Values are stored without checks; a value of zero or less makes the walk return no rows.
     */
    public void setMaxNumRows(int maxRows){
        m_maxRows = maxRows;
    }
    
    public void setMaxRepetitions(int maxRepetitions){
        m_MaxRepetitions = maxRepetitions;
    }
    
    public void setNonRepeaters(int nonRepeaters){
        m_NonRepeaters = nonRepeaters;
    }  

    /**
     * Stores the caller's own array rather than a copy, unlike setObjectIDList. Integer.parseInt
     * throws NumberFormatException on a non-numeric port, and by then the host has already been
     * changed.
     */
    public void setParams(String host, String port, String community, String mib, String[] oids){
        if((oids == null) || oids.equals("") ){
            return;
        }
        
        setTargetHost(host);
        setTargetPort(Integer.parseInt(port));
        setCommunity(community);
        
        m_oidList = oids;
    }
    
    /**
     * Wraps the single OID in an array. Any exception from the array overload, such as a bad port,
     * is logged and swallowed.
     */
    public void setParams(String host, String port, String community, String mib, String oid){
        try {
            String[] oids = new String[1];
            oids[0] = oid;
            setParams(host,port,community,mib,oids);
        } catch (Exception e) {
            logger.debug(e);
        }
    }
    
    /**
     * Takes a context from the pool for the current version, host and port on every request. For
     * v3 it reapplies the USM settings each time, so setV3Params changes take effect on the next
     * request.
     */
    protected void initContext() {
        try{
            context = SnmpContextPool.getInstance().getSnmpContext(m_snmpVersion, m_targetHost, m_targetPort);
            if (context != null) {
                if (VERSION3 == m_snmpVersion) {
                    setUsm((SnmpContextv3) context);
                }
            }
        }
        catch(Exception e){
            logger.debug(e);
        }
    }

    /**
     * This setter and the ones below are normally reached through setV3Params; null strings are
     * ignored and keep the earlier value.
     */
    protected void setAuthenticationProtocol(int iAuthenticationProtocol){
        if(m_iAuthenticationProtocol == iAuthenticationProtocol ){
            return ;
        }
        m_iAuthenticationProtocol = iAuthenticationProtocol;
    }

    protected void setPrivacyProtocol(int iPrivacyProtocol){
        if(m_iPrivacyProtocol == iPrivacyProtocol ){
            return ;
        }
        m_iPrivacyProtocol = iPrivacyProtocol;
    }

    protected void setUserName(String strUserName){
        if (strUserName == null) {
            return;
        }
        if (strUserName.equals(m_strUserName)) {
            return;
        }
        m_strUserName = strUserName;
    }

    protected void setContextEngineId(String strContextEngineId){
        if (strContextEngineId == null) {
            return;
        }
        if (strContextEngineId.equals(m_strContextEngineId)) {
            return;
        }
        m_strContextEngineId = strContextEngineId;
    }

    protected void setContextName(String strContextName){
        if (strContextName == null) {
            return;
        }
        if (m_strContextName.equals(strContextName)) {
            return;
        }
        m_strContextName = strContextName;
    }

    protected void setUseAuthentication(boolean bUseAuthentication){
        if (m_bUseAuthentication == bUseAuthentication) {
            return;
        }
        m_bUseAuthentication = bUseAuthentication;
    }

    protected void setUserAuthenticationPassword(String strUserAuthenticationPassword){
        if (strUserAuthenticationPassword == null) {
            return;
        }
        m_strUserAuthenticationPassword= strUserAuthenticationPassword;
    }

    protected void setUsePrivacy(boolean bUsePrivacy){
        if (m_bUsePrivacy == bUsePrivacy) {
            return;
        }
        m_bUsePrivacy = bUsePrivacy;
    }

    protected void setUserPrivacyPassword(String strUserPrivacyPassword){
        if (strUserPrivacyPassword == null) {
            return;
        }
        if (m_strUserPrivacyPassword.equals(strUserPrivacyPassword)) {
            return;
        }
        m_strUserPrivacyPassword = strUserPrivacyPassword;
    }
    
    /**
     * Turns off authentication and privacy. The 0 passed as the protocol equals MD5_PROTOCOL.
     */
    public void setV3Params(String strContextName,
                            String strContextEngineId,
                            String strUserName){
        setV3Params(strContextName,
                    strContextEngineId,
                    strUserName,
                    false,
                    0,
                    "");
    }
    
    /**
     * Privacy is turned off and its protocol is reset to DES_PROTOCOL.
     */
    public void setV3Params(String strContextName,
                            String strContextEngineId,
                            String strUserName,
                            boolean bUseAuthentication,
                            int iAuthenticationProtocol,
                            String strUserAuthenticationPassword){
        setV3Params(strContextName,
                    strContextEngineId,
                    strUserName,
                    bUseAuthentication,
                    iAuthenticationProtocol,
                    strUserAuthenticationPassword,
                    false,
                    DES_PROTOCOL,
                    "");
    }
    
    /**
     * Stores each setting through its setter, then pushes them to the current context if it is v3.
     * Otherwise they are applied by initContext on the next request.
     */
    public void setV3Params(String strContextName,
                            String strContextEngineId,
                            String strUserName,
                            boolean bUseAuthentication,
                            int iAuthenticationProtocol,
                            String strUserAuthenticationPassword,
                            boolean bUsePrivacy,
                            int iPrivacyProtocol,
                            String strUserPrivacyPassword){
        setContextName(strContextName);
        setContextEngineId(strContextEngineId);
        setUserName(strUserName);
        setUseAuthentication(bUseAuthentication);
        setAuthenticationProtocol(iAuthenticationProtocol);
        setUserAuthenticationPassword(strUserAuthenticationPassword);
        setUsePrivacy(bUsePrivacy);
        setPrivacyProtocol(iPrivacyProtocol);
        setUserPrivacyPassword(strUserPrivacyPassword);
        
        setUsm();
    }
    
    /**
     * Only a v3 context takes USM settings; for v1 and v2c this call has no effect.
     */
    protected void setUsm() {
        if (context instanceof SnmpContextv3)
        {
            setUsm((SnmpContextv3Face)context);
        }
    }
    
    /**
     * Copies the stored user settings onto the given v3 context, then starts USM discovery against
     * the same host, port, bind address and socket type using the context's user and protocol
     * details. An empty context name leaves the context's own name unchanged. Any exception is
     * logged and the method returns normally.
     */
    public void setUsm(SnmpContextv3Face c) {
        try {        
            if(!m_strContextName.equals("")){
                c.setContextName(m_strContextName);
          }
        
            // An empty engine ID is filled from TimeWindow for this call only; the field is emptied
            // again afterwards, so each call looks it up for the context's current host.
            boolean bLookUpEngineId = (m_strContextEngineId == null || (m_strContextEngineId.equals("")));
            if(bLookUpEngineId){
                TimeWindow tWindow = TimeWindow.getCurrent();
                m_strContextEngineId = tWindow.getSnmpEngineId(c.getHost(), c.getPort());                   
                logger.debug("--------> SnmpEngineId is [" +  m_strContextEngineId + "].");
            }

            String strEngineId = m_strContextEngineId;
            if (bLookUpEngineId) {
                m_strContextEngineId = "";
            }
            // The engine ID is stored as a string and converted by SnmpUtilities.toBytes before
            // the context receives it.
            byte[] bytes = SnmpUtilities.toBytes(strEngineId);
            c.setContextEngineId(bytes);
            c.setUserName(m_strUserName);
    
            // Both flags are always written, so turning authentication or privacy off also clears
            // it on a reused pooled context.
            if (m_bUseAuthentication){
                c.setUseAuthentication(true);
                c.setAuthenticationProtocol(m_iAuthenticationProtocol);
                c.setUserAuthenticationPassword(m_strUserAuthenticationPassword);
            }
            else{
                c.setUseAuthentication(false);
            }

            if (m_bUsePrivacy){
                c.setUsePrivacy(true);
                c.setPrivacyProtocol(m_iPrivacyProtocol);
                c.setUserPrivacyPassword(m_strUserPrivacyPassword);
            }
            else{
                c.setUsePrivacy(false);
            }
            
            UsmDiscoveryBean discBean = new UsmDiscoveryBean(c.getHost(), 
                                                             c.getPort(), 
                                                             c.getBindAddress(), 
                                                             c.getTypeSocket());
            discBean.setAuthenticationDetails(c.getUserName(),
                                              c.getUserAuthenticationPassword(),
                                              c.getAuthenticationProtocol());
            discBean.setPrivacyDetails(c.getUserPrivacyPassword(),
                                       c.getPrivacyProtocol());
            discBean.startDiscovery();
        }
        catch (Exception exc) {
            logger.debug(exc);
        }       
    }    
    
    /**
     * Runs one request: get a context, build the PDU by type, apply retries and community, send,
     * wait, then record the error status. The method is synchronized because context and the error
     * fields are shared per instance. It returns the response varbinds only when the error status
     * is 0, and null otherwise.
     */
    protected synchronized varbind[] performRequest(String type, String[] oids, AsnObject[] values, SnmpResult r ){
        Pdu pdu = null;
        try{
           initContext(); 
            varbind[] binds = null;
            boolean isSetRequest = false;
            int sz = oids.length;
            
            logger.debug("<<-- snmp request start ---------------------------------------------------->>");
            logger.debug("Request host    is [" + context.getHost()      + "].");
            logger.debug("Request version is [" + context.getVersion()   + "].");
            logger.debug("Request port    is [" + context.getPort()      + "].");
            logger.debug("Request timeout is [" + m_timeout              + "].");
            logger.debug("Request retry   is [" + m_retries              + "].");
            logger.debug("Request type    is [" + type                   + "].");

            // The type is matched ignoring case, so "get" and "GET" build the same PDU.
            if( type.equalsIgnoreCase("GET")) {
                pdu = new GetPdu_vec( context, sz);
                for(int i=0; i<sz; i++){
                    pdu.addOid( oids[i]);
                }
                                
            }else if( type.equalsIgnoreCase("GETNEXT")) {
                pdu = new GetNextPdu_vec( context, sz);
                for(int i=0; i<sz; i++){
                    pdu.addOid( oids[i]);
                }
            } else if( type.equalsIgnoreCase("GETBULK")) {
                // Get-bulk takes its nonRepeaters and maxRepetitions from this instance's
                // settings.
                OneGetBulkPdu p = new OneGetBulkPdu( context);
                p.setNonRepeaters(m_NonRepeaters);
                p.setMaxRepetitions(m_MaxRepetitions);
                pdu = p;               
                for(int i=0; i<sz; i++){
                    pdu.addOid( oids[i]);
                }
            } else if( type.equalsIgnoreCase("SET")) {
                isSetRequest = true;
                pdu = new SetPdu_vec( context, sz);
                for(int i=0; i<sz; i++){
                    // Set and inform pair each OID with values[i], so values must have at least as
                    // many entries as oids.
                    varbind var = new varbind( oids[i], values[i]);
                    pdu.addOid( var);
                }
            } else if( type.equalsIgnoreCase("INFORM")) {
                pdu = new InformPdu_vec( context, sz);
                for(int i=0; i<sz; i++){
                    varbind var = new varbind( oids[i], values[i]);
                    pdu.addOid( var);
                }
            } else {
                logger.debug("error snmp version...");
            }

            // The status is checked before sending; a nonzero value here ends the request without
            // anything going out.
            if(pdu.getErrorStatus() != 0) {
                logger.debug(pdu.getErrorStatusString());
                r.err_code = pdu.getErrorStatus();
                r.err_desc = pdu.getErrorStatusString();
                m_errCode  = r.err_code;
                m_errDesc  = r.err_desc;
                return null;
            }

            // For example, m_retries 2 and m_timeout 5 give intervals {5000, 5000, 5000}: three
            // attempts of five seconds each.
            if (m_retries != -1) {
                int retries = m_retries + 1;
                int[] retryIntervals = new int[retries];
                for(int i=0; i<retries; i++){
                    retryIntervals[i] = m_timeout*1000;
                }
                pdu.setRetryIntervals( retryIntervals );
            }

            // The community is written on every request because the context comes from a shared
            // pool. v3 contexts match neither branch and get no community.
            if (isSetRequest && (m_writeCommunity != null)) {
                if (context instanceof SnmpContext) {
                    ((SnmpContext)context).setCommunity(m_writeCommunity);
                    logger.debug("Request Community is [" + m_writeCommunity + "].");
                } else if (context instanceof SnmpContextv2c) {
                    ((SnmpContextv2c)context).setCommunity(m_writeCommunity);
                    logger.debug("Request Community is [" + m_writeCommunity + "].");
                }
            } else {
                if (context instanceof SnmpContext) {
                    ((SnmpContext)context).setCommunity(m_community);
                    logger.debug("Request Community is [" + m_community + "].");
                } else if (context instanceof SnmpContextv2c) {
                    ((SnmpContextv2c)context).setCommunity(m_community);
                    logger.debug("Request Community is [" + m_community + "].");
                }
            }

            for ( int i = 0; i < oids.length; i++ ) {
                if (values == null) {
                    logger.debug("Request OID [" + oids[i] + "].");
                } else {
                    logger.debug("Request OID [" + oids[i] + "] value [" + values[i] + "].");
                }
            }
            
            // waitForSelf blocks until a response arrives or the stack gives up after its retries.
            pdu.send();
            pdu.waitForSelf();

            logger.debug("Request   id [" + pdu.getReqId()                    + "].");
            logger.debug("ErrCode   is [" + pdu.getErrorStatus()             + "].");
            logger.debug("ErrDesc   is [" + pdu.getErrorStatusString()     + "].");
            logger.debug("ErrIndex  is [" + pdu.getErrorIndex()               + "].");
            logger.debug("isTimeout is [" + pdu.isTimedOut()                 + "].");
            
            // r keeps the agent's raw status, while m_errCode may be changed just below.
            r.err_code = pdu.getErrorStatus();
            r.err_desc = pdu.getErrorStatusString();
            m_errCode  = r.err_code;
            m_errDesc  = r.err_desc;
            
            // Status 5 together with the timed-out flag becomes code 22 in m_errCode only;
            // r.err_code stays 5, so callers still see a failure.
            if (pdu.getErrorStatus() == 5) {
                if (pdu.isTimedOut()) {
                    logger.debug("Snmp Request [" + pdu.getReqId() + "] is Timeout, set ErrCode to [22].");
                    m_errCode = 22;
                    m_errDesc = ErrorMessages.getErrorString(m_errCode);
                }
            }

            // On any error binds stays null, and the method returns null.
            if (pdu.getErrorStatus() == 0) {
            binds = pdu.getResponseVarbinds();
            }
            
            if (r.err_code == 0) {
                for(int i = 0; i < binds.length; i++) {
                    logger.debug("result Varbinds OID [" + binds[i].getOid().toString() + "] value [" + binds[i].getValue().toString() + "]");
                }
            }
            
            logger.debug("<<-- snmp request end ---------------------------------------------------->>");

            return binds;
        }catch (NullPointerException e){
            m_errCode = 10000;
            m_errDesc = "Cannot create SnmpContext instance." ;
            
            return null;
        }catch (Exception e){     
            m_errCode = 23;
            m_errDesc = pdu.getErrorStatusString();
            logger.debug(e);
            
            return null;
        } finally {
            releaseSnmpSession();
        }
    }
    
    /**
     * Same steps as performRequest, except that the response varbinds are read whatever the error
     * status is. This lets a set rejected by the agent still return what the agent sent back.
     */
    protected synchronized varbind[] performRequestWithReturnBinds(String type, String[] oids, AsnObject[] values, SnmpResult r ){
        Pdu pdu = null;
        try{
           initContext(); 
            varbind[] binds = null;
            boolean isSetRequest = false;
            int sz = oids.length;
            
            logger.debug("<<-- snmp request start ---------------------------------------------------->>");
            logger.debug("Request host    is [" + context.getHost()      + "].");
            logger.debug("Request version is [" + context.getVersion()   + "].");
            logger.debug("Request port    is [" + context.getPort()      + "].");
            logger.debug("Request timeout is [" + m_timeout              + "].");
            logger.debug("Request retry   is [" + m_retries              + "].");
            logger.debug("Request type    is [" + type                   + "].");

            if( type.equalsIgnoreCase("GET")) {
                pdu = new GetPdu_vec( context, sz);
                for(int i=0; i<sz; i++){
                    pdu.addOid( oids[i]);
                }
                                
            }else if( type.equalsIgnoreCase("GETNEXT")) {
                pdu = new GetNextPdu_vec( context, sz);
                for(int i=0; i<sz; i++){
                    pdu.addOid( oids[i]);
                }
            } else if( type.equalsIgnoreCase("GETBULK")) {
                OneGetBulkPdu p = new OneGetBulkPdu( context);
                p.setNonRepeaters(m_NonRepeaters);
                p.setMaxRepetitions(m_MaxRepetitions);
                pdu = p;               
                for(int i=0; i<sz; i++){
                    pdu.addOid( oids[i]);
                }
            } else if( type.equalsIgnoreCase("SET")) {
                isSetRequest = true;
                pdu = new SetPdu_vec( context, sz);
                for(int i=0; i<sz; i++){
                    varbind var = new varbind( oids[i], values[i]);
                    pdu.addOid( var);
                }
            } else if( type.equalsIgnoreCase("INFORM")) {
                pdu = new InformPdu_vec( context, sz);
                for(int i=0; i<sz; i++){
                    varbind var = new varbind( oids[i], values[i]);
                    pdu.addOid( var);
                }
            } else {
                logger.debug("error snmp version...");
            }

            if(pdu.getErrorStatus() != 0) {
                logger.debug(pdu.getErrorStatusString());
                r.err_code = pdu.getErrorStatus();
                r.err_desc = pdu.getErrorStatusString();
                m_errCode  = r.err_code;
                m_errDesc  = r.err_desc;
                return null;
            }

            if (m_retries != -1) {
                int retries = m_retries + 1;
                int[] retryIntervals = new int[retries];
                for(int i=0; i<retries; i++){
                    retryIntervals[i] = m_timeout*1000;
                }
                pdu.setRetryIntervals( retryIntervals );
            }

            if (isSetRequest && (m_writeCommunity != null)) {
                if (context instanceof SnmpContext) {
                    ((SnmpContext)context).setCommunity(m_writeCommunity);
                    logger.debug("Request Community is [" + m_writeCommunity + "].");
                } else if (context instanceof SnmpContextv2c) {
                    ((SnmpContextv2c)context).setCommunity(m_writeCommunity);
                    logger.debug("Request Community is [" + m_writeCommunity + "].");
                }
            } else {
                if (context instanceof SnmpContext) {
                    ((SnmpContext)context).setCommunity(m_community);
                    logger.debug("Request Community is [" + m_community + "].");
                } else if (context instanceof SnmpContextv2c) {
                    ((SnmpContextv2c)context).setCommunity(m_community);
                    logger.debug("Request Community is [" + m_community + "].");
                }
            }

            for ( int i = 0; i < oids.length; i++ ) {
                if (values == null) {
                    logger.debug("Request OID [" + oids[i] + "].");
                } else {
                    logger.debug("Request OID [" + oids[i] + "] value [" + values[i] + "].");
                }
            }
            
            pdu.send();
            pdu.waitForSelf();

            logger.debug("Request   id [" + pdu.getReqId()                    + "].");
            logger.debug("ErrCode   is [" + pdu.getErrorStatus()             + "].");
            logger.debug("ErrDesc   is [" + pdu.getErrorStatusString()     + "].");
            logger.debug("ErrIndex  is [" + pdu.getErrorIndex()               + "].");
            logger.debug("isTimeout is [" + pdu.isTimedOut()                 + "].");
            
            r.err_code = pdu.getErrorStatus();
            r.err_desc = pdu.getErrorStatusString();
            m_errCode  = r.err_code;
            m_errDesc  = r.err_desc;
            
            if (pdu.getErrorStatus() == 5) {
                if (pdu.isTimedOut()) {
                    logger.debug("Snmp Request [" + pdu.getReqId() + "] is Timeout, set ErrCode to [22].");
                    m_errCode = 22;
                    m_errDesc = ErrorMessages.getErrorString(m_errCode);
                }
            }

            // Unlike performRequest, this read is not conditional on a zero status.
            binds = pdu.getResponseVarbinds();
            
            // The varbinds are logged only on success.
            if (r.err_code == 0) {
                for(int i = 0; i < binds.length; i++) {
                    logger.debug("result Varbinds OID [" + binds[i].getOid().toString() + "] value [" + binds[i].getValue().toString() + "]");
                }
            }
            
            logger.debug("<<-- snmp request end ---------------------------------------------------->>");

            return binds;
        }catch (NullPointerException e){
            m_errCode = 10000;
            m_errDesc = "Cannot create SnmpContext instance." ;
            
            return null;
        }catch (Exception e){     
            m_errCode = 23;
            m_errDesc = pdu.getErrorStatusString();
           logger.debug(e);
            
            return null;
        } finally {
            releaseSnmpSession();
        }
    }
    
    /**
     * Builds a context of the class that matches the version, with maxRecvSize applied. An unknown
     * version, or a constructor that throws, gives null.
     */
    protected static SnmpContextBasisFace newSnmpContext(int version, String hostname, int port) {
        SnmpContextBasisFace context  = null;
        try {
            if (VERSION1 == version) {
                SnmpContext c = new SnmpContext(hostname, port);
                c.setMaxRecvSize(maxRecvSize);
                
                context = c;
            } else if (VERSION2C == version) {
                SnmpContextv2c c = new SnmpContextv2c(hostname, port);
                c.setMaxRecvSize(maxRecvSize);
                
                context = c;
            } else if (VERSION3 == version) {
                SnmpContextv3 c = new SnmpContextv3(hostname, port);
                c.setMaxRecvSize(maxRecvSize);
                
                context = c;
            } else {
                logger.debug("------> Unsport Snmp Version [" + version + "].");
            }
        } catch (Exception e) {
            logger.debug(e);
        }
        
        return context;
    }
}
