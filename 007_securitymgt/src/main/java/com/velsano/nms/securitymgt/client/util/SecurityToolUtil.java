/*
 * Static helpers for the security-management client. Resource-model reads, adds, modifies and
 * deletes each create a fresh operator from the frontend factory and hand the result straight
 * back. Other helpers show modal Swing dialogs with localized labels, turn resource collections or
 * ID arrays into list and filter strings, and check a client IP against range, subnet or
 * exact-address rules using padded numeric addresses and bitwise masks. Password encryption and
 * decryption first read the cipher choice from the database, over a connection opened and closed
 * on each call. The public static fields hold filter contexts, login-window defaults and dialog
 * type numbers; getDialogSize matches the dialog numbers by literal case values.
 */
package com.velsano.nms.securitymgt.client.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.WFChannelMgr;
import com.velsano.nms.resourcemodel.component.utils.Context;
import com.velsano.nms.resourcemodel.component.utils.ResToolUtil;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.metadatabuffer.MetadataBufferController;
import com.velsano.nms.resourcemodel.core.data.operator.BatchResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.log.util.NMSLoggerFactoryFrotend;
import com.velsano.nms.securitymgt.common.log.NMSLogger;
import com.velsano.nms.util.DBConnectionManager;

import java.awt.Component;
import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * 系统管理子系统的工具类，主要用于实现公共的工具方法。
 */
public class SecurityToolUtil {

    /** 创建组件对话框。*/
    public static int CREATE_DIALOG = 0;
    /** 创建子对话框。*/
    public static int CREATE_DIALOG_CHILD_DIALOG = 1;
    /** 选择操作员集成员对话框。*/
    public static int SELECT_OPERATOR_SET_MEMBER_DIALOG = 2;
    /** 选择域集对话框。 */
    public static int SELECT_DOMAIN_DIALOG = 3;
    /** 选择操作权限对话框。*/
    public static int SELECT_OPERATION_PRIVILEGE_DIALOG = 4;
    /** 日志策略对话框。*/
    public static int LOG_STRATEGY_DIALOG = 5;
    /** 安全策略对话框。*/
    public static int SECURITY_STRATEGY_DIALOG = 6;
    
    /**用户组context。*/
    public static String USERGROUP_CONTEXT = "(SEC_USERGROUP_ID!=1)&&(SEC_USERGROUP_ID!=2)";
    /**子用户组context。*/
    public static String SUB_SEC_USERGROUP_CONTEXT  = "(SEC_USERGROUP_ID!=3)";
    /**用户Context。*/
    public static String USER_CONTEXT = "(SEC_USER_ID!=1)";
    /** 操作员集context。*/
    public static String OPERATOR_SET_CONTEXT = "(IS_DEFAULT==0)";
    /** 组视图Context。*/
    public static String SEC_USERGROUP_CONTEXT = "(SEC_USERGROUP_ID!=2)";
    
    /**含有所有IP的规则。*/
    public static String SEC_IP_LIMIT_CONTEXT ="(IP_RANGE!=0.0.0.0~255.255.255.255)";
    
    /** 用户登陆有效期to。 */
    public static String SEC_USER_LOGIN_EXPIRE_DATE = "2020-12-31";
    
    /** 用户登陆有效时间from。 */
    public static String SEC_USER_LOGIN_BEGIN_TIME = "00:00:00";
    
    /** 用户登陆有效时间to。 */
    public static String SEC_USER_LOGIN_END_TIME = "23:59:59";
    
    /**
     * 根据指定的资源类型和过滤条件从资源模型中读取多个资源对象。
     * @param resType 资源类型
     * @param filter 过滤条件
     * @param isBuffer 未使用
     * @return 根据指定的资源类型和过滤条件从资源模型中读取的多个资源对象
     */
    public static VectorResObject getMultiResObject(String resType, String filter, boolean isBuffer){
        // A new operator is built on every call, so nothing is cached here; the isBuffer flag is
        // ignored and the filter is passed through unchanged.
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance()
                .createResOperator();
        return resOperator.getMultiResObject(resType, filter);
    }
    
    /**
     * 从资源模型中删除资源。
     * @param targetResObject 需要删除的资源对象
     * @return 操作的执行结果
     */
    public static ResOperationResult deleteResObject(ResObject targetResObject) {
        // The result object reports success or failure of the delete; no exception handling is
        // done here, so callers must inspect it.
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance()
                .createResOperator();
        return resOperator.deleteResObject(targetResObject);
    }
    
    /**
     * 批量添加资源。
     * @param targetVectorResObject 需要添加的资源
     * @return 操作的执行结果
     */
    public static ResOperationResult batchAddResObject(VectorResObject targetVectorResObject){
        // The batch operator submits the whole collection in one call, so a caller gets one result
        // for all objects rather than one per object.
        BatchResOperator batchResOperator = ResOperatorFactoryFrontend
                .getInstance().createBatchResOperator();
        return batchResOperator.addResObject(targetVectorResObject);
    }
    
    /**
     * 批量删除资源。
     * @param targetVectorResObject 需要删除的资源
     * @return 操作的执行结果
     */
    public static ResOperationResult batchDeleteResObject(VectorResObject targetVectorResObject){
        BatchResOperator batchResOperator = ResOperatorFactoryFrontend
                .getInstance().createBatchResOperator();
        return batchResOperator.deleteResObject(targetVectorResObject);
    }

    /**
     * 批量删除资源。
     * @param resType 指定要删除资源的类型
     * @param filter 指定要删除资源的过滤条件
     * @return 操作的执行结果
     */
    public static ResOperationResult batchDeleteResObject(String resType, String filter){
        // Deletes every resource of the type that matches the filter string, without loading the
        // objects first.
        BatchResOperator batchResOperator = ResOperatorFactoryFrontend
                .getInstance().createBatchResOperator();
        return batchResOperator.deleteResObject(resType, filter);
    }
    
    /**
     * 向资源模型中添加资源对象。
     * @param targetResObject 需要添加到资源模型中的资源对象
     * @return 操作的执行结果
     */
    public static ResOperationResult addResObject(ResObject targetResObject) {
        // Single-object add; like the other wrappers it creates its own operator and returns the
        // operator's result untouched.
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance()
                .createResOperator();
        return resOperator.addResObject(targetResObject);
    }
    
    /**
     * 修改资源模型中的资源的信息。
     * @param targetResObject 需要修改信息的资源对象
     * @return 操作的执行结果
     */
    public static ResOperationResult modifyResObject(ResObject targetResObject) {
        // The passed object carries both its identity and the new property values; the operator
        // decides which record is changed.
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance()
                .createResOperator();
        return resOperator.modifyResObject(targetResObject);
    }
    
    /**
     * 显示操作确定对话框。
     * @param component 显示对话框时的父容器
     * @param tipDesc 要显示的提示信息
     */
    public static void showOptionDialog(Component component,String tipDesc){
        // A single localized OK button is offered, and options[0] makes it the default; the
        // warning icon is used even for plain tips, and the call blocks until the dialog is
        // closed.
        Object[] options = {ResourceManager.getString("securitymgt", "action.OK")};
        JOptionPane.showOptionDialog(component, tipDesc, ResourceManager.getString("securitymgt", "title.TIP"),
                JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
    }
    
    /**
     * 显示保存成功的提示确定对话框。
     * @param component 显示对话框时的父容器
     * @param tipDesc 要显示的提示信息
     */
    public static void showSaveSucceedOptionDialog(Component component,String tipDesc){
        Object[] options = {ResourceManager.getString("securitymgt", "action.OK")};
        // The success text is appended directly after tipDesc with no separator, so callers put
        // any spacing or punctuation in tipDesc.
        JOptionPane.showOptionDialog(component, tipDesc+ResourceManager.getString("securitymgt", "msg.SAVE_SUCCEED"), 
                ResourceManager.getString("securitymgt", "title.TIP"),
                JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE, null, options, options[0]);
    }
    
    /**
     * 显示操作确定对话框。
     * @param component 显示对话框时的父容器
     * @param confirmTip 操作的确定提示信息
     * @param operation 提示确定对话框上的按钮选项
     * @return 用户选中的按钮值
     */
    public static int showConfirmDialog(Component component,String confirmTip,int operation){
        // operation is a JOptionPane option type such as YES_NO_OPTION, and the returned int is
        // the matching JOptionPane constant (for example YES_OPTION, or CLOSED_OPTION when the
        // window is closed).
        return JOptionPane.showConfirmDialog(component, confirmTip, 
                ResourceManager.getString("securitymgt", "title.CONFIRM"), operation);
    }
    
    /**
     * 获取当前用户组所有者的组信息。
     * @return 当前用户所有者的组信息
     */
    public static String getCurrentUserOwnerUserGroupIDs(){
        // Builds a parenthesised, comma-separated ID list for use in an IN-style filter. Example:
        // owner groups {3,5} and private group 7 give "(3,5)", which is stripped to "3,5",
        // extended to "3,5,7" and wrapped as "(3,5,7)".
        StringBuffer currentUserOwnerUserGroupIDs=new StringBuffer();
        //获取具有管理权限的组ID。
        UserManagerCenter userManagerCenter=UserManagerCenter.getInstance();
        // Both values come from the UserManagerCenter singleton; -1 for the private group ID means
        // there is none.
        int[] ownerGroupIDs=userManagerCenter.getOwnerGroupIDs();
        int ownerPrivateUserGoupID = userManagerCenter.getOwnerPrivateUserGroupID();
        // With no owner groups the private ID is used alone, even when it is -1, giving "(-1)".
        if (ownerGroupIDs != null && ownerGroupIDs.length > 0) {
            //获取具有管理权限的组ID的字符串表示。
            currentUserOwnerUserGroupIDs.append(userGroupIDsToString(ownerGroupIDs));
            int length=currentUserOwnerUserGroupIDs.length();
            // userGroupIDsToString wraps its output in parentheses, so the outer pair is removed
            // before more IDs are appended and the whole list is wrapped again at the end.
            if (length > 0) {
                //删除末尾的右括号。                
                currentUserOwnerUserGroupIDs.deleteCharAt(length - 1);                
                //删除开头的左括号。
                currentUserOwnerUserGroupIDs.deleteCharAt(0);
            }
            // The private group is only added when one exists, so "(3,5)" stays as is when the
            // private ID is -1.
            if(ownerPrivateUserGoupID!=-1){
                currentUserOwnerUserGroupIDs.append(",");
                currentUserOwnerUserGroupIDs.append(ownerPrivateUserGoupID + "");
            }
        } else {
            currentUserOwnerUserGroupIDs.append(ownerPrivateUserGoupID + "");
        }
        return "(" + currentUserOwnerUserGroupIDs.toString() + ")";
    }
    
    /**
     * 将用户组的ID信息转换为指定的字符串表示。
     * @param userGroupIDs 用户组ID的集合
     * @return 根据指定用户组ID的集合生成的字符串
     */
    public static String userGroupIDsToString(int[] userGroupIDs){
        // Null or empty arrays produce an empty string with no parentheses, which callers must
        // handle before using it in a filter.
        if (userGroupIDs != null && userGroupIDs.length >= 1) {
            String strUserGroupIDs = "(";
            for (int i = 0; i < userGroupIDs.length; i++) {
                // Each ID is followed by a comma, so {3,5} first becomes "(3,5," and the trailing
                // comma is cut below before ")" is added.
                strUserGroupIDs = strUserGroupIDs + userGroupIDs[i] + ",";
            }
            if (strUserGroupIDs.equals("")) {
                return "";
            }
            //去除拼接在字符串末尾的逗号。
            strUserGroupIDs = strUserGroupIDs.substring(0,
                    strUserGroupIDs.length() - 1);
            strUserGroupIDs = strUserGroupIDs + ")";
            return strUserGroupIDs;
        } else {
            return "";
        }
    }
          
    /**
     * 记录系统操作日志。
     * @param functionID 系统操作所对应的功能ID
     * @param resObject 系统操作所对应的资源对象
     * @param operationDesc 操作描述信息
     * @param result 操作是否被正常执行
     * @return 是否成功记录操作日志
     */
    public static boolean logSystemOperation(String functionID,ResObject resObject,String operationDesc,boolean result){
        // Every logging call creates a new logger from the frontend factory and forwards the
        // arguments unchanged; the boolean return reports whether the entry was stored.
        NMSLogger logger=NMSLoggerFactoryFrotend.getInstance().createNMSLogger();
        return logger.logSystemOperation(functionID, resObject, operationDesc, result);
    }
    
    /**
     * 记录系统操作日志。
     * @param operationName 操作名称
     * @param operationObject 操作对象
     * @param operationDesc 操作描述信息
     * @param result 操作是否被正常执行
     * @return 是否成功记录操作日志
     */
    public static boolean logSystemOperation(String operationName,String operationObject,String operationDesc,boolean result){
        // Overload for callers that have only a text name and object description instead of a
        // function ID and resource object.
        NMSLogger logger=NMSLoggerFactoryFrotend.getInstance().createNMSLogger();
        return logger.logSystemOperation(operationName, operationObject, operationDesc, result);
    }
    
    /**
     * 记录系统操作日志。
     * @param operationUserID 操作用户ID
     * @param operationUserName 操作用户名称
     * @param operationIP 操作用户所在机器的IP地址
     * @param operationName 操作名称
     * @param operationObject 操作对象
     * @param operationDesc 操作描述信息
     * @param result 操作是否被正常执行
     * @return 是否成功记录操作日志
     */
    public static boolean logSystemOperation(String operationUserID,String operationUserName,String operationIP, String operationName, String operationObject, String operationDesc, boolean result){
        // Overload that takes the operating user's ID, name and IP explicitly, for entries written
        // on behalf of a user other than the current session.
        NMSLogger logger=NMSLoggerFactoryFrotend.getInstance().createNMSLogger();
        return logger.logSystemOperation(operationUserID,operationUserName, operationIP, operationName, operationObject, operationDesc, result);
    }
    
    /**
     * 记录安全操作日志。
     * @param funID 系统功能ID
     * @param resObject 资源对象
     * @param operationDesc 操作描述信息
     * @param result 操作是否成功被执行
     * @return 操作是否成功被记录
     */
    public static boolean logSecurityOperation(String funID,ResObject resObject,String operationDesc,boolean result){
        // Same pattern as the system-log wrappers but writes to the security log through
        // logSecurityOperation.
        NMSLogger logger=NMSLoggerFactoryFrotend.getInstance().createNMSLogger();
        return logger.logSecurityOperation(funID, resObject, operationDesc, result);
    }
    
    /**
     * 记录安全操作日志。
     * @param operationName 操作名称
     * @param operationObject  操作对象
     * @param operationDesc 操作描述信息
     * @param result 操作是否成功被执行
     * @return 操作是否成功被记录
     */
    public static boolean logSecurityOperation(String operationName,String operationObject,String operationDesc,boolean result){
        // Text-based security log overload, forwarding the operation name and object description
        // as given.
        NMSLogger logger=NMSLoggerFactoryFrotend.getInstance().createNMSLogger();
        return logger.logSecurityOperation(operationName, operationObject, operationDesc, result);
    }
    
    /**
     * 将VectorResObject中的数据根据要求的分隔符解析为字符串。
     * @param resObjects 需要解析的资源集合
     * @param propertyName 需要解析的属性名称
     * @param split 指定的分隔符
     * @return 解析后的字符串
     */
    public static String vectorResObjectToString(VectorResObject resObjects,String propertyName,String split){
        // The HashSet drops duplicate property values, and its iteration order is unspecified, so
        // values A, B, A with split "," yield "A,B" or "B,A".
        Set<String> set = new HashSet<String>();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < resObjects.getSize(); i++) {
            ResObject resObject = resObjects.getResObject(i);
            String value = resObject.getProperty(propertyName);
            // A missing property value is stored as null and later appended as the text "null".
            set.add(value);
        }
        Iterator<String> it = set.iterator();
        while(it.hasNext()){
            String value = it.next();
            sb.append(value + split);
        }
        // An empty collection gives an empty buffer, which is returned before the
        // trailing-separator removal below would go out of range.
        if (sb.length() == 0) {
            return "";
        }
        // Removes exactly one trailing separator, whatever its length, so multi-character
        // separators such as ", " are handled.
        sb.delete(sb.length() - split.length(), sb.length());
        return sb.toString();
    }
    
    /**
     * 将VectorResObject中的数据根据要求的分隔符解析为ID（单引号引住）字符串。
     * @param resObjects 需要解析的资源集合
     * @param propertyName 需要解析的属性名称
     * @param split 指定的分隔符
     * @return 解析后的字符串
     */
    public static String vectorResObjectToIDs(VectorResObject resObjects,String propertyName,String split){
        // Unlike vectorResObjectToString, duplicates and input order are kept and each value is
        // wrapped in single quotes; values "1" and "2" with "," give "'1','2'".
        String str = "";
        for (int i = 0; i < resObjects.getSize(); i++) {
            ResObject resObject = resObjects.getResObject(i);
            String value = resObject.getProperty(propertyName);
            str = str + "'" + value + "'" + split;
        }
        if (str.equals("")) {
            return str;
        }
        // Cuts the last separator; the empty check above prevents this substring from running on
        // an empty string.
        str = str.substring(0, str.length() - split.length());
        return str;
    }
    
    /**
     * 获取要强制用户退出的用户字符串。
     * @param userName 强制退出的用户名称
     * @param IPAddress 强制退出的用户IP地址
     * @param hostName 强制退出的用户所在机器的名称
     * @return 强制退出的用户字符串表示
     */
    public static String getForceLogoutUser(String userName,String IPAddress,String hostName){
        return userName+","+IPAddress+","+hostName;
    }
    
    /**
     * 根据表示候选强制用户退出的用户资源集合创建用户字符串集合。
     * @param userResObjects 表示候选强制用户退出的用户资源集合
     * @return 根据表示候选强制用户退出的用户资源集合创建用户列表集合
     */
    public static ArrayList<String> createForceLogoutUserList(VectorResObject userResObjects){
        // One entry per record, in collection order, built from the USER_NAME, IP_ADDRESS and
        // HOST_NAME properties.
        ArrayList<String> userInfoList=new ArrayList<String>();
        for(int i=0;i<userResObjects.getSize();i++){
            ResObject resObject=userResObjects.getResObject(i);
            String userName=resObject.getProperty("USER_NAME");
            String IPAddress=resObject.getProperty("IP_ADDRESS");
            String hostName=resObject.getProperty("HOST_NAME");
            userInfoList.add(getForceLogoutUser(userName, IPAddress, hostName));
        }
        return userInfoList;
    } 
    
    /**
     * 获取当前客户端主机的IP地址。
     * @return 当前客户端主机的IP地址
     */
    public static String getHostIPAddress(){
        // The loopback address is the result when both the channel manager and the fallback file
        // fail.
        String ip = "127.0.0.1";
        try {
            // The communication channel manager is asked first; any exception from it moves to the
            // file fallback below.
            ip = WFChannelMgr.getInstance().getDefaultLocalCommunicationIP();
        } catch (Exception ex) {
            LogFactory.getLogger("Security").error(ex);
            //从本地配置文件读取服务器IP
            Properties p = new Properties();
            // The path is relative to the process working directory, not the classpath.
            String filepath = "config/System.properties";
            File f = new File(filepath);
            // When the file is absent the loopback default stays in place.
            if(f.exists()) {
                FileInputStream in;
                try {
                    in = new FileInputStream(f);
                    try {
                        p.load(in);
                        // If the file lacks Server_IP, getProperty returns null and this method
                        // returns null.
                        ip = p.getProperty("Server_IP");
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    } finally {
                        try {
                            // The stream is closed in finally so that a failed load still releases
                            // the file handle.
                            in.close();
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }     
                } catch (FileNotFoundException fnfe) {
                    LogFactory.getLogger("Security").error(fnfe);
                }   
            }    
        }
        return ip;
    }
    
    /**
     * 获取当前客户端主机的名称。
     * @return 当前客户端主机的名称
     */
    public static String getHostName(){
        try {
            // Returns the name the local resolver gives for this host; on UnknownHostException an
            // empty string is returned instead.
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 发送用户组中所有成员的权限变更通知信息。
     * @param userGroupID 用户组ID
     */
    public static void sendUserGroupMemberPermissionChangeMessage(int userGroupID){
        // Loads all membership records of the group and collects each member's user ID for one
        // notification.
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
        // The group ID is an int, so it is inserted unquoted; the filter is a numeric comparison.
        String filter = "SEC_USERGROUP_ID =" + userGroupID;
        VectorResObject resObjects = resOperator.getMultiResObject("SEC_USERGROUP_MEMBER", filter);
        ArrayList<String> userIDs=new ArrayList<String>();
        for(int i=0;i<resObjects.getSize();i++){
            ResObject resObject=resObjects.getResObject(i);            
            userIDs.add(resObject.getProperty("SEC_USER_ID"));
        }
        // An empty group results in an empty ID list being passed on, so the message helper
        // receives no users.
        ClientSendMessageUtil.sendPermissionChangeMessage(userIDs);        
    }

    /**
     * 发送指定用户集合的权限变更通知信息。
     * @param userResObjects 用户集合的资源
     */
    public static void sendUserPermissionChangeMessage(VectorResObject userResObjects){
        // Collects SEC_USER_ID from each record in order; duplicates are passed on as they appear.
        ArrayList<String> userIDs = new ArrayList<String>();
        for (int i = 0; i < userResObjects.getSize(); i++) {
            ResObject resObject = userResObjects.getResObject(i);
            userIDs.add(resObject.getProperty("SEC_USER_ID"));
        }
        ClientSendMessageUtil.sendPermissionChangeMessage(userIDs);
    }
    
    /**
     * 判断用户组中是否存在在线的用户。
     * @param userGroupID 用户组ID
     * @return 始终返回true
     */
    public static boolean isExistUserGroupMemberOnline(int userGroupID){
        // The group ID is not consulted; every call reports that an online member exists.
        return true;
    }    

    /**
     * 根据给定的进程名称获取进程的PID
     * @param processName_ 进程名称（不含.exe）
     * @return 进程的PID
     */
    public String getProcessPID(String processName_){
        // This is the only instance method here, so callers need a SecurityToolUtil object; the
        // name is given without its extension and ".exe" is added.
        String processName = processName_+".exe";
        String result ="";
        InputStream inStream = null;
        try {
            // Runs tasklist filtered by image name, verbose, as CSV with no header row, so the
            // first output line is the first matching process.
            String path = "tasklist /FI \" IMAGENAME  eq " + processName + " \" /v /fo  csv /NH ";
            // The command string is split on whitespace by Runtime.exec; only standard output is
            // read and the exit code is not checked.
            Process p = Runtime.getRuntime().exec(path);
            
            inStream = new BufferedInputStream(p.getInputStream());
            StringBuffer buffer = new StringBuffer();
            
            int c;
            // Reads the output byte by byte, turning each byte into a char, until end of stream.
            while ((c = inStream.read()) != -1) {
                buffer.append((char) c);                
            }
            // The chars are re-encoded as ISO-8859-1, which restores the original bytes, and then
            // decoded with the platform default charset.
            String outputText =
                new String(buffer.toString().getBytes("ISO-8859-1"));
            
            // In a CSV line such as "app.exe","1234","Console",... the second field is the PID;
            // fewer than three fields (for example a no-match message) yield an empty result.
            String[] parts = outputText.trim().split(",");
            if(parts.length>2){
                result = parts[1];
            }else{
                result = "";
            }
            inStream.close();
            if(result!=null){
                 // Strips the CSV quote characters, turning "\"1234\"" into "1234".
                 result = result.replace("\"", "");
            }
        }catch(IOException ex){
            LogFactory.getLogger("Security").error(ex);
        } finally {
            // Covers the IOException path, where the close inside the try was skipped.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException ex) {
                    LogFactory.getLogger("Security").error(ex);
                }
            }
        }
        return result;
    }
    
    /**
     * 根据对话框的类型获取对话框的大小。
     * @param dialogType 对话框的类型
     * @return 对话框的大小
     */
    public static Dimension getDialogSize(int dialogType) {
        int x = 0;
        int y = 0;
        // The case labels are literal numbers matching the initial values of the dialog constants
        // above; since those fields are not final, the mapping holds only while they keep those
        // values.
        switch(dialogType){
        case 1:
            x = 620;
            y = 400;
            break;
        case 2:
            x = 700;
            y = 500;
            break;
        case 3:
            x = 700;
            y = 500;
            break;
        case 4:
            x = 800;
            y = 500;
            break;
        case 5:
            x = 500;
            y = 450;
            break;
        case 0:
            x = 600;
            y = 500;
            break;
        case 6:
            x = 550;
            y = 500;
            break;
        // Type 7 has no named constant in this class but still has its own size.
        case 7:
            x = 700;
            y = 400;
            break;
        // Any unknown type, including negative numbers, gets a 500 by 500 dialog.
        default:
            x = 500;
            y = 500;
            break;
        }
        return new Dimension(x, y);
    }    
    
    /**
     * 根据指定的context，判断资源是否满足条件。
     * @param resObjects 指定的资源集合
     * @param context 指定的context
     * @return 集合非空且所有资源都满足context时返回true，否则返回false
     */
    public static boolean validateContext(VectorResObject resObjects,String context){
        // An empty collection fails validation rather than passing vacuously.
        if(resObjects.getSize()<1){
            return false;
        }else{
            for(int i=0;i<resObjects.getSize();i++){
                // Each object is converted to a Context and checked in order; the first object
                // that fails stops the loop and returns false.
                Context contextObj=ResToolUtil.resObjectToContext(resObjects.getResObject(i));
                if(!ResToolUtil.validateContext(context, contextObj)){
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * 判断给定的资源是否满足context。
     * @param resObject 需要判断是否满足context的资源
     * @param context 需要满足的context
     * @return 资源满足context时返回true，否则返回false
     */
    public static boolean validateContext(ResObject resObject,String context){
        // Single-object form of the check above, without the empty-collection rule.
        Context contextObj=ResToolUtil.resObjectToContext(resObject);
        return ResToolUtil.validateContext(context, contextObj);
    }
    
    /**
     * 获取当前用户的密码有效期截止时间。
     * @param pwdValidDays 密码有效期(天)
     * @return 当前用户的密码有效期截止时间字符串的表示
     */
    public static String getPasswordValidData(int pwdValidDays){
        Date currentDataTime = new Date();
        // Works in whole seconds, so milliseconds of the current time are dropped; the day count
        // is multiplied in int arithmetic, which stays exact up to 24855 days. Example: 90 days
        // adds 7776000 seconds.
        long time = (currentDataTime.getTime()/1000) + 60*60*24*pwdValidDays;

        currentDataTime.setTime(time*1000);

        // Formats in the default time zone; a new formatter is made on each call, so no formatter
        // is shared between threads.
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateTimeFormat.format(currentDataTime);        
    }
    
    /**
     * 查询数据库获取系统当前使用的用户登录模式。
     * @return 系统当前使用的用户登录模式
     */
    public static String getUserLoginModeByDataBase() {
        // "0" is returned whenever the Sec_LoginMode record cannot be found.
        String loginMode = "0";//设置默认值为0，0表示在登录界面选择用户模式
        
        String restype = "RES_SYS_PROPERTIES" ;
        String resID = "Sec_LoginMode" ;
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
        // The login mode is stored as a single system-properties record keyed by ID, and its VALUE
        // property is returned as is.
        ResObject resObject = resOperator.getSingleResObject(restype, resID);
        if(resObject != null) {
          loginMode = resObject.getProperty("VALUE");
        }

        return loginMode;
    }
    
    /**
     * 检查用户组名称是否已经存在。
     * @param userGroupName 需要检查的用户组名称
     * @return 用户组名称已经存在时返回true，否则返回false
     */
    public static boolean verifyUserGroupNameExist(String userGroupName){
        String restype = "SEC_USERGROUP" ;
        // Single quotes in the name are doubled, so a'b becomes 'a''b'; a null name becomes the
        // literal text 'null' through string concatenation.
        String filter = "SEC_USERGROUP_NAME = '" + escapeFilterLiteral(userGroupName) + "'";
        
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
        VectorResObject resObjects = resOperator.getMultiResObject(restype, filter);
        
        // Any match counts as existing, so two or more records with the same name also return
        // true.
        return resObjects.getSize()>0;
    }
    
    /**
     * 检查操作员集名称是否已经存在。
     * @param operatorSetName 需要检查的操作员集名称
     * @return 操作员集名称已经存在时返回true，否则返回false
     */
    public static boolean verifyOperatorSetNameExist(String operatorSetName){
        String restype = "SEC_OPERATOR_SET" ;
        // Same lookup as for user groups, but against operator sets and their name property.
        String filter = "SEC_OPERATOR_SET_NAME = '" + escapeFilterLiteral(operatorSetName) + "'";
        
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
        VectorResObject resObjects = resOperator.getMultiResObject(restype, filter);
        
        return resObjects.getSize()>0;
    }
    
    /**
     * 获取时间1与时间2之间的天数。
     * @param start 时间1
     * @param end 时间2
     * @return 时间1与时间2之间的天数
     */
    public static long subtract(Date start, Date end){
        // Counts calendar-day boundaries in UTC rather than elapsed 24-hour periods: from 23:00 to
        // 01:00 the next UTC day gives 1.
        long one_day = 24 * 60 * 60 * 1000; 
        long stime = start.getTime();
        long etime = end.getTime();
        // Java division truncates toward zero, so without the adjustments below a time of -1 ms
        // and a time of +1 ms would both fall on day 0.
        long sdays = stime / one_day; 
        long edays = etime / one_day;
        
        // Moves times before the epoch down one day, so -1 ms is placed on day -1.
        if(stime<0){
            sdays = sdays -1;
        }
        if(etime<0){
            edays = edays - 1;
        }
        // The result is negative when end is on an earlier day than start.
        return edays - sdays;
    }
    
    /**
     * 将指定的int集合转换为指定分隔符分隔的字符串。
     * @param list int集合
     * @param split 指定的分隔符
     * @return 将指定的int集合转换为指定分隔符分隔的字符串
     */
    public static String intListToString(int[] list,String split){
        // Example: {1,2,3} with "," gives "1,2,3".
        String strList="";
        for(int i=0;i<list.length;i++){
            strList+=list[i]+split;
        }
        // With an empty array strList still refers to the initial literal, so this identity check
        // holds and "" is returned.
        if(strList==""){
            return "";
        }
        return strList.substring(0, strList.length() - split.length());
        
    }

    /**
     * 根据给定的错误码获取错误描述。
     * @param errorCode 错误码
     * @return 错误码对应的错误描述
     */
    public static String getErrorDesc(String errorCode) {
        String errorDesc = "";
        String error_ResType = "ERROR_DESC";
        // Looks up the description in the ERROR_DESC enumeration held by the metadata buffer,
        // keyed by the error code.
        errorDesc = MetadataBufferController.getEnumValue(error_ResType,errorCode, "ERROR_DESC");        
        // Unknown or empty codes fall back to the description stored for code 10001, so callers
        // always get that text instead of an empty string when the fallback exists.
        if((errorDesc==null) || (errorDesc.equals(""))) {
            errorDesc = MetadataBufferController.getEnumValue(error_ResType,"10001", "ERROR_DESC");
        }
        return errorDesc;
    }
    
    /**
     * 读取配置文件加密方式key的值。
     * @return 加密方式key值
     */
    public static String getEncodingValue() {
          // Loaded from the classpath, unlike the working-directory file used by getHostIPAddress.
          InputStream ins = SecurityToolUtil.class.getResourceAsStream("/config/SecurityEncoding.properties");
          Properties p = new Properties();
          try {
            // A missing resource leaves ins null; load then throws, the exception is caught, and
            // the empty Properties make the method return null.
            p.load(ins);
          } catch(Exception ex) {
            ex.printStackTrace();
          } finally {
            if (ins != null) {
              try {
                ins.close();
              } catch (IOException ex) {
                ex.printStackTrace();
              }
            }
          }
          // Returns the raw text of isAES128, or null if the key is absent; no case conversion is
          // applied.
          return p.getProperty("isAES128");
    }
    
    /**
     * 根据数据库中加密方式key的值获取相对应的加密串。
     * @param password 需要加密的密码
     * @return 根据数据库中加密方式key的值获取相对应的加密串
     */
    public static String getEncString(String password) {
        //定义数据库密码加密方式key
        String encodingValue = "false";
        //获取数据库连接
        Connection m_conn = DBConnectionManager.getConnection();
        // The connection comes from DBConnectionManager and is closed in finally, so each call
        // opens and releases its own connection.
        Statement st = null;
        //读取加密方式key
        try {
            st = m_conn.createStatement();
            // The property name is a constant, so the query text never changes.
            ResultSet rs = st.executeQuery("SELECT VALUE FROM rc_properties WHERE PROPNAME='"
                    + "security_encoding" + "'");
            // If several rows match, the last one read wins; if none match or the query fails,
            // "false" is kept.
            while (rs.next()) {
                encodingValue = rs.getString("VALUE");
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            // Closing the statement also closes its ResultSet under JDBC rules, so the result set
            // needs no separate close.
            try {
                if (st != null) {
                    st.close();
                }
                m_conn.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        //对传入的字符串加密
        PasswordEncrypt encrypt = new PasswordEncrypt();
        // "false" (any case) selects the older cipher, which needs its key set through getKey
        // before getEncString is called.
        if (encodingValue.equalsIgnoreCase("false")) {
            encrypt.getKey("KEY_PLACEHOLDER");
            return encrypt.getEncString(password);
        } else if (encodingValue.equalsIgnoreCase("true")) {
            // "true" (any case) selects AES, which needs no key call here.
            return encrypt.getAESEncString(password);
        }
        // Any other stored value returns null, so callers must handle a null encrypted string.
        return null;
    }


    /**
     * 根据数据库中加密方式key的值获取相对应的解密串。
     * @param password 需要解密的密码
     * @return 根据数据库中加密方式key的值获取相对应的解密串
     */
    public static String getDesString(String password) {
        // Decryption mirrors getEncString: the same database lookup chooses which decrypt routine
        // runs, so both must see the same setting to round-trip.
        String encodingValue = "false";
        //获取数据库连接
        Connection m_conn = DBConnectionManager.getConnection();
        Statement st = null;
        //读取加密方式key
        try {
            st = m_conn.createStatement();
            ResultSet rs = st.executeQuery("SELECT VALUE FROM rc_properties WHERE PROPNAME='"
                    + "security_encoding" + "'");
            // As in getEncString, the last matching row decides the cipher and the default stays
            // "false" on error or no rows.
            while (rs.next()) {
                encodingValue = rs.getString("VALUE");
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (st != null) {
                    st.close();
                }
                m_conn.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
        PasswordEncrypt encrypt = new PasswordEncrypt();
        // Uses the same getKey call as the encrypting path, which is needed for the older cipher
        // to reverse getEncString.
        if (encodingValue.equalsIgnoreCase("false")) {
            encrypt.getKey("KEY_PLACEHOLDER");
            return encrypt.getDesString(password);
        } else if (encodingValue.equalsIgnoreCase("true")) {
            return encrypt.getAESDesString(password);
        }
        // Unknown setting values give null, matching the encrypting method.
        return null;
    }
    
    /**
     * 判断IP访问控制规则是否存在。
     * @param type 访问控制规则类型
     * @param IPRange 访问控制规则IP范围
     * @return 访问控制规则存在时返回true，否则返回false
     */
    public static boolean isExistsIPAccessLimit(String type,String IPRange){
        // The type is inserted unquoted as a number, while the range is quoted with single quotes
        // doubled.
        String filter = "IP_LIMIT_TYPE = " + type +" AND IP_RANGE = '" + escapeFilterLiteral(IPRange) + "'";
        VectorResObject resObjects = SecurityToolUtil.getMultiResObject(ResTypeName.SEC_IP_LIMIT, filter, false);
        return resObjects.getSize()>0;
    }
    
    /**
     * 检验IP地址是否合法。
     * @param inputIP 需要检验的IP地址
     * @return IP地址合法时返回true，否则返回false
     */
    public static boolean isAvailbleIPAddress(String inputIP)
    {
        // Null and empty input are rejected before any pattern is applied.
        if((inputIP==null)||(inputIP.equalsIgnoreCase("")))
            return false;
        else {
            boolean  result = true;
            // A "/" means address plus dotted mask; the mask is checked first and the address part
            // is then checked by the same rule as a plain address.
            if(inputIP.contains("/")){
                String [] record = new String[2];                             
                record = inputIP.split("/");
                
                if((record.length)!=2)
                    return false;
                if(record[0]==null||record[1] ==null||record[0].equalsIgnoreCase("")||record[1].equalsIgnoreCase(""))
                    return false;
                inputIP = record[0];
                String re = "(254|252|248|240|224|192|128|0)\\.0\\.0\\.0|255\\.(254|252|248|240|224|192|128|0)\\.0\\.0|255\\.255\\.(254|252|248|240|224|192|128|0)\\.0|255\\.255\\.255\\.(254|252|248|240|224|192|128|0)" ;     
                Pattern  pattern_end = Pattern.compile(re);
                Matcher  matcher_end = pattern_end.matcher(record[1]);
                result = matcher_end.matches();
            } 
            
            Pattern p = Pattern.compile("(([1-9]|([1-9]\\d)|(1\\d\\d)|(2([0-4]\\d|5[0-5])))\\.)((\\d|([1-9]\\d)|(1\\d\\d)|(2([0-4]\\d|5[0-5])))\\.){2}([1-9]|([1-9]\\d)|(1\\d\\d)|(2([0-4]\\d|5[0-5])))" ) ;     
            Matcher m = p.matcher(inputIP);
            boolean match = m.matches();   
            // For the slash form both the mask and address must pass; without a slash result stays
            // true and only the address pattern decides.
            return result&&match;
        }
    }
    
    /**
     * IP地址拼成12位数字。
     * @param IPAddress IP地址
     * @return IP地址拼成的12位数字
     */
    public static long stringIPToLongIP(String IPAddress){
        String[] IPAddresss = IPAddress.split("\\.");
        String spellIP="";
        for (int i=0;i<IPAddresss.length;i++){
            String ip = IPAddresss[i];
            // Octets already three digits long are kept; the ranges compared in
            // IPAccessLimitVerify rely on every address having four octets.
            if(ip.length()==1){
                ip = "00"+ip;
            }else if(ip.length()==2){
                ip = "0"+ip;
            }
            spellIP +=ip;
        }
        // A non-numeric part makes Long.parseLong throw NumberFormatException, which is not caught
        // here.
        return Long.parseLong(spellIP);
    }
    
    /**
     * 正则表达式验证。
     * @param regex 正则表达式
     * @param charSequence 测试的字符串
     * @return 测试的字符符合正则表达式时返回true，否则返回false
     */
    public static boolean regularExpressionsCheck(String regex,String charSequence){
        // The pattern is compiled on every call; an invalid regex throws PatternSyntaxException,
        // and a null charSequence throws NullPointerException.
        if(!charSequence.equals("")){
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(charSequence);
            return matcher.matches();
        }else{
            // An empty string always passes, so optional fields are accepted when left blank.
            return true;
        }
    }
    
    /**
     * 根据功能ID获取功能对象。
     * @param funID 功能ID
     * @return 功能ID对应的资源对象
     */
    public static ResObject getFunResObject(String funID) {
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
        // Looks up the function record directly by its ID under the SEC_FUN resource type.
        return resOperator.getSingleResObject(ResTypeName.SEC_FUN, funID);
    }
    
    /**
     * 获取账户策略对象。
     * @return 账户策略对象
     */
    public static ResObject getAccountStrategyResObject() {
        // The account strategy is kept as one record with ID "1"; the result is null-checked by
        // nothing here.
        String restype = "SEC_ACCOUNT_STRATEGY";
        String resID = "1";
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
        ResObject resObject = resOperator.getSingleResObject(restype, resID);
        return resObject;
    }
    
    /**
     * 获取密码策略对象。
     * @return 密码策略对象
     */
    public static ResObject getPasswordStrategyResObject() {
        // The password strategy is likewise the single record with ID "1".
        String restype = "SEC_PWD_STRATEGY";
        String resID = "1";
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
        ResObject resObject = resOperator.getSingleResObject(restype, resID);
        return resObject;
    }
    
    /**
     * 获取用户对象。
     * @param userName 用户名称
     * @return 用户名称对应的资源对象
     */
    public static ResObject getUserObject(String userName){
        // Quotes in the user name are doubled before it is placed in the filter.
        String filter = "USER_NAME = '" + escapeFilterLiteral(userName) + "'";
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
        VectorResObject resObjects = resOperator.getMultiResObject("SEC_USER", filter);
        ResObject resObject = null;
        // Only the first match is returned; with no match the result is null.
        if (resObjects.getSize() > 0) {
            resObject = resObjects.getResObject(0);
            return resObject;
        }
        return resObject;
    }
    
    /**
     * 获取密码策略中的值配置。
     * @return 密码策略中的值配置
     */
    public static ResObject getPasswordStrategyValue(){
        String restype = "SEC_PWD_STRATEGY";
        String resID = "1";
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
        // Reads the same single password strategy record as getPasswordStrategyResObject.
        ResObject resObject = resOperator.getSingleResObject(restype, resID);
        return resObject;
    }
    
    /**
     * 获取密码预警时间。
     * @return 密码预警时间
     */
    public static int getPasswordShortDays(){
        ResObject resObject = getPasswordStrategyValue();
        // Reads PWD_SHORT_SAVE_DAYS as an int from the strategy record; no null check is made on
        // the record.
        return resObject.getIntProperty("PWD_SHORT_SAVE_DAYS");
    }
    
    /**
     * 获取账户策略中的值配置。
     * @return 账户策略中的值配置
     */
    public static ResObject getAccountStrategyValue() {
        String restype = "SEC_ACCOUNT_STRATEGY";
        String resID = "1";
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
        // Returns the same record as getAccountStrategyResObject, the account strategy with ID
        // "1".
        ResObject resObject = resOperator.getSingleResObject(restype, resID);
        return resObject;
    }
    
    /**
     * 创建域集权限缓存的key。
     * @param resTypeName 资源类型
     * @param resID 资源ID
     * @return 域集权限缓存的key
     */
    public static String createDomainPrivilegeBufferKey(String resTypeName, String resID) {
        // The key is "type,ID", for example "SEC_USER,5"; the operation-privilege key below uses
        // the same format.
        return resTypeName + "," + resID;
    }

    /**
     * 将字符串值中的单引号转义，以便放入过滤条件的单引号字符串中。
     * @param value 字符串值
     * @return 转义后的字符串
     */
    private static String escapeFilterLiteral(String value) {
        // Doubling single quotes keeps a value inside one quoted literal in a filter; null is
        // passed through as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 创建操作权限缓存的key。
     * @param resTypeName 资源类型
     * @param resID 资源ID
     * @return 操作权限缓存的key
     */
    public static String createOperationPrivilegeBufferKey(String resTypeName, String resID) {
        // Same "type,ID" format as the domain-privilege key, so identical inputs produce identical
        // keys.
        return resTypeName + "," + resID;
    }
    
    /**
     * IP访问控制验证。
     * @param userID 用户ID
     * @param IPLimitMode IP访问控制模式
     * @param IPAddress 需要验证的IP地址
     * @return 验证通过时返回true，否则返回false
     */
    public static boolean IPAccessLimitVerify(String userID,String IPLimitMode,String IPAddress){
        String resTypeName = "";
        String filter = "";
        ResOperator resOperator = ResOperatorFactoryFrontend.getInstance()
                .createResOperator();
        // Mode "1" checks the global rule table with no filter; mode "2" checks only the rules
        // assigned to this user.
        if (IPLimitMode.equals("1")) {
            resTypeName = "SEC_IP_LIMIT";
        } else if (IPLimitMode.equals("2")) {
            resTypeName = "SEC_USER_IPLIMIT";
            filter = "SEC_USER_ID = " + userID;
        }
        // Stays false when no rules exist, so an empty rule table denies access.
        boolean result = false;
        // Each rule is tried in turn; a rule that does not match leaves the result false and the
        // loop moves on.
        VectorResObject resObjects = resOperator.getMultiResObject(resTypeName, filter);
        for (int i = 0; i < resObjects.getSize(); i++) {
            ResObject resObject = resObjects.getResObject(i);
            String limitType = resObject.getProperty("IP_LIMIT_TYPE");
            String IPRange = resObject.getProperty("IP_RANGE");
            String[] ipRanges = null;
            //区域
            if (limitType.equals("0")) {
                ipRanges = IPRange.split("~");
                long leftIP = stringIPToLongIP(ipRanges[0]);
                long rightIP = stringIPToLongIP(ipRanges[1]);
                long currentIP = stringIPToLongIP(IPAddress);
                result = (currentIP >= leftIP && currentIP <= rightIP);
            } else if (limitType.equals("1")) { // IP
                // Type "1" with a slash is an address plus dotted mask; without a slash it must
                // equal the client address exactly.
                if (IPRange.contains("/")) {
                    ipRanges = IPRange.split("/");
                    String[] ip = ipRanges[0].split("\\.");
                    String[] currentIP = IPAddress.split("\\.");
                    String[] ipSubnet = ipRanges[1].split("\\.");
                    int ip_1 = Integer.valueOf(ip[0]).intValue();
                    int ip_2 = Integer.valueOf(ip[1]).intValue();
                    int ip_3 = Integer.valueOf(ip[2]).intValue();
                    int ip_4 = Integer.valueOf(ip[3]).intValue();
                    int currentIP_1 = Integer.valueOf(currentIP[0]).intValue();
                    int currentIP_2 = Integer.valueOf(currentIP[1]).intValue();
                    int currentIP_3 = Integer.valueOf(currentIP[2]).intValue();
                    int currentIP_4 = Integer.valueOf(currentIP[3]).intValue();
                    int ipSubnet_1 = Integer.valueOf(ipSubnet[0]).intValue();
                    int ipSubnet_2 = Integer.valueOf(ipSubnet[1]).intValue();
                    int ipSubnet_3 = Integer.valueOf(ipSubnet[2]).intValue();
                    int ipSubnet_4 = Integer.valueOf(ipSubnet[3]).intValue();
                    
                    String networkSegment = String.valueOf(ip_1 & ipSubnet_1) + "."
                            + String.valueOf(ip_2 & ipSubnet_2) + "."
                            + String.valueOf(ip_3 & ipSubnet_3) + "."
                            + String.valueOf(ip_4 & ipSubnet_4);
                    String networkSegment2 = String.valueOf(currentIP_1 & ipSubnet_1) + "."
                            + String.valueOf(currentIP_2 & ipSubnet_2) + "."
                            + String.valueOf(currentIP_3 & ipSubnet_3) + "."
                            + String.valueOf(currentIP_4 & ipSubnet_4);
                    // The masked forms are compared as strings, which is exact because both are
                    // built the same way.
                    result = networkSegment.equals(networkSegment2);
                } else {
                    result = IPAddress.equals(IPRange);
                }
            }
            // The first matching rule grants access at once; later rules are not read.
            if (result) {
                return result;
            }
        }
        // Reached only when no rule matched, so it returns false.
        return result;
    }
    
    /**
     * 拼装域集树组件唯一id的字符串
     * @param resType 资源类型
     * @param resId 资源ID
     * @param category 类别
     * @param symbolId 图元ID
     * @return resType,resId,category,symbolId；任一参数为null时返回null
     */
    public static String populateDomainElementId(String resType, String resId,
            String category, String symbolId) {
        // Any null part gives null instead of a partial ID, so callers must check for null.
        if (resType == null || resId == null || category == null || symbolId == null) {
            return null;
        } else {
            // Joins the four parts with commas, so SEC_DOMAIN, 5, node and 12 give
            // "SEC_DOMAIN,5,node,12".
            StringBuilder id = new StringBuilder();
            id.append(resType).append(",").append(resId).append(",")
                    .append(category).append(",").append(symbolId);
            return id.toString();
        }
    }
}
