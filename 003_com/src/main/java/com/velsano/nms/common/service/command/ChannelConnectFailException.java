/*
 * Checked exception with no fields of its own, declared by the one-argument
 * RCCmdFactory.getRemoteCmdObject.
 */
package com.velsano.nms.common.service.command;

/**
 * <p>Description: 物理通信通道连接异常类</p>
 */

public class ChannelConnectFailException extends Exception {
    private static final long serialVersionUID = 16997704455938297L;

}
