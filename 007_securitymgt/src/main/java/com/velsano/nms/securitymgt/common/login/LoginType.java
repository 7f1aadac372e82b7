package com.velsano.nms.securitymgt.common.login;

/**
 * <strong> 登录方式类型常量类 </strong>
 */
public class LoginType {

    /**
     * NMS登录
     */
    public static int NMS_LOGIN = 0;
    /**
     * NMS切换用户登录
     */
    public static int NMS_CHANAGE_USER = 1;
    /**
     * NMS从锁定状态登录
     */
    public static int NMS_LOCK = 2;

    /**
     * 自管理登录
     */
    public static int SELF_MGT_LOGIN = 3;

    /**
     * 自管理切换用户登录
     */
    public static int SELF_MGT_CHANAGE_USER = 4;

    /**
     * 自管理从锁定状态登录
     */
    public static int SELF_MGT_LOCK = 5;

}
