/*
 * Serves the stack-analysis operation by creating a new StackAnalyzer on every call and passing it
 * the given file path.
 */
package com.velsano.nms.platform.cnet.jmx.bean.common;

import com.velsano.nms.util.tools.StackAnalyzer;

public class StackAnalysisContext implements StackAnalysisContextMBean {

    /**
     * {@inheritDoc}
     */
    public void analysis(String file) {
        StackAnalyzer analyzer = new StackAnalyzer();
        analyzer.analysis(file);
    }

}
