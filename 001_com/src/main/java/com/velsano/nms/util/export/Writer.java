package com.velsano.nms.util.export;

/**
 * Implementations return true on success; ExcelWriter and TextWriter report failure as
 * ExportException.
 */
public interface Writer {

	/**
	 * @return whether the writer is pageable.
	 */
	public boolean isPageable();

	/**
	 * @return the page size.
	 */
	public int getPageSize();

	/**
	 * Write contents to a file.
	 * 
	 * @param file is full path of the output file
	 */
	public boolean write(DataModel model, String file) throws ExportException;

}
