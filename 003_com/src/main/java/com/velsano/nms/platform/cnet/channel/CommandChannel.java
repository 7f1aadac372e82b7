/*
 * Sends a request and blocks the calling thread until a response arrives, the wait runs out, or
 * another thread cancels it. A claimFunction call wraps its arguments in an ObjService request, or
 * runs it locally through DbAccess for that one module. sendCommand sets result_status to
 * STATUS_SENT, sends with a fresh InternalHomeListener and waits on lock. The listener's
 * deviceChanged or cancelCurrentClaimFunction changes the status and notifies, and getResponse
 * turns the final status into the answer or an error object. When the runtime does not keep
 * command connections, connect only records host and port, and every command disconnects again in
 * its finally block.
 */
package com.velsano.nms.platform.cnet.channel;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.cnet.ChannelListener;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;
import com.velsano.nms.platform.cnet.conf.CommunicationRuntime;
import com.velsano.nms.platform.cnet.control.CommandControlSystem;
import com.velsano.nms.platform.cnet.control.ControlSystem;
import com.velsano.nms.platform.cnet.listener.DeviceListener;
import com.velsano.nms.platform.cnet.msg.DeviceEvent;
import com.velsano.nms.platform.cnet.msg.MessageData;
import com.velsano.nms.util.module.DbAccess;
import com.velsano.nms.util.module.RCMessage;

import java.io.IOException;

public final class CommandChannel extends WFChannel {

    // waiting for event result
    private static final byte STATUS_SENT = 1;
    /**
     * Written by the listener and by cancelCurrentClaimFunction, then read by getResponse once the
     * wait ends.
     */
    private static final byte STATUS_ANSWERED = 2;
    private static final byte STATUS_CANCELLED = 3;

    /**
     * Monitor shared by the sending thread and the threads that deliver a response or cancel; the
     * sender waits on it and the others notify it.
     */
    private final Object lock = new Object();

    // store the status of the request message
    private byte result_status;

    /**
     * Create a CommandChannel.
     *
     * @param channelname : channel name
     * @param isShared    : shared the socket connection or not
     */
    public CommandChannel(String channelname, boolean isShared) {
        super(channelname, isShared);
        logger = LogFactory.getLogger("CommandChannel");
    }

    @Override
    protected ControlSystem createControlSystem(String s) throws IOException {
        return new CommandControlSystem(s);
    }

    @Override
    public synchronized void connect(String host, int port) {
        // With kept connections the socket is opened now; otherwise only the target is stored, and
        // send's reconnect call uses it for each command.
        if (CommunicationRuntime.getRuntime().isCommandKeepConnection()) {
            super.connect(host, port);
        } else {
            this.host = host;
            this.port = port;
        }
    }

    @Override
    public synchronized int connectNegotiated(String host, int port) {
        if (CommunicationRuntime.getRuntime().isCommandKeepConnection()) {
            return super.connectNegotiated(host, port);
        } else {
            connect(host, port);
            // Without kept connections no negotiation takes place and 1 is returned at once.
            return 1;
        }
    }

    @Override
    public synchronized ObjService claimFunction(String module, String command, String user, ObjService obj) {
        // Passes the channel's own timeout; sendCommand would substitute it anyway for any value
        // below 1.
        return claimFunction(module, command, user, obj, timeout);
    }

    @Override
    public synchronized ObjService claimFunction(String module, String command, String user, ObjService obj,
                                                 int timeout) {
        // 将客户端调用直接访问数据库接口时放入DbAccess执行
        if ("com.velsano.nms.modules.util.DbAccess".equalsIgnoreCase(module)) {
            // The module name is compared ignoring case, and such calls never touch the socket.
            RCMessage msg = new RCMessage(module, command, user, obj);
            DbAccess dbaccess = new DbAccess();
            return dbaccess.execute(msg);
        } else {
            // Request envelope read back by logData: Module, Command and User values, with the
            // caller's object nested inside.
            ObjService request = new ObjService("");
            request.setValue("Module", module);
            request.setValue("Command", command);
            request.setValue("User", user);
            request.addContainedObject(obj);

            return claimFunction(request, timeout);
        }
    }

    public synchronized ObjService claimFunction(ObjService obj) {
        // A timeout of 0 falls through sendCommand's "timeout < 1" check, so the channel default
        // is used.
        return claimFunction(obj, 0);
    }

    public synchronized ObjService claimFunction(ObjService obj, int timeout) {
        // Calls the base isConnected rather than this class's override; a down kept connection
        // yields the -200 error without sending anything.
        if (CommunicationRuntime.getRuntime().isCommandKeepConnection()
                && !super.isConnected()) {
            return generateErrorResponse();
        }
        String timeStamp = null;
        if (logger.isDebugEnabled()) {
            timeStamp = getCurrentTime();
        }
        long begin = System.currentTimeMillis();
        ObjService result = sendCommand(new MessageData(obj), timeout);
        long end = System.currentTimeMillis();
        // Elapsed time is logged as text, for example begin 1000 and end 1037 give "37ms".
        logData(obj, result, timeStamp, (end - begin) + "ms");
        return result;
    }

    private void logData(ObjService request, ObjService result,
                         String timeStamp, String timeUsed) {
        if (logger.isDebugEnabled()) {
            ObjService _response = result.clone();
            // ErrCode 0 is logged as SUCCESS, 22 as TIMEOUT and any other value as FAILURE.
            int _errCode = _response.getIntValue("ErrCode");
            String _errCodeStr = "";
            if (_errCode == 0) {
                _errCodeStr = "SUCCESS";
            } else if (_errCode == 22) {
                _errCodeStr = "TIMEOUT";
            } else {
                _errCodeStr = "FAILURE";
            }
            ObjService _log = new ObjService("ChannelLog");
            ObjService _requestInLog = new ObjService("Request");
            ObjService _responseInLog = new ObjService("Response");
            _requestInLog.addContainedObject(request);
            _responseInLog.addContainedObject(_response);
            _log.setValue("Command", request.getStringValue("Command"));
            _log.setValue("ClassName", request.getStringValue("Module"));
            _log.setValue("User", request.getStringValue("User"));
            _log.setValue("HostName", this.host);
            _log.setValue("Port", this.port);
            _log.setValue("TimeStamp", timeStamp);
            _log.setValue("ResponseTime", timeUsed);
            _log.setValue("ErrCode", _errCodeStr);
            _log.addContainedObject(_requestInLog);

            // The response is added to the log entry only when ErrCode is non-zero.
            if (_errCode != 0) {
                _log.addContainedObject(_responseInLog);
            }
            logger.debug(_log);
        }
    }

    private ObjService sendCommand(MessageData commandData, int timeout) {
        // The timeout is in seconds; a call with 0 and a channel timeout of 30 waits 30 * 1000 =
        // 30000 ms.
        if (timeout < 1) {
            timeout = this.timeout;
        }
        try {
            InternalHomeListener commandListener = new InternalHomeListener();
            // The status is set and the message sent while holding lock, and the listener must
            // take the same lock to notify. A response cannot be signalled before wait releases
            // the monitor, so it is never missed.
            synchronized (lock) {
                result_status = STATUS_SENT;
                send(commandData, commandListener);

                lock.wait(1000 * timeout);
            }
            // Read after the lock is released; the status alone decides what is returned.
            return getResponse(commandListener);
        } catch (Throwable t) {
            logger.error(t);
            ObjService result = new ObjService("Error");
            result.setValue("ErrCode", "1");
            result.setValue("ErrDesc", "LinkException");
            result.setValue("ErrLevel", "1");
            return result;
        } finally {
            // Runs after both the normal and the error path, so a non-kept connection is closed
            // after every command.
            if (!CommunicationRuntime.getRuntime().isCommandKeepConnection()) {
                disconnect(); // close the connection of CommandChannel after
                // executing the command.
            }
        }
    }

    /**
     * Get the response according to the current result status.
     *
     * @param listener the listener that received the response
     * @return The response if it was answered, otherwise an error object
     * describing a timeout, a cancellation or an unknown error.
     */
    private ObjService getResponse(InternalHomeListener listener) {
        ObjService result = new ObjService("Error");
        result.setValue("ErrLevel", "1");
        switch (result_status) {
            // A status still at STATUS_SENT means the wait ended with no answer; the pending
            // transaction is dropped before ErrCode -101 is returned.
            case STATUS_SENT:
                if (newdt != null) {
                    ((CommandControlSystem) controlSystem).removeTrans(newdt);
                    newdt = null;
                }
                result.setValue("ErrCode", "-101");
                result.setValue("ErrDesc", bundle.getString("msg.CMD_TIMEOUT"));
                return result;
            case STATUS_ANSWERED:
                return listener.getResponse();
            case STATUS_CANCELLED:
                logger.info("********Operation is Canceled***************");
                result.setValue("ErrCode", "-100");
                result.setValue("ErrDesc", bundle
                        .getString("msg.OPERATION_CANCEL"));
                return result;
        }

        // Reached only for a status outside the three constants, such as the initial 0 before any
        // command is sent.
        result.setValue("ErrCode", "-102");
        result.setValue("ErrDesc", bundle.getString("msg.UNKOWN_ERROR"));
        return result;
    }

    @Override
    protected void send(MessageData commandData, DeviceListener listener)
            throws IOException {
        // reconnect is called before the connection check, so the check reflects the state after
        // that attempt.
        reconnect();
        if (!isIOConnected()) {
            String s = "Command channel " + channelName + " has not connected!";
            logger.error(s);
            throw new IOException(s);
        }
        super.send(commandData, listener);
    }

    /**
     * Without kept connections "connected" only means a host and a positive port were recorded;
     * port 0 gives false.
     */
    public boolean isConnected() {
        if (CommunicationRuntime.getRuntime().isCommandKeepConnection()) {
            // Asks the control system directly: super.isConnected() would wait for the command.
            try {
                return controlSystem != null && controlSystem.isConnected(this);
            } catch (Exception e) {
                logger.error(e);
                return false;
            }
        }

        if (host != null && port > 0) {
            return true;
        }

        return false;
    }

    public void cancelCurrentClaimFunction() {
        // if result status not equals STATUS_SENT, not to process
        if (result_status != STATUS_SENT) {
            return;
        }

        synchronized (lock) {
            logger.info("Try to cancel command operation.");
            if (newdt != null) {
                // change transaction state
                newdt.setState(5);

                // remove trans from table
                ((CommandControlSystem) controlSystem).removeTrans(newdt);
                newdt = null;
            }

            // Wakes the waiting sender, whose getResponse then returns ErrCode -100.
            result_status = STATUS_CANCELLED;
            logger.info("Command cancelled!");

            lock.notifyAll();
        }
    }

    /**
     * Returned by claimFunction(ObjService, int) when a kept connection is down.
     */
    private final ObjService generateErrorResponse() {
        ObjService result = new ObjService("Error");
        result.setValue("ErrCode", "-200");
        result.setValue("ErrDesc", bundle.getString("msg.CHANNEL_DOWN"));
        result.setValue("ErrLevel", "1");
        return result;
    }

    // //////////////////////////////////////////////////////////////////////////////
    // not supported methods:

    @Override
    public void sendMessage(String module, String commandLine, String user,
                            ObjService content) {
    }

    /**
     * Sending one-way messages is not supported on a command channel, so these calls do nothing.
     */
    @Override
    public void sendMessage(ObjService obj) {
    }

    @Override
    public void sendMessage(ObjService obj, String to) {
    }

    /**
     * Listener registration is refused with only an error log; no exception reaches the caller.
     */
    @Override
    public void addChannelListener(ChannelListener listener) {
        logger
                .error("Can't register a channel listener on a command channel!");
    }

    @Override
    public void removeChannelListener(ChannelListener listener) {
        logger
                .error("Can't remove a channel listener from a command channel!");
    }

    @Override
    public int getChannelType() {
        // Command channels report type 2, while EventChannel reports 1.
        return 2;
    }

    @Override
    protected void postHeartbeat() {
        // only a kept connection needs a heartbeat
        if (CommunicationRuntime.getRuntime().isCommandKeepConnection() && controlSystem != null) {
            // Heartbeats are posted only when connections are kept and a control system exists.
            super.postHeartbeat();
        }
    }

    ///////////////////////////////////////////////////////////////

    private class InternalHomeListener implements DeviceListener {
        /**
         * Set on the thread that delivers the response and read by the sender after its wait ends.
         */
        private ObjService result;

        public InternalHomeListener() {
        }

        public void deviceChanged(DeviceEvent event) {
            MessageData commandData = event.getResponse();
            // A missing response records an error but neither changes the status nor notifies, so
            // the sender keeps waiting until its timeout.
            if (commandData == null) {
                logger.error("No response data!");
                result = new ObjService("Error");
                result.setValue("ErrCode", "-103");
                result.setValue("ErrDesc", "no response");
                return;
            }

            result = new ObjService("");

            synchronized (lock) {
                result = commandData.getObjService();
                ((CommandControlSystem) controlSystem).removeTrans(newdt);
                newdt = null;

                if (logger.isTraceEnabled()) {
                    logger.trace("Receive response:");
                    logger.trace(result);
                }

                context.increaseReceiveCount();
                // STATUS_ANSWERED makes getResponse return this listener's result instead of an
                // error.
                result_status = STATUS_ANSWERED;
                lock.notifyAll();
            }
        }

        public ObjService getResponse() {
            return result;
        }
    }
}
