package com.velsano.nms.securitymgt.server.util;

import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;

public interface IPrivilegeVerifyUtil
{

    /**
     * 在具体的认证方式下，检测用户密码是否满足策略
     * @param password
     * @param addPasswordStrategy
     * @return
     */
    public ResOperationResult verifyPasswordByStrategy(String password,String addPasswordStrategy);

    /**
     * 在具体的认证方式下，检测用户账户是否满足策略
     * @param userName
     * @return
     */
    public ResOperationResult verifyAccountByStrategy(String userName);
    
    /**
     * 获取用户密码更改上限值
     * @return
     */
    public int getPasswordShortDays();
    
    /**
     * 获取用户登录错误次数上限值
     * @return
     */
    public int getLoginFailCount();
    
    /**
     * 获取用户永久锁定策略
     * @return
     */
    public boolean isForeverLock();
    
    /**
     * 获取用户自动解锁时间
     * @return
     */
    public String getAutoUnlockTime();
    
    /**
     * 获取管理员解锁策略
     * @return
     */
    public boolean isAdminUnlock();
    
    /**
     * 获取密码有效期
     * @return
     */
    public int getPasswordExpireDays();
    
    /**
     * 获取密码最大长度
     * @return
     */
    public String getPasswordMaxLength();
}
