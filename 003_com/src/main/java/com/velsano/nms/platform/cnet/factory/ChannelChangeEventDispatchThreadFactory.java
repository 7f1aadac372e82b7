/*
 * Builds dispatch threads whose names join the channel name passed to the constructor with a
 * running number in brackets, starting at 1.
 */
package com.velsano.nms.platform.cnet.factory;

import java.util.concurrent.ThreadFactory;

public class ChannelChangeEventDispatchThreadFactory implements ThreadFactory {

    private int threadIndex = 1;
    private String channelName = "";

    /**
     * 使用通道名称来实例化一个类对象
     *
     * @param channelName
     */
    public ChannelChangeEventDispatchThreadFactory(String channelName) {
        this.channelName = channelName;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Thread newThread(Runnable r) {
        // The post-increment returns the value before adding one, so the first thread ends in (1)
        // and the counter then holds 2.
        return new Thread(r, "WFChannel-Client-Dispatch-" + this.channelName + "(" + threadIndex++ + ")");
    }

}
