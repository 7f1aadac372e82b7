/*
 * Holds the logged-in user's state for the client in one lazily created instance: the user record,
 * the user's groups, the hidden private group ID, the sub-domain security group IDs, and the login
 * name, host name and mode. setUserInfo fills almost all of this in one pass, querying membership
 * rows through SecurityToolUtil. The getters then read the cached values. The exception is the IP
 * address, which is looked up on every call. Before login the getters give defaults (-1,
 * "administrator", "localhost", "0") or null. The group role checks compare the cached group IDs
 * with the fixed numbers 1 and 2.
 */
package com.velsano.nms.securitymgt.client.util;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;

import javax.swing.JFrame;

/**
 * <p>
 * 文件描述: 用户信息中心<br/>
 * </p>
 * 本类保存当前登录用户信息，包括当前登录用户信息和当前用户所属用户组。
 */
public class UserManagerCenter {

	/**
	 * 构造函数
	 */
	private UserManagerCenter() {
	}

	/**
	 * 单例
	 */
	private static UserManagerCenter instance = null;

	/**
	 * 保存当前用户信息
	 */
	private ResObject m_UserInfo = null;

	/**
	 * 保存当前用户拥有用户组信息
	 */
	private VectorResObject m_OwnerGroupInfo = null;

	/**
	 * 保存当前用户所拥有的隐形用户组的id,初始默认<code>-1</code>
	 */
	private int m_OwnerPrivateUserGroupID = -1;

	/**
	 * 默认管理员的用户名
	 */
	public static String Administrator = "administrator";

	/**
	 * 当前用户名
	 */
	private String currentUserName = Administrator;
	/**
	 * 登录的主机名
	 */
	private String loginHostName = "localhost";
	/**
	 * 当前登录的主Frame
	 */
	private JFrame mainFrame = null;

	/**
	 * Stays "0" until setUserInfo replaces it with the database value or setLoginMode sets it.
	 */
	private String loginMode = "0";


    /**
     * 当前用户登录结点对应的子域ID
     */
    private int[] subDomainSecurityGroupID; 
    
    /**
     * 当前用户是否设置为单用户登陆
     */
    private boolean isCurrentUserSetSingleModel = false;
    

	public static synchronized UserManagerCenter getInstance() {
		if (instance == null) {
			instance = new UserManagerCenter();
		}
		return instance;
	}

	/**
	 * 设置用户信息并且初始化用户信息
	 * 
	 * @param userInfo
	 */
	public void setUserInfo(ResObject userInfo) {
		// Must be assigned before the three init steps, because all of them read it. A null
		// userInfo fails in the first step, where SEC_USER_ID is read.
		m_UserInfo = userInfo;

		
		/**
		 * 设置用户所属用户组
		 */
		initOwnerGroupInfo();

		/**
		 * 初始化当前用户所属的子域安全组
		 */
		initSubDomainSecurityGroup();

		/**
		 * 初始化用户名，主机名，登录方式
		 */
		initLoginInfo();
	}

    private void initSubDomainSecurityGroup() {
    	// The ID is concatenated as it is. For example, user ID 5 gives "SEC_USER_ID = 5 AND
    	// SEC_USERGROUP_TYPE = 2".
    	String strFilter = "SEC_USER_ID = " + m_UserInfo.getProperty("SEC_USER_ID");
        strFilter += " AND SEC_USERGROUP_TYPE = 2";
        VectorResObject ownergroupInfo = SecurityToolUtil.getMultiResObject(ResTypeName.SEC_USER_BELONGTO_USERGROUP, strFilter, false);
        // The array is rebuilt on every call, and zero matching rows give an empty array.
        subDomainSecurityGroupID = new int[ownergroupInfo.getSize()];
        for (int i = 0; i < ownergroupInfo.getSize(); i++) {
            ResObject resObject = ownergroupInfo.getResObject(i);
            subDomainSecurityGroupID[i] = resObject.getIntProperty("SEC_USERGROUP_ID");
        }
	}

	private void initOwnerGroupInfo() {

		String strFilter = "SEC_USER_ID = " + m_UserInfo.getProperty("SEC_USER_ID");
		VectorResObject ownergroupInfo = SecurityToolUtil.getMultiResObject(ResTypeName.SEC_USER_BELONGTO_USERGROUP, strFilter, false);
		boolean isAdminUserFlag = true;
		for (int i = 0; i < ownergroupInfo.getSize(); i++) {
			ResObject resObject = ownergroupInfo.getResObject(i);
			// The first private row's group ID is recorded and the row is removed, so neither the
			// stored groups nor getOwnerGroupIDs include it. The loop breaks right after the
			// removal, so it never walks shifted indices. Any later private rows stay in the list.
			if (resObject.getProperty("IS_USER_PRIVATE").equals("1")) {
				m_OwnerPrivateUserGroupID = resObject.getIntProperty("SEC_USERGROUP_ID");
				ownergroupInfo.removeResObject(i);
				isAdminUserFlag = false;
				break;
			}
		}

		// Resets the ID to -1 when no private row was found, so a value from an earlier
		// setUserInfo call does not survive.
		if (isAdminUserFlag) {
			m_OwnerPrivateUserGroupID = -1;
		}
		setOwnerGroupInfo(ownergroupInfo);
	}

	private void initLoginInfo() {
		if (m_UserInfo != null) {
			currentUserName = m_UserInfo.getProperty("USER_NAME");
		}
		// The host name and login mode are captured once, here. Afterwards only setLoginMode
		// changes the mode.
		loginHostName = SecurityToolUtil.getHostName();
		loginMode = SecurityToolUtil.getUserLoginModeByDataBase();
	}



	/**
	 * 设置当前用户所属用户组信息
	 * 
	 * @param ownerGroupInfo
	 */
	private void setOwnerGroupInfo(VectorResObject ownerGroupInfo) {
		m_OwnerGroupInfo = ownerGroupInfo;
	}

	/**
	 * 获取当前用户ID<br>
	 * 
	 * @return userID <br>
	 */
	public int getCurrentUserID() {
		// Returns -1 before setUserInfo, so isCurrentUserAdministrator is false until a user is
		// set.
		int userID = -1;
		if (m_UserInfo != null) {
			userID = m_UserInfo.getIntProperty("SEC_USER_ID");
		}
		return userID;
	}

	/**
	 * 获取当前用户名<br>
	 * 
	 * @return userName <br>
	 */
	public String getCurrentUserName() {
		return currentUserName;
	}

	/**
	 * Description:判断当前用户是否是administrator<br>
	 * 
	 * @return
	 */
	public boolean isCurrentUserAdministrator() {
		return (getCurrentUserID() == 1);
	}

	/**
	 * 获取当前用户密码<br>
	 * 
	 * @return userPassword<br>
	 */
	public String getCurrentPassword() {
		String userPassword = "";
		if (m_UserInfo != null) {
			userPassword = m_UserInfo.getProperty("USER_PASSWORD");
		}
		return userPassword;
	}

	/**
	 * Description:返回当前用户的层级<br>
	 */
	public String getCurrentUserHierarchy() {
		String hierarchy = "";
		if (m_UserInfo != null) {
			hierarchy = m_UserInfo.getProperty("HIERARCHY");
		}
		return hierarchy;
	}

	/**
	 * 获取当前用户信息<br>
	 * 
	 * @return m_UserInfo
	 */
	public ResObject getCurrentUserInfo() {
		return m_UserInfo;
	}

	/**
	 * 获取当前用户所属用户组信息<br>
	 * 
	 * @return m_OwnerGroupInfo
	 */
	public VectorResObject getOwnerGroupInfo() {
		return m_OwnerGroupInfo;
	}

	/**
	 * 获取当前用户所属的用户组ID，不包括用户私有的用户组<br>
	 */
	public int[] getOwnerGroupIDs() {
		// m_OwnerGroupInfo is null until setUserInfo, so calling this before login throws. A new
		// array is built on each call.
		int size = m_OwnerGroupInfo.getSize();
		int[] ownerGroupIDs = new int[size];
		for (int i = 0; i < size; i++) {
			ResObject userGroupResObject = m_OwnerGroupInfo.getResObject(i);
			ownerGroupIDs[i] = userGroupResObject.getIntProperty("SEC_USERGROUP_ID");
		}
		return ownerGroupIDs;
	}

    /**
     * Description: 获取当前用户登录的节点对应的子域ID<br>
     * 
     * @return
     */
    public int[] getSubDomainSecurityGroupID() {
        // Returns the stored array itself, not a copy, and returns null before setUserInfo.
        return subDomainSecurityGroupID;
    }

	/**
	 * 获取当前用户是否属于管理员域
	 * 
	 * @return <code>true</code> <code>false</code>
	 */
	public boolean isCurrentAdministratorGroup() {
		// Sees only the non-private groups from getOwnerGroupIDs and has the same login
		// precondition.
		int[] ownerGroupIDs = getOwnerGroupIDs();
		for (int i = 0; i < ownerGroupIDs.length; i++) {
			if (ownerGroupIDs[i] == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * <p>
	 * 获取当前用户是否安全组管理员域
	 * </p>
	 * <p>
	 * return:<true>/</false>
	 * </p>
	 */

	public boolean isCurrentSecurityGroup() {
		int[] ownerGroupIDs = getOwnerGroupIDs();
		for (int i = 0; i < ownerGroupIDs.length; i++) {
			if (ownerGroupIDs[i] == 2) {
				return true;
			}
		}
		return false;
	}

	public int getOwnerPrivateUserGroupID() {
		return m_OwnerPrivateUserGroupID;
	}

	/**
	 * 获取登录主机的ip地址<br>
	 * 
	 * @return ip地址 <code>String</code>
	 */
	public String getLoginIPAddress() {
		// Looked up on every call, unlike the host name, which is cached at login.
		return SecurityToolUtil.getHostIPAddress();
	}

	/**
	 * 获取登录的主机名<br />
	 * 
	 * @return
	 */
	public String getLoginHostName() {
		return loginHostName;
	}

	/**
	 * 设置主frame
	 */
	public void setMainFrame(final JFrame mainFrame) {
		this.mainFrame = mainFrame;
	}

	/**
	 * 获得主frame
	 */
	public JFrame getMainFrame() {
		return mainFrame;
	}

	public String getLoginMode() {
		return loginMode;
	}

	public void setLoginMode(String loginMode) {
		this.loginMode = loginMode;
	}

	/**
	 * <p>
	 * 是否是单用户登陆方式
	 * </p>
	 * 
	 * @return
	 */
	public boolean isCurrentUserSetSingleModel() {
		return isCurrentUserSetSingleModel;
	}

	public void setCurrentUserSetSingleModel(boolean isCurrentUserSetSingleModel) {
		this.isCurrentUserSetSingleModel = isCurrentUserSetSingleModel;
	}

	/**
	 * Description:发送退出日志<br>
	 */
	public void sendLogoutMessage(String aRemark) {
		// Sends the cached name and host name, the freshly looked-up IP address, the remark and a
		// fixed true flag.
		ClientSendMessageUtil.sendLogoutMessage(currentUserName, getLoginIPAddress(), loginHostName, aRemark, true);
	}
	/**
	     * Description: 获取设置的用户闲置注销时间<br>
	     * @return
	     */
	public int getAutoExitWaitTime() {
		// Has no null guard, so setUserInfo must have been called first.
		return m_UserInfo.getIntProperty("AUTO_EXIT_WAIT_TIME");
	}
}
