/*
 * Holds the client's per-session user state as a lazily created singleton: the user and
 * owner-group records registered after login, the current domain ID, and the home and user
 * directory properties. registUser must run first, because it creates the directories and sets the
 * "dir.user" property that getCurrentUserPath reads. The name, password, administrator and group
 * checks ask UserManagerCenter and do not read the stored records. Only getCurrentAuthority reads
 * the registered owner-group record, and getOwnerNodeString asks SecurityManagerCenter for the
 * domain's node IDs.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.securitymgt.client.util.SecurityManagerCenter;
import com.velsano.nms.securitymgt.client.util.SecurityUtils;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

import java.io.File;

public class UserManager {

	public static final String ADMIN_GROUP = "administrator";
	public static final String PUBLIC_GROUP = "public";
	/**
	 * Shared instance, created on the first call to getInstance and reused after that.
	 */
	protected static UserManager m_oThis = null;
	protected ObjService m_UserInfo = null;
	protected ObjService m_OwnerGroupInfo = null;
	/**
	 * Stays "0" until setCurrentDomainID replaces it.
	 */
	protected String m_CurrentDomainID = "0";
	protected String m_DomainNodeIDs = "";

	protected UserManager() {
	}

	public static UserManager getInstance() {
		if (m_oThis == null) {
			m_oThis = new UserManager();
		}

		return m_oThis;
	}

	/**
	 * The user path is the root path, then the "dir.user.root" path, then the user name and "/".
	 * For example, root "/opt/nms/", "users/" and user "ops" give "/opt/nms/users/ops/". Both
	 * directories are created only when missing.
	 */
	public void registUser(ObjService info) {
		m_UserInfo = info;
		String basePath = ClientUtilities.getRootAbsolutePath();

		File path = new File(basePath);
		if (!path.exists()) {
			LogFactory.getLogger("Security").info(
					"Create base path " + basePath);
			path.mkdirs();
		}

		// info must hold a String under "strUserName", or the cast fails; a null name becomes the
		// text "null" in the path.
		String userName = (String) m_UserInfo.getValue("strUserName");

		String userPath = basePath + SystemRuntime.getPath("dir.user.root")
				+ userName + "/";

		path = new File(userPath);
		if (!path.exists()) {
			LogFactory.getLogger("Security").info(
					"Create user path " + userPath);
			path.mkdirs();
		}

		PropertyManager manager = SystemRuntime.getInstance()
				.getSystemPropertyManager();
		manager.setProperty("dir.home", basePath);
		manager.setProperty("dir.user", userPath);
		// Clears m_DomainNodeIDs for the newly registered user.
		resetOwnerNodeString();
	}

	public void registOwnerGroupInfo(ObjService info) {
		m_OwnerGroupInfo = info;
	}

	public void setCurrentDomainID(String id) {
		m_CurrentDomainID = id;
	}

	public String getCurrentDomainID() {
		return m_CurrentDomainID;
	}

	public String getCurrentUserName() {
		String userName = "";
		userName = UserManagerCenter.getInstance().getCurrentUserName();
		// An empty name from the center is reported as the ADMIN_GROUP name.
		if (userName.equals("")) {
			return ADMIN_GROUP;
		}
		return userName;
	}

	public String getCurrentUser() {
		return getCurrentUserName();
	}

	@Deprecated
	public String getOwnerGroupName() {
		return isCurrentOwnerGroup(ADMIN_GROUP) ? ADMIN_GROUP : "";
	}

	/**
	 * Scans every owner group and compares SEC_USERGROUP_NAME ignoring case, so "Administrator"
	 * matches ADMIN_GROUP; an empty list gives false.
	 */
	private boolean isCurrentOwnerGroup(String groupName) {
		VectorResObject ownerGroups = UserManagerCenter.getInstance()
				.getOwnerGroupInfo();

		for (int i = 0; i < ownerGroups.getSize(); i++) {
			ResObject resObject = ownerGroups.getResObject(i);
			String ownerGroupName = resObject.getProperty("SEC_USERGROUP_NAME");

			if (ownerGroupName.equalsIgnoreCase(groupName)) {
				return true;
			}
		}
		return false;
	}

	public boolean isCurrentUserAdministrator() {
		
		return UserManagerCenter.getInstance().isCurrentUserAdministrator();
	}

	public boolean isCurrentUserPublic() {
		return UserManagerCenter.getInstance().isCurrentAdministratorGroup();
	}

	public boolean isCurrentAdminGroup() {
		return UserManagerCenter.getInstance().isCurrentAdministratorGroup();
	}

	public boolean isCurrentPublicGroup() {
		return isCurrentOwnerGroup(PUBLIC_GROUP);
	}

	public boolean isCurrentSystemGroup() {
		// True when the center reports the admin group or the owner groups include "public".
		return isCurrentAdminGroup() || isCurrentPublicGroup();
	}

	/**
	 * Returns "" until registOwnerGroupInfo has stored a record; after that it returns that
	 * record's "strAuthority" value.
	 */
	public String getCurrentAuthority() {
		if (m_OwnerGroupInfo != null) {
			String authority = (String) m_OwnerGroupInfo
					.getValue("strAuthority");
			return authority;
		} else {
			return "";
		}
	}

	public String getCurrentPassword() {
		return UserManagerCenter.getInstance().getCurrentPassword();
	}

	public ObjService getCurrentUserInfo() {
		return m_UserInfo;
	}

	public ObjService getOwnerGroupInfo() {
		return m_OwnerGroupInfo;
	}

	/**
	 * Builds a bracketed list for an SQL IN clause. ALL gives a subquery over every rcnetnode ID,
	 * NONE gives "(null)", and anything else is wrapped as it is, so "1,2,3" becomes "(1,2,3)".
	 */
	public synchronized String getOwnerNodeString() {
		String neIDs = SecurityManagerCenter.getInstance()
				.getDomainAllNEIDString();
		if (neIDs.equalsIgnoreCase(SecurityUtils.ALL)) {
			return "(select IRCNETNODEID from rcnetnode)";
		}
		if (neIDs.equalsIgnoreCase(SecurityUtils.NONE)) {
			return "(null)";
		}
		return "(" + neIDs + ")";
	}

	public void resetOwnerNodeString() {
		m_DomainNodeIDs = "";
	}

	public String getCurrentUserPath() {
		return SystemRuntime.getPath("dir.user");
	}

}
