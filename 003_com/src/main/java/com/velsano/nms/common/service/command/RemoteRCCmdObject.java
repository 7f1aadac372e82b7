/*
 * Base class of the generated FooRemote classes, which turn each interface call into a request to
 * the server. RCCmdFactory sets the channel, user and exclusive flag right after instantiation.
 * invoke then packs the interface name, method name and argument into one ObjService and sends it
 * through the channel to RCCommandAdapter. It copies the reply into an ErrorObjService. Callers
 * given an exclusive channel must call releaseChannel when done.
 */
package com.velsano.nms.common.service.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;
import com.velsano.nms.util.ErrorObjService;

/**
 * <p>Description: 客户端所有命令对象的基类，它封装了ObjService的远端调用，RCCmdFactory会将此类根据编译结果转换为各命令的实例</p>
 */

public class RemoteRCCmdObject implements RCCmdInterface {

    /**
     * 发起远端命令请求的用户
     */
    protected String user;

    /**
     * 发起远端命令请求的Channel
     */
    protected WFChannel channel = null;

    /**
     * 标识远程调用的Channel是缓存的还是独立的
     */
    protected boolean bUseExclusiveChannel = false;

    /**
     * 设置用户名
     *
     * @param user 用户名
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * 设置远程调用的Channel
     *
     * @param channel 远程调用的Channel
     */
    public void setChannel(WFChannel channel) {
        this.channel = channel;
    }

    /**
     * 设置是否使用独立的Channel
     *
     * @param flag true表示使用独立的Channel
     */
    public void setExclusiveMode(boolean flag) {
        // Set by RCCmdFactory to match the kind of channel it attached.
        this.bUseExclusiveChannel = flag;
    }

    /**
     * 释放Channel
     */
    public void releaseChannel() {
        // A shared channel stays connected, because its name is reused by every default-mode
        // command of the factory.
        if (this.bUseExclusiveChannel) {
            this.channel.disconnect();
        }
    }

    /**
     * 发送命令请求，得到执行结果
     *
     * @param method 请求的命令接口名
     * @param para 请求参数
     * @return 命令请求的执行结果
     */
    public ErrorObjService invoke(String method, ObjService para) {
        try {
            ObjService ParaContainer = new ObjService();
            // getInterfaces lists only interfaces the runtime class implements directly, so for
            // FooRemote this is Foo, not the RCCmdInterface inherited through this base class.
            Class<?>[] css = getClass().getInterfaces();

            for (Class<?> cls : css) {
                // The first directly implemented RCCmdInterface subtype that gets a non-null reply
                // decides the result; null is returned when none does.
                if (RCCmdInterface.class.isAssignableFrom(cls)) {
                    String sCmdIName = cls.getName();

                    ParaContainer.setValue("CmdInterface", sCmdIName);
                    ParaContainer.setValue("Method", method);
                    // The argument travels as a contained object, which RCCommandAdapter reads
                    // back with objectAt(0, 0).
                    ParaContainer.addContainedObject(para);

                    // 请求由服务端的RCCommandAdapter处理
                    ObjService invokeResult = channel.claimFunction(
                        "com.velsano.nms.common.service.command.RCCommandAdapter",
                        "CommandAdapter", user, ParaContainer);
                    // The reply is copied into a new ErrorObjService so callers get that type
                    // whatever class the channel returned.
                    if (invokeResult != null) {
                        ErrorObjService myResult = new ErrorObjService();
                        invokeResult.copyTo(myResult);

                        return myResult;
                    }
                }//end if
            }//end for

            return null;
        }//end try
        catch (Exception ex) {
            // Any failure, including a channel that was never set, is logged and gives null.
            Logger logger = LogFactory.getLogger("CommandChannel");
            logger.error(ex);

            return null;
        }
    }

}//end class RemoteRCCmdObject
