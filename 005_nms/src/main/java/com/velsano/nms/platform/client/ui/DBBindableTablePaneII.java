/*
 * Keeps an ordered Vector of column descriptors and treats descriptor i as model column i of a
 * DefaultTableModel. Each descriptor holds a database field name, a display alias, a visibility
 * flag and a value type. registColumnsInfo appends descriptors and adds model columns for them.
 * showResult and the insert and update methods read each descriptor's field from an ObjService and
 * convert it with verifyValue, while getRecord reverses the mapping into an ObjService named after
 * the bound table. Updates and removals find rows by key-column values, and while the toolbar is
 * visible, inserts and removals keep the total record count and the toolbar in step.
 */
package com.velsano.nms.platform.client.ui;

import com.velsano.nms.cm.detect.ObjectComparable;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * 可与数据库表绑定的通用表格面板实现类。
 * 
 *
 */
public class DBBindableTablePaneII extends DBBindableTablePane
{
	/**
	 * 表格数据信息列表，其包含列名、别名、是否可见标志等信息。
	 */
	protected Vector m_ColumnsInfo = new Vector();

	/**
	 * 构造函数，默认工具栏可见。
	 */
	public DBBindableTablePaneII()
	{
		// The parent constructor calls initTable, which is empty here, so the model has no columns
		// until registColumnsInfo runs; the same holds for every constructor below.
		super();
	}
	
	/**
	 * 构造函数，默认工具栏可见。
	 * @param table 需装载的目标表格对象。
	 */
	public DBBindableTablePaneII(JTable table)
	{
		super(table);
	}
	
	/**
	 * 构造函数。
	 * @param table 需装载的目标表格对象。
	 * @param visible 表格的工具栏是否可见的标志。true：可见；false：不可见。
	 */
	public DBBindableTablePaneII(JTable table, boolean visible)
	{
		super(table, visible);
	}
	
	/**
	 * 构造函数。
	 * @param visible 工具栏可见标志。true：可见；false：不可见。
	 */
	public DBBindableTablePaneII(boolean visible)
	{
		super(visible);
	}
	
	/**
	 * 构造函数。
	 * @param table 需装载的目标表格对象。
	 * @param tableName 查询结果所对应的数据库表名。
	 * @param visible 表格的工具栏是否可见的标志。true：可见；false：不可见。
	 */
	public DBBindableTablePaneII(JTable table, String tableName, boolean visible)
	{
		super(table, tableName, visible);
	}
	
	/**
	 * 构造函数。
	 * @param tableName 查询结果所对应的数据库表名。
	 */
	public DBBindableTablePaneII(String tableName)
	{
		super(tableName);
	}
	
	/**
	 * 构造函数。
	 * @param tableName 查询结果所对应的数据库表名。
	 * @param visible 表格的工具栏是否可见的标志。true：可见；false：不可见。
	 */
	public DBBindableTablePaneII(String tableName, boolean visible)
	{
		super(tableName, visible);
	}

	/**
	 * 注册表格中的双维数组。[0]：数据库中表的字段名；
	 * [1]：需显示在表格中的别名；[2]：对应的列是否显示在管理界面上；
	 * [3]（可选）：列值对象的类型。
	 * @param propertiesArray 传入的二维数组。
	 */
	public void registColumnsInfo(Object[][] propertiesArray)
	{
		// Each row needs at least three entries, with a Boolean at index 2; descriptors are
		// appended, so a second call extends the existing list rather than replacing it.
		int height = propertiesArray.length;
		for (int i = 0; i < height; i++)
		{
			String columnName = (String) propertiesArray[i][0];
			String columnAlias = (String) propertiesArray[i][1];
			boolean visible = ((Boolean) propertiesArray[i][2]).booleanValue();
			int width = propertiesArray[i].length;
			// Only a row of exactly four entries supplies its own type; a row of any other length
			// falls back to String through the three-argument constructor.
			if (width == 4)
			{
				Class type = (Class) propertiesArray[i][3];
				m_ColumnsInfo.addElement(new ColumnProperties(columnName,
						columnAlias, visible, type));
			}
			else
			{
				m_ColumnsInfo.addElement(new ColumnProperties(columnName,
						columnAlias, visible));
			}
		}
		initTableColumns();
	}
	
	/**
	 * 
	 * 获取指定列名的列索引。
	 *
	 * @param columnName 列名
	 * @return 指定列名的列索引，索引号从0开始；若不存在则返回-1。
	 */
	public int getColumnIndex(String columnName)
	{
		// Returns the first descriptor whose field name matches, which is also the model column
		// index because initTableColumns adds columns in descriptor order; no match gives -1.
		int size = m_ColumnsInfo.size();
		for (int i = 0; i < size; i++)
		{
			ColumnProperties column = (ColumnProperties) m_ColumnsInfo
					.elementAt(i);
			String _columnName = column.getColumnName();
			if (_columnName.equals(columnName))
			{
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 
	 * 初始化，列信息在registColumnsInfo中注册，此处不做处理。
	 * 
	 */
	protected void initTable()
	{
	}

	/** 
	 * 初始化表格，增加列名、设置不可见列。
	 * 
	 */
	protected void initTableColumns()
	{
	    // These casts require the table to be a JExtendTable whose model is a DefaultTableModel.
	    JExtendTable table = (JExtendTable)getTable();
	    
		DefaultTableModel model = (DefaultTableModel) table.getModel();

		Vector invisibleColumns = new Vector();
		// Existing model columns are kept and taken to line up with the leading descriptors; only
		// descriptors at or past this count get a new column, so 2 existing columns and 4
		// descriptors add the aliases of descriptors 2 and 3.
		int existingCount = model.getColumnCount();
		int columnCount = m_ColumnsInfo.size();
		for (int i = 0; i < columnCount; i++)
		{
			ColumnProperties property = (ColumnProperties)m_ColumnsInfo.elementAt(i);
			String columnAlias = property.getColumnAlias();

			if (i >= existingCount)
			{
				model.addColumn(columnAlias);
			}
			// Hidden aliases are gathered from every descriptor, including those whose columns
			// already existed.
			if (property.isVisible() == false)
			{
				invisibleColumns.addElement(columnAlias);
			}
		}

		// With no hidden descriptor, the table's invisible-column setting is left as it was rather
		// than cleared.
		if (invisibleColumns.size() > 0)
		{
			table.setInvisibleColumns(invisibleColumns);
		}
	}

	/**
	 * 获取指定索引的表格数据集合。
	 * 
	 * @param index 索引值
	 * @return 指定索引的表格数据集合。其属性表名为绑定数据表的名称。
	 *         若指定的索引在表格内不存在，则返回null值。
	 */
	public ObjService getRecord(int index)
	{
		JTable table = getTable();
		DefaultTableModel model = (DefaultTableModel) table.getModel();
		int count = model.getRowCount();
		// Only the upper bound is checked; an index equal to or above the row count returns null.
		if (index < count)
		{
			// Each descriptor name is paired with the model cell in the same position, so the
			// record holds the converted objects stored in the model, not the original strings.
			ObjService record = new ObjService(getBindedTableName());
			for (int i = 0; i < m_ColumnsInfo.size(); i++)
			{
				ColumnProperties property = 
					(ColumnProperties)m_ColumnsInfo.elementAt(i);
				String columnName = property.getColumnName();
				Object value = model.getValueAt(index, i);

				record.setValue(columnName, value);
			}
			return record;
		}
		return null;
	}

	/**
	 * 获取表格中执行当前选中记录的数据集合。
	 * 
	 * @return 表格中执行选中记录的数据集合。其属性表名为绑定数据表的名称。
	 */
	public ObjService getRecordBySelection()
	{
		JTable table = getTable();
		// getSelectedRow returns -1 when no row is selected, which yields null.
		int index = table.getSelectedRow();
		if(index != -1)
		{
			return getRecord(index);
		}
		return null;
	}
	
	/**
	 * 获取表格中执行当前选中记录的数据集合。
	 * 
	 * @return 表格中执行选中记录的数据集合，按原来的选择顺序列出。其属性表名为绑定数据表的名称。
	 */
	public Vector getRecordsBySelectionsVector()
	{
		JTable table = getTable();
		// Records follow the order of the indices from getSelectedRows; an empty selection gives
		// an empty Vector, and any index getRecord rejects is skipped.
		int[] selecteds = table.getSelectedRows();
		Vector vSelecteds = new Vector();
		
		for(int i = 0; i < selecteds.length; i++)
		{
			ObjService record = getRecord(selecteds[i]);
			
			if(record != null)
			{
				vSelecteds.add(record);
			}
		}

		return vSelecteds;
	}
	
	/**
	 * 获取表格中执行当前选中记录的数据集合。
	 * 
	 * @return 表格中执行选中记录的数据集合，按原来的选择顺序列出。其属性表名为绑定数据表的名称。
	 */
	public ObjService getRecordsBySelections()
	{
		JTable table = getTable();
		int[] selecteds = table.getSelectedRows();
		ObjService records = new ObjService(this.getBindedTableName());
		// Setting size to "0" first means an empty selection still carries the attribute.
		records.setValue("size", "0");
		
		for(int i = 0; i < selecteds.length; i++)
		{
			ObjService temp = getRecord(selecteds[i]);
			
			if(temp != null)
			{
				records.addContainedObject(temp);
			}
		}
		// The size is the number of selected rows, which matches the number of contained records
		// unless getRecord returned null for one of them.
		records.setValue("size", String.valueOf(selecteds.length));
		return records;
	}

	/**
	 * 根据传入的结果集显示在表格中。
	 * 
	 * @param resultData 需显示的表格数据信息集合。
	 */
	public void showResult(ObjService resultData)
	{
	    JExtendTable table = (JExtendTable)getTable();
	
		DefaultTableModel model = (DefaultTableModel) table.getModel();

		// Existing rows are cleared first so the result replaces the page instead of being
		// appended to it.
		table.removeAllRows();

		// The row count comes from rowSize(0), and each row is read as objectAt(0, i) of that same
		// group.
		int size = resultData.rowSize(0);

		for (int i = 0; i < size; i++)
		{
			ObjService rowData = resultData.objectAt(0, i);
			
			Vector rowValues = new Vector();
			for (int j = 0; j < m_ColumnsInfo.size(); j++)
			{
				ColumnProperties property = (ColumnProperties)m_ColumnsInfo.elementAt(j);
				String columnName = property.getColumnName();

				// Every registered column is filled from the row's field of the same name and
				// converted by the column's declared type.
				String itemValue = rowData.getStringValue(columnName);
				Class valueType = property.getValueType();

				Object verifiedValue = verifyValue(itemValue, valueType);
				// A column named ErrCode shows localized status text from the policy bundle: a
				// converted value equal to the string "0" maps to the first status key, and
				// anything else, including null or an Integer 0 from an Integer-typed column, maps
				// to the second.
				if("ErrCode".equals(columnName))
				{
					if("0".equals(verifiedValue))
					{
						verifiedValue=ResourceManager.getModuleRB("policy").getString("item.POLI_TASK_LOG.OPER_STATUS.1");
					}
					else
					{
						verifiedValue=ResourceManager.getModuleRB("policy").getString("item.POLI_TASK_LOG.OPER_STATUS.2");
					}
				}
				rowValues.addElement(verifiedValue);
			}

			// A row is added only when at least one descriptor is registered; with none,
			// showResult leaves the table empty.
			if(rowValues != null && rowValues.size() > 0 )
				model.addRow(rowValues);
		}	
	}

	/**
	 * 
	 * 根据传入的值与类信息，返回根据类信息转换后的对象信息。
	 *
	 * @param value 需转换的值。
	 * @param type 需转换的类类型。
	 * @return 转换后的对象信息。
	 */
	protected Object verifyValue(String value, Class type)
	{
		// A String column, the default type, passes the raw value through unchanged, null
		// included.
		if (type == String.class)
			return value;
		// Numeric types fall back to zero on any parse failure, so "abc" or null in an Integer
		// column becomes 0; the Float and Double branches below behave the same way.
		if (type == Integer.class)
		{
			try
			{
				return Integer.valueOf(value);
			}
			catch (Exception ex)
			{
				return new Integer(0);
			}
		}
		if (type == Float.class)
		{
			try
			{
				return Float.valueOf(value);
			}
			catch (Exception ex)
			{
				return new Float(0);
			}
		}
		if (type == Double.class)
		{
			try
			{
				return Double.valueOf(value);
			}
			catch (Exception ex)
			{
				return new Double(0);
			}
		}
		// Any other type is instantiated through its no-argument constructor once per cell; an
		// ObjectComparable instance receives the string and is itself returned, while any other
		// instance is discarded and the raw string is returned.
		try
		{
			Object temp = type.newInstance();
			if (temp instanceof ObjectComparable)
			{
				ObjectComparable objectComparable = (ObjectComparable) temp;
				objectComparable.setValue(value);
				return objectComparable;
			}
			return value;
		}
		catch (InstantiationException e)
		{
			// An instantiation failure is only printed, and the cell still gets the raw string at
			// the end.
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * 在结果集末尾增加一条记录。
	 * 
	 * @param record 所需增加的表格记录信息。
	 */
	public void insertRecord(ObjService record)
	{
		JExtendTable table = (JExtendTable)getTable();

		DefaultTableModel model = (DefaultTableModel) table.getModel();
		
		// While the toolbar is visible, a page that already holds at least the page size in rows
		// drops the record without notice: with page size 20 and 20 rows, nothing is added and the
		// total stays unchanged.
		if(this.isToolBarVisible())
		{
			int recordCount = model.getRowCount();
			if(recordCount >= this.getCurrentPageSize())
				return;
		}
		Vector rowValues = new Vector();
		for (int j = 0; j < m_ColumnsInfo.size(); j++)
		{
			ColumnProperties property = 
				(ColumnProperties)m_ColumnsInfo.elementAt(j);
			String columnName = property.getColumnName();

			String itemValue = record.getStringValue(columnName);
			Class valueType = property.getValueType();

			Object verifiedValue = verifyValue(itemValue, valueType);
			rowValues.addElement(verifiedValue);
		}
		model.addRow(rowValues);
		// The total grows by one and the toolbar is redrawn so the paging display counts the new
		// row; with the toolbar hidden, no count is kept.
		if(this.isToolBarVisible())
		{
			int count = this.getTotalRecordsSize() + 1;
			this.setTotalRecordsSize(count);
			this.refreshToolBar();
		}
	}
	
	/**
	 * 在结果集指定索引位置增加一条记录。
	 * 
	 * @param rowIndex 索引值。
	 * @param record 所需增加的表格记录信息。
	 */
	public void insertRecordAt(int rowIndex, ObjService record)
	{
		JExtendTable table = (JExtendTable)getTable();

		DefaultTableModel model = (DefaultTableModel) table.getModel();
		if(this.isToolBarVisible())
		{
			int recordCount = model.getRowCount();
			if(recordCount >= this.getCurrentPageSize())
				return;
		}
		Vector rowValues = new Vector();
		for (int j = 0; j < m_ColumnsInfo.size(); j++)
		{
			ColumnProperties property = 
				(ColumnProperties)m_ColumnsInfo.elementAt(j);
			String columnName = property.getColumnName();

			String itemValue = record.getStringValue(columnName);
			Class valueType = property.getValueType();

			Object verifiedValue = verifyValue(itemValue, valueType);
			rowValues.addElement(verifiedValue);
		}
		// DefaultTableModel.insertRow throws when rowIndex lies outside 0 to the current row
		// count.
		model.insertRow(rowIndex, rowValues);
		if(this.isToolBarVisible())
		{
			int count = this.getTotalRecordsSize() + 1;
			this.setTotalRecordsSize(count);
			this.refreshToolBar();
		}
	}

	/**
	 * 将表格中的指定索引列的记录更新成所需的记录。
	 * 
	 * @param key 指定索引列的列名。
	 * @param record 所需要更新的表格记录信息。
	 */
	public boolean updateRecord(String key, ObjService record)
	{
		JExtendTable table = (JExtendTable)getTable();

		DefaultTableModel model = (DefaultTableModel) table.getModel();
		
		// The key must be a registered field name; an unknown or null key returns false without
		// touching the table.
		int columnIndex = getColumnIndexByKey(key);

		if(columnIndex != -1)
		{
			// The record's key value is cast to String, while table cells are compared by their
			// text form, so an Integer cell holding 7 matches the key "7".
			String keyValue = (String)record.getValue(key);
			int rowIndex = getRowIndexByKeyValue(columnIndex, keyValue);
			
			if(rowIndex != -1)
			{
				// Only the first matching row is rewritten, and every registered column in it is
				// overwritten from the record; the total record count stays the same.
				for(int j = 0; j < m_ColumnsInfo.size(); j++)
				{
					ColumnProperties property = 
								 (ColumnProperties)m_ColumnsInfo.elementAt(j);
					String columnName = property.getColumnName();
		
					String itemValue = record.getStringValue(columnName);
					Class valueType = property.getValueType();
		
					Object verifiedValue = verifyValue(itemValue, valueType);
					
					model.setValueAt(verifiedValue, rowIndex, j);
				}
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 更新告警访问控制表格中的一条记录：除最后三列外逐列更新，
	 * 第1列的值同时写入第3列，第0列的值同时写入第4列。
	 * 
	 * @param key 指定索引列的列名。
	 * @param record 所需要更新的表格记录信息。
	 */
	public boolean updateAlarmAclRecord(String key, ObjService record)
	{
		JExtendTable table = (JExtendTable)getTable();

		DefaultTableModel model = (DefaultTableModel) table.getModel();
		
		int columnIndex = getColumnIndexByKey(key);

		if(columnIndex != -1)
		{
			String keyValue = (String)record.getValue(key);
			int rowIndex = getRowIndexByKeyValue(columnIndex, keyValue);
			
			if(rowIndex != -1)
			{
				// The last three descriptors are skipped. With 8 descriptors j runs from 0 to 4,
				// so model columns 4 and 3 first receive copies from columns 0 and 1 and are then
				// overwritten at j=3 and j=4 with the record's own fields; with 6 descriptors j
				// stops at 2 and the copies remain.
				for(int j = 0; j < m_ColumnsInfo.size()-3; j++)
				{
					ColumnProperties property = 
								 (ColumnProperties)m_ColumnsInfo.elementAt(j);
					String columnName = property.getColumnName();
		
					String itemValue = record.getStringValue(columnName);
					Class valueType = property.getValueType();
		
					Object verifiedValue = verifyValue(itemValue, valueType);
					
				    if(j==1)
				    {
				    	model.setValueAt(verifiedValue, rowIndex, j);
				    	model.setValueAt(verifiedValue, rowIndex, 3);
				    }
				    else if(j==0)
				    {
				    	model.setValueAt(verifiedValue, rowIndex, j);
				    	model.setValueAt(verifiedValue, rowIndex, 4);
				    }
				    else
				    {
				    	model.setValueAt(verifiedValue, rowIndex, j);
				    }
				}
				return true;
			}
		}
		
		return false;
	}

	/**
	 * 删除表格中指定的索引列的一条记录。
	 * 
	 * @param key 指定索引列的列名。
	 * @param record 所需要删除的表格记录信息。
	 */
	public boolean removeRecord(String key, ObjService record)
	{	
		JExtendTable table = (JExtendTable)getTable();

		DefaultTableModel model = (DefaultTableModel) table.getModel();
		
		// Removes only the first row whose key cell matches, found the same way as in
		// updateRecord.
		int columnIndex = getColumnIndexByKey(key);

		if(columnIndex != -1)
		{
			String keyValue = (String)record.getValue(key);
			int rowIndex = getRowIndexByKeyValue(columnIndex, keyValue);
			
			if(rowIndex != -1)
			{
				model.removeRow(rowIndex);
				// The total shrinks by one only while the toolbar is visible, mirroring the insert
				// methods.
				if(this.isToolBarVisible())
				{
					int count = this.getTotalRecordsSize() - 1;
					this.setTotalRecordsSize(count);
					this.refreshToolBar();					
				}
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * 删除表格中指定的多个索引列对应的一条记录。
	 * 
	 * @param keys 指定索引列的列名集合。
	 * @param record 所需要删除的表格记录信息。
	 */
	public boolean removeRecord(String[] keys, ObjService record)
	{
		JExtendTable table = (JExtendTable)getTable();

		DefaultTableModel model = (DefaultTableModel) table.getModel();
		
		// A null key array returns false; otherwise the indices come from a single ordered pass,
		// so keys must be listed in the same relative order as the descriptors.
		int[] columnIndexes = getColumnIndexesByKeys(keys);

		if(columnIndexes != null)
		{
			String[] keyValues = new String[keys.length];
			for(int i = 0; i < keys.length; i++)
			{
				// Each key value is cast to String and paired by position with the column index
				// found for the same key.
				keyValues[i] = (String)record.getValue(keys[i]);
			}
			int rowIndex = getRowIndexesByKeyValues(columnIndexes, keyValues);
			
			if(rowIndex != -1)
			{
				model.removeRow(rowIndex);
				if(this.isToolBarVisible())
				{
					int count = this.getTotalRecordsSize() - 1;
					this.setTotalRecordsSize(count);
					this.refreshToolBar();
				}
				return true;
			}
		}
		
		return false;
	}

	/**
	 * 
	 * 获得表格中指定列第一个符合指定值的行索引。
	 *
	 * @param columnIndex 列索引。
	 * @param value 列值。
	 * @return 表格中第一个符合指定值的行索引，若不存在则返回-1。
	 */
	protected int getRowIndexByKeyValue(int columnIndex, String value)
	{
		JExtendTable table = (JExtendTable)getTable();

		DefaultTableModel model = (DefaultTableModel) table.getModel();
		
		for(int i = 0; i < model.getRowCount(); i++)
		{
			// Prefixing with an empty string turns a null cell into "null" and a number into its
			// text; a null search value never matches.
			String data = "" + model.getValueAt(i, columnIndex);
			if(data.equals(value))
			{
				return i;
			}
		}

		return -1;
	}
	
	/**
	 * 
	 * 获得表格中第一个在所有索引列上符合指定值的行索引。
	 *
	 * @param columnIndexes 索引列的列索引集合。
	 * @param values 所删除的记录的索引列的值。
	 * @return 表格中第一个符合指定值的行索引，若不存在则返回-1。
	 */
	protected int getRowIndexesByKeyValues(int[] columnIndexes, String[] values)
	{
		JExtendTable table = (JExtendTable)getTable();

		DefaultTableModel model = (DefaultTableModel) table.getModel();
		
		for(int i = 0; i < model.getRowCount(); i++)
		{
			// Every key column is compared, and each cell is cast rather than converted, so those
			// columns must hold Strings.
			if(columnIndexes.length > 0)
			{
				// j stops at the first key column that differs, so a row matches only when every
				// key column equals its value; an empty index array never matches, and the method
				// returns -1.
				int j = 0;
				while(j < columnIndexes.length && ((String)model.getValueAt(i, columnIndexes[j])).equals(values[j]))
				{
					j++;
				}
				if(j == columnIndexes.length)
				{
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * 
	 * 获得表格中指定索引列名的列索引。
	 *
	 * @param key 索引列名。
	 * @return 表格中指定索引列名的列索引，若不存在则返回-1。
	 */
	protected int getColumnIndexByKey(String key)
	{
		// A null key yields -1; otherwise the first descriptor with that field name wins.
		if(key == null)
			return -1;
		
		for(int i = 0; i < m_ColumnsInfo.size(); i++)
		{
			ColumnProperties property = (ColumnProperties)m_ColumnsInfo
					.elementAt(i);
			String columnName = property.getColumnName();
			if(columnName.equals(key))
			{
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * 
	 * 获得表格中指定的多个索引列名对应的列索引集合。
	 *
	 * @param keys 索引列名集合。
	 * @return 列索引集合。
	 */
	protected int[] getColumnIndexesByKeys(String[] keys)
	{
		if(keys == null)
			return null;
		
		// Keys are matched in one forward pass, each searched only after the previous key's
		// position, so with descriptors ID, NAME, TYPE the keys {ID, TYPE} give {0, 2}; a key not
		// found in that pass leaves its slot at 0, and the array is still returned.
		int[] columnIndexes = new int[keys.length];
		int match = 0;
		int count = m_ColumnsInfo.size();
		
		for(int i = 0; i < count; i++)
		{
			ColumnProperties property = (ColumnProperties)m_ColumnsInfo.elementAt(i);
			String columnName = property.getColumnName();
			if(columnName.equals(keys[match]))
			{
				columnIndexes[match] = i;
				match++;
				
				if(match == keys.length)
					return columnIndexes;
			}
		}
		
		return columnIndexes;
	}

	/**
	 * 内部类，列属性对象。
	 */
	protected class ColumnProperties
	{
		/**
		 * 列名
		 */
		protected String m_ColumnName = null;

		/**
		 * 列对应的表格显示时的别名
		 */
		protected String m_ColumnAlias = null;

		/**
		 * 标记列是否默认可见
		 */
		protected boolean m_Visible = true;
		
		/**
		 * 标记列值对象的类型。
		 */
		protected Class m_Type = String.class;

		/**
		 * 构造函数，列值对象的类型为String。
		 * @param columnName 列名
		 * @param columnAlias 列对应的表格显示时的别名
		 * @param visible 标记列是否默认可见
		 */
		public ColumnProperties(String columnName, String columnAlias,
				boolean visible)
		{
			// Without an explicit type, the column is String, so verifyValue passes its values
			// through as text.
			this(columnName, columnAlias, visible, String.class);
		}

		/**
		 * 构造函数。
		 * @param columnName 列名
		 * @param columnAlias 列对应的表格显示时的别名
		 * @param visible 标记列是否默认可见
		 * @param type 标记列值对象的类型
		 */
		public ColumnProperties(String columnName, String columnAlias,
				boolean visible, Class type)
		{
			m_ColumnName = columnName;
			m_ColumnAlias = columnAlias;
			m_Visible = visible;
			m_Type = type;
		}

		/**
		 * 
		 * 获取当前的列名。
		 *
		 * @return "String"类型，当前的列名。
		 * @see getColumnAlias();
		 */
		public String getColumnName()
		{
			return m_ColumnName;
		}

		/**
		 * 
		 * 获取当前列的别名。
		 *
		 * @return "String"类型，当前列的别名。
		 * @see getColumnName();
		 */
		public String getColumnAlias()
		{
			return m_ColumnAlias;
		}

		/**
		 * 
		 * 判断该列是否可见。
		 *
		 * @return "boolean"类型，该列是否可见 true-可见，false-不可见。
		 */
		public boolean isVisible()
		{
			return m_Visible;
		}

		/**
		 * 
		 * 获取列值对象的类型。
		 *
		 * @return "Class"类型，列值对象的类型
		 */
		public Class getValueType()
		{
			return m_Type;
		}

		/**
		 * 
		 * 重写该方法，描述列的特征。
		 *
		 * @return "String"类型，该列的描述字符串。
		 */
		public String toString()
		{
			return "The DB column name is " + m_ColumnName
					+ " and the UI name is " + m_ColumnAlias;
		}
	}

}
