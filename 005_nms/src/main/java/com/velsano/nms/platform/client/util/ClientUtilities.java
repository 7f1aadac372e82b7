package com.velsano.nms.platform.client.util;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.command.license.LicenseOperator;
import com.velsano.nms.platform.client.ClientConstants;
import com.velsano.nms.platform.client.LocationParserManager;
import com.velsano.nms.platform.client.LogManager;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.LocationParser;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Static helpers of the client: resources and images, owner windows, IP address arithmetic,
 * operation logs and small database look-ups through DbAccess.
 */
public class ClientUtilities
{
	/**
	 * Resolves a path on the class path first and then as a file under the working directory.
	 * Returns null when neither holds it.
	 */
	public static URL getResourceURL(String path)
	{
		if (path == null)
			return null;
		URL url = ClientUtilities.class.getClassLoader().getResource(path);
		if (url != null)
			return url;
		try
		{
			File file = new File(path);
			if (!file.isAbsolute())
				file = new File(System.getProperty("user.dir"), path);
			if (file.exists())
				return file.toURI().toURL();
		}
		catch (Exception e)
		{
			LogFactory.getLogger("Platform").error(e);
		}
		return null;
	}

	/**
	 * The working directory of the client, ending with a separator.
	 */
	public static String getRootAbsolutePath()
	{
		String root = System.getProperty("user.dir");
		if (!root.endsWith(File.separator))
			root += File.separator;
		return root;
	}

	public static String getCompleteCurrentTime()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String getLocalHostIP()
	{
		try
		{
			return InetAddress.getLocalHost().getHostAddress();
		}
		catch (Exception e)
		{
			return "127.0.0.1";
		}
	}

	/**
	 * One of ClientConstants.WINDOWS, UNIX or LINUX.
	 */
	public static int getCurrentOS()
	{
		String os = System.getProperty("os.name", "").toLowerCase();
		if (os.startsWith("windows"))
			return ClientConstants.WINDOWS;
		if (os.startsWith("linux"))
			return ClientConstants.LINUX;
		return ClientConstants.UNIX;
	}

	public static Locale getCurrentLocale()
	{
		return ResourceManager.getLocale();
	}

	/**
	 * Returns null when the path does not resolve.
	 */
	public static ImageIcon getIcon(String path)
	{
		URL url = getResourceURL(path);
		if (url == null)
			return null;
		return new ImageIcon(url);
	}

	/**
	 * Returns null when the path does not resolve.
	 */
	public static Image getImage(String path)
	{
		URL url = getResourceURL(path);
		if (url == null)
			return null;
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	/**
	 * Parses a key such as "ctrl shift F1" (the form of KeyStroke.getKeyStroke(String)).
	 */
	public static KeyStroke getKeyStroke(String key)
	{
		return KeyStroke.getKeyStroke(key);
	}

	public static Window findOwnerWindow(Component c)
	{
		while (c != null && !(c instanceof Window))
			c = c.getParent();
		return (Window) c;
	}

	public static Frame findOwnerFrame(Component c)
	{
		while (c != null && !(c instanceof Frame))
			c = c.getParent();
		return (Frame) c;
	}

	public static Dialog findOwnerDialog(Component c)
	{
		while (c != null && !(c instanceof Dialog))
			c = c.getParent();
		return (Dialog) c;
	}

	/**
	 * Replaces every occurrence of oldStr, taken literally.
	 */
	public static String replaceString(String s, String oldStr, String newStr)
	{
		if (s == null || oldStr == null || oldStr.length() == 0)
			return s;
		return s.replace(oldStr, newStr == null ? "" : newStr);
	}

	public static boolean isStringValid(String s, String pattern)
	{
		return s != null && s.matches(pattern);
	}

	/**
	 * True for a dotted address of four decimal parts, each 0-255.
	 */
	public static boolean isIPValid(String ip)
	{
		if (ip == null)
			return false;
		String[] parts = ip.trim().split("\\.", -1);
		if (parts.length != 4)
			return false;
		for (int i = 0; i < 4; i++)
		{
			if (!parts[i].matches("\\d{1,3}") || Integer.parseInt(parts[i]) > 255)
				return false;
		}
		return true;
	}

	/**
	 * The address as an unsigned 32-bit number; -1 when it is not a valid address.
	 */
	public static long ipAddressStringToInt(String ip)
	{
		if (!isIPValid(ip))
			return -1;
		long value = 0;
		String[] parts = ip.trim().split("\\.");
		for (int i = 0; i < 4; i++)
			value = (value << 8) | Long.parseLong(parts[i]);
		return value;
	}

	/**
	 * True when both are valid, the mask is a run of leading ones and the address has no host
	 * bits set under it.
	 */
	public static boolean isValidAddress(String netaddress, String mask)
	{
		long address = ipAddressStringToInt(netaddress);
		long m = ipAddressStringToInt(mask);
		if (address < 0 || m < 0)
			return false;
		long inverse = ~m & 0xFFFFFFFFL;
		if ((inverse & (inverse + 1)) != 0)
			return false;
		return (address & inverse) == 0;
	}

	/**
	 * The lowest and highest address an address stands for; a part "*" stands for 0-255, e.g.
	 * 10.1.*.* gives {10.1.0.0, 10.1.255.255}.
	 */
	public static long[] computeRange(String ip)
	{
		long low = 0;
		long high = 0;
		StringTokenizer tokenizer = new StringTokenizer(ip.trim(), ".");
		while (tokenizer.hasMoreTokens())
		{
			String part = tokenizer.nextToken();
			low <<= 8;
			high <<= 8;
			if (part.equals("*"))
			{
				high |= 255;
			}
			else
			{
				long value = Long.parseLong(part);
				low |= value;
				high |= value;
			}
		}
		return new long[] { low, high };
	}

	/**
	 * A range written "from/to": {lowest of from, highest of to}.
	 */
	public static long[] calRange(String range)
	{
		int index = range.indexOf('/');
		long[] from = computeRange(range.substring(0, index));
		long[] to = computeRange(range.substring(index + 1));
		return new long[] { from[0], to[1] };
	}

	/**
	 * The location in words, through the location parser of the boot (unchanged before it is set
	 * up).
	 */
	public static String interpretLocation(String location)
	{
		LocationParser parser = LocationParserManager.getInstance().getLocationParser();
		return parser == null ? location : parser.interpretLocation(location);
	}

	public static String interpretLocation(String neType, String location)
	{
		LocationParser parser = LocationParserManager.getInstance().getLocationParser(neType);
		return parser == null ? location : parser.interpretLocation(location);
	}

	/**
	 * The number of rows of the table(s) meeting the condition; 0 when the query fails and -1
	 * when the server does not answer.
	 */
	public static int getDBRecordSize(String table, String condition)
	{
		String sql = "Select Count(*) as count from " + table;
		if (condition != null && condition.trim().length() > 0)
			sql += " where " + condition;
		ObjService result = SilentDBOperator.query(sql);
		if (result == null)
			return -1;
		if (!"0".equals(result.getValue("ErrCode")))
			return 0;
		ObjService data = result.objectAt(0, 0).objectAt(0, 0);
		return data.getIntValue("count");
	}

	/**
	 * LOGIN_PWD_MIN_LENGTH of RC_PROPERTIES; 1 when missing or not positive.
	 */
	public static int getPasswordMinLength()
	{
		ObjService tables = new ObjService("Tables");
		tables.setValue("RC_PROPERTIES", "");
		ObjService condition = new ObjService("RC_PROPERTIES");
		condition.addContainedObject(tables);
		condition.setValue("Condition", "PROPNAME='LOGIN_PWD_MIN_LENGTH'");
		ObjService result = SilentDBOperator.query(condition);
		if (result != null && result.getIntValue("ResultSize") > 0)
		{
			int value = result.objectAt(0, 0).getIntValue("VALUE");
			if (value > 0)
				return value;
		}
		return 1;
	}

	/**
	 * "" when the resource may be deleted at once; otherwise the question to confirm first: the
	 * resource still has current alarms.
	 */
	public static String getRSDeletionConfirmMessage(String resID)
	{
		int count = getDBRecordSize("rcalarmlog", "iRCNetNodeID='" + resID.replace("'", "''") + "'");
		if (count > 0)
			return ResourceManager.getString("client", "msg.RS_HAS_ALARMS", new String[] { String.valueOf(count) });
		return "";
	}

	/**
	 * Asks the licence whether one more NE of the type may be created. Anything but a reply with
	 * ErrCode 0 and ALLOWED=true refuses.
	 */
	public static boolean checkLicenseAgreement(String neType)
	{
		ObjService para = new ObjService("NE");
		para.setValue("NE_TYPE", neType);
		ObjService result = LicenseOperator.excute(para, "checkLicenseAgreement");
		return result != null && "0".equals(result.getValue("ErrCode"))
				&& "true".equals(result.getValue("ALLOWED"));
	}

	/**
	 * Copies a file; an existing target is overwritten.
	 */
	public static boolean copy(String source, String target) throws IOException
	{
		File targetFile = new File(target);
		if (targetFile.getParentFile() != null)
			targetFile.getParentFile().mkdirs();
		InputStream in = new FileInputStream(source);
		try
		{
			OutputStream out = new FileOutputStream(targetFile);
			try
			{
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0)
					out.write(buffer, 0, n);
			}
			finally
			{
				out.close();
			}
		}
		finally
		{
			in.close();
		}
		return true;
	}

	/**
	 * Writes an operation log (an rcsyslog or rcdevicelog record with strOperation and
	 * shSuccessFlag) through the logger of the module.
	 */
	public static void logOperation(String module, ObjService log)
	{
		LogManager.getLogger(module).log(log);
	}

	public static void logSystemOperation(String module, String description, boolean success)
	{
		ObjService log = new ObjService("rcsyslog");
		log.setValue("strOperation", description);
		log.setValue("shSuccessFlag", success ? "0" : "1");
		logOperation(module, log);
	}
}
