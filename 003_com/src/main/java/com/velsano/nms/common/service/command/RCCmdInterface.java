package com.velsano.nms.common.service.command;

/**
 * <p>Description: 命令接口标记接口，在远端的命令对象都必须实现该接口。通过实现该接口，服务器端提供的该命令接口所声明的方法才可以被转换为对应的远端命令请求</p>
 */

public interface RCCmdInterface {

}
