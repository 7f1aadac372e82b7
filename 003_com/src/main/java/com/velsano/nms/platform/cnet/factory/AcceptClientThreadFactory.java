/*
 * Gives each new thread a name with a number taken from an AtomicInteger, so threads created at
 * the same time still get distinct numbers, starting at 1.
 */
package com.velsano.nms.platform.cnet.factory;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/*
 * 客户端接受连接线程命名服务类
 */
public class AcceptClientThreadFactory implements ThreadFactory {

    private AtomicInteger index = new AtomicInteger(0);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "BaseSocketAcceptClient_Thread(" + this.index.incrementAndGet() + ")");
    }

}
