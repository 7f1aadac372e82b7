/*
 * Creates one factory lazily inside a synchronized accessor. Both create methods return a new
 * NMSLoggerBackend on every call, typed as NMSLogger or NMSServerLogger.
 */
package com.velsano.nms.securitymgt.server.log.util;

import com.velsano.nms.securitymgt.common.log.NMSLogger;

/**
 * <strong> 安全日志服务写日志对象的工厂类 </strong>
 */
public class NMSLoggerFactoryBackend {
    private static NMSLoggerFactoryBackend instance;

    private NMSLoggerFactoryBackend() {
    }

    public static synchronized NMSLoggerFactoryBackend getInstance() {
        if (instance == null) {
            instance = new NMSLoggerFactoryBackend();
        }
        return instance;
    }

    public NMSLogger createNMSLogger() {
        return new NMSLoggerBackend();
    }

    public NMSServerLogger createNMSServerLogger() {
        return new NMSLoggerBackend();
    }
}
