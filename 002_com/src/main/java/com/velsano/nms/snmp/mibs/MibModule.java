package com.velsano.nms.snmp.mibs;

import com.velsano.nms.snmp.SnmpOID;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Description: This is mib model class.</p>
 * <p>Pour les Constantes de <b>MIBConstantes<b>, voir l'interface <b>MIBConstatantes<b> </p>
 */

public class MibModule implements MIBConstants,Serializable{

    protected Hashtable m_propreties = null; //global propreties
    protected Vector m_nodes = null; //Defined Nodes into this MIB Module
    protected Vector m_traps = null; //Defined Traps
    protected Vector m_tcs = null; //Defined TCs

    protected MibOperations m_options = null; //MIB Operations containter

    protected void setMibTraps(Vector vTraps){
        m_traps = vTraps;
    }

    /**************************************************************************
     * @return Enumeration
        This is Enumeration Defined Traps
     */
    public Enumeration getDefinedTraps(){
        // Returns null, not an empty enumeration, when no trap list has been set.
        if(m_traps==null)
            return null;
        return m_traps.elements();
    }

    /**************************************************************************
     * @return void
     */
    protected void setMibTCs(Vector vTCs){
        m_tcs = vTCs;
    }

    /**************************************************************************
     * @return Enumeration
        This is Enumeration Text Convention
     */
    public Enumeration getDefinedTCs(){
        if(m_tcs==null)
            return null;
        return m_tcs.elements();
    }

    /**************************************************************************
     * @return Enumeration
        This is Enumeration Defined Nodes into the MIB Module
     */
    public Enumeration getDefinedNodes(){
        // Must not be called after clear(), which sets the node list to null.
        return m_nodes.elements();
    }

    /**************************************************************************
     * Constructeur
     * @param options MibOperations
     * @param propreties Hashtable
     * @param nodes Vector
     */
    public MibModule(MibOperations options,Hashtable propreties,Vector nodes){
        m_options = options;
        m_propreties = propreties;
        m_nodes = nodes;
    }

    /**************************************************************************
     * @return Hashtable
        This is global propreties vector
     */
    public Hashtable getProprities(){
        return m_propreties;
    }

    /**************************************************************************
     * @return MibOperations
        This is MIB Operations Object
     */
    public MibOperations getMibOperations(){
        return m_options;
    }

    /**************************************************************************
     * @return Vector
        * This is all Nodes vector of this MIB module
     */
    public Vector getMibNodes(){
        return m_nodes;
    }

    /**
     * The module name, taken from "Name". MibOperations uses it to find and unload modules.
     */
    public String toString(){
        return (String)m_propreties.get("Name");
    }

    /**************************************************************************
     * @return void
     */
    public void clear(){
        // The constructor keeps the caller's table, so this also empties that table for the
        // caller.
        m_propreties.clear();
        for(int i=0;i<m_nodes.size();i++){
            MibNode node = (MibNode)m_nodes.get(i);
            // Each node is cleared before the list itself is cleared, which also drops the node's
            // link back to this module.
            node.clear();
        }
        m_nodes.clear();
        m_propreties = null;
        m_nodes = null;
        m_options = null;
    }

    /**************************************************************************
     * @param name String
     * @return MibNode
     */
    public MibNode getMibNode(String name){
        // Linear scan; the first node whose label matches exactly wins when labels repeat.
        if(name==null)
            return null;
        for(int i=0;i<m_nodes.size();i++){
            MibNode node = (MibNode)m_nodes.get(i);
            if(name.equals(node.getLabel()))
                return node;
        }
        return null;
    }

    /**************************************************************************
     * Finds the first node with a syntax whose OID is a prefix of the given OID.
     * @param oidObject SnmpOID
     * @return MibNode
     */
    public MibNode getMibNode(SnmpOID oidObject){
        // Nodes are checked in list order and the first match is returned, not the longest prefix.
        // For example, 1.3.6.1.2.1.1.1.0 matches a node at 1.3.6.1.2.1.1.1.
        if(oidObject==null)
            return null;
        int[] numbers = oidObject.toIntArray();
        for(int i=0;i<m_nodes.size();i++){
            MibNode node = (MibNode)m_nodes.get(i);
            SnmpOID tempOid = new SnmpOID(node.getNumberedOIDString());
            int[] tempNumbers = tempOid.toIntArray();
            boolean isOther = false;
            // A node whose OID is longer than the query can never match.
            if(numbers.length>=tempNumbers.length){
                for(int j=0;j<tempNumbers.length;j++){
                    if(tempNumbers[j]!=numbers[j]){
                        isOther = true;
                        break;
                    }
                }
                // Nodes without a "Syntax" table are skipped even when their OID is a prefix of
                // the query.
                if(!isOther && node.getSyntax()!=null){
                    return node;
                }
            }
        }
        return null;
    }

}
