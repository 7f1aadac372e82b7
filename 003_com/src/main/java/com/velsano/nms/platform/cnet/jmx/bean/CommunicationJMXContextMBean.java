/*
 * Gives the management interfaces here a common parent that shares, as interface constants, the
 * resource bundle name used for their Description keys and a logger fetched under the name
 * Default_Logger.
 */
package com.velsano.nms.platform.cnet.jmx.bean;

import com.velsano.nms.jmx.bean.JMXContextMBean;
import com.velsano.nms.jmx.logger.JMXLogger;
import com.velsano.nms.jmx.logger.JMXLoggerFactory;

public interface CommunicationJMXContextMBean extends JMXContextMBean {

    /**
     * 资源文件的名字
     */
    String BUNDLE = "com.velsano.nms.platform.cnet.jmx.resource.Resource";

    /**
     * 默认的日志对象
     */
    JMXLogger logger = JMXLoggerFactory.getLogger("Default_Logger");

}
