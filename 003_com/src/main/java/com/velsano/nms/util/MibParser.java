/*
 * Loads a MIB description from an XML file, given as a path or a URL, and builds one MibTable for
 * each entry in the first row of the "MIB" node, keyed by the entry's Name. getMibTable looks
 * tables up by that name.
 */
package com.velsano.nms.util;

import com.velsano.nms.platform.cnet.ObjService;

import java.net.URL;
import java.util.Hashtable;

public class MibParser {

    public ObjXml mibXml = null;

    public Hashtable<String, MibTable> mibTables = new Hashtable<String, MibTable>(
            40, 0.25f);

    public MibParser(String xmlfile){

        mibXml = new ObjXml();
        mibXml.decode(xmlfile);

        ObjService tables = mibXml.getNode("MIB");
        int ncount = tables.rowSize(0);

        for (int i = 0; i < ncount; i++) {

            String tableName = (String) tables.objectAt(0, i).getValue("Name");

            MibTable mibTable = new MibTable(mibXml, tableName);
            // A repeated Name replaces the earlier table, so the last entry wins.
            mibTables.put(tableName, mibTable);
        }
    }

    public MibParser(URL xmlfile){

        mibXml = new ObjXml();
        mibXml.decode(xmlfile);

        ObjService tables = mibXml.getNode("MIB");
        int ncount = tables.rowSize(0);

        for (int i = 0; i < ncount; i++) {

            String tableName = (String) tables.objectAt(0, i).getValue("Name");

            MibTable mibTable = new MibTable(mibXml, tableName);
            mibTables.put(tableName, mibTable);
        }
    }

    /**
     * Rebuilds the tables from the XML already decoded, without reading the file again. Names no
     * longer listed keep their old tables, because entries are only put and never removed.
     */
    public void refresh(){
        ObjService tables = mibXml.getNode("MIB");
        int ncount = tables.rowSize(0);

        for (int i = 0; i < ncount; i++) {

            String tableName = (String) tables.objectAt(0, i).getValue("Name");

            MibTable mibTable = new MibTable(mibXml, tableName);
            mibTables.put(tableName, mibTable);
        }
    }

    public MibTable getMibTable(String table_){
        return mibTables.get(table_);
    }

    public ObjXml getMibXml(){

        return mibXml;
    }
}
