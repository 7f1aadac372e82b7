package com.velsano.nms.util.export;

/**
 * Paging settings mirror ExcelWriter's: page size matters only when pageable, with a default of
 * 100 rows.
 */
public class PDFWriter implements Writer {

	// Is paged?
	protected boolean m_Pageable = false;

	// The page size, Default 100 rows each page(excluding header and
	// footer).
	protected int m_PageSize = 100;

	/**
	 * Set the writer to be pageable.
	 * 
	 * @param pageable is whether to be sheet.
	 */
	public void setPageable(boolean pageable) {
		m_Pageable = pageable;
	}

	/**
	 * @return whether the writer is pageable.
	 */
	public boolean isPageable() {
		return m_Pageable;
	}

	/**
	 * Set the max page size if pageable, which will be in effect only when the
	 * writer is paged.
	 */
	public void setPageSize(int pageSize) {
		m_PageSize = pageSize;
	}

	/**
	 * @return the page size.
	 */
	public int getPageSize() {
		return m_PageSize;
	}

	public boolean write(DataModel model, String file) throws ExportException {

		return false;
	}

}
