/*
 * Runs before and after a topology sub-view is added. beforeOperation sets the owning user and a
 * single-space placeholder profile path, then returns the object. afterOperation replaces that
 * path with a per-view path and saves the object. It then inserts a default root symbol for the
 * view through addSymbolRoot, and copies the main view's ViewProfile.xml into a custom folder with
 * writeCustomFile. VIEW_ID and MAIN_VIEW_ID are read only in afterOperation; if either is missing,
 * the text "null" ends up in the paths.
 */
package com.velsano.nms.component.topo.integration.custom.adapter;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.ResObjectFactory;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.IResOperationAdapter;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.topo.client.core.initialize.TopoComponentInitializer;
import com.velsano.nms.topo.client.core.util.TopoTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 创建子视图前后的操作 <br/>
 * 
 */
public class AddingCustomViewAdapter implements IResOperationAdapter {

	@Override
	public ResOperationResult afterOperation(ResObject targetResObject,
			VectorResObject extVectorResObject) {
		// This initial true result is replaced by whatever modifyResObject returns. Later copy
		// failures are then recorded on that returned object.
		ResOperationResult result = new ResOperationResult();
		result.setResult(true);
		// 修改memberResObj的用户文件路径
		String viewID = targetResObject.getProperty("VIEW_ID");
		// Replaces the single-space placeholder from beforeOperation. For example, VIEW_ID "7"
		// gives config/user/topo/cust_7.
		targetResObject.setProperty("USER_PROFILE_PATH", "config/user/topo/cust_" + viewID);
		ResOperator oper = ResOperatorFactoryFrontend.getInstance().createResOperator();
		result = oper.modifyResObject(targetResObject);
		// 增加拓扑子视图的默认根元素节点
		this.addSymbolRoot(viewID);

		// 复制主视图的配置文件
		try {
			// Example: MAIN_VIEW_ID "3" copies config/default/topo/main_3/ViewProfile.xml to
			// config/default/topo/main_3/custom/ViewProfile.xml. The destination depends only on
			// the main view, not on the sub-view. If the source file is absent, nothing is copied
			// and the result is not changed.
			String srcDirName = "config/default/topo/main_" + targetResObject.getProperty("MAIN_VIEW_ID")+ "/";
			File srcFile = new File(srcDirName + "ViewProfile.xml");
			if (srcFile.exists()) {
				String desDirName = srcDirName + "custom/";
				File desDir = new File(desDirName);
				if (!desDir.exists())
					desDir.mkdirs();
				File desFile = new File(desDirName + "ViewProfile.xml");

				// An existing copy is kept, so only the first sub-view added under a main view
				// triggers the copy.
				if (!desFile.exists()) {
					desFile.createNewFile();
					if (!this.writeCustomFile(srcFile, desFile)) {
						result.setResult(false);
						// Deleting the partial file lets the exists check above retry the copy on
						// the next add.
						desFile.delete();
					}
				}
				TopoTool.printLog(1, "Copying file of main view success");
			}
		} catch (Exception e) {
			// Any exception while copying is logged and marks the returned result as failed.
			result.setResult(false);
			// Any exception in the copy block, including failure to create the folder or file, is
			// logged and marks the result false.
			TopoTool.printLog(2, "Copying file of main view fail");
		}

		return result;
	}

	/**
	 * The object is updated in place and also returned as the single element of the result vector.
	 */
	@Override
	public ResOperationResult beforeOperation(ResObject targetResObject,
			VectorResObject extVectorResObject) {
		ResOperationResult result = new ResOperationResult();
		result.setResult(true);

		// 视图所属用户的ID
		String userID = TopoComponentInitializer.getInstance().getUserID();
		// A null or empty user ID from the initializer falls back to "administrator".
		if (userID == null || userID.equals("")) {
			userID = "administrator";
		}

		// A single space is stored here; afterOperation overwrites it with the real path.
		String userprofilePath = " ";
		targetResObject.setProperty("USER_ID", userID);
		targetResObject.setProperty("USER_PROFILE_PATH", userprofilePath);

		VectorResObject vectorResObject = new VectorResObject();
		vectorResObject.addResObject(targetResObject);
		result.setResultVectorResObject(vectorResObject);

		return result;
	}

	/**
	 * 将主视图的配置文件复制到子视图的配置文件中
	 */
	private boolean writeCustomFile(File srcFile, File desFile) {
		// Returns false if the source cannot be opened or any read or write fails. The caller then
		// deletes the destination file.
		boolean result = true;
		InputStream inStream = null;
		FileOutputStream fos = null;
		int fileSize = 0;
		int byteread = 0;
		try {
			inStream = new FileInputStream(srcFile); // 读入原文件
			fos = new FileOutputStream(desFile);
			byte[] buffer = new byte[1024];
			// Copies in 1024-byte chunks and writes only the bytes actually read. For example, a
			// 2500-byte file is written as 1024, 1024 and 452 bytes.
			while ((byteread = inStream.read(buffer)) != -1) {
				fileSize += byteread; // 字节数 文件大小
				fos.write(buffer, 0, byteread);
			}
		} catch (FileNotFoundException e) {
			result = false;
		} catch (IOException e) {
			result = false;
		} finally {
			// Both streams are closed regardless of outcome. A failure while closing is ignored
			// and does not change the returned result.
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {

			}
		}
		return result;
	}

	/**
	 * 在数据库中增加某个新增加的拓扑子视图的根节点
	 * 
	 * @param viewID
	 *            拓扑子视图的ID
	 */
	private void addSymbolRoot(String viewID) {
		// 1.创建视图为默认根元素的资源对象
		ResObject custSymbolResObj = ResObjectFactory.createResObject("TOPO_CUSTOMVIEW_SYMBOL");
		// 2.获取自动生成的元素ID
		ResOperator oper = ResOperatorFactoryFrontend.getInstance().createResOperator();
		// The same operator issues the new ID and later inserts the object. The ID is reused for
		// SYMBOL_ID, RES_ID, REAL_RES_ID and MAP_HIERARCHY, so the root refers to itself. The
		// insert's return value is not read, so its outcome does not reach afterOperation's
		// result.
		String symbolid = oper.getNewResID(custSymbolResObj);
		// 3.根据给定参数,设定根节点的具体属性
		// 视图中元素的ID
		custSymbolResObj.setProperty("SYMBOL_ID", symbolid);
		// 自定义拓扑视图ID
		custSymbolResObj.setProperty("VIEW_ID", viewID);
		// 根节点的资源ID：与元素ID相同
		custSymbolResObj.setProperty("RES_ID", symbolid);
		// 根节点的资源类型
		custSymbolResObj.setProperty("RES_TYPE_NAME", "TOPO_SUBNET_CUSTOM");
		// 根节点实际关联的资源ID
		custSymbolResObj.setProperty("REAL_RES_ID", symbolid);
		// 根节点实际关联的资源类型
		custSymbolResObj.setProperty("REAL_RES_TYPE_NAME", "TOPO_SUBNET_CUSTOM");
		// 视图中作为底层的NE_ID: 临时为空
		custSymbolResObj.setProperty("NE_ID", "");
		// 父节点（容器ID）外层容器ID，临时为-1
		custSymbolResObj.setProperty("MAP_PARENT_ID", "-1");
		// 父节点（树中父ID）外层树节点ID，临时为-1
		custSymbolResObj.setProperty("TREE_PARENT_ID", "-1");
		// 拓扑节点名称属性
		custSymbolResObj.setProperty("SYMBOL_NAME1", ResourceManager.getString("topo",
				"label.newtopo.network"));
		// The same localized "topo" label fills all four name slots and the remark.
		custSymbolResObj.setProperty("SYMBOL_NAME2", ResourceManager.getString("topo",
				"label.newtopo.network"));
		custSymbolResObj.setProperty("SYMBOL_NAME3", ResourceManager.getString("topo",
				"label.newtopo.network"));
		custSymbolResObj.setProperty("SYMBOL_NAME4", ResourceManager.getString("topo",
				"label.newtopo.network"));
		// 元素描述信息
		custSymbolResObj.setProperty("REMARK", ResourceManager.getString("topo",
				"label.newtopo.network"));
		// 节点显示风格：0/全图元，1/只有文字，2/只有图标
		custSymbolResObj.setProperty("SYMBOL_STYLE", "2");
		// 是否自动布局,默认不允许自动布局(0-不允许、1-允许)
		custSymbolResObj.setProperty("LAYOUT", "0");
		// 是否支持展开节点,默认不支持展开节点(0-不支持、1-支持)
		custSymbolResObj.setProperty("EXPANDABLE", "0");
		// 是否支持节点锁定,默认支持节点锁定(0-不支持、1-支持)
		custSymbolResObj.setProperty("LOCKABLE", "1");
		// 标示该网管资源是否锁定,默认未锁定(0-未锁定、1-锁定)
		custSymbolResObj.setProperty("IS_LOCKED", "0");
		// 节点在视图中的X坐标：临时值为1
		custSymbolResObj.setProperty("X", "1");
		// 节点在视图中的Y坐标:临时值为0
		custSymbolResObj.setProperty("Y", "0");
		// 网络连通状态：临时值为1
		custSymbolResObj.setProperty("STATUS_IS_PING_OK", "1");
		// 未准入状态：临时值为1
		custSymbolResObj.setProperty("STATUS_UNACCREDIT", "1");
		// 预配置状态：临时值为1
		custSymbolResObj.setProperty("STATUS_PRE_CONFIG", "1");
		// 同步状态：临时值为1
		custSymbolResObj.setProperty("STATUS_SYNC", "1");
		// 配置同步状态：临时值为1
		custSymbolResObj.setProperty("STATUS_CONFIG_SYNC", "1");
		// 性能同步状态：临时值为1
		custSymbolResObj.setProperty("STATUS_PERFORMANCE", "1");
		// 告警过滤门限状态：临时值为1
		custSymbolResObj.setProperty("STATUS_ALARM_FILTER", "1");
		// 是否是合同用户状态：临时值为1
		custSymbolResObj.setProperty("STATUS_CON_CUSTOMER", "1");
		// 是否是集群状态：临时值为1
		custSymbolResObj.setProperty("STATUS_CLUSTER_FIGURE", "1");
		// 新紧急告警数：0
		custSymbolResObj.setProperty("NEW_CRITICAL_ALARM_COUNT", "0");
		// 新主要告警数
		custSymbolResObj.setProperty("NEW_MAJOR_ALARM_COUNT", "0");
		// 新次要告警数
		custSymbolResObj.setProperty("NEW_MINOR_ALARM_COUNT", "0");
		// 新警告告警数
		custSymbolResObj.setProperty("NEW_WARNING_ALARM_COUNT", "0");
		// 新不确定告警数
		custSymbolResObj.setProperty("NEW_INDETERMINATE_ALARM_COUNT", "0");
		// 被确认紧急告警数
		custSymbolResObj.setProperty("AC_CRITICAL_ALARM_COUNT", "0");
		// 被确认主要告警数
		custSymbolResObj.setProperty("AC_MAJOR_ALARM_COUNT", "0");
		// 被确认次要告警数
		custSymbolResObj.setProperty("AC_MINOR_ALARM_COUNT", "0");
		// 被确认警告告警数
		custSymbolResObj.setProperty("AC_WARNING_ALARM_COUNT", "0");
		// 被确认不确定告警数
		custSymbolResObj.setProperty("AC_INDETERMINATE_ALARM_COUNT", "0");
		// 视图的父ID号都为本身节点ID
		custSymbolResObj.setProperty("MAP_HIERARCHY", symbolid);
		// 网元类型列表，临时值为20
		custSymbolResObj.setProperty("TOPO_TYPE_ID", "20");
		// 4.最后,插入到数据库中
		oper.addResObject(custSymbolResObj);
	}
}
