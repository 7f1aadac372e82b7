/*
 * Keeps one MibParser per MIB repository entry, keyed by the entry's Name, in a static table
 * reached through the instance from getInstance. An init method has to run first: it reads the
 * "MibRepositery" node and, for each entry in its first row, builds a parser from the PropertyFile
 * value. Until then, getMibParser returns null.
 */
package com.velsano.nms.util;

import com.velsano.nms.platform.cnet.ObjService;

import java.net.URL;
import java.util.Hashtable;

public class MibRepositery {

    ObjXml objXml = null;

    protected static MibRepositery instance = null;

    protected static Hashtable<Object, MibParser> mibRepositery = new Hashtable<Object, MibParser>(
            20, 0.25f);

    protected MibRepositery(){

    }

    public static MibRepositery getInstance(){

        if (instance == null)
            instance = new MibRepositery();

        return instance;
    }


    /**
     * The argument is matched against the Name values stored by init, not against the PropertyFile
     * path.
     */
    public MibParser getMibParser(String fileName_){
        return mibRepositery.get(fileName_);
    }


    public void init(ObjXml file_){

        objXml = file_;

        ObjService repositery = file_
                .getNode("MibRepositery");
        int ncount = repositery.rowSize(0);

        for (int i = 0; i < ncount; i++) {
            String parserFile = (String) repositery.objectAt(0, i).getValue(
                    "PropertyFile");

            MibParser parser = new MibParser(parserFile);
            mibRepositery.put(repositery.objectAt(0, i).getValue("Name"),
                    parser);
        }
    }

    public void init(URL file_){

        objXml = new ObjXml();
        objXml.decode(file_);

        ObjService repositery = objXml
                .getNode("MibRepositery");
        int ncount = repositery.rowSize(0);

        for (int i = 0; i < ncount; i++) {
            String parserFile = (String) repositery.objectAt(0, i).getValue(
                    "PropertyFile");

            URL fileLocation = ServerUtilities.getURL(parserFile);

            // Fails at the first entry whose PropertyFile does not resolve; parsers already stored
            // for earlier entries stay in the table.
            if (fileLocation==null)
            {
                throw new RuntimeException("Cannot find resource "+parserFile);
            }
             
            MibParser parser = new MibParser(fileLocation);
            mibRepositery.put(repositery.objectAt(0, i).getValue("Name"),
                    parser);
        }
    }
}
