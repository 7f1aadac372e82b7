/*
 * Checked exception that RCCmdFactory.getRemoteCmdObject throws when it cannot find, generate,
 * instantiate or wire a remote command object.
 */
package com.velsano.nms.common.service.command;

/**
 * <p>Description: 将服务端命令对象转换为客户端命令对象失败而抛出该异常</p>
 */

public class FailedCreateRemoteCmdException extends Exception
{
    private static final long serialVersionUID = 3222992112948706079L;

}
