package com.velsano.nms.platform.cnet.io;

import java.io.IOException;

/*
 * IO操作的方法
 */
public interface IOService {

    /**
     * 返回是否已经连接到指定地址
     *
     * @return true 表示当前已经和客户端建立了连接
     */
    boolean isConnected();

    /**
     * 判断是否能够关闭 并且 根据其关闭
     */
    void disconnect();

    /**
     * 返回主机名称
     *
     * @return 返回当前socket连接的主机名
     */
    String getHostName();

    /**
     * 返回端口号
     *
     * @return 返回当前socket连接到的端口号
     */
    int getPort();

    /**
     * 将流中的数据都发送到主机端(见{@link java.net.Socket})
     *
     * @throws IOException
     *             如果发送失败
     */
    void flush() throws IOException;
}
