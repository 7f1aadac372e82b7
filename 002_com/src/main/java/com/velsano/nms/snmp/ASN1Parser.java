/*
 * Decodes and encodes the BER fields of SNMP packets over one byte array. Decoding reads forward:
 * getTag, the tag checks and the decode methods each move m_idx past what they consume, so a
 * caller reads a field's tag before decoding its length and value. Encoding fills the array
 * backward from its end: spaceLeft is the cursor, each encode call prepends one field through
 * ASNTypes and stores the cursor it returns, and the sequence methods then prepend a header
 * covering bytes already written. prepareToSend moves the encoded tail into a new array of exact
 * size.
 */
package com.velsano.nms.snmp;

import java.io.Serializable;
import java.util.Vector;

/**
 * 数据解析类，用于SNMP数据包的编码和解码工作。
 * 
 */
public class ASN1Parser implements Serializable {

	/**
	 * Read cursor for decoding; every decode call and tag check moves it forward past the bytes it
	 * reads.
	 */
	int m_idx;
	byte data[];
	/**
	 * Encoding cursor: the bytes from spaceLeft up to dataLength hold what has been encoded so
	 * far, and each encoder writes just before it.
	 */
	int spaceLeft;
	/**
	 * Copy of spaceLeft saved by setBookMark.
	 */
	int bookMark;
	int dataLength;

	/**
	 * Smallest buffer that init allocates.
	 */
	int requiredSize = 1024;

	boolean DEBUG = false;

	boolean useDec = false;
	byte[] d_data = null;

	/**
	 * 创建默认大小的编码缓冲区
	 */
	ASN1Parser() {
		data = new byte[requiredSize];
		dataLength = spaceLeft = data.length;
		bookMark = 0;
	}

	/**
	 * 使用收到的数据包创建解析器
	 * 
	 * @param payload
	 *            encoded SNMP packet.
	 */
	ASN1Parser(byte payload[]) {
		data = payload;
		dataLength = spaceLeft = data.length;
		bookMark = 0;
		m_idx = 0;
	}

	/**
	 * 创建预设数据大小的空间
	 * 
	 * @return boolean
	 */
	boolean createSpace() {
		// Doubles the logical size, e.g. 1024 to 2048, and refuses once it has reached 65536; only
		// the counters change here, and init then allocates an array of the new dataLength.
		if (dataLength >= 65536)
			return false;
		else {
			dataLength += dataLength;
			spaceLeft = dataLength;
		}
		return true;
	}

	/*-------------------------------------------------------
	 * decoding methods
	 *-------------------------------------------------------*/

	/**
	 * 将接收到的数据包数据解码为整型数据
	 * 
	 * @return 返回解码后的数据
	 */
	public int decodeInteger() throws ArrayIndexOutOfBoundsException {
		int result = 0;
		int len = decodeLength();

		// the first byte is sign-extended
		result = data[m_idx++];

		// Each later byte is shifted in unsigned, e.g. 02 02 FF 7F gives -1 from the sign-extended
		// FF, then -1 << 8 | 0x7F = -129.
		while (--len > 0) {
			result <<= 8;
			result |= (data[m_idx++] & 0xff);
		}
		return result;
	}

	/**
	 * 返回下一个数据字段的字节长度
	 * 
	 * @return 返回解码字节长度
	 */
	public int decodeLength() throws ArrayIndexOutOfBoundsException {
		int result;
		int numOctets;

		// Short form: a byte below 0x80 is the length itself.
		result = data[m_idx++];

		// Long form: the low seven bits count the big-endian length bytes that follow, e.g. 82 01
		// 00 gives 256.
		if (result < 0) {
			numOctets = result & 0x7f;
			result = 0;
			while (numOctets-- > 0) {
				result <<= 8;
				result |= (data[m_idx++] & 0xff);
			}
		}

		return result;
	}

	/**
	 * 将接收到的数据包数据解码为long型字符串数据
	 * 
	 * @return 返回解码后的long型字符串
	 */
	public long[] decodeLong() throws ArrayIndexOutOfBoundsException {
		int len = decodeLength();
		long[] value = new long[2];

		// Counter64 is split in two: value[1] takes the bytes before the last four, masked to 32
		// bits, and value[0] takes the last four; with len 9, value[1] reads five bytes, the first
		// sign-extended and then cleared by the mask.
		if (len > 4) {
			value[1] = data[m_idx++];

			while (--len > 4) {
				value[1] <<= 8;
				value[1] |= (data[m_idx++] & 0xff);
			}
			value[1] &= 0xffffffffL;
		}

		while (len > 0) {
			value[0] <<= 8;
			value[0] |= (data[m_idx++] & 0xff);
			len--;
		}
		return value;
	}


	/**
	 * 将接收到的数据包数据解码为OID字符串数据
	 * 
	 * @return 返回解码后的OID字符串
	 */
	public int[] decodeOID() throws ArrayIndexOutOfBoundsException {

		int i = decodeLength();
		// Rejects a length that runs past the array before any result array is built.
		checkLength(i);
		int max = m_idx + i;
		int value, sbyte, len;
		int[] oid = null;

		// A zero-length OID decodes as 0.0.
		if (i == 0) {
			oid = new int[2];
			oid[0] = oid[1] = 0;
			return oid;
		}

		// to avoid dynamic array resizing of vector
		// calculate how many sub-identifiers there will be
		len = i + 1;
		// A byte with the high bit set continues a sub-identifier, so the count is the byte count
		// plus one for the split first byte, minus those bytes; 2B 06 01 gives 4.
		for (int b = 0; b < i; b++) {
			if (data[m_idx + b] < 0) {
				len--;
			}
		}
		oid = new int[len];

		value = data[m_idx++];

		// decode first subidentifier
		//
		if (value < 0) {
			// Base 128: each byte adds its low seven bits, and a set high bit means more bytes
			// follow, e.g. 81 00 gives 128.
			value &= 0x7f;// strip tag bit
			do {
				value <<= 7;
				sbyte = data[m_idx++];
				value |= (sbyte & 0x7f);
			} while (sbyte < 0);
		}

		// The first value packs the first two arcs as 40*x+y, so 0x2B (43) becomes 1.3.
		oid[0] = value / 40;
		oid[1] = value % 40;
		i = 2;

		while (m_idx < max) {

			value = data[m_idx++];

			if (value < 0) {
				value &= 0x7f;// strip tag bit
				do {
					value <<= 7;
					sbyte = data[m_idx++];
					value |= (sbyte & 0x7f);
				} while (sbyte < 0);
			}
			oid[i++] = value;
		}

		return oid;
	}

	/**
	 * 将接收到的数据包数据解码为字符串数据
	 * 
	 * @return 返回解码后的字符串
	 */
	public byte[] decodeOctetString() throws ArrayIndexOutOfBoundsException {
		int len = decodeLength();
		checkLength(len);
		byte[] octets = new byte[len];

		// The value bytes are copied, so the result does not share the packet array.
		System.arraycopy(data, m_idx, octets, 0, len);
		m_idx += len;
		return octets;
	}

	/**
	 * 检查字段长度是否在剩余数据范围内
	 */
	private void checkLength(int len) throws ArrayIndexOutOfBoundsException {
		// Rejects negative lengths, which a four-byte long-form length can produce, and lengths
		// reaching past the array's end.
		if (len < 0 || len > data.length - m_idx) {
			throw new ArrayIndexOutOfBoundsException(len);
		}
	}

	/**
	 * 将接收到的数据包数据解码为变量绑定链表数据，并添加到v中
	 */
	public void decodeVarBindList(Vector v) throws SnmpException {
		SnmpVarBind sb;
		SnmpVar sv;
		int len = decodeLength();
		// max marks the end of the list; bindings are decoded until the read cursor reaches it.
		int max = m_idx + len;

		while (m_idx < max) {
			// Each binding must open with a SEQUENCE tag (0x30), and each tag check consumes its
			// byte whether or not it matches, so a mismatch rejects the whole packet.
			if (isMessageSequence())
				len = decodeLength();
			else
				throw new SnmpException(SnmpUtils.getString("Parse Auth: Incorrect VarBind"));
			sb = new SnmpVarBind();

			if (isOID()) {
				sb.setObjectID(SnmpOID.newInstance(decodeOID()));
			} else {
				/* oops! something is wrong. probably a malformed packet. 
			     * the explicit requirement of OID to be preceded by a 
				 * sequence is violated. Instead of parsing the rest of 
				 * the packet and fooling around, we throw the whole 
				 * packet away.
				 */
				throw new SnmpException(SnmpUtils.getString("Parse Error: Decoding enterprise."));
			}

			sv = decodeVariable();
			// Exception values decode as SnmpNull, and the low byte of its code is stored as the
			// binding's error index.
			if (sv instanceof SnmpNull) {
				sb.setErrIndex(sv.varbindErrorVal & 0xff);
			}
			sb.setVariable(sv);

			v.addElement(sb);
		}

	}

	/**
	 * 解码下一个变量，包括BER异常值（0x80、0x81、0x82）
	 * 
	 * @return 返回解码后的变量
	 */
	SnmpVar decodeVariable() throws SnmpException {

		SnmpVar obj = null;
		// Application tags are written in decimal: 64 to 71 are 0x40 to 0x47, and -128 to -126 are
		// the bytes 0x80 to 0x82.
		byte tag = getTag();

		switch (tag) {
		case ASNTypes.ASN_INTEGER:
			obj = new SnmpInt(decodeInteger());
			break;
		case 65: // Counter
			// Unsigned 32-bit types are read as a signed int and masked back, e.g. 00 FF FF FF FF
			// gives int -1 and then 4294967295.
			obj = new SnmpCounter(decodeInteger() & 0xffffffffL);
			break;
		case 66: // Gauge
			obj = new SnmpGauge(decodeInteger() & 0xffffffffL); // >2^31, overflow
			break;
		case 67: // TimeTicks
			obj = new SnmpTimeticks(decodeInteger() & 0xffffffffL);
			break;
		case ASNTypes.ASN_OCTET_STR:
			obj = SnmpString.newInstance(decodeOctetString());
			break;
		case 68: // Opaque
			obj = SnmpOpaque.newInstance(decodeOctetString());
			break;
		case 69: // NSAP
			obj = SnmpNsap.newInstance(decodeOctetString());
			break;
		case ASNTypes.ASN_BIT_STR:
			obj = SnmpBitstring.newInstance(decodeOctetString());
			break;

		case ASNTypes.ASN_OBJECT_ID:
			obj = SnmpOID.newInstance(decodeOID());
			break;

		case 64: // IpAddress
			obj = SnmpIpAddress.newInstance(decodeOctetString());
			break;

		case 70: // Counter64
			obj = new SnmpCounter64(decodeLong());
			break;

		case 71: // Unsigned
			obj = new SnmpUnsignedInt(decodeInteger() & 0xffffffffL);
			break;

		case ASNTypes.ASN_NULL:
			// Skips the length byte of the null field without reading it.
			m_idx ++;
			obj = new SnmpNull();
			break;

		// Exception values also skip the one byte after the tag.
		case -128:
			obj = new SnmpNull((byte) -128);
			/* Increment past the exception byte */
			m_idx++;
			break;
		case -126:
			obj = new SnmpNull((byte) -126);
			/* Increment past the exception byte */
			m_idx++;
			break;
		case -127:
			obj = new SnmpNull((byte) -127);
			/* Increment past the exception byte */
			m_idx++;
			break;

		default:
			throw new SnmpException(SnmpUtils.getString("Cannot decode ASN Type: ")
					+ " " + Integer.toString(tag, 16));

		}
		return obj;
	}

	/**
	 * 解码出接受到的数据包的变量
	 * 
	 * @return 返回解码后的变量
	 */
	static SnmpVar decodeVariable(byte[] variable) throws SnmpException {
		// Decodes a standalone encoded variable from index 0 and turns a read past its end into
		// SnmpException.
		ASN1Parser obj = new ASN1Parser(variable);

		try {		
			return obj.decodeVariable();
		} catch (ArrayIndexOutOfBoundsException e) {
			throw new SnmpException(SnmpUtils.getString("Error decoding variable"));
		}
	}

	/*---------------------------------------------------
	 * encoding methods
	 *---------------------------------------------------*/

	/**
	 * 编码命令
	 */
	public void encodeCommand(byte tag) {
		// Prepends a header with the given tag whose length covers every byte encoded so far.
		spaceLeft = ASNTypes.encodeSequence( data, spaceLeft, ( dataLength - spaceLeft ), tag );
	}

	/**
	 * 编码OID
	 */
	public void encodeEnterprise(SnmpOID oid) {
		spaceLeft = oid.encode(data, spaceLeft);
	}

	/**
	 * 编码IP地址
	 */
	public void encodeIPAddress(SnmpString sval) {
		// Writes the low byte of each of the first four chars of the value's string, under tag 64
		// (IpAddress).
		spaceLeft = ASNTypes.encodeString(data, spaceLeft, (String) sval.toValue(), 0, 4, 64);
	}

	/**
	 * 编码整型数据
	 */
	public void encodeInt( int ival ) {
		spaceLeft = ASNTypes.encodeInt( data, spaceLeft, ival, ASNTypes.ASN_INTEGER );
	}

	/**
	 * 编码字符串
	 */
	public void encodeOctets(byte[] bstr, int len) {
		spaceLeft = ASNTypes.encodeOctets(data, spaceLeft, bstr, 0, len, ASNTypes.ASN_OCTET_STR);
	}
	
	/**
	 * 编码帧的复合序列字段
	 */
	public void encodeSequence() {
		spaceLeft = ASNTypes.encodeSequence( data, spaceLeft, ( dataLength - spaceLeft ), 0x30 );
	}

	/**
	 * 编码SNMP操作中PDU的类型
	 */
	public void encodeSequence(byte pdu) {
		spaceLeft = ASNTypes.encodeSequence(data, spaceLeft, (dataLength - spaceLeft), pdu);
	}

	/**
	 * 编码帧的复合序列字段
	 */
	public void encodeSequence(int end) {
		// Wraps only the bytes between the cursor and position end, so a saved bookmark can close
		// a nested sequence.
		spaceLeft = ASNTypes.encodeSequence(data, spaceLeft, end - spaceLeft, 0x30);
	}

	/**
	 * 编码帧的复合序列字段
	 */
	public void encodeSequence(int end, byte pdu) {
		spaceLeft = ASNTypes.encodeSequence(data, spaceLeft, end - spaceLeft, pdu);
	}

	/**
	 * 编码字符串
	 */
	public void encodeString(String octets) {
		spaceLeft = ASNTypes.encodeString(data, spaceLeft, octets, 0, ((octets == null) ? 0 : octets.length()), ASNTypes.ASN_OCTET_STR);
	}

	/**
	 * 编码整型数据
	 */
	public void encodeUInt(int value) {
		// Tag 67 is TimeTicks; the value is encoded as unsigned.
		spaceLeft = ASNTypes.encodeUInt(data, spaceLeft, value, 67);
	}

	/**
	 * 编码一个变量绑定链表数据
	 */
	public void encodeVarBindList(Vector binding) {
		SnmpVarBind vb;

		int end = dataLength;
		int i;

		// Bindings are written last to first because the buffer fills backward, which leaves them
		// in list order; the header then covers everything from the cursor to the buffer's end.
		for (i = binding.size() - 1; i >= 0; i--) {
			vb = (SnmpVarBind) binding.elementAt(i);
			spaceLeft = vb.encode(data, spaceLeft);
		}
		encodeSequence(end);
	}


	/*------------------------------------------------------
	 * helper methods
	 *------------------------------------------------------*/

	public int getBookMark() {
		return bookMark;
	}

	public byte[] getData() {
		return data;
	}
	
	public int getIndex() {
		return m_idx;
	}
	
	/**
	 * 获取数据包的字段位置
	 */
	public int getPosition() {
		// Number of bytes encoded so far.
		return dataLength - spaceLeft;
	}

	/**
	 * 获取收到的数据包数据
	 */
	public byte[] getReceivedData() {
		if (useDec) {
			return d_data;
		} else {
			return data;
		}
	}

	/**
	 * 获取当前字段的类型
	 */
	public byte getTag() {
		return data[m_idx++];
	}

	void init() {
		// Allocates at least requiredSize bytes, or the larger dataLength set by createSpace, and
		// resets both cursors and the bookmark.
		if (requiredSize > dataLength)
			data = new byte[requiredSize];
		else
			data = new byte[dataLength];
		dataLength = spaceLeft = data.length;
		bookMark = 0;
		m_idx = 0;
	}

	/**
	 * 获取IP地址字段 
	 */
	public boolean isIPAddress() {
		// Like the other tag checks, this consumes the tag byte even when it does not match.
		return data[m_idx++] == 64;
	}

	/**
	 * 获取整型数据字段
	 */
	public boolean isInteger() {
		return data[m_idx++] == ASNTypes.ASN_INTEGER;
	}

	/**
	 * 获取序列字段数据
	 */
	public boolean isMessageSequence() {
		return (data[m_idx++] == 0x30);
	}

	/**
	 * 获取OID字段数据
	 */
	public boolean isOID() {
		return data[m_idx++] == ASNTypes.ASN_OBJECT_ID;
	}

	/**
	 * 获取字符串字段
	 */
	public boolean isOctetString() {
		return data[m_idx++] == ASNTypes.ASN_OCTET_STR;
	}

	/**
	 * 获取时钟字段
	 */
	public boolean isTimeTicks() {
		return data[m_idx++] == 67;
	}

	/**
	 * 获取包数据
	 */
	void prepareToSend() {
		// Copies the encoded tail into an exact-size array; afterwards spaceLeft is 0, so
		// getPosition equals the packet length.
		byte[] temp = new byte[dataLength - spaceLeft];
		System.arraycopy(data, spaceLeft, temp, 0, dataLength - spaceLeft);
		data = temp;
		dataLength = data.length;
		spaceLeft = 0;
	}

	void print() {
		System.out.println(SnmpUtils.getString("dataLength") + " = " + dataLength);
		System.out.println(SnmpUtils.getString("spaceLeft") + " = " + spaceLeft);
		System.out.println(SnmpUtils.getString("data.length") + " = " + data.length);

	}

	/**
	 * 将当前编码位置记录为书签
	 */
	public void setBookMark() {
		// Later fields are written before this point, so encodeSequence(getBookMark()) wraps only
		// those fields.
		bookMark = spaceLeft;
	}

	/**
	 * DEBUG 开关
	 */
	void setDebug(boolean state) {
		DEBUG = state;
	}
}
