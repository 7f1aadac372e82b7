package com.velsano.nms.util.export;

public class ExportManager {

	/**
	 * Defaults to an empty model rather than null.
	 */
	protected DataModel m_Model = new DataModel();

	protected Writer m_Writer = null;

	/**
	 * Set DataModel which contains the data you want to export.
	 * 
	 * @param model is the to be exported DataModel
	 * @see DataModel
	 */
	public void setDataModel(DataModel model) {
		m_Model = model;
	}

	public DataModel getModel() {
		return m_Model;
	}

	/**
	 * Set the type of file to export to.
	 */
	public void setWriter(Writer writer) {
		m_Writer = writer;
	}

	/**
	 * Export the DataModel to the destination.
	 * 
	 * @param destination specifies where to place the exported DataModel,such
	 *            as: "c:\\download\\Alarm.xls","d:\\Data.csv",etc.
	 * @return whether the export succeeded; false if no writer is set or the
	 *         writer failed.
	 */
	public boolean export(String destination) throws Exception {
		if (m_Writer != null) {
			// Every exception from the writer is printed and turned into false, so callers never
			// see ExportException from here.
			try {
				DataModel model = getModel();
				return this.m_Writer.write(model, destination);
			} catch (Exception e) {
				System.out.println("Error durring exporting the data,Exception is : ");
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

}
