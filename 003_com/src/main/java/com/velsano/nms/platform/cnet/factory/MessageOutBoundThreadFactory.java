/*
 * Names outbound threads by joining the name given to the constructor with a per-factory counter
 * that starts at 1.
 */
package com.velsano.nms.platform.cnet.factory;

import java.util.concurrent.ThreadFactory;

public class MessageOutBoundThreadFactory implements ThreadFactory {

    private String name;
    private int index = 1;

    /**
     * 使用一个字符串来初始化一个<code>MessageOutBoundThreadFactory</code>
     *
     * @param name 当前创建线程的名称
     */
    public MessageOutBoundThreadFactory(String name) {
        this.name = name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Thread newThread(Runnable r) {
        // String concatenation turns a null name into the text null, so the first thread then ends
        // in -null(1).
        return new Thread(r, "WFChannel-Service-OutBound-" + this.name + "(" + this.index++ + ")");
    }

}
