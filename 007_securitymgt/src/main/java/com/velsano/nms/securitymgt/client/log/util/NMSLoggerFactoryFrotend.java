/*
 * Lazily creates one shared factory. getInstance is synchronized on the class, so concurrent first
 * calls still produce a single instance. createNMSLogger hands out the client-side logger.
 */
package com.velsano.nms.securitymgt.client.log.util;

import com.velsano.nms.securitymgt.common.log.NMSLogger;

/**
 * 《描述》：安全管理子系统日志管理接口工厂类
 */
public class NMSLoggerFactoryFrotend {

    /**
     * 日志接口工厂的实例对象
     */
    private static NMSLoggerFactoryFrotend instance = null;

    /**
     * 获取日志工厂的对象实例
     * @return 日志工厂的实例对象
     */
    public synchronized static NMSLoggerFactoryFrotend getInstance() {
        if (instance == null) {
            instance = new NMSLoggerFactoryFrotend();
        }
        return instance;
    }

    /**
     * 创建日志管理对象接口
     * @return 前端日志管理对象
     */
    public NMSLogger createNMSLogger() {
        // Builds a new NMSLoggerFrontend on every call; that class has no fields, so the instances
        // are interchangeable.
        return new NMSLoggerFrontend();
    }

}
