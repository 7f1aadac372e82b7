/*
 * Serves the server side of remote command calls. execute accepts an RCMessage whose command line
 * is CommandAdapter and whose ObjService carries the interface and method under the CmdInterface
 * and Method keys, as RemoteRCCmdObject.invoke sends them. It checks the interface, gets its
 * FooImpl through RCCmdFactory.getLocalCmdObject and calls the method reflectively. Every outcome,
 * failures included, returns an ErrorObjService with an error code instead of throwing.
 */
package com.velsano.nms.common.service.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.module.RCCommand;
import com.velsano.nms.util.module.RCMessage;

import java.lang.reflect.Method;

/**
 * <p>Description: 服务端命令请求的入口，接收远端命令的参数并调用对应的本地命令实现</p>
 */

public class RCCommandAdapter implements RCCommand {

    private Logger logger = LogFactory.getLogger("CommandService");

    /**
     * <p>Description: 服务端执行命令请求</p>
     *
     * @param msgParam_ com.velsano.nms.util.module.RCMessage类型，用来获得远端命令调用请求参数
     * @param processContext_ 附加消息
     * @return ErrorObjService 命令执行结果
     */
    public Object execute(Object msgParam_, Object processContext_) {
        // Starts empty so the error text in the catch block has a value even when failure comes
        // before the name is read.
        String sCmdIName = "";

        try {
            RCMessage rcmsg = (RCMessage) msgParam_;
            String strCommand = rcmsg.getCommandLine();
            ObjService content = (ObjService) rcmsg.getMessage();

            logger.trace("##############   Command Para:  ##########################");
            logger.trace(content);
            // Compared ignoring case; any other command line returns error 1003.
            if ("CommandAdapter".equalsIgnoreCase(strCommand)) {
                sCmdIName = content.getStringValue("CmdInterface");
                String sMethod = content.getStringValue("Method");

                // Passing false skips static initialization, so a named class runs no code before
                // it passes the check below.
                Class<?> cmdClass = Class.forName(sCmdIName, false, RCCommandAdapter.class.getClassLoader());
                // Only interfaces extending RCCmdInterface may be invoked; anything else reaches
                // the catch block and returns error 1005.
                if (!cmdClass.isInterface() || !RCCmdInterface.class.isAssignableFrom(cmdClass)) {
                    throw new IllegalArgumentException("Not a command interface: " + sCmdIName);
                }
                // Null when no matching impl class exists; the invoke below then throws and the
                // caller gets error 1005.
                RCCmdInterface RCCmd = RCCmdFactory.getLocalCmdObject(cmdClass);
                // The parameter type looked up is the runtime class of the container and must
                // match exactly, while the argument actually passed is the object at objectAt(0,
                // 0).
                Method method = cmdClass.getMethod(sMethod, new Class[] { content.getClass() });
                Object ret = method.invoke(RCCmd, new Object[] { content.objectAt(0, 0) });

                // A null result becomes error 1006, and a result of any other type becomes error
                // 1005.
                if (ret == null) {
                    logger.error("RCCommandAdapter>>return value is null,cmmand name is :" + sCmdIName);
                    ErrorObjService err = new ErrorObjService();
                    err.setErrCode("1006");// "内部错误"
                    err.setErrDesc("Exception occured when execute " + sCmdIName);
                    return err;
                }// end if

                if (!(ret instanceof ErrorObjService)) {
                    logger.error("RCCommandAdapter>>return value isnot ErrorObjService,it's class name is " + ret.getClass().getName() + "; cmmand name is :" + sCmdIName);
                    ErrorObjService err = new ErrorObjService();
                    err.setErrCode("1005");// "内部错误"
                    err.setErrDesc("Exception occured when execute " + sCmdIName);
                    return err;
                }// end if

                return (ErrorObjService) ret;
            } else {// end if
                logger.error("Receive an unknown request command!!!");

                ErrorObjService err = new ErrorObjService();
                err.setErrCode("1003");// "不认识的命令请求"
                err.setErrDesc("Unknown request command !!!! ");
                return err;
            }// end if-else
        }// end try
        catch (Exception ex) {
            // Any exception, including one thrown by the command and wrapped by reflection, ends
            // here as error 1005 with its text.
            logger.error(ex);

            ErrorObjService err = new ErrorObjService();
            err.setErrCode("1005");// "内部错误"
            err.setErrDesc("Exception occured when execute " + sCmdIName + " : " + ex.toString());
            return err;
        }
    }// end execute

    /**
     * <p>Description: 命令撤销，不做任何处理</p>
     *
     * @param msgParam_ 请求参数
     * @param processContext_ 附加消息
     * @return 始终为null
     */
    public Object undo(Object msgParam_, Object processContext_) {
        return null;
    }

}
