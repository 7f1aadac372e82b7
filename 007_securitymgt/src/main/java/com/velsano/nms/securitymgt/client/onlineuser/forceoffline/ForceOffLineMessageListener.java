/*
 * Reacts to security broadcast messages by ending this client's session: a logout of all users, a
 * list of sessions to log out, a permission change for listed user IDs, and an access-control
 * change for listed user and IP pairs. Each handler checks whether the message targets this client
 * and, if so, shows a notice and then logs out. A permission change that needs no restart instead
 * reloads SecurityBuffer. Logging out sends a logout message and ends the JVM, and a 60-second
 * timer forces that even if the notice stays open.
 */
package com.velsano.nms.securitymgt.client.onlineuser.forceoffline;

import com.velsano.nms.activemq.consumer.listener.MessageDispatchListener;
import com.velsano.nms.activemq.message.RCMQMessage;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.securitymgt.client.buffer.storage.SecurityBuffer;
import com.velsano.nms.securitymgt.client.util.ClientSendMessageUtil;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ForceOffLineMessageListener implements MessageDispatchListener{

	@Override
	public void messageDispatchReceive(RCMQMessage rcmqMessage) {
		// Message types other than the four below are ignored.
		String messageType = rcmqMessage.getMessageType();
		//所有用户强制下线消息
		if(messageType.equals("sec_alloffline")){
			userAllLogout(rcmqMessage);
		}else if(messageType.equals("sec_useroffline")){
			userLogout(rcmqMessage);	
		}else if(messageType.equals("sec_permission_change")){
			permissionChange(rcmqMessage);
		}else if(messageType.equals("sec_acl_change")){
			aclChange(rcmqMessage);
		}
	}

	private void userAllLogout(RCMQMessage rcmqMessage){
		String loginModel = UserManagerCenter.getInstance().getLoginMode();
		//如果是敏捷模式登录，则不需要强制下线
		if(loginModel.equals("1")){
			return;
		}
		// The notice is the cause text from the message followed by a localized suffix.
		String tip = rcmqMessage.getPropertyValue("FORCE_CAUSE")+ResourceManager.getString("securitymgt", "msg.FORCE_LOGOUT_CAUSE2");
		
		// Runs executeLogout after 60000 ms on a timer thread, so the client exits within a minute
		// even if the blocking dialog is never closed; closing it sooner reaches the executeLogout
		// call below first.
		Timer timer = new Timer();  
		timer.schedule(new TimerTask() {  
		  
		    public void run() {  
		    	executeLogout();  
		    }
		}, 60000);  
		SecurityToolUtil.showOptionDialog(UserManagerCenter.getInstance().getMainFrame(), tip);
		executeLogout();
	}
	
	private void userLogout(RCMQMessage rcmqMessage){
		String userName = UserManagerCenter.getInstance().getCurrentUserName();
		String hostName = UserManagerCenter.getInstance().getLoginHostName();
		String ipAddress = UserManagerCenter.getInstance().getLoginIPAddress();
		String currentForceLogoutUser = SecurityToolUtil.getForceLogoutUser(userName, ipAddress, hostName);
		// The payload lists session keys built by getForceLogoutUser, and the current session's
		// key is matched against each one, ignoring case.
		List<String> forceLogoutUserList = (ArrayList<String>)rcmqMessage.getSerializedObject();
		Iterator<String> itr = forceLogoutUserList.iterator();
		while(itr.hasNext()){
			String forceLogoutUser = itr.next();
			if(currentForceLogoutUser.equalsIgnoreCase(forceLogoutUser)){
				String tip = rcmqMessage.getPropertyValue("FORCE_CAUSE")+ResourceManager.getString("securitymgt", "msg.FORCE_LOGOUT_CAUSE2");
				
				Timer timer = new Timer();  
				timer.schedule(new TimerTask() {  
				  
				    public void run() {  
				    	executeLogout();  
				    }
				}, 60000);  
				SecurityToolUtil.showOptionDialog(UserManagerCenter.getInstance().getMainFrame(), tip);
				executeLogout();
			}
		}
	}
	
	/**
	 * 权限变更，要私有化的用户强制下线，非私有化的用户进行资源树刷新操作。
	 */
	private void permissionChange(RCMQMessage rcmqMessage){
		List<String> userIDList = (ArrayList<String>)rcmqMessage.getSerializedObject();
		Map<String,String> map = rcmqMessage.getProperties();
		// A restart is the default when the message has no properties; otherwise the isReboot
		// property decides, and a missing or non-true value means no restart. Example:
		// isReboot=false reloads the buffer and shows the refresh notice, while an empty property
		// map forces logout.
		boolean isReboot = true;
		if(map == null || map.size()==0){
			isReboot = true;
		}else{
			String value = map.get("isReboot");
			isReboot = Boolean.valueOf(value);
		}
		Iterator<String> itr = userIDList.iterator();
		while(itr.hasNext()){
			String userID = itr.next();
			// The current user ID is turned into a string by concatenation so it can be compared
			// with the string IDs in the payload.
			if(userID.equalsIgnoreCase(UserManagerCenter.getInstance().getCurrentUserID()+"")){
				if(!isReboot){					
					SecurityBuffer.getInstance().reLoad();
					String tip = ResourceManager.getString("securitymgt", "msg.REFRESH_TOPOLOGY");
					SecurityToolUtil.showOptionDialog(UserManagerCenter.getInstance().getMainFrame(), tip);
				}else{
					String tip = ResourceManager.getString("securitymgt", "msg.FORCE_LOGOUT_PRIVILEGE_CHANGE");
					
					Timer timer = new Timer();  
					timer.schedule(new TimerTask() {  
					  
					    public void run() {  
					    	executeLogout();  
					    }
					}, 60000);  
					SecurityToolUtil.showOptionDialog(UserManagerCenter.getInstance().getMainFrame(), tip);
					executeLogout();
				}
			}						
		}
	}
	
	/**
	 * 访问控制变更，当前用户及其登录IP在变更列表中时强制下线。
	 */		
	private void aclChange(RCMQMessage rcmqMessage){
		List<String> userAndIPInfoList = (ArrayList<String>)rcmqMessage.getSerializedObject();
		String userName = UserManagerCenter.getInstance().getCurrentUserName();
		String ipAddress = UserManagerCenter.getInstance().getLoginIPAddress();
		// Entries are a user name and an IP joined by a comma, compared with this client's pair
		// while ignoring case.
		String currentUserAndIPInfo = userName+","+ipAddress;
		
		Iterator<String> itr = userAndIPInfoList.iterator();
		while(itr.hasNext()){
			String userAndIPInfo = itr.next();
			if(userAndIPInfo.equalsIgnoreCase(currentUserAndIPInfo)){
				String tip = ResourceManager.getString("securitymgt","msg.FORCE_LOGOUT_ACL_CHANGE");
				
				Timer timer = new Timer();  
				timer.schedule(new TimerTask() {  
				  
				    public void run() {  
				    	executeLogout();  
				    }
				}, 60000);  
				SecurityToolUtil.showOptionDialog(UserManagerCenter.getInstance().getMainFrame(), tip);
				executeLogout();
			}
		}
	}

	/**
	 * 执行登出操作
	 */
	private void executeLogout(){
		String ipAddress = UserManagerCenter.getInstance().getLoginIPAddress();
        // Sends a normal-logout message for the current name, IP and host before exiting.
        ClientSendMessageUtil.sendLogoutMessage(
                UserManagerCenter.getInstance().getCurrentUserName(), ipAddress,
                UserManagerCenter.getInstance().getLoginHostName(),ResourceManager.getString("securitymgt", "msg.USER_LOGOUT_NORMAL"),true);
        // Ends the JVM, so no code after any call to executeLogout runs.
        System.exit(0);
	}

}
