/*
 * Writable record of type MSODRAWINGGROUP whose data is the byte array taken from a read record
 * when it is built; that array is stored as is and returned by getData.
 */
package jxl.write.biff;

import jxl.biff.Type;
import jxl.biff.WritableRecordData;

class MsoDrawingGroupRecord extends WritableRecordData {

	private byte[] data;

	public MsoDrawingGroupRecord(jxl.read.biff.MsoDrawingGroupRecord dgr) {
		super(Type.MSODRAWINGGROUP);
		data = dgr.getData();
	}

	public byte[] getData() {
		return data;
	}

}
