/*
 * Writes an operation-log entry after a topology node is deleted, through a resource-operation
 * adapter. The before-hook always lets the operation go ahead. The after-hook reports success only
 * when the node carries a REAL_RES_TYPE_NAME property, and logs the node's name and ID with that
 * same outcome.
 */
package com.velsano.nms.component.topo.integration.list.adapter;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.IResOperationAdapter;
import com.velsano.nms.securitymgt.client.log.util.NMSLoggerFactoryFrotend;
import com.velsano.nms.securitymgt.common.log.NMSLogger;

/**
 * 删除拓扑节点的Adapter处理类，删除后记录操作日志。
 */
public class DeleteTopoSubnetAdapter implements IResOperationAdapter {

    /**
     * The log description is the localized delete text followed by the symbol name and the ID in
     * brackets. For example, name "A" with resID "7" appends "A(7)".
     */
    public ResOperationResult afterOperation(ResObject targetResObject, VectorResObject extVectorResObject) {
        ResOperationResult result = new ResOperationResult();
        result.setResult(true);
        String resID = targetResObject.getResID();//提取ResID字段，用于日志记录
        String name = targetResObject.getProperty("SYMBOL_NAME1");

        String realResTypeName = targetResObject.getProperty("REAL_RES_TYPE_NAME");
        boolean succeeded = true;
        // A missing REAL_RES_TYPE_NAME marks both the returned result and the logged outcome as
        // failed, but the log entry is still written.
        if (realResTypeName == null) {
            result.setResult(false);
            succeeded = false;
        }

        NMSLogger nmsLogger = NMSLoggerFactoryFrotend.getInstance().createNMSLogger();
        nmsLogger.logSystemOperation("0408", targetResObject,
                ResourceManager.getString("newtopo", "log.desc.deletenode") + name + "(" + resID + ")", succeeded);
        return result;
    }

    /**
     * Returns a fresh result set to true, so this adapter never vetoes the delete beforehand.
     */
    public ResOperationResult beforeOperation(ResObject targetResObject, VectorResObject extVectorResObject) {
        ResOperationResult result = new ResOperationResult();
        result.setResult(true);
        return result;
    }

}
