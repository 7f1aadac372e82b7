/*
 * Runs one SNMP get, get-next or set against a single agent and blocks the calling thread until
 * the answer has been handled. The constructor resolves the host and takes the MibValues for a
 * table from MibRepositery, and the setters configure the peer and fill those values. Each request
 * opens a new SnmpSession with this object as handler, sends mibValues and waits on the session
 * monitor; the handler callbacks record a code in error and release the waiting thread. The
 * session is then closed, and any nonzero code becomes an exception, with the code still readable
 * through getError.
 */
package com.velsano.nms.util;

import java.net.InetAddress;
import java.net.SocketException;
import java.util.Timer;
import java.util.TimerTask;

import org.branotec.protocols.snmp.SnmpHandler;
import org.branotec.protocols.snmp.SnmpParameters;
import org.branotec.protocols.snmp.SnmpPduPacket;
import org.branotec.protocols.snmp.SnmpPduRequest;
import org.branotec.protocols.snmp.SnmpPeer;
import org.branotec.protocols.snmp.SnmpSMI;
import org.branotec.protocols.snmp.SnmpSession;
import org.branotec.protocols.snmp.SnmpSyntax;

public class MibOperator implements SnmpHandler {

    private MibValues mibValues = null;

    private SnmpPeer peer = null;

    private SnmpSession session = null;

    /**
     * Result of the last request: 0 on success, -1 on timeout, -777 for a reply that is not a
     * response PDU, SNMP_ENDTABLE when decoding reports the end, or else an agent error status or
     * a code passed to snmpInternalError.
     */
    private int error = 0; //intial value for the ErrorNO

    /**
     * Set when mibValues.decode returns -1; because it is nonzero, the request that received it
     * throws.
     */
    private static final int SNMP_ENDTABLE = -888;

    private Timer tr = null;

    private TimerTask tTask = null;

    /**
     * Wakes the thread waiting in get, getNext or set. It uses the session field, which refers to
     * the session of the latest request.
     */
    class SessionTimer extends TimerTask {

        @Override
        public void run() {

            synchronized (session) {

                session.notify();
            }
        }
    }

    /**
     * The MibOperator constructor with the parameters <code>reposName_</code>
     * and the <code>tableName_</code>
     */
    public MibOperator(String address_, String reposName_, String tableName_)
            throws Exception {

        InetAddress address = InetAddress.getByName(address_);
        this.peer = new SnmpPeer(address);
        peer.setPeer(address);

        // MibRepositery.init must have loaded reposName_ before this; an unknown repository name
        // makes getMibParser return null, and this line then throws NullPointerException.
        mibValues = new MibValues(MibRepositery.getInstance().getMibParser(
                reposName_).getMibTable(tableName_));

    }

    /**
     * 设置超时时间
     */
    public void setTimeOut(int timeout_) {

        peer.setTimeout(timeout_);
    }

    /**
     * 设置读权
     * 
     */
    public void setReadCommunity(String readCommunity_) {

        SnmpParameters parms = peer.getParameters();
        parms.setReadCommunity(readCommunity_);
    }

    /**
     * 设置写权
     * 
     */
    public void setWriteCommunity(String writeCommunity_) {

        SnmpParameters parms = peer.getParameters();
        parms.setWriteCommunity(writeCommunity_);
    }

    /**
     * 设置snmp的版本
     * 
     */
    public void setVersion(int ver_) {

        SnmpParameters parms = peer.getParameters();
        // Any value other than 1 selects SNMP v2.
        if (ver_ == 1) {
            parms.setVersion(SnmpSMI.SNMPV1);
        }
        else {
            parms.setVersion(SnmpSMI.SNMPV2);
        }
    }

    /**
     * 设置重试次数
     * 
     */
    public void setReties(int retry_) {

        peer.setRetries(retry_);
    }

    /**
     * 设置MIB值
     * 
     */
    public void setMibValue(MibValues mibValues_) {

        mibValues = mibValues_;
    }

    /**
     * @return Returns the mibValues.
     */
    public MibValues getMibValues() {

        return mibValues;
    }

    /**
     * 设置键值对值
     * 
     */
    public void setValue(String name_, String value_) {

        mibValues.setValue(name_, value_);
    }

    /**
     * 获取键值参数
     * 
     */
    public String getValue(String name_) {

        return mibValues.getValue(name_);
    }

    /**
     * @param command_
     *            the command to set
     */
    public void setCommand(int command_) {

        mibValues.setCommand(command_);
    }

    /**
     * 清除值
     */
    public void clearValues() {

        // Only the values collection is cleared; the MibValues object itself stays the same.
        mibValues.values.clear();

    }

    /**
     * get the error code
     * 
     * @return int
     */
    public int getError() {

        return error;
    }

    /**
     * Act as the mibOperagte with Get
     */
    public void get() throws Exception {

        // Reset so that a code left from an earlier request cannot make this one fail.
        error = 0;
        try {

            // A new session for each request; the finally block below closes it even when encoding
            // or sending fails.
            session = new SnmpSession(peer);

        }
        catch (SocketException e) {

            System.err
                    .println("SocketException creating the SNMP session."
                            + e.toString());

            throw e;
        }

        session.setPeer(peer);

        session.setDefaultHandler(this);

        try {

            // This method does not choose the PDU type itself; it sends mibValues as encode leaves
            // it, so the kind of request is part of that object's state.
            mibValues.encode();
            // send runs while this thread holds the session monitor, and wait releases it. A
            // handler callback must take the same monitor before calling notify, so a fast reply
            // cannot notify before this thread is waiting.
            synchronized (session) {
                session.send(mibValues);

                session.wait();

            }
        }
        catch (Exception e) {

            throw e;

        }
        finally {

            session.close();
        }

        if (error != 0) {

            throw new Exception("snmpGet error occured:errorNO == "+error);
        }

    }

    /**
     * Act as the mibOperagte with GetNext
     */
    public void getNext() throws Exception {

        error = 0;
        try {
            session = new SnmpSession(peer);
        }
        catch (SocketException e) {
            System.err
                    .println("SocketException creating the SNMP session."
                            + e.toString());
            throw e;
        }

        session.setPeer(peer);

        session.setDefaultHandler(this);

        try {
            mibValues.encode();
            synchronized (session) {
                session.send(mibValues);
                session.wait();
            }
        }
        catch (Exception e) {
            throw e;

        }
        finally {
            session.close();
        }

        // An end-of-table decode also lands here because SNMP_ENDTABLE is nonzero; getError then
        // returns -888, which tells it apart from an agent error.
        if (error != 0) {
            throw new Exception("error occured:snmpGetNext");
        }

    }

    public void set() throws Exception {

        error = 0;
        try {
            session = new SnmpSession(peer);
        }
        catch (SocketException e) {
            System.err
                    .println("SocketException creating the SNMP session."
                            + e.toString());
            throw e;
        }

        session.setPeer(peer);

        session.setDefaultHandler(this);
        try {
            mibValues.encodeValue();
            synchronized (session) {
                session.send(mibValues);
                session.wait();
            }
        }
        catch (Exception e) {
            throw e;
        }
        finally {
            session.close();
        }

        if (error != 0) {
            throw new Exception("error occured,snmpSet:errorNO == "+error);
        }

    }

    /**
     * Called if there is an internal error condition while processing a request
     * within the <CODE>SnmpSession</CODE>. The waiting caller is woken up
     * after a short delay.
     */
    public void snmpInternalError(SnmpSession session, int err, SnmpSyntax pdu) {

        error = err;
        // The waiting thread is released by a SessionTimer after 500 ms rather than by a notify
        // here. The daemon Timer is created once and reused, and it does not keep the JVM alive.
        if (tr == null) {
            tr = new Timer(true);
        }
        tTask = new SessionTimer();
        try {
            tr.schedule(tTask, 500);
        }
        catch (Exception ee) {
            ee.printStackTrace();
        }
        
    }

    /**
     * Called if a snmpget request times out on this session.
     */
    public void snmpTimeoutError(SnmpSession session, SnmpSyntax pdu) {

        // -1 marks a timeout; the notify releases get, getNext or set, which then throws.
        error = -1;
        synchronized (session) {
            session.notify();
        }
    }

    /**
     * This method is called by the SnmpSession class when it receives and
     * processes a snmpget responce. The PDU associated with this responce is
     * passed as an argument.
     */
    public void snmpReceivedPdu(SnmpSession session, int cmd,
            SnmpPduPacket pdu) {

        SnmpPduRequest req = null;
        if (pdu instanceof SnmpPduRequest) {
            req = (SnmpPduRequest) pdu;
        }
        else {
            error = -777;
            synchronized (session) {
                session.notify();
            }
            return;
        }

        if (pdu.getCommand() != SnmpPduPacket.RESPONSE) {
            System.err.println("Error: Received non-response command "
                    + pdu.getCommand());
            error = -777;
            synchronized (session) {
                session.notify();
            }
            return;
        }

        // The agent's error status is stored unchanged. For example, status 2 is printed as
        // ErrNoSuchName, and get then throws "snmpGet error occured:errorNO == 2".
        if (req.getErrorStatus() != 0) {

            System.out.println("ErrorStatus is " + req.getErrorStatus()
                    + "means " + getStatus(req.getErrorStatus()));
            error = req.getErrorStatus();
            synchronized (session) {
                session.notify();
            }
            return;
        }
        // Values are decoded only when the response has no error status. A decode result of -1 is
        // recorded as SNMP_ENDTABLE, and the waiter is notified in either case.
        if (mibValues.decode(pdu) == -1) {
            error = SNMP_ENDTABLE;
        }
        synchronized (session) {
            session.notify();
        }

    }

    /**
     * 提供输出错误状态解析的地方
     * 
     */
    public String getStatus(int status) {

        // Maps SNMP error-status numbers to names; values not listed, including 0 and 1, give
        // "unknow".
        switch (status) {
        case 5:
            return "ErrGenError";

        case 2:
            return "ErrNoSuchName";
        case 3:
            return "ErrBadValue";
        case 4:
            return "ErrReadOnly";
        case 6:
            return "ErrNoAccess";
        case 7:
            return "ErrWrongType";
        case 8:
            return "ErrWrongLength";
        case 9:
            return "ErrWrongEncoding";
        case 10:
            return "ErrWrongValue";
        case 11:
            return "ErrNoCreation";
        case 12:
            return "ErrInconsistentValue";
        case 13:
            return "ErrResourceUnavailable";
        case 14:
            return "ErrCommitFailed";
        case 15:
            return "ErrUndoFailed";
        case 16:
            return "ErrAuthorizationError";
        case 17:
            return "ErrNotWritable";
        case 18:
            return "ErrInconsistentName";

        }

        return "unknow";

    }
}
