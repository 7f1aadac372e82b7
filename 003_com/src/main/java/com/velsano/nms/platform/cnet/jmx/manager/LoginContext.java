/*
 * Implements the login-record management bean by passing each call straight to ConnectRecorder,
 * whose static initializer registers an instance of this class. The one-argument form asks for all
 * clients of an IP, and the two-argument form for one client ID.
 */
package com.velsano.nms.platform.cnet.jmx.manager;

public class LoginContext implements LoginContextMBean {

    /**
     * {@inheritDoc}
     */
    @Override
    public String showAllRemoteLoginRecords() {
        return ConnectRecorder.getAllRecords();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String showRemoteLoginRecords(String ip) {
        return ConnectRecorder.getRecords(ip);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String showRemoteLoginRecords(String ip, int clientID) {
        return ConnectRecorder.getRecords(ip, clientID);
    }

}
