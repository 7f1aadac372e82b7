package com.velsano.nms.util.export;

public class DataColumn {

	// The column name, ie,the column title
	protected String m_Name = "Column";

	// The database mapping filed name of the column
	protected String m_DBColumnName = "Column";

	// The width of the column(unit is character size)
	protected int m_Width = 15;

	// The renderer of the column
	protected ColumnCellRenderer m_Renderer = new DefaultColumnCellRenderer();

	// The interpreter of the column
	protected ColumnCellInterpreter m_Interpreter = null;

	/**
	 * The constructor of DataColumn.
	 * 
	 * @param name is the column(field) Name.
	 */
	public DataColumn(String name) {
		// Only the title is set here; the database field name stays "Column" until setDBColumnName
		// is called.
		m_Name = name;
	}

	/**
	 * Set Column Name
	 */
	public void setName(String name) {
		m_Name = name;
	}

	/**
	 * Get Column Name
	 */
	public String getName() {
		return m_Name;
	}

	/**
	 * Set Database Field Name
	 */
	public void setDBColumnName(String name) {
		m_DBColumnName = name;
	}

	/**
	 * Get Database Field Name
	 */
	public String getDBColumnName() {
		return m_DBColumnName;
	}

	/**
	 * Set Column Width. The number of characters that can be written in this
	 * column, Default 15 Characters.
	 */
	public void setWidth(int width) {
		// ExcelWriter passes this straight to the sheet's column view width.
		m_Width = width;
	}

	/**
	 * Get Column Width
	 */
	public int getWidth() {
		return m_Width;
	}

	/**
	 * Set/Get ColumnCellRenderer
	 */
	public void setColumnCellRenderer(ColumnCellRenderer renderer) {
		// ExcelWriter calls the renderer without a null check, so a column written there must keep
		// a renderer.
		m_Renderer = renderer;
	}

	/**
	 * Set/Get ColumnCellRenderer
	 */
	public ColumnCellRenderer getColumnCellRenderer() {
		return m_Renderer;
	}

	/**
	 * Set/Get ColumnCellInterpreter
	 */
	public void setColumnCellInterpreter(ColumnCellInterpreter interpreter) {
		// Null, the default, means cell values are written unchanged.
		m_Interpreter = interpreter;
	}

	/**
	 * Set/Get ColumnCellInterpreter
	 */
	public ColumnCellInterpreter getColumnCellInterpreter() {
		return m_Interpreter;
	}

}
