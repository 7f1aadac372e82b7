/*
 * Static helpers shared by the topology client. They read the symbol resource object stored on a
 * graph element and ask the resource model whether a type is a real resource. They also write
 * operation and level-based log lines to the topo logger, keep license days and tip text in static
 * fields, and locate files and icons on the class path or on disk.
 */
package com.velsano.nms.topo.client.core.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;

import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.model.ResTypeObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;

import twaver.Element;

/**
 * 拓扑工具类
 */
public class TopoTool {

	/** 图元上保存符号资源对象的客户属性名 */
	public static final String SYMBOL_RES_OBJECT = "SYMBOL_RES_OBJECT";

	private static final Logger logger = LogFactory.getLogger("topo");

	/** License剩余天数，-10000表示License有效且不会过期 */
	private static int licenseDays = -10000;

	private static String licenseTip = "";

	/**
	 * 由图元得到它的符号资源对象（副本）
	 * @param element 图元
	 * @return 符号资源对象，图元为空或不是符号时返回null
	 */
	public static ResObject elementToSymbolResObject(Element element) {
		if (element == null) {
			return null;
		}
		Object object = element.getClientProperty(SYMBOL_RES_OBJECT);
		if (object instanceof ResObject) {
			// A clone is returned, so changes made by the caller do not alter the object held on
			// the element.
			return ((ResObject) object).clone();
		}
		return null;
	}

	/**
	 * 资源类型是否为实际资源（网元、机框、单板等），符号、子网、视图等不是
	 * @param resType 资源类型
	 */
	public static boolean isRelateResource(String resType) {
		if (resType == null || resType.equals("")) {
			return false;
		}
		ResTypeObject resTypeObject = ResModelController.getResTypeObject(resType);
		// Unknown types, for which the controller returns null, count as not real resources.
		return resTypeObject != null && resTypeObject.getIsResource();
	}

	/**
	 * 记录拓扑的系统操作日志
	 * @param operation 操作名
	 * @param target 操作对象
	 * @param detail 操作详情
	 * @param success 是否成功
	 */
	public static void logSystemOperation(String operation, String target, String detail, boolean success) {
		String description = operation;
		if (target != null && !target.equals("")) {
			description += " " + target;
		}
		if (detail != null && !detail.equals("")) {
			description += ": " + detail;
		}
		// For example, ("Delete", "node", "timeout", false) logs "System operation failed: Delete
		// node: timeout"; an empty target or detail part is left out.
		logger.info("System operation " + (success ? "succeeded" : "failed") + ": " + description);
	}

	/**
	 * 记录对某个资源的系统操作日志
	 * @param operation 操作（功能ID）
	 * @param resObject 操作的资源（符号），名称取 SYMBOL_NAME1
	 * @param detail 操作详情
	 * @param success 是否成功
	 */
	public static void logSystemOperation(String operation, ResObject resObject, String detail, boolean success) {
		// A null resource gives an empty target, so only the operation and the detail are logged.
		String target = resObject == null ? "" : resObject.getProperty("SYMBOL_NAME1");
		logSystemOperation(operation, target, detail, success);
	}

	/**
	 * 打印日志
	 * @param level 1 信息，2 错误，3 调试，其他 警告
	 * @param message 内容
	 */
	public static void printLog(int level, String message) {
		switch (level) {
		case 1:
			logger.info(message);
			break;
		case 2:
			logger.error(message);
			break;
		case 3:
			logger.debug(message);
			break;
		default:
			logger.warn(message);
			break;
		}
	}

	public static void setLicenseDays(int days) {
		licenseDays = days;
	}

	public static int getLicenseDays() {
		return licenseDays;
	}

	public static void setLicenseTip(String tip) {
		licenseTip = tip == null ? "" : tip;
	}

	public static String getLicenseTip() {
		return licenseTip;
	}

	/**
	 * 找客户端的文件：先在类路径上，再在工作目录下
	 * @return 找不到时为null
	 */
	public static URL getResourceURL(String path) {
		if (path == null) {
			return null;
		}
		// Class-loader names have no leading slash, so "/images/a.png" is looked up as
		// "images/a.png"; the file fallback uses the path as given.
		String name = path.startsWith("/") ? path.substring(1) : path;
		URL url = TopoTool.class.getClassLoader().getResource(name);
		if (url != null) {
			return url;
		}
		try {
			File file = new File(path);
			// Relative paths are resolved against the working directory (user.dir).
			if (!file.isAbsolute()) {
				file = new File(System.getProperty("user.dir"), path);
			}
			if (file.exists()) {
				return file.toURI().toURL();
			}
		} catch (Exception e) {
			logger.error(e);
		}
		return null;
	}

	/**
	 * @return 找不到时为null
	 */
	public static ImageIcon getIcon(String path) {
		URL url = getResourceURL(path);
		return url == null ? null : new ImageIcon(url);
	}
}
