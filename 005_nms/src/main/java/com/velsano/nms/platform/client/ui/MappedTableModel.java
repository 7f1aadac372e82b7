/*
 * Shows table rows in sorted order without moving the stored data: an int array maps each
 * displayed row to its index in the data vector. getValueAt, setValueAt, isCellEditable, removeRow
 * and getDataVector translate rows through this map, while insertRow and setDataVector work on
 * data indices and then rebuild it. doSort fills the map by grouping rows on the sort column's
 * value and ordering the distinct values. undoSort restores the identity map and clears the sort
 * settings. A valid sort column must be set before doSort runs.
 */
package com.velsano.nms.platform.client.ui;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;

/*
 * 功能:
 *    具有排序功能模型，使用的前提是用户使用getValueAt()方法获取数据.
 * 注意:
 *    目前排序支持Integer, Long, Float, Byte 和 String类型.
 *    m_SortType 为2时降序排列, 否则升序排列.
 */
public class MappedTableModel extends DefaultTableModel{

	protected Logger m_Logger = LogFactory.getLogger("Platform");	
	
	// 缺省映射数组的大小
	private static final int MAP_SIZE = 2000;

	//映射, 下标为显示的行号, 值为原始数据中的行号.
	protected int[] m_MapToSorted = new int[MAP_SIZE];
	// 当前按照什么类型排序
	protected int m_SortType = 0;
	//当前按照什么字段排序, 值为-1为无排序。
	protected int m_SortColumn = -1;
	//表明表格是否已经进行排序.
	protected boolean m_IsSorting = false;
	
	public boolean isSorting(){
		return m_IsSorting;
	}
	
	/**
	 * A value of 2 makes doSort descending; any other value sorts ascending. The setting takes
	 * effect on the next doSort.
	 */
	public void setSortType(int type){
		m_SortType = type;
	}
	
	public int getSortType(){
		return m_SortType;
	}
	
	// 设置当前按照什么字段排序
	public void setSortColumn(int index){
		// Must name a valid column before doSort runs; undoSort sets it back to -1.
		m_SortColumn = index;
	}
	
	public int getSortColumn(){
		return m_SortColumn;
	}
	
	@Override
	public boolean isCellEditable(int row, int col) {
		return super.isCellEditable(m_MapToSorted[row], col);
	}

	@Override
	public void setValueAt(Object aValue, int row, int col) {
		// m_MapToSorted[row] ,为无序的id值
		Vector dataVector = super.getDataVector();
		// The row is fetched from the raw data vector through the map, while the event names the
		// displayed row the view knows.
		Vector rowVector = (Vector) dataVector.elementAt( m_MapToSorted[row]);		
		rowVector.setElementAt(aValue, col);
        fireTableCellUpdated(row, col);	
		
	}

	@Override
	public Object getValueAt(int row, int col) {
		return super.getValueAt(m_MapToSorted[row], col);
	}
	
	/**
	 * Reads the cells through getValueAt, so the values follow the current display order.
	 */
	public Vector getRowValues(int row)
	{
		Vector rowValues = new Vector();
		for (int i=0; i< getColumnCount(); i++)
		{
			rowValues.addElement(getValueAt(row, i));
		}
		return rowValues;
	}
	
	@Override
	public void removeRow(int row) {
        
		// The count after removal. For example, with map [2,0,1], removing displayed row 1 (data
		// row 0) first shifts the map to [2,1], then decrements indices above 0 to give [1,0].
		int rowCount = super.getRowCount() - 1;
		int realIndex = m_MapToSorted[row];
		
		// 从数组中移出此元值
		for(int i = row; i<rowCount; i++ ){
			m_MapToSorted[i] = m_MapToSorted[i+1];
		}
		//此处需改变 mapToSorted中的值, 大于被删除对象的其它数
		for(int i= 0; i< rowCount; i++ ){
			if(m_MapToSorted[i] > realIndex){
				m_MapToSorted[i]--;
			}
		}
        // The data vector is cut at the data index; the event names the displayed row.
        super.getDataVector().removeElementAt(realIndex);
        fireTableRowsDeleted(row, row);
	}

	// 清除所有行
	public void removeAllRows(){
		// Clears the stored rows and replaces the map with a new array of the default size.
		Vector data = super.getDataVector();
		data.removeAllElements();
		m_MapToSorted = new int[MAP_SIZE];
		
		//通知行数据变化
        fireTableChanged(new TableModelEvent(this));
	}
	
	/**
	 * rowData既可以是一行数据，也可以是多行数据(元素为Vector)
	 */
	@Override
	public void insertRow(int row, Vector rowData) {
		if(rowData == null || rowData.size() == 0) {
			m_Logger.warn("insert null or empty data");
			return;
		}
		
		//获取数据大小
		int rowCount = row;
		if(rowData.get(0) instanceof Vector) {
			rowCount = rowData.size();
			if(rowCount <= 0) {
				m_Logger.warn("RowData is empty, ignore it");
				return;
			}
		}
		
		if(rowCount >= m_MapToSorted.length) {
			adjustSortedMapSize(rowCount);
		}

		//如果要添加二维数据
		if(rowData.get(0) instanceof Vector) {
			Vector<Vector<Object>> rowDataList = rowData;
			
			if(m_Logger.isInfoEnabled()) {
				m_Logger.info("detect need to add multiple rows, row size is " + rowData.size());
			}
			
			//从给定的位置开始,即:@param row开始添加数据,所以应该用反序
			for(int i = rowCount - 1; i >= 0; i--){
				// Inserting in reverse at one position keeps the given order: rows A,B at position
				// 3 go in as B then A, which leaves A at 3 and B at 4.
				Vector<Object> rowDataTmp = rowDataList.get(i);
				super.insertRow(row, rowDataTmp);
			}
		}
		else {
			super.insertRow(row, rowData);
		}

		//按插入后的总行数调整映射数组的大小
		int totalRows = super.getRowCount();
		if(totalRows >= m_MapToSorted.length) {
			adjustSortedMapSize(totalRows);
		}
		
		// The insert position is a data index, not a displayed row. The map is then rebuilt:
		// sorting again by the current column and type when sorting is on, or reset to identity
		// with the sort settings cleared.
		if(isSorting()) {
			doSort();
		}
		else {
			undoSort();
		}
	}

	@Override
	public void setDataVector(Vector dataVector, Vector columnIdentifiers) {
		super.setDataVector(dataVector, columnIdentifiers);
		
		// DefaultTableModel's constructor calls this override before this class's field
		// initializers run, so the map can still be null at that point.
		if(m_MapToSorted != null) {
			int rowCount = super.getRowCount();
			if(rowCount >= m_MapToSorted.length) {
				adjustSortedMapSize(rowCount);
			}
			
			//形成无排序
			for(int i = 0; i < rowCount; i++) {
				m_MapToSorted[i] = i;
			}
		}
	}
	/**
	 * 调整记录数组的大小,根据记录的大小而自动调整其大小.
	 * 其大小为2000(MAP_SIZE)的整数倍
	 */
	protected void adjustSortedMapSize(int rowCount) {
		//具体调整多大的空间,根据记录条数而来
		int[] buffer = new int[(rowCount / MAP_SIZE + 1) * MAP_SIZE];
		// The buffer's length is the next multiple of 2000 above rowCount (2000 gives 4000, 4500
		// gives 6000). Since the callers grow only when rowCount reaches the old length, the new
		// array is always longer and all old entries fit at its front.
		int length = m_MapToSorted.length;
		System.arraycopy(m_MapToSorted, 0, buffer, 0, length);
		m_MapToSorted = buffer;
	}
	
	@Override
	public void addColumn(Object columnName, Vector columnData) {
		super.addColumn(columnName, columnData);
		// A non-null column may bring a new row count, so the map is grown and reset to identity,
		// which also ends any sort.
		if(columnData != null) {
			int rowCount = columnData.size();
			//调整数组的大小
			if(rowCount > m_MapToSorted.length) {
				adjustSortedMapSize(rowCount);
			}
			
			undoSort();
		}
	}

	public void setSorting(boolean isSorting){
		m_IsSorting = isSorting;
	}
	
	// m_SortType：为升序或是，降序排列.
	public void doSort(){
		setSorting(true);

		int rowCount = super.getRowCount();
		Object rowValue;
		boolean isString = false;
		
		if(rowCount <=0){
			m_Logger.warn("no data to sort");
			return;
		}
		
		// The first row's value picks the comparison: strings use the default locale's Collator,
		// anything else uses IntegerComparator. Rows with equal values share one group, listed in
		// ascending data order.
		rowValue = super.getValueAt(0, m_SortColumn);
		isString = (rowValue instanceof String)?true:false;

		for(int i=0; i< rowCount; i++){
			m_MapToSorted[i] = i;
		}
		
		//按值分组, 记录每个值对应的原始行号
		HashMap<Object, ArrayList<Integer>> keyMap = new HashMap<Object, ArrayList<Integer>>();
		List<Object> keyArray = new ArrayList<Object>();
		
		for(int i = 0; i<rowCount; i++) {
			rowValue = super.getValueAt(i, m_SortColumn);
			if(keyMap.containsKey(rowValue)) {
				keyMap.get(rowValue).add(i);
			}
			else {
				ArrayList<Integer> idxList = new ArrayList<Integer>();
				idxList.add(i);
				keyMap.put(rowValue, idxList);
				keyArray.add(rowValue);
			}
		}
		
		// If sorting throws, the error is logged and the keys are used in whatever order they then
		// have.
		try {
			if(isString == false) {
				Collections.sort(keyArray, new IntegerComparator());
			}
			else {
				Collections.sort(keyArray, Collator.getInstance(Locale.getDefault()));
			}
			
			if(m_SortType == 2) {
				Collections.reverse(keyArray);
			}
		}
		catch(Exception e) {
			m_Logger.error(e);
		}
		
		// Only the distinct keys are reversed for descending order, so tied rows stay in ascending
		// data order. Column values [5,3,5,1] give map [3,1,0,2] ascending and [0,2,1,3]
		// descending.
		int offset = 0;
		Object rowValue1 = null;
 		for(int idx = 0; idx < keyArray.size(); idx++) {
 			rowValue1 = keyArray.get(idx);
 			ArrayList<Integer> keyIdxList = keyMap.get(rowValue1);
 			for(int idx2 = 0; idx2 < keyIdxList.size(); idx2++) {
 				m_MapToSorted[offset] = keyIdxList.get(idx2);
 				offset++;
 			}
 		}
		
		fireTableChanged(new TableModelEvent(this));
	}

	//撤销排序
	public void undoSort(){
		setSorting(false);
		// Resets the map to identity and clears the sort column and type, so a later doSort needs
		// them set again.
		int rowCount = super.getRowCount();

		for( int i = 0; i<rowCount; i++ ){
			m_MapToSorted[i] = i;
		}
		m_SortType = 0;
		m_SortColumn = -1;
		
		fireTableChanged(new TableModelEvent(this));
	}
	
	public Vector getDataVector(){
		// Returns a new Vector of the stored row vectors in displayed order; the row vectors are
		// the same objects, so editing one edits the model's data.
		Vector dataVector = super.getDataVector();
		int rowCount = dataVector.size();
		
		Vector result = new Vector(rowCount);
		for(int i=0; i<rowCount; i++) {
			result.addElement(dataVector.elementAt(m_MapToSorted[i]));
		}
		
		return result;
	}
	
	class IntegerComparator implements Comparator<Object> {
		public int compare(Object a, Object b) {
			Class<?> Classa = a.getClass(); 
			Class<?> Classb =b.getClass(); 
			int retValue=0;
			
			// Objects of different classes compare as equal after a warning, and so do values of
			// an unsupported type after an error; strings here compare ignoring case.
			if(!Classa.toString().equals(Classb.toString())) {
				m_Logger.warn("compare need to same type for two object, but now a :" + Classa.toString() + " b: " + Classb.toString());
				return 0;
			}
			
			if(a instanceof Integer) {
				int A =(Integer)a, B= (Integer) b;
				retValue = Integer.compare(A, B);
			}
			else if(a instanceof Long) {
				long A =(Long)a, B = (Long)b;
				retValue = Long.compare(A, B);
			}
			else if(a instanceof Float) {
				float A =(Float)a, B = (Float)b;
				retValue = Float.compare(A, B);
			}
			else if(a instanceof Byte) {
				byte A =(Byte)a, B = (Byte)b;
				retValue = Byte.compare(A, B);
			}
			else if(a instanceof String) {
				String A =(String)a, B = (String)b;
				retValue = A.compareToIgnoreCase(B);
			}
			else {
				m_Logger.error("no support type " + Classa.toString());
			}
			
			return retValue;
		}
	}
}
