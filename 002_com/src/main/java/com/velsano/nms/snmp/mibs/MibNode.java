/*
 * Represents one named node of a loaded MIB module as a property Hashtable keyed by fixed strings,
 * plus a reference to the MibModule that holds it. Getters return raw entries. Flag getters treat
 * "true" in any case as true and anything else, including a missing entry, as false. Children are
 * stored as label names and resolved to nodes through the module's linear label search, and index
 * columns named under "IndexNames" are merged in ahead of them. Sub-identifiers come from the last
 * component of the numbered OID, which getChild uses to pick a child by number.
 */
package com.velsano.nms.snmp.mibs;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import uk.co.westhawk.snmp.stack.AsnObject;

/**
 * <p>Description: This is mib node class.</p>
 */

public class MibNode implements Serializable, MIBConstants{

    protected Hashtable m_propreties = null;
    protected MibModule m_module = null;

    /**
     * Keeps both references as given, without copying or checking them.
     */
    public MibNode(MibModule module,Hashtable proteties){
        m_module = module;
        m_propreties = proteties;
    }

    /**************************************************************************
     * @return void
        This is for clear all va;ues and release memory resource
     */
    public void clear(){
        // Empties the table in place, which any other holder of the same Hashtable also sees.
        // Afterwards, getters that read the table outside a try block, such as getLabel, throw
        // NullPointerException.
        if(m_propreties!=null)
            m_propreties.clear();
        m_propreties = null;
        m_module = null;
    }

    /**************************************************************************
     * @return Hashtable
        This is the propreties of this node
     */
    public Hashtable getPropreties(){
        return m_propreties;
    }

    /**************************************************************************
     * @return MibModule
        * This is MIB Module that contains this node
     */
    public MibModule getModule(){
        return m_module;
    }

    /**************************************************************************
     * @return LeafSyntax
     This is the leaf persistor that contains the syntax of this node
     * if is leaf
     */
    public LeafSyntax getSyntax(){
        Hashtable syntax = (Hashtable)m_propreties.get("Syntax");
        if(syntax==null)
            return null;
        // A new wrapper is built on each call around the node's own "Syntax" table, so its range
        // list is recomputed every time.
        return new LeafSyntax(syntax);
    }

    /**************************************************************************
     * @return String
        * This is node name
     */
    public String getLabel(){
        return (String)m_propreties.get("Label");
    }

    /**************************************************************************
     * @return int
     */
    public int getAccess(){
        // Parsed as a decimal int, so a missing or non-numeric entry throws NumberFormatException.
        return Integer.parseInt((String)m_propreties.get("Access"));
    }

    /**************************************************************************
     * @return String
         * return the name of parent
     */
    public String getParent(){
        return (String)m_propreties.get("Parent");
    }

    /**************************************************************************
     * @return boolean
        * return if this node is index of another node
     */
    public boolean isIndex(){
        String proprety = (String)m_propreties.get("isIndex");
        if( proprety!=null && proprety.equalsIgnoreCase("true"))
            return true;
        return false;
    }

    /**************************************************************************
     * @return boolean
        return if this node is a leaf
     */
    public boolean isLeaf(){
        String proprety = (String)m_propreties.get("isLeaf");
        if( proprety!=null && proprety.equalsIgnoreCase("true"))
            return true;
        return false;
    }


    public boolean isTable(){
        String proprety = (String)m_propreties.get("isTable");
        if( proprety!=null && proprety.equalsIgnoreCase("true"))
            return true;
        return false;
    }

    public boolean isTableColumn(){
        String proprety = (String)m_propreties.get("isTableColumn");
        if( proprety!=null && proprety.equalsIgnoreCase("true"))
            return true;
        return false;
    }

    public boolean isTableEntry(){
        String proprety = (String)m_propreties.get("isTableEntry");
        if( proprety!=null && proprety.equalsIgnoreCase("true"))
            return true;
        return false;
    }

    /**
     * This is the OID in string format
     */
    public String getOIDString(){
        return (String)m_propreties.get("OIDString");
    }

    /**
     * This is this node oid
     */
    public String getNumberedOIDString(){
        return (String)m_propreties.get("NumberedOIDString");
    }

    /**
     * This is this note status
     */
    public String getStatus(){
        return (String)m_propreties.get("Status");
    }

    public String getDescription(){
        return (String)m_propreties.get("Description");
    }

    public String getDefval(){
        return (String)m_propreties.get("Defval");
    }

    public String getNotificationsNames(){
        return (String)m_propreties.get("NotificationsNames");
    }

    public Vector getObjects(){
        Vector vObjects = null;
        try{
            // An "Objects" entry that is not a Vector raises ClassCastException, which is
            // swallowed, so the caller gets null just as for a missing entry.
            vObjects = (Vector)m_propreties.get("Objects");
        }catch(Exception e){
        }
        return vObjects;
    }

    /**************************************************************************
     * @return Vector
        * return all children of this node
     */
    public Vector getChildList(){
        Vector children = new Vector();
        try{
            if(m_propreties.get("Children")!=null){
                Vector names = (Vector)(m_propreties.get("Children"));
                for(int i=0;i<names.size();i++){
                    String name = (String)names.get(i);
                    // Looks only in this node's own module and skips a name not defined there, so
                    // the result can be shorter than getChildNameList.
                    MibNode node = m_module.getMibNode(name);
                    if(node!=null)
                        children.add(node);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return children;
    }

    /**************************************************************************
     * @return Vector
        * return all children name of this node
     */
    public Vector getChildNameList(){
        if(m_propreties.get("Children")!=null){
            // Returns the stored Vector itself, so changes a caller makes to it change this node's
            // children.
            return (Vector)(m_propreties.get("Children"));
        }else{
            return new Vector();
        }
    }

    public Vector getAllChildren(){
        try{
            Vector vAllChildren = new Vector();
            Vector children = (Vector)getChildList().clone();
            Vector vIndexNames = new Vector();
            Vector vChildrenNames = new Vector();
            for(int i =0 ;i<children.size();i++){
                vChildrenNames.add(((MibNode)children.elementAt(i)).getLabel());
            }
            // Index nodes come first and are skipped if already a child, so Children [a, b] with
            // IndexNames [b, c] gives the nodes [c, a, b].
            Object oIndexNames = m_propreties.get("IndexNames");
            if(oIndexNames != null){
                vIndexNames = (Vector)oIndexNames;
            }
            for(int i=0;i<vIndexNames.size();i++){
                String strNodeName = (String)vIndexNames.get(i);
                Object node = m_module.getMibNode(strNodeName);
                if(node == null){
                    // An index defined in another module is found through the owning
                    // MibOperations, and one found nowhere is left out. Any exception, such as
                    // from a null MibOperations, falls back to the plain child list.
                    node = m_module.getMibOperations().getMibNode(strNodeName);
                }
                if(node!=null && !vChildrenNames.contains(strNodeName)){
                    vAllChildren.add(node);
                }
            }
            for(int i=0;i<children.size();i++){
                vAllChildren.add(children.elementAt(i));
            }
            return vAllChildren;
        }catch(Exception e ){
            return getChildList();
        }
    }

    public Vector getAllChildrenNameList(){
        try{
            Vector vAllChildren = new Vector();
            Vector children = getChildNameList();
            Vector vIndexNames = new Vector();
            Object oIndexNames = m_propreties.get("IndexNames");
            if(oIndexNames != null){
                vIndexNames = (Vector)oIndexNames;
            }
            for(int i=0;i<vIndexNames.size();i++){
                // Same ordering as getAllChildren, but names are kept without checking that a node
                // exists: [a, b] and [b, c] give [c, a, b].
                if(!children.contains(vIndexNames.elementAt(i))){
                    vAllChildren.add(vIndexNames.elementAt(i));
                }
            }
            for(int i=0;i<children.size();i++){
                vAllChildren.add(children.elementAt(i));
            }
            return vAllChildren;
        }catch(Exception e){
            return getChildNameList();
        }
    }

    public int getSubid(){
        try{
            String oid = getNumberedOIDString();
            // Takes the text after the last dot, so "1.3.6.1.2.1.1.5" gives 5. With no dot, the
            // whole string is parsed, and a null OID or non-numeric text yields -1.
            String subid = oid.substring(oid.lastIndexOf(".")+1);
            // Debug output appears only when the SNMP stack's debug level is above 6.
            if (AsnObject.debug > 6)
               System.out.println("-------------> oid is " + oid);
            return Integer.parseInt(subid);
        }catch(Exception e){
            if (AsnObject.debug > 6)
               e.printStackTrace();
            return -1;
        }
    }


    public MibNode getChild(int i){
        try{
            Vector childList = getChildList();
            MibNode mibnode = null;
            int j = childList.size();
            for(int k = 0; k < j; k++){
                mibnode = (MibNode)childList.elementAt(k);
                // Children whose sub-identifier cannot be parsed report -1, so only a request for
                // -1 can match them; the first child with the requested number wins.
                if(mibnode.getSubid() == i)
                   return mibnode;
            }
            return null;
        }catch(Exception e){
            return null;
        }
    }

    /**************************************************************************
     * @return String
        This is the name of the i-th child (1-based)
     */
    public String getChildName(int i){
        try{
            if(m_propreties.get("Children")==null)
                return null;
            Vector names = (Vector)(m_propreties.get("Children"));
            // Position is 1-based, so i = 1 reads element 0. A value of 0 or one past the end
            // throws inside the try and yields null.
            return (String)names.get(i-1);
        }catch(Exception e){
            return null;
        }
    }
}
