/*
 * Boots the client side of the security subsystem. execute obtains the SecurityBuffer singleton
 * and then registers a ForceOffLineMessageListener on the "sec_client" consumer. refresh asks that
 * same buffer to reload. Neither method throws: any exception is logged and reported as false.
 */
package com.velsano.nms.securitymgt.client.boot;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.common.service.activemq.consumer.deploy.ConsumerFactory;
import com.velsano.nms.securitymgt.client.buffer.storage.SecurityBuffer;
import com.velsano.nms.securitymgt.client.onlineuser.forceoffline.ForceOffLineMessageListener;

/**
 * Client-side boot task of the security subsystem.
 */
public class SecurityClientBootTask {
    Logger       m_logger = LogFactory.getLogger("NewSecMsgFilter");
    
    public boolean execute(){
        try {
            // Called only for the effect of obtaining the buffer singleton, and it runs before the
            // listener is registered.
            SecurityBuffer.getInstance();
            ConsumerFactory.getInstance().getConsumerByName("sec_client").addMessageDispatchListener(new ForceOffLineMessageListener());
            return true;
        } catch (Exception e) {
            m_logger.error(e);
            return false;
        }
    }
    
    public boolean refresh() {
        try {        		
            SecurityBuffer.getInstance().reLoad();
            return true;
        } catch (Exception e) {
            m_logger.error(e);
            return false;
        }
    }
}
