/*
 * Boot step that loads the window configuration, builds and shows the singleton main frame, and
 * registers that frame with the user manager center. It then applies auto-lock settings read from
 * the rc_properties table and auto-exit settings taken from the current user. Any exception along
 * the way is logged to the Platform logger and turns into a false result, which skips the
 * remaining steps of execute.
 */
package com.velsano.nms.boot;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.BootTask;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;

public class ShowMainFrameTask extends BootTask {

	@Override
	public boolean execute() {
		try {
			// 读取窗口控制选项
			initWindowOptions();

			// 创建应用程序窗口
			MainFrame frame = MainFrame.getInstance();
			frame.initView();
			frame.setVisible(true);
			UserManagerCenter.getInstance().setMainFrame(frame);

			// 初始化自动锁屏。
			initAutoLockOptions();

			// 初始化自动退出
			initAutoExitOptions();

			// 如果执行成功,返回true
			return true;
		} catch (Exception e) {
			// 如果执行失败,返回false
			LogFactory.getLogger("Platform").error("\r\n"); //$NON-NLS-1$
			LogFactory.getLogger("Platform").error(e);
			return false;
		}
	}

	/**
	 * 读取窗口控制选项
	 * {@link com.velsano.nms.platform.client.view.WindowManager#loadConfiguration()}
	 */
	protected void initWindowOptions() {

		WindowManager wm = WindowManager.getInstance();
		boolean isInitWindowsLimitationLoad = wm.loadConfiguration();

		// A failed load is only logged and does not stop the task.
		if (!isInitWindowsLimitationLoad) {
			LogFactory.getLogger("Platform").error("Failed to load the window.xml \r\n"); //$NON-NLS-1$
		}
	}

	/**
	 * 初始化自动锁屏选项
	 */
	protected void initAutoLockOptions() {
		// Builds a query descriptor: table rc_properties, with a condition for rows whose PROPNAME
		// starts with AUTOLOCK (in SQL LIKE the underscore also matches any single character).
		ObjService adapter = new ObjService("rc_properties"); //$NON-NLS-1$
		ObjService tables = new ObjService("Tables"); //$NON-NLS-1$
		tables.setValue("rc_properties", ""); //$NON-NLS-1$ //$NON-NLS-2$
		adapter.addContainedObject(tables);
		adapter.setValue("Condition", "PROPNAME LIKE 'AUTOLOCK_%'"); //$NON-NLS-1$ //$NON-NLS-2$
		ObjService result = SilentDBOperator.query(adapter);
		// ResultSize gives the row count; a value of zero or below skips the loop.
		int size = result.getIntValue("ResultSize"); //$NON-NLS-1$
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				ObjService option = result.objectAt(0, i);
				String name = option.getStringValue("PROPNAME"); //$NON-NLS-1$
				String value = option.getStringValue("VALUE");//$NON-NLS-1$
				// Names match case-insensitively, and any other AUTOLOCK row is ignored; the
				// feature is enabled only for the text true in any case, for example TRUE.
				if (name.equalsIgnoreCase("autolock_enable")) //$NON-NLS-1$
				{
					MainFrame.getInstance()
							.setAutoLockSystemEnabled(value.equalsIgnoreCase("true")); //$NON-NLS-1$
				} else if (name.equalsIgnoreCase("autolock_interval")) //$NON-NLS-1$
				{
					// A value Integer.valueOf cannot parse, such as abc, an empty string or null,
					// falls back to an interval of 30.
					try {
						MainFrame.getInstance().setAutoLockSystemInterval(
								Integer.valueOf(value));
					} catch (Exception e) {
						MainFrame.getInstance().setAutoLockSystemInterval(30);
					}
				}
			}
		}
	}

	protected void initAutoExitOptions() {

		// Administrators skip auto-exit entirely, so nothing is set for them.
		if (UserManagerCenter.getInstance().isCurrentUserAdministrator()) {
			// 管理员登录后不受自动退出约束

		} else {
			// 其他用户：自动退出等待时间非 0 时启用自动退出
			int autoExitWaitTime = UserManagerCenter.getInstance()
					.getAutoExitWaitTime();

			// A wait time of 0 leaves auto-exit untouched; any other value, negatives included,
			// enables it and becomes the interval.
			boolean isAutoExitEnabled = autoExitWaitTime != 0;
			if (isAutoExitEnabled) {
				MainFrame.getInstance().setAutoExitSystemEnabled(
						isAutoExitEnabled);
				// If setting the interval throws, 30 is used instead.
				try {
					MainFrame.getInstance().setAutoExitSystemInterval(
							autoExitWaitTime);
				} catch (Exception e) {
					MainFrame.getInstance().setAutoExitSystemInterval(30);
				}
			}
		}

	}

}
