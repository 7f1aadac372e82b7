/*
 * Lets an ObjService tree travel inside a serialized message body. The tree sits in a transient
 * field: writeObject walks it depth first through writeNode, and readObject rebuilds it with
 * readNode in the same order, so those two must change together. Each node records whether it is
 * an ErrorObjService, so the rebuilt node has the same class.
 */
package com.velsano.nms.common.service.activemq.serial;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Carries an ObjService (which is not Serializable) as a message body: the tree of class names,
 * attribute tables and child columns is written out and rebuilt on arrival, ErrorObjService
 * nodes staying ErrorObjService.
 */
public class MQMessageObjService implements Serializable {

    private static final long serialVersionUID = 1L;

    private transient ObjService objservice;

    public MQMessageObjService(ObjService objservice) {
        this.objservice = objservice;
    }

    public ObjService getObjservice() {
        return objservice;
    }

    /**
     * The carried ObjService as an error record (a plain ObjService is copied into one).
     */
    public ErrorObjService getErrorObjService() {
        // Returns the carried node itself when it is already an error record; otherwise a new one
        // gets its class name, table and contained vectors, or stays empty when nothing is
        // carried.
        if (objservice instanceof ErrorObjService) {
            return (ErrorObjService) objservice;
        }
        ErrorObjService error = new ErrorObjService();
        if (objservice != null) {
            error.setClsName(objservice.getClsName());
            error.setCurrentHashtable(objservice.getCurrentHashtable());
            error.setObjVecs(objservice.getAllContainedObject());
        }
        return error;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        writeNode(out, objservice);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        objservice = readNode(in);
    }

    private static void writeNode(ObjectOutputStream out, ObjService node) throws IOException {
        // Per node: presence flag, error flag, class name, attribute table, column count, then for
        // each column its row count and each child in turn. A null node is only the false flag, so
        // null children come back as null.
        out.writeBoolean(node != null);
        if (node == null) {
            return;
        }
        out.writeBoolean(node instanceof ErrorObjService);
        out.writeObject(node.getClsName());
        // Written with writeObject, so the table's keys and values must be Serializable
        // themselves.
        out.writeObject(node.getCurrentHashtable());
        Vector<?> columns = node.getAllContainedObject();
        out.writeInt(columns.size());
        for (Object column : columns) {
            // Each column must be a Vector and each entry an ObjService or null, or these casts
            // throw.
            Vector<?> rows = (Vector<?>) column;
            out.writeInt(rows.size());
            for (Object child : rows) {
                writeNode(out, (ObjService) child);
            }
        }
    }

    private static ObjService readNode(ObjectInputStream in) throws IOException, ClassNotFoundException {
        if (!in.readBoolean()) {
            return null;
        }
        ObjService node = in.readBoolean() ? new ErrorObjService() : new ObjService();
        node.setClsName((String) in.readObject());
        node.setCurrentHashtable((Hashtable<?, ?>) in.readObject());
        Vector<Vector<ObjService>> columns = new Vector<Vector<ObjService>>();
        int columnCount = in.readInt();
        for (int i = 0; i < columnCount; i++) {
            int rowCount = in.readInt();
            // Rows are filled by recursive readNode calls, so tree depth sets stack depth when
            // reading, as it does when writing.
            Vector<ObjService> rows = new Vector<ObjService>(rowCount);
            for (int j = 0; j < rowCount; j++) {
                rows.add(readNode(in));
            }
            columns.add(rows);
        }
        node.setObjVecs(columns);
        return node;
    }
}
