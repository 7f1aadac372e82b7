/*
 * Shows a modal dialog that collects a user name, password and domain, and serves three modes:
 * first login, unlocking a locked session, and switching user. The constructor builds the form,
 * applies the mode, fills the domain list and reads the failed-login lock settings from the
 * rc_properties table, in that order, because the domain selection depends on the domain id that
 * the mode step loads. Pressing OK either checks the password against the in-memory current user
 * (lock mode) or sends a Login command and registers the returned user, group and authority codes.
 * Failed attempts are counted, and past a configured limit the user row is flagged invalid and the
 * system is shut down. Successful logins and user changes are remembered in a login.log properties
 * file.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.BootManager;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SecurityCenter;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.event.SecurityEvent;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.client.util.ObjServiceWrapper;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The outcome is exposed through the return type set by onOK and onCancel (OK_OPTION or
 * CANCEL_OPTION) and through isUserValidate.
 */
public class LoginWindow extends JExtendDialog implements ActionListener
{
	/**
	 * Login type
	 */
	public static final int TYPE_LOGIN = 1;
	/**
	 * Lock mode disables the user name, domain and Cancel, so only the password can change, and it
	 * is checked against the current user held by UserManager.
	 */
	public static final int TYPE_LOCK = 2;
	/**
	 * Change-user mode starts with the current user filled in, and success fires USER_CHANGED
	 * instead of USER_LOGINED.
	 */
	public static final int TYPE_CHANGE_USER = 3;

	protected JTextField m_txtUserName = new JTextField();
	protected JPasswordField m_txtPassword = new JPasswordField();
	protected JComboBox m_combDomain = new JComboBox();
	protected JLabel m_labHint = new JLabel();

	protected JButton m_btnOK = new JButton(ResourceManager.getString("common", "action.OK"));
	protected JButton m_btnCancel = new JButton(ResourceManager.getString("common", "action.CANCEL"));

	/**
	 * True only when the last OK press passed validation; it stays false if the dialog is
	 * cancelled without a successful OK.
	 */
	protected boolean m_bValidate = false;

	/**
	 * The chosen mode; onOK and onCancel branch on it.
	 */
	protected int m_iType = TYPE_LOGIN;

	/**
	 * The name and domain id shown at start. Login mode fills them from login.log, the other modes
	 * from UserManager, and saveLastUser rewrites them; "0" is the fallback domain id when nothing
	 * is stored.
	 */
	protected String m_LastAccessUserName = "";
	protected String m_LastAccessDomainID = "0";

	/**
	 * The failed-login lock settings are overwritten by initUserErrorLoginOption. The count
	 * belongs to this dialog instance and is reset only when locking is disabled through
	 * setUserErrorLoginEnable.
	 */
	protected boolean m_UserErrorLoginEnable = false;
	protected int m_UserErrorCountLimit = 3;
	protected int m_UserCurrentErrorCount = 0;

	public LoginWindow()
	{
		this(TYPE_LOGIN);
	}

	public LoginWindow(int login_type)
	{
		super(MainFrame.getInstance());

		// init must run first because it builds the panel that setType fills. setType must come
		// before initDomainList, which selects the combo entry that matches m_LastAccessDomainID.
		init();
		setType(login_type);
		initDomainList();//获取域列表
		initUserErrorLoginOption();
		// This overrides the DISPOSE_ON_CLOSE set in init, so the window's close button reaches
		// only onCancel through the window listener and never disposes the dialog by itself.
		super.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	/**
	 * The switch has no default, so any other value is stored but leaves the title and fields
	 * untouched.
	 */
	public void setType(int type)
	{
		m_iType = type;

		switch (m_iType) {
			case TYPE_LOGIN:
				// This must run before setText, since loadLastUser sets the field that setText
				// reads.
				loadLastUser();
				m_txtUserName.setText(m_LastAccessUserName);
				setTitle(ResourceManager.getString("client", "label.LOGIN"));
				m_labHint.setText(ResourceManager.getString("client", "msg.LOGIN_HINT"));
				break;
			case TYPE_LOCK:
				setTitle(ResourceManager.getString("client", "title.SYSTEM_LOCK"));
				m_labHint.setText(ResourceManager.getString("client", "msg.UNLOCK_HINT"));

				// The current name and domain id come from UserManager; initDomainList later
				// selects that domain in the disabled combo.
				UserManager manager = UserManager.getInstance();

				//	Set current user name
				m_LastAccessUserName = manager.getCurrentUserName();
				m_LastAccessDomainID = manager.getCurrentDomainID();

				m_txtUserName.setText(m_LastAccessUserName);

				m_combDomain.setEnabled(false);
				m_txtUserName.setEditable(false);
				m_btnCancel.setEnabled(false);
				break;
			case TYPE_CHANGE_USER:
				manager = UserManager.getInstance();

				//	Set current user name
				m_LastAccessUserName = manager.getCurrentUserName();
				m_LastAccessDomainID = manager.getCurrentDomainID();

				m_txtUserName.setText(m_LastAccessUserName);

				setTitle(ResourceManager.getString("client", "title.CHANGE_USER"));
				m_labHint.setText(ResourceManager.getString("client", "msg.CHANGE_HINT"));
				break;

		}
	}

	protected void init()
	{
		initView();
		m_btnOK.addActionListener(this);
		m_btnCancel.addActionListener(this);
		// FocusOrder replaces the default traversal so that Tab walks name, password, domain, OK,
		// Cancel.
		setFocusTraversalPolicy(new FocusOrder());

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e)
			{
				// Closing the window acts like Cancel, which in login mode ends the JVM.
				onCancel();
			}
		});

		setModal(true);
		setResizable(false);
		setSize(400, 360);
	}

	/**
	 * The default domain is always entry 0, so each database row sits one index later. If the
	 * query throws, an error is shown and the list keeps only the default.
	 */
	protected void initDomainList()
	{
		ObjService default_domain = SecurityCenter.DEFAULT_DOMAIN;
		m_combDomain.addItem(new ObjServiceWrapper("strName", default_domain));

		ObjService domain_condition = new ObjService("domain");
		ObjService tables = new ObjService("Tables");
		// The query request is a Tables child that names the domain table with no condition, so
		// all rows are returned.
		tables.setValue("domain", "");
		domain_condition.addContainedObject(tables);

		ObjService ret_ser = null;
		try {
			ret_ser = SilentDBOperator.query(domain_condition);
		}
		catch (Exception e) {
			Poster.error(LoginWindow.this, ResourceManager.getString("client",
					"msg.DB_ERROR"));
			return;
		}

		if (null != ret_ser) {
			int iTableCount = ret_ser.getIntValue("ResultSize");
			if (iTableCount > 0) {
				for (int i = 0; i < iTableCount; i++) {
					// Rows are read from result group 0 by row index.
					ObjService domain = ret_ser.objectAt(0, i);
					ObjServiceWrapper wrapper = new ObjServiceWrapper("strName",
							domain);
					m_combDomain.addItem(wrapper);

					String domain_id = domain.getStringValue("domainid");

					if (domain_id.equals(m_LastAccessDomainID)) {
						// The index is offset by one for the default entry, so a match in row 2
						// selects combo index 3. With no match, the first item added (the default
						// domain) stays selected.
						m_combDomain.setSelectedIndex(i + 1);
					}
				}
			}
		}
	}

	// Loads the failed-login lock options from rc_properties
	protected void initUserErrorLoginOption()
	{
		// Only rows whose PROPNAME starts with USER_ERROR_ are fetched. Of these,
		// user_error_login_enable and user_error_count_limit are used, matched case-insensitively,
		// and other keys are ignored.
		ObjService rc_properties = new ObjService("rc_properties");
		ObjService tables = new ObjService("Tables");
		tables.setValue("rc_properties", "");
		rc_properties.addContainedObject(tables);
		rc_properties.setValue("Condition", "PROPNAME LIKE 'USER_ERROR_%'");

		ObjService ret_ser = SilentDBOperator.query(rc_properties);
		if (null != ret_ser) {
			int tableCount = ret_ser.getIntValue("ResultSize");
			if (tableCount > 0 ) {
				for (int i = 0; i < tableCount; i++) {
					ObjService value = ret_ser.objectAt(0, i);
					String key = value.getStringValue("PROPNAME");
					String val = value.getStringValue("VALUE");

					if (key.equalsIgnoreCase("user_error_login_enable")) {
						// Any value other than "true", in any case, disables locking.
						if (val.equalsIgnoreCase("true")) {
							m_UserErrorLoginEnable = true;
						} else {
							m_UserErrorLoginEnable = false;
						}
					} else if (key.equalsIgnoreCase("user_error_count_limit")) {
						// The limit is parsed from the VALUE text with Integer.valueOf.
						m_UserErrorCountLimit = Integer.valueOf(val);
					}
				}
			}
		} else {
			// With no result, locking stays off and the limit returns to 3.
			LogFactory.getLogger("Security").debug("Connect DB Failure!");
			m_UserErrorLoginEnable = false;
			m_UserErrorCountLimit = 3;
		}
	}
	/**
	 * Return a new LoginWindow of the given type
	 * @return An instance of LoginWindow object
	 */
	public static LoginWindow getInstance(int login_type)
	{
		return new LoginWindow(login_type);
	}

	public static LoginWindow getInstance()
	{
		return getInstance(TYPE_LOGIN);
	}

	protected void initView()
	{
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(0, 0));

		LoginPanel panel = new LoginPanel();
		contentPane.add(panel, BorderLayout.CENTER);
	}

	/**
	 * Reads UserName and DomainID from login.log under the client root path. If the file is absent
	 * or cannot be read, the name becomes empty and the domain id becomes "0".
	 */
	protected void loadLastUser()
	{
		String root = ClientUtilities.getRootAbsolutePath();
		String file = root + "login.log";

		File last_file = new File(file);
		if (!last_file.exists()) {
			m_LastAccessUserName = "";
			m_LastAccessDomainID = "0";
		}
		else {
			LogFactory.getLogger("Security").info("Loading last login info from login.log");

			Properties last_update = new Properties();
			try {
				FileInputStream in = new FileInputStream(file);
				try {
					last_update.load(in);
				}
				finally {
					in.close();
				}
				// A missing key leaves the field null, because Properties.getProperty returns null
				// for it.
				m_LastAccessUserName = last_update.getProperty("UserName");
				m_LastAccessDomainID = last_update.getProperty("DomainID");
			}
			catch (Exception e) {
				m_LastAccessUserName = "";
				m_LastAccessDomainID = "0";
				LogFactory.getLogger("Platform").error("\r\n");
				LogFactory.getLogger("Platform").error(e);
			}
		}
	}

	/**
	 * Takes the domain id from the selected combo entry and the raw text of the name field, not
	 * the trimmed lower-case form used for login. Both are written under the same keys that
	 * loadLastUser reads, into login.log under the dir.home path from SystemRuntime.
	 */
	protected void saveLastUser()
	{
		//	Save user info into file
		ObjServiceWrapper wrapper = (ObjServiceWrapper)m_combDomain.getSelectedItem();
		ObjService domain = wrapper.getObjService();

		m_LastAccessDomainID = domain.getStringValue("domainid");
		m_LastAccessUserName = m_txtUserName.getText();

		Properties last_update = new Properties();
		last_update.setProperty("UserName", m_LastAccessUserName);
		last_update.setProperty("DomainID", m_LastAccessDomainID);

		String root = SystemRuntime.getPath("dir.home");
		String file = root + "login.log";

		try {
			LogFactory.getLogger("Security").info("Saving login info into " + file);

			FileOutputStream out = new FileOutputStream(file);
			try {
				// Write failures are only logged, so the login still completes.
				last_update.store(out, "");
			}
			finally {
				out.close();
			}
		}
		catch (Exception e) {
			LogFactory.getLogger("Security").error("\r\n");
			LogFactory.getLogger("Security").info(e);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == m_btnOK) {
			onOK();
		}
		else if (source == m_btnCancel) {
			onCancel();
		}
	}

	/**
	 * Marks the dialog cancelled. Login mode exits the JVM and change-user mode hides the dialog;
	 * lock mode does nothing further, so the dialog stays up, and its Cancel button is disabled
	 * there.
	 */
	protected void onCancel()
	{
		setReturnType(JExtendDialog.CANCEL_OPTION);

		if (m_iType == TYPE_LOGIN) {
			System.exit(0);
		}

		if (m_iType == TYPE_CHANGE_USER) {
			setVisible(false);
		}
	}

	protected void onOK()
	{
		// Lock mode compares the password with the in-memory current user without a server call.
		// The other modes go through validateUser, which shows its own messages and does its own
		// counting.
		if (m_iType == TYPE_LOCK) {
			m_bValidate = isCurrentUser();

			if (m_bValidate) {
				m_txtUserName.setEditable(true);
			}
			else {
				Poster.error(LoginWindow.this, ResourceManager.getString("client",
						"msg.USER_ERROR"));

				// A wrong unlock password also counts toward the lock limit.
				checkUserErrorLoginEnable();

				m_txtPassword.requestFocus();
				m_txtPassword.selectAll();
			}
		}
		else {
			m_bValidate = validateUser();
		}

		//	Update current user into login.log
		if (m_bValidate) {
			// Only login and change-user modes save login.log and fire a security event; a
			// successful unlock just closes the dialog.
			if (m_iType == TYPE_LOGIN) {
				saveLastUser();
				SecurityEvent ne = new SecurityEvent(SecurityEvent.USER_LOGINED, null);

				SecurityCenter security = SecurityCenter.getInstance();
				security.fireSecurityEvent(ne);
			}
			else if (m_iType == TYPE_CHANGE_USER) {
				saveLastUser();
				SecurityEvent ne = new SecurityEvent(SecurityEvent.USER_CHANGED, null);

				SecurityCenter security = SecurityCenter.getInstance();
				security.fireSecurityEvent(ne);
			}

			setReturnType(JExtendDialog.OK_OPTION);
			setVisible(false);
		}
		else {
			// On failure the dialog stays open with the password selected for retyping.
			m_txtPassword.requestFocus();
			m_txtPassword.selectAll();
		}
	}

	/**
	 * Rejects text containing @, #, &, +, - or a space, and shows an error on each rejection; an
	 * empty string passes.
	 */
	protected boolean isStringValid(String str)
	{
		if ((str.indexOf("@") != -1) || (str.indexOf("#") != -1) || (str.indexOf("&") != -1) || (str.indexOf("+") != -1) ||
				(str.indexOf("-") != -1) || (str.indexOf(" ") != -1)) {
			Poster.error(LoginWindow.this, ResourceManager.getString("client",
					"msg.STRING_ERROR"));
			return false;
		}

		return true;
	}

	/**
	 * Accepts lengths from ClientUtilities.getPasswordMinLength up to 16. For example, with a
	 * minimum of 6, a 5-character password shows the short message with 6 filled in, and 17
	 * characters shows the long message.
	 */
	protected boolean isPasswordValid(String pwd)
	{
		int iPasswordMinLength = ClientUtilities.getPasswordMinLength();

		if (pwd.length() > 16) {
			Poster.error(LoginWindow.this, ResourceManager.getString("client",
					"msg.LONG_PWD"));
			return false;
		}
		else if (pwd.length() < iPasswordMinLength) {
			String length = String.valueOf(iPasswordMinLength);
			Poster.error(LoginWindow.this, ResourceManager.getString("client",
					"msg.SHORT_PWD",
					new String[]{length}));
			return false;
		}

		return true;
	}

	protected boolean validateUser()
	{
		String user_name = getUserName();
		String password = getPassword();

		boolean bErrorTag = false;

		// The || chain short-circuits, so at most one format message appears: name characters
		// first, then password characters, then password length.
		if ((isStringValid(user_name) == false) ||
				(isStringValid(password) == false) ||
				(isPasswordValid(password) == false)) {
			bErrorTag = true;
		}else{
			//	Validate user
			ObjServiceWrapper wrapper = (ObjServiceWrapper)m_combDomain.getSelectedItem();
			// The domain id travels with the request; the default entry supplies its own domainid.
			String domain = wrapper.getObjService().getStringValue("domainid");

			if ((!user_name.equals("")) && (!password.equals(""))) {
				ObjService user_info = new ObjService("");
				user_info.setValue("strUserName", user_name);
				user_info.setValue("strPwd", password);
				user_info.setValue("domainid", domain);

				//	System hidden field.
				user_info.setValue("ipaddress", ClientUtilities.getLocalHostIP());

				LogFactory.getLogger("Security").info("User " + user_name + " login ...");

				// The Login command on RCUserCmd answers with ErrCode. 0 means success, 1 and 2
				// have their own messages, and any other value gets a general failure message.
				ObjService ret_info = SilentDBOperator.execute(user_info,
						"com.velsano.nms.modules.security.RCUserCmd", "Login");

				LogFactory.getLogger("Security").debug("\r\n");
				LogFactory.getLogger("Security").debug(ret_info);

				int error_code = ret_info.getIntValue("ErrCode");
				if (error_code == 0) {
					// On success, result group 0 holds the user in row 0, the group in row 1 and,
					// for non-admin groups, the group-to-domain authority in row 2.
					ObjService ret_user = ret_info.objectAt(0, 0);
					ObjService ret_group = ret_info.objectAt(0, 1);

					// The typed password is put back on the user record before it is registered;
					// isCurrentUser later compares against UserManager's current password.
					ret_user.setValue("strPwd", password);

					LogFactory.getLogger("Security").info("Login successfully! Registering user info ...");

					//	register user info and group info into user manager
					UserManager manager = UserManager.getInstance();
					manager.registUser(ret_user);
					manager.registOwnerGroupInfo(ret_group);
					manager.setCurrentDomainID(domain);

					//	Set system authority code
					String system_authority = manager.getCurrentAuthority();
					LogFactory.getLogger("Security").debug("Get system authority string " + system_authority);
					String device_authority = null;

					// Admin groups get an empty device authority string instead of reading row 2.
					if (manager.isCurrentAdminGroup()) {
						device_authority = "";
					}
					else {
						ObjService ret_grp2domain = ret_info.objectAt(0, 2);
						device_authority = ret_grp2domain.getStringValue("strAthority");
					}
					LogFactory.getLogger("Security").debug("Get device authority string " + device_authority);

					SecurityCenter security = SecurityCenter.getInstance();
					security.setupAuthorityCode(system_authority, device_authority);
				}
				else {
					LogFactory.getLogger("Security").info("Login failed! Error code is " +
							error_code);

					// This runs before the error message and shuts the system down if the user's
					// shValidFlag is "0", the user table returns no rows, or the query returns
					// nothing.
					checkUserLock();

					if (error_code == 1) {
						Poster.error(LoginWindow.this, ResourceManager
								.getString("client", "msg.USER_ERROR"));
						m_txtPassword.requestFocus();
						m_txtPassword.selectAll();
					} else if (error_code == 2) {
						Poster.error(LoginWindow.this, ResourceManager
								.getString("client", "msg.DOMAIN_ERROR"));
					}
					else {
						Poster.error(LoginWindow.this, ResourceManager
								.getString("client", "msg.LOGIN_FAIL"));
						m_txtPassword.requestFocus();
						m_txtPassword.selectAll();
					}
				}
				boolean reValue = error_code == 0;
				if (!reValue) {
					// Each failed server login counts once toward the lock limit.
					checkUserErrorLoginEnable();
				}

				return reValue;
			}
			else {
				// An empty name or password is reported as a general failure and is counted.
				Poster.error(LoginWindow.this, ResourceManager.getString("client",
						"msg.LOGIN_FAIL"));

				bErrorTag = true;
			}
		}

		if(bErrorTag){
			checkUserErrorLoginEnable();
		}

		return false;
	}

	/**
	 * Fetches the name and shValidFlag of every rcuser row and scans them on the client, matching
	 * the name case-insensitively.
	 */
	protected void checkUserLock()
	{
		String strUserName = getUserName();

		ObjService getUserLock = new ObjService("rcuser");
		ObjService tables = new ObjService("Tables");
		tables.setValue("rcuser", "");
		getUserLock.addContainedObject(tables);
		ObjService columns = new ObjService("Columns");
		columns.setValue("rcuser.strUserName","");
		columns.setValue("rcuser.shValidFlag","");
		getUserLock.addContainedObject(columns);
		getUserLock.addContainedObject(tables);

		ObjService ret_ser = SilentDBOperator.query(getUserLock);
		if (null != ret_ser) {
			int tableCount = ret_ser.getIntValue("ResultSize");
			if (tableCount > 0 ) {
				for (int i = 0; i < tableCount; i++) {
					ObjService value = ret_ser.objectAt(0, i);
					String user = value.getStringValue("strUserName");

					if (user.equalsIgnoreCase(strUserName)) {
						String valid = value.getStringValue("shValidFlag");
						if (valid.equalsIgnoreCase("0")) {
							Poster.error(LoginWindow.this, ResourceManager.getString("client", "msg.USER_CURRENT_LOCK"));
							systemExit();
						}
					}
				}
			} else {
				systemExit();
			}
		} else {
			LogFactory.getLogger("Security").debug("Connect DB Failure!");
			systemExit();
		}
	}

	/**
	 * Does nothing unless locking is enabled. Failures by administrator are not counted, but the
	 * limit is still checked. With a limit of 3, the third counted failure triggers
	 * userErrorLoginExecute; a limit of 0 triggers it on any failure, administrator included.
	 */
	protected void checkUserErrorLoginEnable()
	{
		if (m_UserErrorLoginEnable) {
			String userName = getUserName();

			if (!userName.equalsIgnoreCase("administrator")) {
				m_UserCurrentErrorCount++;
			}

			if (m_UserCurrentErrorCount >= m_UserErrorCountLimit) {
				userErrorLoginExecute();
			}
		}

		return;
	}

	/**
	 * If the typed name is among the rcuser rows, userLock flags it invalid, and the system shuts
	 * down with a message that depends on whether the update succeeded. If no row matches, the
	 * table is empty or the query fails, an exit message is shown and systemExit is called as
	 * well.
	 */
	protected void userErrorLoginExecute()
	{
		String strUserName = getUserName();

		ObjService getUserLock = new ObjService("rcuser");
		ObjService tables = new ObjService("Tables");
		tables.setValue("rcuser", "");
		getUserLock.addContainedObject(tables);
		ObjService columns = new ObjService("Columns");
		columns.setValue("rcuser.strUserName","");
		columns.setValue("rcuser.shValidFlag","");
		getUserLock.addContainedObject(columns);
		getUserLock.addContainedObject(tables);

		ObjService ret_ser = SilentDBOperator.query(getUserLock);
		if (null != ret_ser) {
			int tableCount = ret_ser.getIntValue("ResultSize");
			if (tableCount > 0 ) {
				for (int i = 0; i < tableCount; i++) {
					ObjService value = ret_ser.objectAt(0, i);
					String user = value.getStringValue("strUserName");

					if (user.equalsIgnoreCase(strUserName)) {
						boolean isSuccess = userLock(strUserName);

						if (isSuccess) {
							Poster.error(LoginWindow.this, ResourceManager.getString("client", "msg.USER_LOCK"));
							systemExit();
						} else {
							Poster.error(LoginWindow.this, ResourceManager.getString("client", "msg.SYSTEM_EXIT"));
							systemExit();
						}
					}
				}

				Poster.error(LoginWindow.this, ResourceManager.getString("client", "msg.NO_USER_EXIT"));
				systemExit();
			} else {
				Poster.error(LoginWindow.this, ResourceManager.getString("client", "msg.SYSTEM_EXIT"));
				systemExit();
			}
		} else {
			Poster.error(LoginWindow.this, ResourceManager.getString("client", "msg.SYSTEM_EXIT"));
			systemExit();
		}
	}

	/**
	 * Returns the boolean that SilentDBOperator.update gives for the single UPDATE statement.
	 */
	protected boolean userLock(String userName)
	{
		// Quotes are doubled so the name stays inside the SQL string literal
		String strCmd = "UPDATE rcuser SET shValidFlag='0' WHERE " +
				"strUserName='"+ userName.replace("'", "''") +"'";

		boolean isSuccess = SilentDBOperator.update(strCmd);
		if (!isSuccess) {
			return false;
		}

		return true;
	}

	/**
	 * Hands shutdown to BootManager, whereas onCancel calls System.exit directly.
	 */
	private void systemExit()
	{
		BootManager boot = BootManager.getInstance();
		boot.shutDownSystem();
	}

	/**
	 * Disabling also clears the failure count, so re-enabling starts from zero; enabling keeps any
	 * count already reached.
	 */
	public void setUserErrorLoginEnable(boolean enable) {
		if (!enable) {
			m_UserCurrentErrorCount = 0;
		}
		m_UserErrorLoginEnable = enable;
	}

	public void setUserErrorCountLimit(int countLimit) {
		m_UserErrorCountLimit = countLimit;
	}

	public boolean isUserValidate()
	{
		return m_bValidate;
	}

	public boolean isCurrentUser()
	{
		// An empty password is rejected before UserManager is consulted; otherwise the password
		// must equal the stored current password exactly, including case.
		String password = getPassword();

		if (password.equals("")) {
			return false;
		}

		UserManager manager = UserManager.getInstance();
		String pwd = manager.getCurrentPassword();

		return pwd.equals(password);
	}

	protected String getUserName()
	{
		// The name is trimmed and lower-cased, so login, the lock checks and the administrator
		// test all see the normalised name.
		return m_txtUserName.getText().trim().toLowerCase();
	}

	protected String getPassword()
	{
		return new String(m_txtPassword.getPassword());
	}

	/**
	 * Forward traversal is a fixed cycle, and any component outside it yields null. No backward
	 * order is defined, so getComponentBefore returns null.
	 */
	private class FocusOrder extends FocusTraversalPolicy
	{
		public Component getComponentAfter(Container focusCycleRoot, Component aComponent)
		{
			if (aComponent == m_txtUserName) {
				return m_txtPassword;
			}

			if (aComponent == m_txtPassword) {
				return m_combDomain;
			}

			if (aComponent == m_combDomain) {
				return m_btnOK;
			}

			if (aComponent == m_btnOK) {
				return m_btnCancel;
			}

			if (aComponent == m_btnCancel) {
				return m_txtUserName;
			}

			return null;
		}

		public Component getComponentBefore(Container focusCycleRoot, Component aComponent)
		{
			return null;
		}

		public Component getFirstComponent(Container focusCycleRoot)
		{
			// Initial focus skips to the password when a name is already filled in, as after
			// loading login.log or in lock mode.
			if (m_txtUserName.getText().trim().equals("")) {
				return m_txtUserName;
			}

			return m_txtPassword;
		}

		public Component getLastComponent(Container focusCycleRoot)
		{
			return m_btnCancel;
		}

		public Component getDefaultComponent(Container focusCycleRoot)
		{
			if (m_txtUserName.getText().trim().equals("")) {
				return m_txtUserName;
			}

			return m_txtPassword;
		}
	}


	/**
	 * Lays out a six-row grid. The title icon and hint span all three columns, rows 2 to 4 pair a
	 * label in column 0 with a field spanning columns 1 and 2, and row 5 holds OK and Cancel in
	 * columns 1 and 2. Only the fields have horizontal weight, so they take any extra width.
	 */
	private class LoginPanel extends JPanel
	{
		public LoginPanel()
		{
			super();

			setLayout(new GridBagLayout());

			//	Init labels
			JLabel labUserName = new JLabel(ResourceManager.getString("client", "label.USER_NAME"));
			JLabel labPassword = new JLabel(ResourceManager.getString("client", "label.PASSWORD"));
			JLabel labTitle = new JLabel(ResourceManager.getIcon("client", "image.LOGIN"));
			JLabel labDomain = new JLabel(ResourceManager.getString("client", "label.DOMAIN"));

			m_labHint.setIcon(ResourceManager.getIcon("client", "image.LOGIN_HINT"));

			add(labTitle, new GridBagConstraints(0, 0, 3, 1, 0, 0, GridBagConstraints.NORTH,
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

			add(m_labHint, new GridBagConstraints(0, 1, 3, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(12, 32, 0, 36), 333, 22));

			add(labUserName, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(19, 60, 0, 0), 36, 4));

			add(labPassword, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(13, 60, 0, 0), 48, 5));

			add(labDomain, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
					GridBagConstraints.NONE, new Insets(16, 60, 0, 0), 36, 1));

			add(m_txtUserName, new GridBagConstraints(1, 2, 2, 1, 1, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(19, 0, 0, 53), 214, 5));

			add(m_txtPassword, new GridBagConstraints(1, 3, 2, 1, 1, 0, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(15, 0, 0, 53), 214, 5));

			add(m_combDomain, new GridBagConstraints(1, 4, 2, 1, 1, 0, GridBagConstraints.CENTER,
					GridBagConstraints.HORIZONTAL, new Insets(17, 0, 0, 53), 92, 1));


			add(m_btnOK, new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(24, 60, 16, 10), 20, 2));

			add(m_btnCancel, new GridBagConstraints(2, 5, 1, 1, 0, 0, GridBagConstraints.CENTER,
					GridBagConstraints.NONE, new Insets(24, 0, 16, 10), 20, 2));
		}
	}
}
