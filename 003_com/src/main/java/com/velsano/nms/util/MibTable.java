/*
 * Describes one MIB table node of a parsed MIB XML and converts between its OIDs and names in both
 * directions. The constructor finds the node by table name, sizes two hashtables from columnSize
 * and fills them in init. The type and access lookups go back to the full MIB XML and read SYNTAX
 * or MAX-ACCESS from the node named by the entry.
 */
package com.velsano.nms.util;

import com.velsano.nms.platform.cnet.ObjService;

import java.util.Enumeration;
import java.util.Hashtable;

public class MibTable {

    private ObjService tableObj = null;

    private ObjXml mibXml = null;

    private Hashtable<String,Object> oid2String = null;

    private Hashtable<Object,String> string2Oid = null;

    public MibTable(ObjXml table_,String tableName_){
    	mibXml = table_;

        tableObj = mibXml.getNode(tableName_);

        // columnSize counts the MibIndex and MibLeaf rows and is used here only as the initial
        // capacity.
        oid2String = new Hashtable<String,Object>(columnSize());
        string2Oid = new Hashtable<Object,String>(columnSize());

        init();
    }

    /* init data table*/
    public void init()
    {
        // map every entry of the table between OID and name
        int size = tableObj.columnSize();

        // Walks every column and every row within it, so both index and leaf entries are mapped; a
        // repeated OID or name overwrites the earlier mapping.
        for(int i = 0; i < size; i++)
        {
            int count = tableObj.rowSize(i);

            for(int j = 0; j < count; j++)
            {
               ObjService leaf = tableObj.objectAt(i,j);

               //<OID,NAME>
               oid2String.put((String)leaf.getValue("OID"),leaf.getValue("Name"));
               //<NAME,OID>
               string2Oid.put(leaf.getValue("Name"),(String)leaf.getValue("OID"));
            }
        }
    }

    public String oid2Name(String index_)
    {
        return (String)oid2String.get(index_);
    }

    public String name2Oid(String index_)
    {
        return string2Oid.get(index_);
    }

    /**
     * Looks up the name for the OID first, then finds the node with that name in the whole MIB
     * XML.
     */
    public String oid2Type(String index_)
    {
    	ObjService node = mibXml.getNode(oid2Name(index_));

        return (String)node.getValue("SYNTAX");
    }

    public String name2Type(String index_)
    {
    	ObjService node = mibXml.getNode(index_);

        return (String)node.getValue("SYNTAX");
    }

    public String oid2Access(String index_)
    {
    	ObjService node = mibXml.getNode(oid2Name(index_));

        return (String)node.getValue("MAX-ACCESS");
    }

    public String name2Access(String index_)
    {
    	ObjService node = mibXml.getNode(index_);

        return (String)node.getValue("MAX-ACCESS");
    }


    /**
     * Same lookup as name2Access.
     */
    public String getAccess(String index_)
    {
    	ObjService node = mibXml.getNode(index_);

        return (String)node.getValue("MAX-ACCESS");
    }

    public Enumeration<?> getIndexEnum()
    {
        return tableObj.objects("MibIndex");
    }

    public int columnSize()
    {
        return tableObj.rowSize("MibIndex") + tableObj.rowSize("MibLeaf");
    }

    public Enumeration<?> getColumnEnum()
    {
    	return tableObj.objects("MibLeaf");
    }

    public int indexSize()
    {
        return tableObj.rowSize("MibIndex");
    }

    public int propertySize()
    {
        return tableObj.rowSize("MibLeaf");
    }

    /* get Index table*/
    public String indexOIDAt(int index_)
    {
    	// index_ runs from 0 to indexSize() - 1 over the MibIndex rows.
    	ObjService leaf = tableObj.objectAt("MibIndex",index_);

        return (String)leaf.getValue("OID");
    }

    public String indexNameAt(int index_)
    {
    	ObjService leaf = tableObj.objectAt("MibIndex",index_);

        return (String)leaf.getValue("Name");
    }

    public String tableOid()
    {
        return (String)tableObj.getValue("OID");
    }

  /*dump table*/
    public void dumpTable()
    {
        tableObj.dumpData();
    }
}
