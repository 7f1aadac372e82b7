/*
 * Wraps a record that was read and returns it unchanged from getRecord.
 */
package jxl.read.biff;

import jxl.biff.RecordData;

public class MsoDrawingRecord extends RecordData {

	MsoDrawingRecord(Record r) {
		super(r);
	}

	public Record getRecord() {
		return super.getRecord();
	}
}
