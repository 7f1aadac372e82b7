/*
 * Checks whether the current user may perform an operation code on a set of topology objects. It
 * asks the security centre once per object, and every object must pass for the operation to be
 * allowed.
 */
package com.velsano.nms.component.topo.integration.list.adapter;

import com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.adapter.ResOperationSecurityAdapter;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;

/**
 * <p>Title: TopoListSecAdapter.java</p>
 * <p>Description: The basic adapter of the securityfunction in topo component </p>
 * @version 1.0
 */
public class TopoListSecAdapter implements ResOperationSecurityAdapter {

    /**
     * @see
     * com.velsano.nms.resourcemodel.component.uniresmanager.uniframe.adapter.ResOperationSecurityAdapter#validateFunction(String,
     *      VectorResObject)
     */
    public boolean validateFunction(String oprCode, VectorResObject vectorResObj) {
        // With a null or empty vector, the check is made against the operation code alone, with
        // null as the object.
        if (vectorResObj == null || vectorResObj.getSize() < 1) {
            return SecurityManagerCenter.getInstance().validateFunction(oprCode, null);
        }
        boolean pass = true;
        // Stops at the first denied object and returns false. If every object passes, pass stays
        // true.
        for (int i = 0; i < vectorResObj.getSize(); i++) {
            ResObject obj = vectorResObj.getResObject(i);
            pass = SecurityManagerCenter.getInstance().validateFunction(oprCode, obj);
            if (!pass) {
                return false;
            }
        }
        return pass;
    }

}
