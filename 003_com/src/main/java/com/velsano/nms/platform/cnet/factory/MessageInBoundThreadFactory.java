/*
 * Names request-processing threads by joining the name given to the constructor with a counter
 * that starts at 1 and rises by one per thread created.
 */
package com.velsano.nms.platform.cnet.factory;

import java.util.concurrent.ThreadFactory;

public class MessageInBoundThreadFactory implements ThreadFactory {

    private String name;
    private int index = 1;

    /**
     * 构建一个新的使用MessageInBoundThreadFactory来创建线程到名字中加入一个标志位<p/>
     *
     * <li>如果入参称为空字符串,或者名称为空,那么在日志中就看不到教研明显的信息</li>
     *
     * @param name 指定一个方法名
     */
    public MessageInBoundThreadFactory(String name) {
        this.name = name;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Thread newThread(Runnable r) {
        // With the name Foo, the first two threads end in -Foo(1) and -Foo(2); with an empty name,
        // only the prefix and the number remain.
        return new Thread(r, "WFChannel-Service-ProcessRequest-" + this.name + "(" + index++ + ")");
    }
}
