/*
 * Starts the server side of security management in a fixed order: it registers a dispatch listener
 * on the consumer named "sec_server", marks every user as logged out, starts the heartbeat poll
 * and then sets the login mode to 0. Any exception in these steps makes execute return false, and
 * steps already done are not undone.
 */
package com.velsano.nms.securitymgt.server.boot;

import com.velsano.nms.common.service.activemq.consumer.deploy.ConsumerFactory;
import com.velsano.nms.securitymgt.server.heartbeatmgt.HeartbeatIntervalPoll;
import com.velsano.nms.securitymgt.server.message.SecurityMessageDispatchListener;
import com.velsano.nms.securitymgt.server.util.SecurityToolUtil;

/**
 * 
 * <strong> 安全启动任务类 </strong>
 */
public class SecurityServerBootTask {
    /**
     * 安全启动
     * 
     * @return 启动成功返回true，出现异常返回false
     */
    public boolean execute() {
        try {
            // 接受客户端消息需要
            ConsumerFactory.getInstance().getConsumerByName("sec_server").addMessageDispatchListener(
                    new SecurityMessageDispatchListener());
            // 设置所有用户为登出状态
            SecurityToolUtil.setAllLogout();
            // 获取心跳时间，启动心跳检查线程
            HeartbeatIntervalPoll.getInstance().start();
            // 设置登录网管方式
            SecurityToolUtil.setLoginMode(0);
            return true;
        } catch (Exception exception) {
            return false;
        }
    }
}
