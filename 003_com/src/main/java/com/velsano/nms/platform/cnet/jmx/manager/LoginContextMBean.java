/*
 * Declares the management operations for reading remote login records: every record, those for one
 * IP, or those for one IP and client ID. The two showRemoteLoginRecords overloads share one
 * Description key, and each parameter has its own PName key, all in the bundle named by
 * CommunicationJMXContextMBean.BUNDLE. A client ID of -1 behaves like the one-argument form, since
 * ConnectRecorder treats -1 as no filter.
 */
package com.velsano.nms.platform.cnet.jmx.manager;

import com.velsano.nms.jmx.annotate.Description;
import com.velsano.nms.jmx.annotate.PName;
import com.velsano.nms.platform.cnet.jmx.bean.CommunicationJMXContextMBean;

@Description(bundle = CommunicationJMXContextMBean.BUNDLE, value = "jmx.LoginContextMBean")
public interface LoginContextMBean extends CommunicationJMXContextMBean {

    /**
     * 显示全部远程登陆记录
     * 
     * @return 全部记录
     */
    @Description(bundle = CommunicationJMXContextMBean.BUNDLE, value = "jmx.LoginContextMBean.showAllRemoteLoginRecords")
    String showAllRemoteLoginRecords();

    /**
     * 显示远程登陆记录
     * 
     * @return 按照客户端 IP 显示记录
     */
    @Description(bundle = CommunicationJMXContextMBean.BUNDLE, value = "jmx.LoginContextMBean.showRemoteLoginRecords")
    String showRemoteLoginRecords(
            @PName(bundle = CommunicationJMXContextMBean.BUNDLE, value = "jmx.LoginContextMBean.showRemoteLoginRecords.ip") String ip);

    /**
     * 显示远程登陆记录
     * 
     * @return 按照客户端 IP/ID 显示记录
     */
    @Description(bundle = CommunicationJMXContextMBean.BUNDLE, value = "jmx.LoginContextMBean.showRemoteLoginRecords")
    String showRemoteLoginRecords(
            @PName(bundle = CommunicationJMXContextMBean.BUNDLE, value = "jmx.LoginContextMBean.showRemoteLoginRecords.ip") String ip,
            @PName(bundle = CommunicationJMXContextMBean.BUNDLE, value = "jmx.LoginContextMBean.showRemoteLoginRecords.clientID") int clientID);

}
