/*
 * Starts the external auto-upgrade tool found in um/utool, a path taken relative to the working
 * directory: a .bat run through cmd on Windows, or a .sh run through sh elsewhere, each passed to
 * SelfmUtils.executeCMD.
 */
package com.velsano.nms.selfm.util;

import com.velsano.common.logging.Logger;

import java.io.File;
import java.io.IOException;

public class AutoUpgradeTools {

	public static boolean upgrade(Logger logger) {
		if (GlobalConfigUtils.isWinOS()) {
			return autoUpgradeInWindows(logger);
		}
		return autoUpgradeInLinux();
	}
	

	/**
	 * Returns a freshly created empty atuotemp.txt, deleting any old one first; returns null if
	 * either the delete or the create fails.
	 */
	public static File createAutoUpdateLog(Logger logger) {
		String autoFile_path = "../../um/utool/atuotemp.txt";
		File autoFile = new File(autoFile_path);

		if (autoFile.exists()) {
			boolean ret = autoFile.delete();
			if (!ret)
				return null;
		}
		try {
			boolean ret = autoFile.createNewFile();
			if (!ret)
				return null;
		} catch (IOException e) {
			logger.error(e);
			return null;
		}
		return autoFile;
	}

	private static boolean autoUpgradeInLinux() {
		String path = "../../um/utool/startautoupgrade.sh";
		File file = new File(path);
		if (!file.exists())
			return false;
		// Returns true once the command has been issued; the script's own outcome is not examined
		// here.
		SelfmUtils.executeCMD("sh " + path);
		return true;

	}

	private static boolean autoUpgradeInWindows(Logger logger) {
		File file = new File("../../um/utool/startautoupgrade.vbs");
		if (file.exists()) {
			file.delete();
		}

		File f = new File("../../um/utool/startautoupgrade.bat");
		try {
			String cmd = "cmd /c " + f.getCanonicalPath();
			logger.log(SelfmConstants.LOG_LEVEL_IMPORTANT, "Call auto upgrade tools!");
			logger.log(SelfmConstants.LOG_LEVEL_IMPORTANT, cmd);
			SelfmUtils.executeCMD(cmd);
		} catch (IOException e) {
			logger.error(e);
			return false;
		}
		return true;
	}
}
