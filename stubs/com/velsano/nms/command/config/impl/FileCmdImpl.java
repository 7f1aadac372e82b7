/*
 * Part of the NMS server stand-in (stubs/standin/server/NmsServer): the server's configuration files
 * behind the command interface FileCmd. getFileContent{FileName, FileType=PropertyFile} answers the
 * properties of the server's config/<FileName> (a plain file name, looked up on the server's class
 * path) as row [0][0]; ErrCode 1 when there is no such file.
 */
package com.velsano.nms.command.config.impl;

import com.velsano.nms.command.config.FileCmd;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

import java.io.InputStream;
import java.util.Properties;

public class FileCmdImpl implements FileCmd {

	public ErrorObjService getFileContent(ObjService para) {
		String name = para.getStringValue("FileName");
		if (!"PropertyFile".equalsIgnoreCase(para.getStringValue("FileType"))) {
			return new ErrorObjService("1", "Unknown file type " + para.getStringValue("FileType"), "1");
		}
		InputStream in = name.matches("[\\w.-]+") ? FileCmdImpl.class.getResourceAsStream("/config/" + name) : null;
		if (in == null) {
			return new ErrorObjService("1", "No server file " + name, "1");
		}
		try (InputStream file = in) {
			Properties props = new Properties();
			props.load(file);
			ObjService content = new ObjService(name);
			for (String key : props.stringPropertyNames()) {
				content.setValue(key, props.getProperty(key));
			}
			ErrorObjService result = new ErrorObjService();
			result.addContainedObject(content);
			return result;
		} catch (Exception e) {
			return new ErrorObjService("1", e.toString(), "1");
		}
	}
}
