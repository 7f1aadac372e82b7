package com.velsano.nms.util;

import com.oss.nms.msgmw.NoMsgTypeException;
import com.oss.nms.msgmw.UniMessage;
import com.oss.nms.msgmw.sender.MsgSender;

import java.util.HashMap;

/**
 * Thin client helper for fetching platform-wide address settings through the message middleware.
 */
public class GlobalConfigUtils {

   /**
    * Requests the outer ip and server ip mapping from the instance server.
    * 
    * @return HashMap<String, String> -- the mapping, or null when the request fails.
    */
   public static HashMap<String, String> getOutterAndServerIp(){
      UniMessage msgCmd;
      try {
         msgCmd = new UniMessage("platform.common.command.boot.getGlobalIp");
         msgCmd.setProperty("platform", "InstanceServer");
      } catch (NoMsgTypeException e) {
         // An unknown message type is reported as null, the same as a missing reply.
         return null;
      }
      
      UniMessage response = MsgSender.sendCommand(msgCmd);
      // The reply body is cast unchecked to the mapping.
      if (response != null) 
         return (HashMap) response.getMsgBody();
      else
         return null;
   }

}
