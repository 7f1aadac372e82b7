/*
 * Holds the shared socket and stream state for a socket-based IO service and gives it common
 * teardown, flush and connection checks. The constructor reads the auto-disconnect flag and the
 * error limit from the CommunicationRuntime singleton. disconnect closes the object streams, then
 * the raw streams, then the socket. flush sends buffered object data only when packetCnt is set,
 * after testConnect has waited briefly for a connection in progress. Subclasses supply cleanup and
 * the rest of IOService.
 */
package com.velsano.nms.platform.cnet.io;

import com.velsano.common.logging.Logger;
import com.velsano.nms.platform.cnet.CommunicationConstants;
import com.velsano.nms.platform.cnet.conf.CommunicationRuntime;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.Socket;

public abstract class AbstractIOService implements Runnable, IOService, CommunicationConstants {

    /**
     * 标志位,是否允许自动disconnect.<br/>
     * 取自CommunicationRuntime的配置
     */
    protected boolean isAutoDisconnect;

    /**
     * 允许的最大错误次数,取自CommunicationRuntime的配置
     */
    protected int maxError;

    /**
     * Socket对象.{@link Socket}
     */
    protected Socket hostSock;

    /**
     * IO流.{@link InputStream}
     */
    protected InputStream inStream;

    /**
     * IO流.{@link OutputStream}
     */
    protected OutputStream outStream;

    /**
     * IO流.{@link ObjectOutputStream}
     */
    protected ObjectOutputStream oos;

    /**
     * IO流.{@link ObjectInputStream}
     */
    protected ObjectInputStream ois;

    /**
     * 连接的主机名称
     */
    protected String hostname;

    /**
     * 连接的端口
     */
    protected int portnum;

    /**
     * 是否正在连接
     */
    protected boolean isstarting;

    /**
     * 异步读取线程
     */
    protected Thread readerThread;

    /**
     * 标记没有被发送的的包
     */
    protected boolean packetCnt = false;

    /**
     * 是否正在等待disconnect事件
     */
    protected boolean waitingDisconnect = false;

    /**
     * 本类的logger
     */
    protected Logger logger = null;

    /**
     * Both settings are read once here, so a later change to the runtime configuration does not
     * reach an existing instance.
     */
    protected AbstractIOService() {
        this.isAutoDisconnect = CommunicationRuntime.getRuntime().isAutoDisconnet();
        this.maxError = CommunicationRuntime.getRuntime().getErrorCount();
    }

    /**
     * {@inheritDoc}
     */
    public void disconnect() {
        // 对象的引用,依次关闭
        if (null != ois) {
            // A reference is set to null only after its close succeeds, so after an IOException
            // the stream stays non-null and a later disconnect tries again.
            try {
                ois.close();
                ois = null;
            } catch (IOException e) {
                logger.error(e);
            }
        }
        if (null != inStream) {
            try {
                inStream.close();
                inStream = null;
            } catch (IOException e) {
                logger.error(e);
            }
        }
        if (null != oos) {
            try {
                oos.close();
                oos = null;
            } catch (IOException e) {
                logger.error(e);
            }
        }
        if (null != outStream) {
            try {
                outStream.close();
                outStream = null;
            } catch (IOException e) {
                logger.error(e);
            }
        }
        if (null != hostSock) {
            try {
                // A socket that is already closed is not closed again; it is only cleared from the
                // field.
                if (!hostSock.isClosed()) {
                    // Linger on with a timeout of 0 makes close return at once and drop unsent
                    // data instead of waiting for it to drain.
                    hostSock.setSoLinger(true, 0); // 关闭这个socket,如果有数据到达,发送RST重设
                    hostSock.close();
                }
                hostSock = null;
            } catch (IOException ie) {
                logger.error(ie);
            } catch (Exception e) {
                logger.error(e);
            }
        }
    }

    /**
     * 接口方法<br/>
     * 将流里面的数据全部发送到Socket
     *
     * @throws IOException
     *             如果未连接或发送失败
     */
    public synchronized void flush() throws IOException {
        // When packetCnt is false, the method returns without checking the connection or touching
        // oos.
        if (this.packetCnt) {
            this.testConnect();
            this.oos.flush();
            // The flag is cleared only after oos.flush succeeds; if testConnect or flush throws,
            // it stays true and the next flush tries again.
            this.packetCnt = false;
        }
    }

    /**
     * 判断是否连接成功.
     *
     * @throws IOException
     *            如果没有连接成功抛出IOException
     */
    protected final void testConnect() throws IOException {
        if (this.isstarting) {
            // The loop runs for i from 1 to 9, so it polls at most 9 times, 10 ms apart, about 90
            // ms in all, and stops early once isstarting turns false.
            for (int i = 1; i < 10; i++) {
                try {
                    Thread.sleep(10);
                } catch (Exception e1) {
                    logger.error(e1);
                }
                if (!this.isstarting) {
                    break;
                }
            }
        }
        // This check runs even when the wait ran out, so a connection that is still starting after
        // about 90 ms fails here if the socket is not yet connected.
        if (!this.isConnected()) {
            throw new IOException("CLIP service has not connected!");
        }
    }

    /**
     * {@inheritDoc}
     */
    public final boolean isConnected() {
        // Socket.isConnected stays true after close once a connection was made, so this result
        // turns false only when disconnect has cleared hostSock.
        return (this.hostSock != null) && this.hostSock.isConnected();
    }

    /**
     * 子类必须实现这个方法 cleanup
     */
    protected abstract void cleanup();

}
