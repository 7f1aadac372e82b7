/*
 * Declares one management operation that takes a file path and runs stack analysis on it. Its
 * Description and PName annotations give keys, in the shared resource bundle, for the operation
 * and for its file parameter.
 */
package com.velsano.nms.platform.cnet.jmx.bean.common;

import com.velsano.nms.jmx.annotate.Description;
import com.velsano.nms.jmx.annotate.PName;
import com.velsano.nms.platform.cnet.jmx.bean.CommunicationJMXContextMBean;

@Description(bundle = CommunicationJMXContextMBean.BUNDLE, value = "jmx.StackAnalysisContextMBean")
public interface StackAnalysisContextMBean extends CommunicationJMXContextMBean {

    /**
     * 去解析执行命令dump文件
     * 
     * @param file
     *            输出的文件路径
     */
    @Description(bundle = CommunicationJMXContextMBean.BUNDLE, value = "jmx.StackAnalysisContextMBean.analysis")
    void analysis(
            @PName(bundle = CommunicationJMXContextMBean.BUNDLE, value = "jmx.StackAnalysisContextMBean.analysis.file") String file);

}
