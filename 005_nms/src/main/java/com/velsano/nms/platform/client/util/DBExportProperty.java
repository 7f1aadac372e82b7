package com.velsano.nms.platform.client.util;

import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.db.DBOperator;
import com.velsano.nms.util.export.DataModel;

import java.util.Vector;

/**
 * 保存导出数据的属性。
 * 
 */
public class DBExportProperty {
	/** 导出所有的标志 */
	public static final int EXPORT_ALL = 3;
	/** 仅导出当前页 */
	public static final int EXPORT_CURRENT_PAGE = 2;
	/** 仅导出被选中的记录 */
	public static final int EXPORT_SELECTION_RECORD = 1;
	/** 查询数据库的条件 */
	protected ObjService m_Conditions = null;
	/** 当前页的记录 */
	protected ObjService m_CurrPageRecords = null;
	/** 被选中的记录 */
	protected ObjService m_SelectionRecords = null;
	/** 导出标志，支持导出所有的数据、当前页的数据及被选中的记录 */
	protected int m_ExportFlag = EXPORT_ALL;
	/** 要导出数据的数据模型 */
	protected DataModel m_Datas = null;
	/** 每页记录数，-1表示不分页 */
	protected int m_PageSize = -1;
	/** 总共记录数 */
	protected int m_RecordSize = 0;
	/** 列名 */
	protected Vector m_ColumnLabels;
	/** 任务标题 */
	protected String m_Title;
	/** 任务描述 */
	protected String m_Description;

	// 数据库操作类
	protected DBOperator m_DBOperator;

	/**
	 * set m_DBOperator.
	 * 
	 * @param DBOperator
	 *            dbOperator
	 */
	public void setDBOperator(DBOperator dbOperator) {
		// When set, DBExportTask queries through this operator instead of the server command
		// channel, and hidden columns are filled only on that path.
		this.m_DBOperator = dbOperator;
	}

	/**
	 * get m_DBOperator.
	 * 
	 * @return m_DBOperator - DBOperator
	 */
	public DBOperator getDBOperator() {
		return m_DBOperator;
	}

	/**
	 * Constructor.
	 */
	public DBExportProperty() {
		// Column labels start as an empty, non-null Vector.
		m_ColumnLabels = new Vector();
		m_Title = "Export";
		m_Description = "Export datas into file";
	}

	/**
	 * 设置任务标题。
	 * 
	 * @param title
	 *            - String
	 */
	public void setTitle(String title) {
		m_Title = title;
	}

	/**
	 * 取得任务标题。
	 * 
	 * @return String
	 */
	public String getTitle() {
		return m_Title;
	}

	/**
	 * 设置导出标志；可选值包括EXPORT_ALL、EXPORT_CURRENT_PAGE和EXPORT_SELECTION_RECORD。
	 * 
	 * @param exportFlag
	 *            - int
	 */
	public void setExportFlag(int exportFlag) {
		m_ExportFlag = exportFlag;
	}

	/**
	 * 取得导出标志。
	 * 
	 * @return int
	 */
	public int getExportFlag() {
		return m_ExportFlag;
	}

	/**
	 * 设置任务描述。
	 * 
	 * @param description
	 *            - String
	 */
	public void setDescription(String description) {
		m_Description = description;
	}

	/**
	 * 取得任务描述。
	 * 
	 * @return String
	 */
	public String getDescription() {
		return m_Description;
	}

	/**
	 * 设置执行查询的条件。
	 * 
	 * @param conditions
	 *            - ObjService
	 */
	public void setQueryConditions(ObjService conditions) {
		m_Conditions = conditions;
	}

	/**
	 * 取得执行查询的条件。
	 * 
	 * @return ObjService
	 */
	public ObjService getQueryConditions() {
		return m_Conditions;
	}

	/**
	 * 设置当前页的记录。
	 * 
	 * @param records
	 *            - ObjService
	 */
	public void setCurrPageRecords(ObjService records) {
		m_CurrPageRecords = records;
	}

	/**
	 * 取得当前页所有的记录。
	 * 
	 * @return ObjService
	 */
	public ObjService getCurrPageRecords() {
		return m_CurrPageRecords;
	}

	/**
	 * 设置被选中的记录。
	 * 
	 * @param records
	 *            - ObjService
	 */
	public void setSelectionRecords(ObjService records) {
		m_SelectionRecords = records;
	}

	/**
	 * 取得选中的记录。
	 * 
	 * @return ObjService
	 */
	public ObjService getSelectionRecords() {
		return m_SelectionRecords;
	}

	/**
	 * 设置数据模型；请注意，此属性不能设置为null,即使model中已经没有数据。
	 * 
	 * @param model
	 *            - DataModel
	 */
	public void setDataModel(DataModel model) {
		// DBExportTask.run() calls removeAllDatas() on this model unconditionally, so a null model
		// fails the task at once.
		m_Datas = model;
	}

	/**
	 * 取得数据model。
	 * 
	 * @return DataModel
	 */
	public DataModel getDataModel() {
		return m_Datas;
	}

	/**
	 * 设置总共记录数。
	 * 
	 * @param size
	 *            - int
	 */
	public void setTotalSize(int size) {
		// Zero and negative sizes are ignored, so the value stays at the last positive size, or 0
		// if none was set.
		if (size > 0) {
			m_RecordSize = size;
		}
	}

	/**
	 * 取得总共记录数。
	 * 
	 * @return int
	 */
	public int getTotalSize() {
		return m_RecordSize;
	}

	/**
	 * 设置每页记录数。
	 * 
	 * @param pageSize
	 *            - int
	 */
	public void setPageSize(int pageSize) {
		// Non-positive sizes are ignored, so once a property is paged this setter cannot turn
		// paging back off.
		if (pageSize > 0) {
			m_PageSize = pageSize;
		}
	}

	/**
	 * 取得每页记录数。
	 * 
	 * @return int
	 */
	public int getPageSize() {
		return m_PageSize;
	}

	/**
	 * 设置列名。
	 * 
	 * @param columnLabels
	 *            - Vector
	 */
	public void setColumnLabels(Vector columnLabels) {
		m_ColumnLabels = columnLabels;
	}

	/**
	 * 取得列名。
	 * 
	 * @return Vector
	 */
	public Vector getColumnLabels() {
		return m_ColumnLabels;
	}

	/**
	 * 是否允许分页。
	 * 
	 * @return boolean
	 */
	public boolean isPageable() {
		return m_PageSize != -1;
	}
}
