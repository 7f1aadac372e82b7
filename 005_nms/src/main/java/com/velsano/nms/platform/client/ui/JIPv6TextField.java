/*
 * An IPv6 text field kept by an IPv6Document, with its own legality rules and a rewrite of a
 * dotted IPv4 tail into two hex groups. isIPStringLegal checks the separators, the length, the
 * segment count and each segment's characters against vecString, and passes a dotted last segment
 * to isIPv4StringLegal. getText returns an empty string for empty text, null for illegal text, and
 * otherwise the output of formatToIPv6, which goes through IPAddress2Long, getBinaryString and
 * bitsToHex. focusLost writes that converted text back with setText.
 */
package com.velsano.nms.platform.client.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTextField;

/**
 * The field registers itself as its own focus listener, so typed text is rewritten when focus
 * leaves.
 */
public class JIPv6TextField extends JTextField implements FocusListener {
	/**
	 * 文档对象。
	 */
	protected IPv6Document document = null;

	/**
	 * Each single character a hex segment may contain: the digits, a to f in both cases, and ':'.
	 */
	protected Vector vecString = new Vector();

	protected List listString = new ArrayList();

	private java.util.HashMap<String, String> hexToBits = new HashMap<String, String>();

	/**
	 * Maps a four-character bit string to a lowercase hex digit, for example "1100" to "c".
	 */
	private java.util.HashMap<String, String> bitsToHex = new HashMap<String, String>();

	/**
	 * 构造器。
	 */
	public JIPv6TextField() {
		document = new IPv6Document();
		setDocument(document);
		addFocusListener(this);
		// The characters are stored as one-character Strings because isIPStringLegal tests each
		// character with contains on a String.
		for (int i = 0; i <= 9; i++) {
			vecString.addElement(String.valueOf(i));
		}

		vecString.addElement("A");
		vecString.addElement("a");
		vecString.addElement("B");
		vecString.addElement("b");
		vecString.addElement("C");
		vecString.addElement("c");
		vecString.addElement("D");
		vecString.addElement("d");
		vecString.addElement("E");
		vecString.addElement("e");
		vecString.addElement("F");
		vecString.addElement("f");
		vecString.addElement(":");

		initHashMap();
	}

	/**
	 * bitsToHex turns each four-character bit string into one lowercase hex digit for formatToIPv6.
	 */
	public void initHashMap() {
		// The uppercase letters are put only into hexToBits, so formatToIPv6 never produces
		// uppercase hex.
		hexToBits.put("A", "1010");
		hexToBits.put("B", "1011");
		hexToBits.put("C", "1100");
		hexToBits.put("D", "1101");
		hexToBits.put("E", "1110");
		hexToBits.put("F", "1111");
		hexToBits.put("a", "1010");
		bitsToHex.put("1010", "a");

		hexToBits.put("b", "1011");
		bitsToHex.put("1011", "b");

		hexToBits.put("c", "1100");
		bitsToHex.put("1100", "c");

		hexToBits.put("d", "1101");
		bitsToHex.put("1101", "d");

		hexToBits.put("e", "1110");
		bitsToHex.put("1110", "e");

		hexToBits.put("f", "1111");
		bitsToHex.put("1111", "f");

		hexToBits.put("0", "0000");
		bitsToHex.put("0000", "0");

		hexToBits.put("1", "0001");
		bitsToHex.put("0001", "1");

		hexToBits.put("2", "0010");
		bitsToHex.put("0010", "2");

		hexToBits.put("3", "0011");
		bitsToHex.put("0011", "3");

		hexToBits.put("4", "0100");
		bitsToHex.put("0100", "4");

		hexToBits.put("5", "0101");
		bitsToHex.put("0101", "5");

		hexToBits.put("6", "0110");
		bitsToHex.put("0110", "6");

		hexToBits.put("7", "0111");
		bitsToHex.put("0111", "7");

		hexToBits.put("8", "1000");
		bitsToHex.put("1000", "8");

		hexToBits.put("9", "1001");
		bitsToHex.put("1001", "9");
	}

	/**
	 * <p>
	 * 获取文本本文框中的内容。IPv6地址检查，如果合法，则返回正确的IP地址，否则返回null。
	 * 
	 */
	public String getText() {
		// Only a truly empty string counts as empty here; unlike JIPTextField, there is no initial
		// placeholder string.
		String strText = super.getText();
		// 空文本返回""
		if (strText.equals("")) {
			return new String("");
		} else {
			boolean bLegalIP = this.isIPStringLegal(strText);
			if (bLegalIP == true) {
				strText = formatToIPv6(strText);
				return strText;
			} else {
				return null;
			}
		}
	}

	public boolean isIPStringLegal(String _text) {
		int iLength = _text.length();
		int index;

		// 不允许仅为“::”。
		if (_text.equals("::")) {
			// Checks run in order: "::" on its own, "..", and ":::" are rejected first.
			return false;
		} else {
			// 不允许出现“..”。
			index = _text.indexOf("..");
			if (index != -1) {
				return false;
			} else {
				// 不允许出现“:::”。
				index = _text.indexOf(":::");
				if (index != -1) {
					return false;
				} else {
					//不允许出现2个“::”相连，允许出现一个不分左右的“::”
					index = _text.indexOf("::");
					if (index != -1) {
						index = index + 2;
						if (index < iLength) {
							String strText = _text.substring(index, iLength);
							index = strText.indexOf("::");
							if (index != -1) {
								return false;
							}

							int length = strText.length();
							char ch = strText.charAt(length - 1);

							String str = "" + ch;
							if (str.equals(":") || str.equals(".")) {
								return false;
							}
						}
					}

				}
			}
		}

		// StringTokenizer drops empty tokens, so "::" adds no segment; "fe80::1" counts 2.
		StringTokenizer oTokenizer = new StringTokenizer(_text, ":");
		int iSegmentCount = oTokenizer.countTokens();
		index = _text.indexOf(".");
		// Without a dot the limit is 39 characters, which is 8 groups of 4 plus 7 colons, and
		// exactly 8 segments are needed unless "::" shortens the address.
		if (index == -1) {
			/*  IPv6的总长度不能超过39 */
			if (iLength > 39) {
				return false;
			} else {
				/* 对于IPv6必须是8段数字。 */
				index = _text.indexOf("::");
				if (index == -1) {
					if (iSegmentCount != 8) {
						return false;
					}
				}
			}
		} else {
			// With a dotted tail the limit is 45 characters and 7 segments (6 hex groups plus the
			// IPv4 part), or fewer than 7 when "::" is present.
			if (iLength > 45) {
				return false;
			} else {
				/* 对于IPv4必须是7段数字（包含一段IPv4）。 */
				index = _text.indexOf("::");
				if (index == -1) {
					if (iSegmentCount != 7) {
						return false;
					}
				} else {
					if (iSegmentCount >= 7) {
						return false;
					}
				}

			}
		}

		/* 每段长度不超过4，且只能含十六进制字符；含“.”的段必须为合法的IPv4地址。 */
		for (int i = 0; i < iSegmentCount; i++) {
			String strSegment = oTokenizer.nextToken().trim();
			int length = strSegment.length();
			index = strSegment.indexOf(".");
			if (index == -1) {
				if (length > 4) {
					return false;
				} else {
					for (int j = 0; j < length; j++) {
						// A space left inside a trimmed segment is tested as '0', so it passes.
						String temp = "" + strSegment.charAt(j);
						if (temp.equals(" ")) {
							temp = "0";
						}
						if (!vecString.contains(temp)) {
							return false;
						}

					}
				}
			} else {
				Boolean isIPv4 = this.isIPv4StringLegal(strSegment);
				// A dotted segment must be a legal IPv4 address and must also be the last segment.
				if (isIPv4 == false || i != iSegmentCount - 1) {
					return false;
				}

			}
		}

		return true;

	}

	/**
	 * IPv4地址检查，<br>
	 * 如果合法，则返回true，否则返回false。
	 * 
	 */
	public boolean isIPv4StringLegal(String _text) {
		int iLength = _text.length();

		/* 长度不能超过15，即255.255.255.255 */
		if (iLength > 15) {
			return false;
		}
		// The address must have exactly 4 dot-separated numbers, each from 0 to 255. A part that
		// is not a number makes parseInt throw, which the catch turns into false.
		StringTokenizer oTokenizer = new StringTokenizer(_text, ".");
		int iSegmentCount = oTokenizer.countTokens();

		/* 必须是4段数字。 */
		if (iSegmentCount != 4) {
			return false;
		}
		String strSegment1 = oTokenizer.nextToken().trim();
		String strSegment2 = oTokenizer.nextToken().trim();
		String strSegment3 = oTokenizer.nextToken().trim();
		String strSegment4 = oTokenizer.nextToken().trim();
		try {
			int iSegment1 = Integer.parseInt(strSegment1);
			int iSegment2 = Integer.parseInt(strSegment2);
			int iSegment3 = Integer.parseInt(strSegment3);
			int iSegment4 = Integer.parseInt(strSegment4);
			/* 第一段不能大于255或小于0。 */
			if (iSegment1 > 255 || iSegment1 < 0) {
				return false;
			}
			/* 第二段不能大于255或小于0。 */
			if (iSegment2 > 255 || iSegment2 < 0) {
				return false;
			}
			/* 第三段不能大于255或小于0。 */
			if (iSegment3 > 255 || iSegment3 < 0) {
				return false;
			}
			/* 第四段不能大于255或小于0。 */
			if (iSegment4 > 255 || iSegment4 < 0) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;

	}

	private String formatToIPv6(String IP) {
		// 如果包含IPv4地址
		int index = IP.indexOf(".");

		if (index != -1) {
			index = IP.lastIndexOf(":");
			index = index + 1;
			String ipv6Head = IP.substring(0, index);
			String ipv4Part = IP.substring(index, IP.length());
			long value = IPAddress2Long(ipv4Part);
			String binary = getBinaryString(value);
			String ipv6Tail = "";

			for (int l = 0; l < 8; l++) {
				String str = binary.substring(4 * l, 4 * l + 4);
				ipv6Tail = ipv6Tail + bitsToHex.get(str);
				if (l == 3 || l == 7) {
					ipv6Tail = ipv6Tail + ":";
				}
			}

			// A colon is added after the 4th and 8th nibbles; the one after the 8th is removed
			// here.
			ipv6Tail = ipv6Tail.substring(0, ipv6Tail.length() - 1);

			IP = ipv6Head + ipv6Tail;

		}

		return IP;
	}

	/**
	 * Builds the bits by repeated division by 2, collecting the least significant bit first, then
	 * reverses them and pads on the left to 32 characters. Example: 5 gives "101" and then 29
	 * zeros plus "101"; 0 gives 32 zeros.
	 */
	private String getBinaryString(long longValue) {
		Vector vec = new Vector();
		while (longValue > 0) {
			if (longValue % 2 == 0) {
				vec.addElement("0");
			} else {
				vec.addElement("1");
			}
			longValue = longValue / 2;
		}
		String temp = "";
		for (int i = 0; i < vec.size(); i++) {
			temp = temp + vec.get(vec.size() - 1 - i);

		}
		int length = temp.length();

		for (int i = 0; i < 32 - length; i++) {
			temp = "0" + temp;
		}

		return temp;
	}

	public long IPAddress2Long(String ipString) {
		StringTokenizer token = new StringTokenizer(ipString, ".");
		int i = 0;
		long tmp = 0;

		while (token.hasMoreTokens()) {
			long tmpByte = Long.parseLong(token.nextToken());
			tmp += (tmpByte << 8 * (3 - i++));
		}

		return tmp;
	}

	/**
	 * 重设文本。
	 * 
	 * @param _text
	 *            String
	 */
	public void setText(String _text) {
		// 如果输入的IPv6地址检查为不合法
		if (!isIPStringLegal(_text)) {
			// Illegal text, including "", clears the field through JTextField.setText instead of
			// the document's reset. A null argument throws NullPointerException in
			// isIPStringLegal.
			super.setText("");
		} else {
			IPv6Document oDoc = (IPv6Document) getDocument();
			// Legal text is stored as given; any IPv4 tail is converted only by getText or when
			// focus is lost.
			oDoc.set(_text);
			this.invalidate();
		}
	}

	/**
	 * 重置文本。
	 */
	public void reset() {
		IPv6Document oDoc = (IPv6Document) getDocument();
		oDoc.reset();
		this.invalidate();
	}

	public void focusGained(FocusEvent focusevent) {

	}

	public void focusLost(FocusEvent focusevent) {
		// 如果输入的是IPv6地址
		String text = this.getText();
		// getText has already converted the text and returns null when it is illegal, so illegal
		// input is left untouched when focus leaves. Text that was converted no longer has a dot,
		// so formatToIPv6 returns it unchanged, and setText stores the hex form.
		if (text != null && !text.equals("")) {
			Boolean isok = isIPStringLegal(text);
			if (isok) {
				text = formatToIPv6(text);
				setText(text);
			}
		}
	}
}
