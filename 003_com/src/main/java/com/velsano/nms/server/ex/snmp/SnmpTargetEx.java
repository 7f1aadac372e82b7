/*
 * Wraps an SnmpTarget with a stored list of OID strings and turns its get and get-next answers
 * into strings, single values or bindings. setObjectID or setObjectIDList has to run first,
 * because every request method except snmpGet(SnmpOID) reads that list. The get-list calls pass
 * the list straight to the target. The get-next and binding calls first store it in the target
 * with setObjectIDList, because those target calls take no OIDs. Only snmpGetNextVariableBindings
 * moves the stored list forward.
 */
package com.velsano.nms.server.ex.snmp;

import com.velsano.nms.snmp.SnmpOID;
import com.velsano.nms.snmp.SnmpVar;
import com.velsano.nms.snmp.SnmpVarBind;
import com.velsano.nms.snmp.util.SnmpTarget;

public class SnmpTargetEx{

    private SnmpTarget snmptarget;

    private String[] m_oidList = null;//ID List;
    public SnmpTargetEx(SnmpTarget snmptarget){
        this.snmptarget = snmptarget;
    }
    public void setObjectID(String oid){
        m_oidList = new String[1];
        m_oidList[0] = oid;
    }
    /**
     * Copies each element into a new array, so later changes to the caller's array do not alter
     * the stored list.
     */
    public void setObjectIDList(String oids[])
    {
        int length = oids.length;
        m_oidList = new String[length];
        for (int i = 0;i < length;i ++)
        {
            m_oidList[i] = oids[i];
        }
    }
    public String snmpGet(){
        // Only the first value of the result is used. A failed get or a null first element gives null.
        SnmpVar snmpvars[] = snmptarget.snmpGetList(m_oidList);
        SnmpVar snmpvar = snmpvars == null ? null : snmpvars[0];
        if (snmpvar == null)
            return null;
        return snmpvar.toString();
    }
    /**
     * Strings come back in the order of the target's result, and a failed request gives null
     * rather than an empty array.
     */
    public String[] snmpGetList(){
        SnmpVar snmpvars[] = snmptarget.snmpGetList(m_oidList);
        if (snmpvars == null)
            return null;
        String strs[] = new String[snmpvars.length];
        int len = snmpvars.length;
        for(int i=0; i<len; i++)
            strs[i] = snmpvars[i].toString();
        return strs;
    }
    public SnmpVar snmpGet(SnmpOID oid){
        return snmptarget.snmpGet(oid);
    }
    public String snmpGetNext(){
        SnmpVar var = snmpGetNextVariable();
        if(var == null)
            return null;
        return var.toString();
    }
    public SnmpVar snmpGetNextVariable(){
        SnmpVarBind bind = snmpGetNextVariableBinding();
        if(bind == null)
            return null;
        return bind.getVariable();
    }

    public SnmpVarBind snmpGetNextVariableBinding(){
        // The target call below takes no OIDs, so the stored list is set on the target first. The
        // stored list is not advanced here, so repeating this call asks for the same next object.
        snmptarget.setObjectIDList(m_oidList);
        SnmpVarBind vbs[] = snmptarget.snmpGetNextVariableBindings();
        if(vbs != null)
        {
            if(vbs.length == 0)
                return null;
            return vbs[0];
        }
        return null;
    }
    public SnmpVarBind[] snmpGetNextVariableBindings(){
        snmptarget.setObjectIDList(m_oidList);
        // Example: a list {"a","b"} answered with bindings for a.1 and b.1 makes the next call
        // start from a.1 and b.1. A shorter answer leaves the remaining OIDs unchanged.
        SnmpVarBind vbs[] = snmptarget.snmpGetNextVariableBindings();
        // the next call goes on from the returned OIDs, so repeated calls walk the table
        for (int i = 0; vbs != null && i < vbs.length && i < m_oidList.length; i++)
            m_oidList[i] = vbs[i].getObjectID().toString();
        return vbs;
    }
    public SnmpVar[] snmpGetNextVariables(){
        snmptarget.setObjectIDList(m_oidList);
        SnmpVarBind vbs[] = snmptarget.snmpGetNextVariableBindings();
        if(vbs == null)
            return null;
        SnmpVar vars[] = new SnmpVar[vbs.length];
        int len = vbs.length;
        for (int i = 0;i < len;i ++)
            vars[i] = vbs[i].getVariable();
        return vars;
    }
    public SnmpVar snmpGetVariable(){
        SnmpVar snmpvars[] = snmptarget.snmpGetList(m_oidList);
        return snmpvars == null ? null : snmpvars[0];
    }
    public SnmpVarBind snmpGetVariableBinding(){
        snmptarget.setObjectIDList(m_oidList);
        SnmpVarBind vbs[] = snmptarget.snmpGetVariableBindings();
        if(vbs != null)
        {
            if(vbs.length == 0)
                return null;
            return vbs[0];
        }
	return null;
    }
    public SnmpVarBind[] snmpGetVariableBindings(){
        snmptarget.setObjectIDList(m_oidList);
        SnmpVarBind vbs[] = snmptarget.snmpGetVariableBindings();
        return vbs;
    }
    public SnmpVar[] snmpGetVariables(){
        return snmptarget.snmpGetList(m_oidList);
    }

}
