package com.velsano.nms.snmp.mibs;

import com.velsano.nms.snmp.SnmpOID;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

import uk.co.westhawk.snmp.stack.AsnObject;

/**
 * <p>Description: This is the container of the loaded MIB modules.</p>
 * <p>Pour les Constantes de <b>MIBConstantes<b>, voir l'interface <b>MIBConstatantes<b> </p>
 */
public class MibOperations implements Serializable, MIBConstants {

    /**
     * all propreties of MIB Operations are here
     */
    private Hashtable m_propreties = null;

    /**
     * All MIB Modules of this Model ara here
     */
    private Vector m_modules = null;

    /**************************************************************************
     * Constructeur
     */
    public MibOperations(){
       // An empty container whose modules are added later by loadMibModules.
       m_propreties = new Hashtable();
       m_modules = new Vector();
    }

    /**************************************************************************
     * Constructeur
     * @param propreties Hashtable
     * @param modules Vector
     */
    public MibOperations(Hashtable propreties,Vector modules){
        m_propreties = propreties;
        m_modules = modules;
    }

    /**************************************************************************
     * @return Vector
        * This is The Modules Vector
     */
    public Vector getMibModules(){
        return m_modules;
    }

    /**************************************************************************
     * @param name String
     * @return MibNode
        * This is MIB Node by name
     */
    public MibNode getMibNode(String name){
        // Modules are searched in list order, so for a label defined in several modules the
        // earliest module wins.
        if(name==null)
            return null;
        for(int i=0;i<m_modules.size();i++){
            MibModule module = (MibModule)m_modules.get(i);
            MibNode node = module.getMibNode(name);
            if(node!=null)
                return node;
        }
        return null;
    }

    /**
     * Returns the match from the first module that has one, using that module's first-prefix rule,
     * not the longest match across all modules.
     */
    public MibNode getMibNode(SnmpOID oid){
        if(oid==null)
            return null;
        for(int i=0;i<m_modules.size();i++){
            MibModule module = (MibModule)m_modules.get(i);
            MibNode node = module.getMibNode(oid);
            if(node!=null)
                return node;
        }
        return null;

    }

    /**************************************************************************
     * @param name String
     * @return String
     */
    public String getModuleNameDefinition(String name){
        return "";
    }

    /**************************************************************************
     * @return void
        * This is to clear all stuff
     */
    public void unloadAllMibModules(){
        if(m_propreties!=null)
            m_propreties.clear();
        if(m_modules!=null){
            for(int i=0;i<m_modules.size();i++){
                MibModule module = (MibModule)m_modules.get(i);
                if(module!=null)
                    module.clear();
            }
            m_modules.clear();
        }
        m_propreties = null;
        m_modules = null;
    }

    /**************************************************************************
     * @param mibmodule MibModule
     * @return boolean
        *This is remove module from opterations
     */
    public boolean unloadMibModule(MibModule mibmodule){
        if(mibmodule==null)
            return false;
        for(int i=0;i<m_modules.size();i++){
            MibModule module = (MibModule)m_modules.get(i);
            if(module.toString().equals(mibmodule.toString())){
                m_modules.remove(module);
                return true;
            }
        }
        return false;
    }

    /**************************************************************************
     * @param mibmodule String
     * @return MibModule
        * This is remove module from operation
     */
    public MibModule unloadMibModule(String mibmodule){
        if(mibmodule==null)
            return null;
        for(int i=0;i<m_modules.size();i++){
            MibModule module = (MibModule)m_modules.get(i);
            if(module.toString().equals(mibmodule)){
                m_modules.remove(module);
                return module;
            }
        }
        return null;
    }

    /**************************************************************************
     * @param mibmodule String
     * @return MibModule
        * This is to find the module into mib model
     */
    public MibModule getMibModule(String mibmodule){
        if(mibmodule==null)
            return null;
        for(int i=0;i<m_modules.size();i++){
            MibModule module = (MibModule)m_modules.get(i);
            if(module.toString().equals(mibmodule)){
                return module;
            }
        }
        return null;
    }

    /**
     * Loads the MIB modules from the given profile
     * @param mibsProfile String
     */
    public void loadMibModules(String mibsProfile){
        // Replaces the current properties and modules with the loaded ones. Modules held before
        // are dropped without calling clear().
        MibProfileLoader loader = new MibProfileLoader(mibsProfile);
        MibOperations temp = loader.load();
        if(temp==null)
            return;
        m_propreties = temp.m_propreties;
        m_modules = temp.m_modules;
    }

    public static void main(String[] argv) {
        // A debug level of 20 is above the threshold of 6, which turns on the OID trace output in
        // MibNode.getSubid.
        AsnObject.debug = 20;
        MibOperations opterations = new MibOperations();
        opterations.loadMibModules("demo/1.2.0.rmp");

    }

}
