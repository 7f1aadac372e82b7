package com.velsano.nms.jmx.bean;

/**
 * JMXContextMBean<br>
 * 框架基类，具体对象实现
 */
public interface JMXContextMBean {
}
