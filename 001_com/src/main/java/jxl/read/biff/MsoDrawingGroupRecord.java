/*
 * Wraps a record that was read and returns its raw bytes through getData.
 */
package jxl.read.biff;

import jxl.biff.RecordData;

public class MsoDrawingGroupRecord extends RecordData {

	MsoDrawingGroupRecord(Record r) {
		super(r);
	}

	public byte[] getData() {
		return getRecord().getData();
	}
}
