/*
 * Holds BER tag constants and the static encoders used to build packets. Each encoder writes
 * backward: it gets an array and a cursor marking the exclusive end of free space, writes the
 * content just below the cursor, then the length, then the tag, and returns the new cursor for the
 * next field. For the same reason, sequence headers are added after their content, with the
 * content length passed in. encodeVariable sizes its buffer by retrying with doubled arrays.
 */
package com.velsano.nms.snmp;

class ASNTypes {
	public static int MAX_SUBID = -1;
	public static int MAX_OID_LEN = 64;

	/**
	 * Universal Types
	 */
	public static final byte ASN_BOOLEAN = ((byte) 0x01);
	public static final byte ASN_INTEGER = ((byte) 0x02);
	public static final byte ASN_BIT_STR = ((byte) 0x03);
	public static final byte ASN_OCTET_STR = ((byte) 0x04);
	public static final byte ASN_NULL = ((byte) 0x05);
	public static final byte ASN_OBJECT_ID = ((byte) 0x06);
	public static final byte ASN_SEQUENCE = ((byte) 0x10);
	public static final byte ASN_SET = ((byte) 0x11);

	public static final byte ASN_UNIVERSAL = ((byte) 0x0);
	public static final byte ASN_APPLICATION = ((byte) 0x40);
	public static final byte ASN_CONTEXT = ((byte) 0x80);
	public static final byte ASN_PRIVATE = ((byte) 0xC0);

	public static final int ASN_EXCEPTION = 0x80;
	public static final byte ASN_PRIMITIVE = ((byte) 0x0);
	public static final byte ASN_CONSTRUCTOR = ((byte) 0x20);
	public static final byte ASN_LONG_LEN = ((byte) 0x80);
	public static final byte ASN_EXTENSION_ID = ((byte) 0x1F);
	public static final byte ASN_BIT8 = ((byte) 0x80);

	/**
	 * 判断标签是否为构造类型
	 * 
	 */
	public static boolean IS_CONSTRUCTOR(byte tag) {
		return (tag & ASNTypes.ASN_CONSTRUCTOR) != 0;
	}

	/**
	 * 判断标签是否使用扩展标识
	 * 
	 */
	public static boolean IS_EXTENSION_ID(byte tag) {
		return (tag & ASNTypes.ASN_EXTENSION_ID) == ASNTypes.ASN_EXTENSION_ID;
	}

	/**
	 * 将字节转换为无符号整数
	 * 
	 */
	public static int byteToInt(byte b) {
		return ( b & 0xff);
	}

	/**
	 * 将整形数据decimal转换为bit码流，存储于bits码流中
	 */
	public static int encodeInt(byte[] bits, int cursor, int decimal, int tag) throws ArrayIndexOutOfBoundsException {
		int g = 0;
		// msb is the value bits 7 to 31 must have for the rest to fit in the byte just written:
		// all ones (0xFFFFFF80) for negatives, zero otherwise.
		byte msb = ((decimal < 0) ? ((byte) 0x80) : ((byte) 0x00));

		// Writes the low byte first until only sign bits remain: 300 gives 01 2C and -129 gives FF
		// 7F, at most four bytes, so the length fits in one byte.
		do {
			bits[--cursor] = (byte) (decimal & 0xff);
			g++;
			if ((decimal & 0xFFFFFF80) == msb)
				break;
			decimal >>= 8;
		} while (true);

		bits[--cursor] = (byte) g;
		bits[--cursor] = (byte) tag;
		return cursor;
	}

	/**
	 * 讲数据包中数据的长度length转化为bit码流，将结果存储在bits码流中
	 */
	private static int encodeLength(byte[] bits, int cursor, int length) throws ArrayIndexOutOfBoundsException {

		int g = 0;

		// Short form below 128; otherwise big-endian bytes led by 0x80 plus their count, e.g. 300
		// gives 82 01 2C.
		if (length < 0x80)
			bits[--cursor] = (byte) length;
		else {
			do {
				bits[--cursor] = (byte) (length & 0xff);
				length >>>= 8;
				g++;
			} while (length != 0);
			bits[--cursor] = (byte) (g | 0x80);
		}
		return cursor;
	}

	/**
	 * 讲数据包中数据的内容值为空的带外应答信息转化为int码流，存储在bits码流中
	 */
	public static int encodeNull(byte[] bits, int cursor, int tag) throws ArrayIndexOutOfBoundsException {

		bits[--cursor] = 0x00;
		bits[--cursor] = (byte) tag;
		return cursor;
	}

	/**
	 * 将字节数组octets作为一个字段存储在pdu中
	 */
	public static int encodeOctets(byte[] pdu, int cursor, byte[] octets, int start, int length, int tag)
	throws ArrayIndexOutOfBoundsException {

		// Content is copied first so the length can go just below it; null octets give an empty
		// field.
		if (octets != null) {
			System.arraycopy(octets, start, pdu, cursor - length, length);
		} else
			length = 0;
		cursor = encodeLength(pdu, cursor - length, length);
		pdu[--cursor] = (byte) tag;
		return cursor;
	}

	/**
	 * 讲类型为OID的字段oid的值转化为字符串，并作为一个字段存储在bits中
	 */
	public static int encodeOid(byte[] bits, int cursor, int[] oid, int len, int tag) throws ArrayIndexOutOfBoundsException {

		int total_len = 1; // first byte contains x*40+y

		// Fewer than two arcs are encoded as a single zero byte.
		if (len < 2) {
			bits[--cursor] = 0x00;
		} else {

			// Arcs from the last down to the third are written base 128: the low group first
			// without the high bit, then higher groups with bit 8 set, e.g. 128 gives 81 00;
			// total_len counts these bytes.
			for (int i = len - 1; i > 1; i--) {

				int value = oid[i];

				bits[--cursor] = (byte) (value & 0x7f);
				total_len++;

				while ((value & 0xFFFFFF80) != 0) {
					value >>>= 7;
					/* encode subidentifier */
					bits[--cursor] = (byte) ((value & 0x7f) | ASNTypes.ASN_BIT8);
					total_len++;
				}
			}
			// encode first two subidentifiers - x*40+y
			bits[--cursor] = (byte) (40 * oid[0] + oid[1]);
		}
		cursor = encodeLength(bits, cursor, total_len);
		bits[--cursor] = (byte) tag;
		return cursor;
	}

	/**
	 * 讲类型为SnmpSequence的变量的抬头信息转化为bit码流，存储在bits中
	 */
	public static int encodeSequence(byte[] data, int cursor, int len, int tag) throws ArrayIndexOutOfBoundsException {
		// Only the header is written; the len content bytes must already sit above the cursor.
		cursor = encodeLength(data, cursor, len);
		data[--cursor] = (byte) tag;
		return cursor;
	}

	/**
	 * 讲类型为SnmpString的变量的数据转化为bit码流，存储在bits中
	 */
	public static int encodeString(byte[] bits, int cursor, String str, int offset, int len, int tag) throws ArrayIndexOutOfBoundsException {
		if (str != null) {
			// String.getBytes(int,int,byte[],int) keeps the low byte of each char.
			str.getBytes(offset, offset + len, bits, cursor - len);
		} else
			len = 0;
		cursor = encodeLength(bits, cursor - len, len);
		bits[--cursor] = (byte) tag;
		return cursor;
	}

	/* for TimeTicks */
	/**
	 * 将数据decimal的无符号部分存储为字符串，存储在bits码流中
	 */
	public static int encodeUInt(byte[] bits, int cursor, int decimal, int tag) throws ArrayIndexOutOfBoundsException {

		int g = 0;

		// Shifts unsigned and stops once the rest is below 128, so the top byte never has its high
		// bit set: 200 gives 00 C8.
		do {
			bits[--cursor] = (byte) (decimal & 0xff);
			g++;
			if ((decimal & 0xFFFFFF80) == 0)
				break;
			decimal >>>= 8;
		} while (true);

		bits[--cursor] = (byte) g;
		bits[--cursor] = (byte) tag;
		return cursor;
	}

	/* for Counter64 */
	/**
	 * 将数据myLong的无符号部分存储为字符串，存储在bits码流中
	 */
	public static int encodeUInt(byte[] bits, int cursor, long[] myLong, int tag) throws ArrayIndexOutOfBoundsException {
		int g = 0;
		long decimal = 0;
		// myLong[1] supplies the high 32 bits and myLong[0] the low.
		decimal |= myLong[1];
		decimal <<= 32;
		decimal |= myLong[0];
		do {
			bits[--cursor] = (byte) (decimal & 0xffL);
			g++;
			decimal >>>= 8;
		} while (decimal != 0L);

		// A leading 00 keeps the value from reading as negative, e.g. 2^63 gives nine content
		// bytes.
		if ((bits[cursor] & 0xff) > 127) {
			bits[--cursor] = 0x00;
			g++;
		}

		bits[--cursor] = (byte) g;
		bits[--cursor] = (byte) tag;
		return cursor;
	}

	/**
	 * 将SnmpVar变量编码为字节数组，缓冲区不足时自动扩大
	 * 
	 */
	public static byte[] encodeVariable(SnmpVar sv) {
		int size = 10;
		byte[] bits = new byte[size];
		int param = 0;
		boolean done;
		done = false;

		// Starts at 10 bytes and doubles after each overflow, e.g. a 25-byte field fails at 10 and
		// 20 and fits in 40; the tail from the returned cursor is then copied out.
		do {
			try {
				param = sv.encode(bits, bits.length);
				done = true;
			} catch (ArrayIndexOutOfBoundsException e) {
				size += size;
				bits = new byte[size];
				done = false;
			}
		} while (!done);

		byte[] branch = new byte[size - param];
		System.arraycopy(bits, param, branch, 0, branch.length);

		return branch;
	}

}
