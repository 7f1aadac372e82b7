package com.velsano.nms.securitymgt.server.util;

public interface ILogStrategyUtil
{
    /**
     * 判断日志是否需要记录(在记录日志时进行调用)
     * @param userName
     * @return
     */
    public boolean isNoteLog(String userName);
}
