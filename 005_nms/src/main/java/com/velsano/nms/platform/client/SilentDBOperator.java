/*
 * Sends database requests from the client to a server module over the command channel and turns
 * the replies into results. Each method takes the current user's name from UserManager and the
 * channel from ServerManager. It then calls claimFunction with a module name, an operation keyword
 * such as Select or Insert, the user name and the request object. A reply reports success when its
 * ErrCode value is the string "0". On success the typed helpers return the first contained object
 * or true; on any other code they log ErrDesc to the Platform logger, and they return null or
 * false when the request, channel or reply is missing. The overloads without a module argument
 * target DEFAULT_DB_MODULE, and the remove and BatchDelete variants can first ask the user to
 * confirm.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;

/**
 * <p>class name:SilentDBOperator.java</p>
 * <p>description: 封装类，简化数据库操作，包括查询，插入，更新，删除</p>
 */
public class SilentDBOperator
{

    /**
     * Module name passed to claimFunction by every overload that takes no module argument, and by
     * query(String) and update(String).
     */
    public static final String DEFAULT_DB_MODULE = "com.velsano.nms.modules.util.DbAccess";

    /**
     * Operation keywords sent as the second argument of claimFunction; each typed helper below
     * sends exactly one of them.
     */
    public static final String QUERY = "Select";

    public static final String UPDATE = "Update";

    public static final String INSERT = "Insert";

    /**
     * Keyword sent by every remove overload; the BatchDelete overloads send BATCHDELETE instead.
     */
    public static final String REMOVE = "BatchDel";

    public static final String BATCHDELETE = "Delete";

    /**
     * Keywords for raw SQL requests, where the SQL text travels in the request's Condition value
     * as built by query(String) and update(String).
     */
    public static final String EXECQUERY = "execQuery";

    public static final String EXECUPDATE = "execUpdate";

    /**
     * Delegates unchanged to execute, so both names behave identically.
     */
    public static ObjService excute(ObjService condition,
            String moduleName_,
            String params_)
    {
        return execute(condition, moduleName_, params_);
    }

    /**
     * Lowest-level call. Unlike the typed helpers it does not inspect ErrCode, so the caller gets
     * the raw reply whether it reports success or failure and must check ErrCode itself. Returns
     * null when condition is null, no command channel is available, or claimFunction returns null.
     */
    public static ObjService execute(ObjService condition,
            String moduleName_,
            String params_)
    {
        if (condition != null)
        {
            // 首先获得当前用户的名称
            UserManager manager = UserManager.getInstance();
            // The user name is sent with each request, so the server handles it on behalf of
            // whoever is logged in at the moment of the call.
            String userName = manager.getCurrentUserName();
            // 得到通信端口
            WFChannel channel = ServerManager.getInstance()
                    .getCommandChannel();
            // A missing channel ends the call with null rather than throwing.
            if (channel != null)
            {
                ObjService result = channel.claimFunction(moduleName_,
                        params_,
                        userName,
                        condition);
                if (result != null)
                {
                    return result;
                }
            }
        }
        return null;
    }

    public static ObjService query(ObjService condition)
    {
        return query(condition, DEFAULT_DB_MODULE);
    }

    public static boolean insert(ObjService condition)
    {
        return insert(condition, DEFAULT_DB_MODULE);
    }

    /**
     * <p>描 述:在插入时,完成后返回插入之后的对象</p>
     */
    public static ObjService insertWithResult(ObjService condition)
    {
        if (condition != null)
        {
            // 首先获得当前用户的名称
            UserManager manager = UserManager.getInstance();
            String userName = manager.getCurrentUserName();
            WFChannel channel = ServerManager.getInstance()
                    .getCommandChannel();
            if (channel != null)
            {
                // Same request as insert(condition) with the default module. On success it returns
                // the reply's object at (0, 0) instead of true, which lets the caller see the
                // record the server stored.
                ObjService result = channel.claimFunction(DEFAULT_DB_MODULE,
                        INSERT,
                        userName,
                        condition);
                if (result != null)
                {
                    String errorCode = (String) result.getValue("ErrCode");
                    // Only the exact string "0" counts as success. Any other code is logged with
                    // its ErrDesc, and the method falls through to null, the same result as when
                    // no reply arrives.
                    if (errorCode.equals("0"))
                    {
                        return result.objectAt(0, 0);
                    }
                    else
                    {
                        String errorDesc = (String) result.getValue("ErrDesc");
                        LogFactory.getLogger("Platform").error("Error ocuured when insert,the error is :" + errorDesc);
                    }
                }
            }
        }
        return null;
    }

    public static boolean update(ObjService condition)
    {
        return update(condition, DEFAULT_DB_MODULE);
    }

    public static boolean remove(ObjService condition)
    {
        return remove(condition, DEFAULT_DB_MODULE, true);
    }

    public static boolean remove(ObjService condition, boolean ask_)
    {
        return remove(condition, DEFAULT_DB_MODULE, ask_);
    }

    public static boolean BatchDelete(ObjService condition, boolean ask_)
    {
        return BatchDelete(condition, DEFAULT_DB_MODULE, ask_);
    }

    /**
     * On ErrCode "0" returns the reply's contained object at (0, 0) rather than the whole reply.
     * On other codes it logs ErrDesc and returns null, so a null result does not distinguish a
     * server error from a missing channel or reply.
     */
    public static ObjService query(ObjService condition, String moduleName_)
    {
        if (condition != null)
        {
            // 首先获得当前用户的名称
            UserManager manager = UserManager.getInstance();
            String userName = manager.getCurrentUserName();
            // 得到通信端口
            WFChannel channel = ServerManager.getInstance()
                    .getCommandChannel();
            if (channel != null)
            {
                ObjService result = channel.claimFunction(moduleName_,
                        QUERY,
                        userName,
                        condition);
                if (result != null)
                {
                    String errorCode = (String) result.getValue("ErrCode");
                    if (errorCode.equals("0"))
                    {
                        ObjService content = result.objectAt(0, 0);
                        return content;
                    }
                    else
                    {
                        String errorDesc = (String) result.getValue("ErrDesc");
                        LogFactory.getLogger("Platform").error("Error ocuured when query,the error is :" + errorDesc);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Reports only success or failure; use insertWithResult to get the inserted object back.
     */
    public static boolean insert(ObjService condition, String moduleName_)
    {
        if (condition != null)
        {
            // 首先获得当前用户的名称
            UserManager manager = UserManager.getInstance();
            String userName = manager.getCurrentUserName();
            // 得到通信端口
            WFChannel channel = ServerManager.getInstance()
                    .getCommandChannel();
            if (channel != null)
            {
                ObjService result = channel.claimFunction(moduleName_,
                        INSERT,
                        userName,
                        condition);
                if (result != null)
                {
                    String errorCode = (String) result.getValue("ErrCode");
                    if (errorCode.equals("0"))
                    {
                        return true;
                    }
                    else
                    {
                        String errorDesc = (String) result.getValue("ErrDesc");
                        LogFactory.getLogger("Platform").error("Error ocuured when insert,the error is :" + errorDesc);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sends the UPDATE keyword and reduces the reply to a boolean, logging ErrDesc when the code
     * is not "0".
     */
    public static boolean update(ObjService condition, String moduleName_)
    {
        if (condition != null)
        {
            // 首先获得当前用户的名称
            UserManager manager = UserManager.getInstance();
            String userName = manager.getCurrentUserName();
            // 得到通信端口
            WFChannel channel = ServerManager.getInstance()
                    .getCommandChannel();
            if (channel != null)
            {
                ObjService result = channel.claimFunction(moduleName_,
                        UPDATE,
                        userName,
                        condition);
                if (result != null)
                {
                    String errorCode = (String) result.getValue("ErrCode");
                    if (errorCode.equals("0"))
                    {
                        return true;
                    }
                    else
                    {
                        String errorDesc = (String) result.getValue("ErrDesc");
                        LogFactory.getLogger("Platform").error("Error ocuured when update,the error is :" + errorDesc);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Defaults to asking the user before deleting.
     */
    public static boolean remove(ObjService condition, String moduleName_)
    {
        return remove(condition, moduleName_, true);
    }

    /**
     * A null condition returns false before any dialog appears. When ask is true, a confirmation
     * dialog with the common resource text msg.REMOVE_CONFIRM is shown before anything is sent.
     * Any answer other than Poster.YES_OPTION returns false without contacting the server.
     */
    public static boolean remove(ObjService condition,
            String moduleName_,
            boolean ask)
    {
        if (condition != null)
        {
            if (ask)
            {
                int reslt = Poster.confirm(ResourceManager.getString("common",
                        "msg.REMOVE_CONFIRM"));
                if (reslt != Poster.YES_OPTION)
                {
                    return false;
                }
            }
            // 首先获得当前用户的名称
            UserManager manager = UserManager.getInstance();
            String userName = manager.getCurrentUserName();
            // 得到通信端口
            WFChannel channel = ServerManager.getInstance()
                    .getCommandChannel();
            if (channel != null)
            {
                // Sends the REMOVE keyword, whose value is "BatchDel".
                ObjService result = channel.claimFunction(moduleName_,
                        REMOVE,
                        userName,
                        condition);
                if (result != null)
                {
                    String errorCode = (String) result.getValue("ErrCode");
                    if (errorCode.equals("0"))
                    {
                        return true;
                    }
                    else
                    {
                        String errorDesc = (String) result.getValue("ErrDesc");
                        LogFactory.getLogger("Platform").error("Error ocuured when remove,the error is :" + errorDesc);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same confirmation and reply handling as the three-argument remove, but sends the BATCHDELETE
     * keyword, whose value is "Delete". A failure is logged with the same "remove" wording, so the
     * log does not tell the two operations apart.
     */
    public static boolean BatchDelete(ObjService condition,
            String moduleName_,
            boolean ask)
    {
        if (condition != null)
        {
            if (ask)
            {
                int reslt = Poster.confirm(ResourceManager.getString("common",
                        "msg.REMOVE_CONFIRM"));
                if (reslt != Poster.YES_OPTION)
                {
                    return false;
                }
            }
            // 首先获得当前用户的名称
            UserManager manager = UserManager.getInstance();
            String userName = manager.getCurrentUserName();
            // 得到通信端口
            WFChannel channel = ServerManager.getInstance()
                    .getCommandChannel();
            if (channel != null)
            {
                ObjService result = channel.claimFunction(moduleName_,
                        BATCHDELETE,
                        userName,
                        condition);
                if (result != null)
                {
                    String errorCode = (String) result.getValue("ErrCode");
                    if (errorCode.equals("0"))
                    {
                        return true;
                    }
                    else
                    {
                        String errorDesc = (String) result.getValue("ErrDesc");
                        LogFactory.getLogger("Platform").error("Error ocuured when remove,the error is :" + errorDesc);
                    }
                }
            }
        }
        return false;
    }

    /**
     * <p>描 述:通过sql语句来执行查询</p> execQuery
     */
    public static ObjService query(String sql_)
    {
        // The SQL goes in the Condition value. The reply comes straight from execute, so ErrCode
        // is not checked, and a failed query still returns a non-null reply that the caller must
        // inspect.
        ObjService condition = new ObjService("");
        condition.setValue("Condition", sql_);
        return execute(condition, DEFAULT_DB_MODULE, EXECQUERY);
    }

    /**
     * <p>描 述:通过sql语句来执行更新</p>
     */
    public static boolean update(String sql_)
    {
        ObjService condition = new ObjService("");
        condition.setValue("Condition", sql_);
        // Unlike query(String), this checks the reply's ErrCode, so the result is a plain boolean.
        ObjService result = execute(condition, DEFAULT_DB_MODULE, EXECUPDATE);
        if (result != null)
        {
            String errorCode = (String) result.getValue("ErrCode");
            if (errorCode.equals("0"))
            {
                return true;
            }
            else
            {
                String errorDesc = (String) result.getValue("ErrDesc");
                LogFactory.getLogger("Platform").error("Error ocuured when update,the error is :" + errorDesc);
            }
        }
        return false;
    }
}
