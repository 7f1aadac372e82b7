/*
 * Requests, uploads and deletes customer and provider logo images by sending image commands over
 * the message middleware. Each public method builds a UniMessage whose type is one of the picture
 * operations, sets Type to CUSTOMER or PROVIDER and puts an id or file name in Condition. The
 * method then hands the message to sendMsg, which adds the current user's id and login IP, targets
 * InstanceServer and sends it through MsgSender.sendCommand. The get methods cast the reply body
 * to ImageObj, and the upload methods read an error code from a ResOperationResult reply.
 */
package com.velsano.nms.util;

import com.oss.nms.msgmw.NoMsgTypeException;
import com.oss.nms.msgmw.UniMessage;
import com.oss.nms.msgmw.sender.MsgSender;
import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

public class ImageMsgUtil {

   /**
    * Prefix of the three command types; each type appends an operation, so MSG_GETPICTURE becomes
    * "platform.image.command.getpicture".
    */
   public final static String CLIENT_CHANNEL_NAME = "platform.image.command"; 
   public final static String MSG_GETPICTURE = CLIENT_CHANNEL_NAME + ".getpicture";  
   public final static String MSG_UPLOADPICTURE = CLIENT_CHANNEL_NAME + ".uploadpicture";  
   public final static String MSG_DELETEPICTURE = CLIENT_CHANNEL_NAME + ".deletepicture";
   
   /**
    * Property keys under which sendMsg records the sending user's id and terminal IP on every
    * outgoing command.
    */
   public final static String USER_ID = "UserID";
   public final static String TERMINAL_IP = "TerminalIP";
   
   /**
    * Codes the upload methods return; FAIL_MSG_TYPE is produced locally when no reply comes back
    * or sending throws, otherwise the reply's own error code is returned as is.
    */
   public final static String SUCCESS_MSG_TYPE = "0";
   public final static String FAIL_MSG_TYPE = "1";
   private final static Logger logger  = LogFactory.getLogger("CM_Logger");

   
   /**
    * 取得用户的logo图片
    *
    * @param String customerId 用户标识
    * @return ImageObj
    */
   public static ImageObj getCustomerLogo(String customerId){
      UniMessage msgCmd = null;
      try {
         msgCmd = new UniMessage(MSG_GETPICTURE);
         // Condition carries the customer id that picks the image; OperType DOWNLOAD is set here
         // but not in the provider request below.
         msgCmd.setProperty("Type", "CUSTOMER");
         msgCmd.setProperty("Condition", customerId);
         msgCmd.setProperty("OperType", "DOWNLOAD");   
      }
      catch (NoMsgTypeException e) {
         logger.error(e);
      }
      // sendMsg returns null when no reply arrives, which makes this method return null rather
      // than an image.
      UniMessage um = sendMsg(msgCmd);
      if(um != null){
         return (ImageObj)um.getMsgBody();
      }
      return null;
   }

   /**
    * 取得供应商的logo图片
    *
    * @param String providerId 供应商标识
    * @return ImageObj
    */
   public static ImageObj getProviderLogo(String providerId){
      UniMessage msgCmd = null;
      try {
         msgCmd = new UniMessage(MSG_GETPICTURE);
         msgCmd.setProperty("Type", "PROVIDER");
         // Same request shape as the customer lookup, with PROVIDER as the owner kind and the
         // provider id as the condition.
         msgCmd.setProperty("Condition", providerId);
      }
      catch (NoMsgTypeException e) {
         logger.error(e);
      }
      UniMessage um = sendMsg(msgCmd);
      if(um != null){
         return (ImageObj)um.getMsgBody();
      }
      return null;
   }
   
   /**
    * 上传供应商的logo图片
    *
    * @param String fileName 文件路径，Providerid 供应商标识.
    * @return SUCCESS_MSG_TYPE :SUCCESS  FAIL_MSG_TYPE : FAILURE
    */
   public static String uploadProviderLogo(String fileName, String providerId){
      ImageObj imageObj = null;
      try {
         // The file at this path is read into an ImageObj that becomes the message body below.
         imageObj = new ImageObj(fileName);
      }
      catch (Exception e) {
         logger.error("upload provider logo file " + fileName + " fail !!!");
         logger.error(e);
      }
      
      UniMessage msgCmd = null;
      try {
         msgCmd = new UniMessage(MSG_UPLOADPICTURE);
         msgCmd.setProperty("Type", "PROVIDER");
         msgCmd.setProperty("Condition", providerId);
         msgCmd.setMsgBody(imageObj);   
         // This is a blocking send-and-wait; a null reply is reported as FAIL_MSG_TYPE without
         // reading any body.
         UniMessage um = sendMsg(msgCmd);  
         if (um == null) {
            return FAIL_MSG_TYPE;
         }
         // The reply body is expected to be a ResOperationResult; a cast failure or other
         // exception falls into the catch below and ends in FAIL_MSG_TYPE.
         ResOperationResult result = (ResOperationResult)um.getMsgBody();
         String errorCode = result.getErrorCode();
         return errorCode;
      }
      catch (Exception e) {
         logger.error("Send provider " + MSG_UPLOADPICTURE + " message fail !!!");
         logger.error(e);
      }
      return FAIL_MSG_TYPE;
   }

   /**
    * 上传用户的logo图片
    *
    * @param String fileName 上传路径，Customerid 用户标识.
    * @return  SUCCESS_MSG_TYPE :SUCCESS  FAIL_MSG_TYPE : FAILURE
    */
   public static String uploadCustomerLogo(String filePath, String customerId){
      ImageObj imageObj = null;
      try {
         // Same steps as uploadProviderLogo, with CUSTOMER as the owner kind and customerId as the
         // condition.
         imageObj = new ImageObj(filePath);
      }
      catch (Exception e) {
         logger.error("upload customer logo file " + filePath + " fail !!!");
         logger.error(e);
      }
      
      UniMessage msgCmd = null;
      try {
         msgCmd = new UniMessage(MSG_UPLOADPICTURE);
         msgCmd.setProperty("Type", "CUSTOMER");
         msgCmd.setProperty("Condition", customerId);
         msgCmd.setMsgBody(imageObj);   
         UniMessage um = sendMsg(msgCmd);  
         if (um == null) {
            return FAIL_MSG_TYPE;
         }
         ResOperationResult result = (ResOperationResult)um.getMsgBody();
         String errorCode = result.getErrorCode();
         return errorCode;
      }
      catch (Exception e) {
         logger.error("Send customer " + MSG_UPLOADPICTURE + " message fail !!!");
         logger.error(e);
      }
      return FAIL_MSG_TYPE;
   }
   
   /**
    * 上传用户的logo图片
    *
    * @param ImageObj imageObj   图片对象.
    * @param String customerId   用户标识
    * @return SUCCESS_MSG_TYPE :SUCCESS  FAIL_MSG_TYPE : FAILURE
    */
   public static String uploadCustomerLogo(ImageObj imageObj, String customerId){   
      // Takes an image the caller has already built, so there is no file-reading step before
      // sending.
      UniMessage msgCmd = null;
      try {
         msgCmd = new UniMessage(MSG_UPLOADPICTURE);
         msgCmd.setProperty("Type", "CUSTOMER");
         msgCmd.setProperty("Condition", customerId);
         msgCmd.setMsgBody(imageObj);   
         UniMessage um = sendMsg(msgCmd);  
         if (um == null) {
            return FAIL_MSG_TYPE;
         }
         ResOperationResult result = (ResOperationResult)um.getMsgBody();
         String errorCode = result.getErrorCode();
         return errorCode;
      }
      catch (Exception e) {
         logger.error("Send customer " + MSG_UPLOADPICTURE + " message fail !!!");
         logger.error(e);
      }
      return FAIL_MSG_TYPE;
   }
   
   
   /**
    * 删除用户的logo图片
    *
    * @param String fileName 文件路径名称.
    */
   public static void deleteCustomerLogo(String fileName){
      UniMessage msgCmd = null;
      try {
         msgCmd = new UniMessage(MSG_DELETEPICTURE);
         msgCmd.setProperty("Type", "CUSTOMER");
         // The condition here is the fileName argument rather than a customer id, and the reply is
         // discarded, so the caller gets no result.
         msgCmd.setProperty("Condition", fileName);   
         sendMsg(msgCmd);     
      }
      catch (Exception e) {
         logger.error("Send provider " + MSG_DELETEPICTURE + " message fail !!!");
         logger.error(e);
      }
   }

   /**
    * Every public method funnels through here; the int user id becomes a string by concatenation,
    * for example 42 becomes "42", and the platform property routes the command to InstanceServer.
    */
   private static UniMessage sendMsg(UniMessage msgCmd) {
      int userID = UserManagerCenter.getInstance().getCurrentUserID();
      String ip = UserManagerCenter.getInstance().getLoginIPAddress();
      msgCmd.setProperty(USER_ID,userID + "");
      msgCmd.setProperty(TERMINAL_IP, ip);
      msgCmd.setProperty("platform","InstanceServer");
      
      return MsgSender.sendCommand(msgCmd);
   }

}
