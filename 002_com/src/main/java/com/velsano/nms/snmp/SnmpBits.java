package com.velsano.nms.snmp;

import java.math.BigInteger;
import java.util.StringTokenizer;

public class SnmpBits extends SnmpString 
{
	SnmpBits()
	{
	}

	/**
	 * Accepts radix 2 (only '0' and '1') or radix 16 (bare hex digits, or quoted colon-separated
	 * groups such as 'A2:C8:10'). Any other radix throws. A null value returns with only Type set.
	 */
	public SnmpBits(String value, int radix) throws SnmpException
	{
		Type = 4;

		if (value == null)
			return;

		if (radix == 2)
		{
			// startsWith fails on an empty string, so an empty binary value is rejected here too.
			if (value.startsWith("0") || value.startsWith("1") )
			{
			}
			else
			{
				throw new SnmpException(SnmpUtils.getString("Invalid Binary Value"));
			}

			int len = value.length();

			for (int i = 0; i < len; i++)
			{
				if ( (value.charAt(i) < '0' ||
					  value.charAt(i) > '1')
					)
				{
					throw new SnmpException(SnmpUtils.getString("Invalid Binary Value"));
				}
			}

			// Convert the binary digits to a byteValue array
			stringToByteArray(value);
		}
		else if (radix == 16)
		{
			if (value.startsWith("'") &&
				value.endsWith("'") &&
				( value.indexOf(":") != -1 )
				)
			{
				// This is the hex string in the format 'A2:C8:10' etc..
				try
				{
					String value2 = value.substring(1, value.length() - 1 );
					StringTokenizer	tokenizer = new StringTokenizer(value2,":");
					String token = null;
					StringBuffer sb = new StringBuffer();
					
					// Each colon-separated group may hold at most two hex digits; the groups are
					// joined, so 'A2:C8' becomes "A2C8".
					while (tokenizer.hasMoreTokens())
					{
						token = tokenizer.nextToken();
						if (token.length() > 2)
						{
							throw new SnmpException(
									SnmpUtils.getString("Trying to set an invalid value"));
						}
						sb.append(token);
					}

					value = sb.toString();
					if ( (value.length() %2) != 0)
					{
						throw new SnmpException(
								SnmpUtils.getString("Trying to set an invalid value"));
					}
				}
				catch (Exception exp)
				{
					if (exp instanceof SnmpException)
					{
						throw new SnmpException(exp.getMessage());
					}
				}
			}
			else
			{
				// This is the case when the hex string is specified
				// as A2C102...
				int len = value.length();

				// Ensure that each char is a number between or including
				// 0-9,A-F,a-f
				for (int i = 0; i < len; i++)
				{
					if ((  value.charAt(i) < 'A' || value.charAt(i) > 'F' ) &&
						(  value.charAt(i) < 'a' || value.charAt(i) > 'f' ) &&
						(  value.charAt(i) < '0' || value.charAt(i) > '9'
						))
					{
						throw new SnmpException(SnmpUtils.getString("Invalid Hex Argument"));
					}
				}

			}

			// Both hex forms reach this point as bare digits, and each digit becomes four bits,
			// e.g. "A2" -> "10100010".
			value = this.hexToBin(value);
			if (value == null)
			{
				throw new SnmpException(SnmpUtils.getString("Invalid Hex Argument"));
			}
			stringToByteArray(value);
		} //endif radix == 16
		else
		{
			throw new SnmpException(SnmpUtils.getString("Invalid Radix"));
		}
	}
 
	public SnmpBits(byte[] b)
	{
		super(b);
	}

	// Converts the hex string to a BigInteger, then to a binary string
	// padded to four digits per hex char
	private String hexToBin(String hex)
	{
		// Padding keeps leading zero digits that the binary conversion drops, e.g. "0F" parses to 15
		// = "1111", padded to "00001111".
		int len = hex.length();

		// Get to numeric equivalent
		String ss = null;
		BigInteger bin = null;

		try
		{
			bin = new BigInteger(hex,16);
		}
		catch (NumberFormatException e)
		{
			System.out.println(SnmpUtils.getString("Value is invalid")+
				" : " + e.getMessage());
			return null;
		}

		// Get to String equivalent
		ss = bin.toString(2);

		if (ss.length() < (len * 4))
		{
			int pad = (len * 4) - ss.length();

			StringBuffer sb = new StringBuffer();

			for (int i = 0; i < pad; i++)
				sb.append('0');

			sb = sb.append(ss);
			ss = sb.toString();
		}

		return ss;
	}

	private void stringToByteArray(String value)
	{
		// Right-pads to a multiple of 8, so the first character is the top bit of byte 0: "101"
		// becomes "10100000" = 0xA0. All bits are folded into a single number.
		int len = value.length();
		StringBuffer sb = new StringBuffer();
		sb = sb.append(value);

		if ( (len %8) != 0)
		{
			// Pad out
			int pad = 8 - (len % 8);

			for (int i = 0; i < pad; i ++)
				sb.append("0");

			value = sb.toString();
			len = value.length();
		}

		if ( (len %8) == 0)
		{
			byteValue = new byte[len/8];
		}
		else
		{
			byteValue = new byte[ (len/8) + 1];
		}

		// Build a single number from the bits
		BigInteger l = BigInteger.ZERO;

		for (int i =0; i < len; i++)
		{
			if  (value.charAt(i) == '1' )
			{
				l = l.shiftLeft(1);
				l = l.setBit(0);
			}
			else
			{
				l = l.shiftLeft(1);
			}
		}

		// Bytes are filled from the end and the loop stops once the rest is zero, so leading zero
		// bytes keep their default 0.
		int index = byteValue.length - 1;

		while (l.signum() > 0)
		{
			byteValue[index] = l.byteValue();
			l = l.shiftRight(8);

			if (l.signum() > 0)
				index--;
		}
	}
} // End public class SnmpBits
