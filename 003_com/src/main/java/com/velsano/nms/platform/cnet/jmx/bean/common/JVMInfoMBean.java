/*
 * Declares the management interface for the JVM's memory figures in KB and a manual GC request.
 * The interface and each operation carry a Description annotation. Each one names a key in the
 * bundle from CommunicationJMXContextMBean.BUNDLE, so the text shown for them comes from that
 * bundle and not from these comments.
 */
package com.velsano.nms.platform.cnet.jmx.bean.common;

import com.velsano.nms.jmx.annotate.Description;
import com.velsano.nms.platform.cnet.jmx.bean.CommunicationJMXContextMBean;

@Description(bundle = CommunicationJMXContextMBean.BUNDLE, value = "jmx.JVMInfoMBean")
public interface JVMInfoMBean extends CommunicationJMXContextMBean {

    /**
     * 获取JVM当前占用的内存总数(KB)
     * 
     * @return 当前占有的内存总数
     */
    @Description(bundle = CommunicationJMXContextMBean.BUNDLE, value = "jmx.JVMInfoMBean.getTotalMemory")
    int getTotalMemory();

    /**
     * 获取JVM最大可用内存数(KB)
     * 
     * @return 最大内存数
     */
    @Description(bundle = CommunicationJMXContextMBean.BUNDLE, value = "jmx.JVMInfoMBean.getMaxMemory")
    int getMaxMemory();

    /**
     * 获取JVM剩余内存数(KB)
     * 
     * @return 剩余内存数
     */
    @Description(bundle = CommunicationJMXContextMBean.BUNDLE, value = "jmx.JVMInfoMBean.getFreeMemory")
    int getFreeMemory();

    /**
     * 手动执行系统GC
     */
    @Description(bundle = CommunicationJMXContextMBean.BUNDLE, value = "jmx.JVMInfoMBean.gc")
    void gc();

}
