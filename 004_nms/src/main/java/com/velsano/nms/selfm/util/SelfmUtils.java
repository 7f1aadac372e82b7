/*
 * Static helpers for the selfm module: they parse two timestamp layouts, write JDOM documents to
 * disk, and read addresses and language from GlobalConfigUtils. They also rewrite the message-bus
 * properties file, ask the NMSServer for database settings and license state over the message
 * middleware, probe hosts by socket, ping or InetAddress, and read process and server rows from
 * the database. The only static fields are the logger, a shared formatter and the isIPv4 flag, set
 * when the class loads. updateJMSService is the one public way into the properties work: it may
 * first restore the file from a classpath copy, then hands it to updateIPandPort. Each database
 * helper takes a connection from DBConnectionManager and hands it back through
 * RCDBConnectionManager in its finally block.
 */
package com.velsano.nms.selfm.util;

import com.oss.nms.msgmw.NoMsgTypeException;
import com.oss.nms.msgmw.UniMessage;
import com.oss.nms.msgmw.sender.MsgSender;
import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.common.service.activemq.serial.MQMessageObjService;
import com.velsano.nms.framework.db.RCDBConnectionManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.selfm.msg.SelfmMsgDefinitions;
import com.velsano.nms.util.DBConnectionManager;
import com.velsano.nms.util.ErrorObjService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class SelfmUtils implements SelfmMsgDefinitions {
    private static final Logger logger = LogFactory.getLogger("selfm");
    /**
     * Uses the same pattern as getBasicDate, so text formatted with it can be parsed back there.
     */
    public static final SimpleDateFormat SIMPLE_DATE_FORMAT =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Evaluated once at class load; the comparison is case-sensitive, so only the exact text
     * "ipv4" sets it true, and a null setting gives false.
     */
    private static Boolean isIPv4 = "ipv4".equals(GlobalConfigUtils.getIpv4Orv6());

    /**
     * Private so the class, which has only static members, cannot be instantiated.
     */
    private SelfmUtils() {
    }
    
    /**
     * 获取时间精确到秒
     *
     * @param source
     * @return 返回的数值精确到秒
     * @throws ParseException
     */
    public static final long getNciaTime(String source) throws ParseException {
        // A fresh formatter per call keeps parsing local to the call. The S field reads the digits
        // after the dot as milliseconds, so ".5" means 5 ms, not 500, and the division by 1000
        // then truncates to whole seconds anyway.
        SimpleDateFormat nciaDateFormate = new SimpleDateFormat("yyyyMMddHHmmss.S");
        return nciaDateFormate.parse(source).getTime() / 1000;
    }
    
    /**
     * NcirDateFormate
     * @param source String
     * @return Date
     * @throws ParseException
     */
    public static final Date getNciaDate(String source) throws ParseException {
        // Same pattern as getNciaTime, but the Date keeps its milliseconds instead of being cut to
        // seconds.
        SimpleDateFormat nciaDateFormate = new SimpleDateFormat("yyyyMMddHHmmss.S");
        return nciaDateFormate.parse(source);
    }
    
    /**
     * BasicDate
     * @param readabletime String
     * @return Date
     * @throws ParseException
     */
    public static final Date getBasicDate(String readabletime) throws ParseException {
        // A string not matching the readable layout raises ParseException to the caller rather
        // than returning null.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.parse(readabletime);
    }
    
    /**
     * 计算时间差，精确到毫秒
     * 
     * @param date
     * @param date1
     * @return
     */
    public static long diffDate(Date date, Date date1) {
        // Positive when date is later than date1; two dates 1500 ms apart give 1500 in one
        // argument order and -1500 in the other.
        return getMillis(date) - getMillis(date1);
    }

    /**
     * 获取日历时间(毫秒)
     * 
     * @param date
     * @return
     */
    public static long getMillis(Date date) {
        // A Calendar set to the date reports the same epoch milliseconds as the date itself.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getTimeInMillis();
    }
    
    /**
     * 中、英文环境下，保存xml配置文件
     * @param doc		xml文件对象
     * @param path		xml文件路径
     * @param useindent	xml格式换行
     * @return	是否成功
     */
    public static final boolean saveConfigInXML(Document doc, String path,boolean useindent) {
        // gb2312 is chosen when the configured language equals zh_CN, ignoring case, and utf-8
        // otherwise; useindent is handed on unchanged.
        return saveConfig(doc,path,GlobalConfigUtils.getLanguage().equalsIgnoreCase("zh_CN") ? "gb2312":"utf-8" ,useindent);
    }
    
    /**
     * 保存xml配置文件
     * @param doc		xml文件对象
     * @param path		xml文件路径
     * @param encoding	eg: utf-8
     * @param useindent	xml格式换行
     * @return
     */
    public static final boolean saveConfig(Document doc, String path, String encoding,boolean useindent) {
        boolean flag = true;
        XMLOutputter outputter = new XMLOutputter();
        // The encoding on the Format goes into the XML declaration, and the same name is given to
        // the OutputStreamWriter below, so the written bytes match the declared charset.
        Format prettyformat = Format.getPrettyFormat();
        prettyformat.setEncoding(encoding);
        outputter.setFormat(prettyformat);
        FileOutputStream f = null;
        OutputStreamWriter ow = null;
        try {
            f = new FileOutputStream(path);
            ow = new OutputStreamWriter(f, encoding);
            outputter.output(doc, ow);
        } catch (Exception e) {
            flag = false;
            logger.error("save file error!");
            logger.error(e);
        } finally {
            // Each close has its own try, so an error closing one stream still lets the other
            // close be attempted.
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                    logger.error(e);
                }
            }
            if (ow != null) {
                try {
                    ow.close();
                } catch (IOException e) {
                    logger.error(e);
                }
            }
        }
        return flag;

    }

    /**
     * These three address getters only delegate, so their values and null handling come entirely
     * from GlobalConfigUtils.
     */
    public static String getServerIP() {
    	return GlobalConfigUtils.getServerIP();
    }

    public static String getLocalIP() {
        return GlobalConfigUtils.getLocalIP();
    }
    
    public static String getOutterIP() {
    	return GlobalConfigUtils.getOuterIP();
    }
    /**
     * sysLanguage
     * @return String
     */
    public static String sysLanguage() {
        return GlobalConfigUtils.getLanguage();
    }

    /**
     * 根据serverip更新文件config/msgmw/msg_mv.properties
     * @param serverip 连接的URL服务器地址
     * @return boolean true: 更新成功； false: 更新失败
     */
	public static boolean updateJMSService(String serverip) {
		boolean b = true;

		// Relative path, resolved against the working directory of the process.
		String path = "config/msgmw/msg_mv.properties";
		File file = new File(path);
		// A missing or empty file is first restored from the copy bundled on the classpath; if
		// that copy fails, the method returns false without trying the update.
		if( !file.exists() || file.length() == 0L ) {
			logger.error("Can't find file '"+path+"'! Try to copy from selfm_common.jar");
			if( !copyMessageBusConnectionConfgFile(path) )
				return false;
		}
		
		// updateIPandPort also returns false for an address that is neither IPv4 nor IPv6, so host
		// names are rejected here.
		if( !updateIPandPort(path,serverip) ) {
			logger.error("Update "+path+" failed! ");
			b = false;
		}
		
		return b;
	}

	/**
	 * 从系统jar文件里面拷贝消息总线配置文件(msg_mv.properties)
	 * @param dest 目标文件
	 * @return boolean true: 拷贝成功；false: 拷贝失败
	 */
	private static boolean copyMessageBusConnectionConfgFile(String dest) {
		// Any existing file is deleted so the copy starts fresh, and the parent folders are
		// created when absent; failing to create them returns false.
		File file = new File(dest);
		if( file.exists() )
			file.delete();
		File parent = file.getParentFile();
		if( !parent.exists() && !parent.mkdirs() )
			return false;

		InputStream  inputStream = null;
		BufferedReader in = null;
		OutputStream outputStream = null;
		BufferedWriter out = null;

		try {
			// The bundled copy is read line by line and each line is written with the platform
			// line separator; both the reader and the writer use the platform default charset.
			inputStream = SelfmUtils.class
					.getResourceAsStream("/com/velsano/nms/selfm/util/backup/msg_mv.properties");
			in = new BufferedReader(new InputStreamReader(inputStream));
			outputStream = new FileOutputStream(file);
			out = new BufferedWriter(new OutputStreamWriter(outputStream));
			
			String line;
			while( (line = in.readLine()) != null ) {
				out.write(line);
				out.newLine();
			}
			out.flush();
		}
		catch (FileNotFoundException e) {
			logger.error(e);
			return false;
		}
		catch (IOException e) {
			logger.error(e);
			return false;
		}
		finally {
			// Closing the buffered wrappers also closes the streams beneath them, so the later
			// closes on the raw streams have no further effect.
			try {
				if( in != null ) {
					in.close();
				}
				if( inputStream != null ) {
					inputStream.close();
				}
				if( out != null ) {
					out.close();
				}
				if( outputStream != null ) {
					outputStream.close();
				}
			} catch (IOException e) {
				logger.error(e);
			}
		}

		return true;
	}
	
	/**
	 * 更新 config/msgmw/msg_mv.properties 中的 IP 和 Port 
	 * @param path msg_mv.properties's path
	 * @param ip   connect to this ip
	 * @return boolean true: 更新成功,false: 更新失败
	 */
	private static boolean updateIPandPort(String path,String ip) {
		Properties props = new Properties();
		InputStream inputStream = null;
		FileOutputStream fos = null ;
		try {
			inputStream = new FileInputStream(path);
			props.load(inputStream);
			
			// The port is inserted into the URL as text exactly as configured; it is not checked
			// here.
			String mqOuterPort = GlobalConfigUtils.getMQOuterPort();

			//Modify BrokerURL 
			String brokerURL = props.getProperty("BrokerURL");
			String outer = "";
			if( brokerURL == null || brokerURL.length() <= 0 ) {
				logger.error("brokerURL is not valid.brokerURL="+brokerURL);
				return false;
			}
			
			int iend = brokerURL.indexOf("//")+2;
			int pend = brokerURL.indexOf("?");
			if( iend <= 0 ) {
				logger.error("brokerURL is not valid.brokerURL="+brokerURL);
				return false;
			}
			
			// An IPv4 address switches the scheme to nio, while an IPv6 address is wrapped in
			// brackets and switched to tcp; replace works on the whole built prefix, not only on
			// the scheme.
			if( IPv6Util.isIPv4Valid(ip) ) {
				outer = brokerURL.substring(0,iend)+ip+":"+mqOuterPort;
				outer = outer.replace("tcp", "nio");
			}else if( IPv6Util.isIPv6Valid(ip) ) {
				outer = brokerURL.substring(0,iend)+"["+ip+"]"+":"+mqOuterPort;
				outer = outer.replace("nio", "tcp");
			} else {
				// Any other value, such as a host name, ends the method with false and leaves the
				// file untouched.
				outer = pend > 0 ? brokerURL.substring(0,pend) : brokerURL;
				logger.error("Modify msg_mv.properties failed.IP="+ip+
						",Port="+mqOuterPort);
				return false;
			}
			// The query part starting at "?" is required; without it the method returns false and
			// writes nothing, even when the ip is valid.
			if( pend <= 0 ) {
				logger.error("brokerURL is not valid.brokerURL="+brokerURL);
				return false;
			}
			outer += brokerURL.substring(pend, brokerURL.length());
		
			//Modify Imsgmw InnerURL
			String inner = "vm://localhost";
			String innerConf = props.getProperty("InnerURL","");
			if( innerConf.length() > 0 && innerConf.startsWith(inner) ) {
				int index = innerConf.indexOf("?");
				if( index > 0 ) {
					String innerExt = innerConf.substring(index,innerConf.length());
					inner += innerExt;
				}
			}
			// When neither URL would change, the file is not rewritten, so its existing layout and
			// comments are kept.
			if( outer.equals(brokerURL) && 
					(innerConf.length() == 0 || inner.equals(innerConf))) {
				return true;
			}

			// Output is opened only after loading is done; store rewrites the whole file with the
			// given header comment and a timestamp line, dropping the original comments and key
			// order.
			fos = new FileOutputStream(path);
			props.setProperty("BrokerURL", outer);
			if( innerConf.length() > 0 ) {
				props.setProperty("InnerURL", inner);
			}
			props.store(fos, "Update URL values");
		} catch (FileNotFoundException e) {
			logger.error(e);
			return false;
		} catch (IOException e) {
			logger.error(e);
			return false;
		} finally {
			if( inputStream != null ) {
				try {
					inputStream.close();
				} catch (IOException e) {
					logger.error(e);
				}
			}
			if( fos != null ) {
				try {
					fos.close();
				} catch (IOException e) {
					logger.error(e);
				}
			}
		}

		return true;
	}
    
    /**
     * 从NMSServer获取初始的数据库连接信息
     * @return ObjService 返回获取到的数据库连接信息
     */
    public static ObjService getDBConnectionConf() {
        try {
            UniMessage msg =
                new UniMessage("selfm.server.command.common.get_db_connection_conf");
            msg.setProperty("selfm","NMSServer");
            // sendCommand waits for the reply. A null reply, a body of another type, and a nonzero
            // error code all give null, so callers cannot tell these cases apart.
            UniMessage result = MsgSender.sendCommand(msg);
            if (result == null) {
                return null;
            } else {
                Serializable obj = result.getMsgBody();
                if (obj == null || !(obj instanceof MQMessageObjService)) {
                    return null;
                }
                ErrorObjService objService =
                        ((MQMessageObjService)obj).getErrorObjService();
                if (objService.getErrCode() != 0) {
                    return null;
                }
                // The result handed back is the entry objectAt(0, 0) of the ErrorObjService
                // carried in the reply.
                return objService.objectAt(0, 0);
            }
        } catch (NoMsgTypeException e) {
            logger.error(e);
            return null;
        }
    }
    
    /**
     * 到控制台server验证产品授权文件是否过期
     * @return HashMap
     */
    public static HashMap<String, String> isLicenseValid() {
        try {
            UniMessage msg =
                new UniMessage("selfm.server.command.common.check_license_valid");
            // Same request pattern as getDBConnectionConf: the "selfm" property names NMSServer as
            // the target of the command.
            msg.setProperty("selfm","NMSServer");
            UniMessage result = MsgSender.sendCommand(msg);
            if (result == null) { //超时未收到回复
                return null;
            } else {
                Serializable obj = result.getMsgBody();
                if (obj == null || !(obj instanceof HashMap)) {
                    return null;
                }
                // Only the HashMap type is checked; because of erasure, keys or values that are
                // not Strings would fail later at the caller, not here.
                return (HashMap<String, String>)obj;
            }
        } catch (NoMsgTypeException e) {
            logger.error(e);
            return null;
        }
    }
    
    /**
     * 判断是否集中式部署结构
     */
    public static boolean isConcentrated() {
    	// Compares the two configured strings exactly, so two different spellings of one address
    	// count as distinct servers.
    	return getServerIP().equals(getLocalIP());    	
    }
	
	public static boolean checkMQcon(String ip, String port) {
		boolean isConn = true;
		Socket server = null;
		try {
			server = new Socket();
			// A non-numeric port makes parseInt throw NumberFormatException, which is not caught
			// here. The socket is only opened and closed within a 5000 ms connect timeout, with no
			// data exchanged.
			InetSocketAddress address = new InetSocketAddress(ip,Integer.parseInt(port));
			server.connect(address, 5000);

		} catch (UnknownHostException e) {
			isConn = false;
			logger.error(e);
			logger.error("Message Bus lose!");
		} catch (IOException e) {
			isConn = false;
			logger.error(e);
			logger.error("Message Bus lose!");
		} finally {
			if( server != null ) {
				try {
					server.close();
				} catch (IOException e) {
					logger.error( e );
				}
			}
		}
		return isConn;
	}
	
    /**
     * ping给定的地址，查看该主机的能否访问成功
     * @param hostIP
     * @return
     */
    @Deprecated
    public static boolean isHostPingOk(String hostIP) {
        boolean result = true;
        InputStreamReader inputReader = null;
        LineNumberReader returnData = null;
        try{
            // A value starting with "-" is refused so that ping cannot read it as an option.
            if (hostIP != null && hostIP.trim().startsWith("-")) {
                logger.error("ping " + hostIP + "is error");
                return false;
            }
            // The array form runs ping directly, with no shell, so the host stays a single
            // argument.
            // Outside Windows, ping is given a count of 4, the Windows default, so that it ends.
            Process process = System.getProperty("os.name", "").toLowerCase().startsWith("windows")
                    ? Runtime.getRuntime().exec(new String[] {"ping", String.valueOf(hostIP).trim()})
                    : Runtime.getRuntime().exec(new String[] {"ping", "-c", "4", String.valueOf(hostIP).trim()});
            // Only standard output is read, with all lines joined without separators; the result
            // is false only when that text contains "100% loss", and any other output counts as
            // reachable.
            inputReader = new InputStreamReader(process.getInputStream());
            returnData = new LineNumberReader(inputReader);
            String returnMsg = "";
            String line = "";
            while ((line = returnData.readLine()) != null) {
                returnMsg += line;
            }
            if(returnMsg.indexOf( "100% loss") != -1){
                result = false ;
            }else{
                result = true ;
            }
        }
        catch (IOException e) {
            logger.error(e);
            logger.error("ping " + hostIP + "is error");
            result = false;
        }finally{
            try {
                if(returnData != null){
                    returnData.close();
                }
            } catch (IOException e) {
                logger.error(e);
            }
            try {
                if(inputReader != null){
                    inputReader.close();
                }
            } catch (IOException e) {
                logger.error(e);
            }
        }
        
        return result;
    }
    
    /**
     * 判断某个地址是否可以连接(与isHostPingOk功能基本一致)
     * @param ip
     * @return
     */
    public static boolean isAddressReachable(String ip) {
    	return isAddressReachable(ip, 5000);
    }
    
    /**
     * 判断某个地址在给定的等待时间内是否可以连接
     * @param ip
     * @param timeout the time, in milliseconds, before the call aborts
     * @return
     */
    public static boolean isAddressReachable(String ip, int timeout) {
    	if( ip == null ) return false;
    	// The full-form IPv6 loopback and "localhost" return true without a lookup; other loopback
    	// spellings go through getByName like any address.
    	if ( "0:0:0:0:0:0:0:1".equals(ip) || "localhost".equalsIgnoreCase(ip)) {
			return true;
		}
    	try {
	    	InetAddress address = InetAddress.getByName(ip);
			if( address == null ) {
				return false;
			}
	    	// Lookup failures and I/O errors are logged and give false, so the caller sees only
	    	// reachable or not.
	    	return address.isReachable(timeout);
		} catch (UnknownHostException e) {
			logger.error(e);
			return false;
		} catch (IOException e) {
			logger.error(e);
			return false;
		}
    }

    
    /**
     * loadResTypes
     * @return ArrayList<String>
     */
    public static ArrayList<String> loadResTypes(String filePath) {
        File file = new File(filePath);
        // A missing file gives null, while an existing file holding only blank or comment lines
        // gives an empty list.
        if (!file.exists()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            String line;
            String resType;
            reader = new BufferedReader(new FileReader(file));
            ArrayList<String> resTypes = new ArrayList<String>();
            while ((line = reader.readLine()) != null) {
                // Lines are trimmed first, so "  # x" is skipped as a comment, while "a # b" is
                // kept whole as "a # b".
                resType = line.trim();
                if (resType.equals("") || resType.startsWith("#")) {
                    continue;
                }
                resTypes.add(resType);
            }
            return resTypes;
        } catch (FileNotFoundException e) {
            logger.error(e);
            return null;
        } catch (IOException e) {
            logger.error(e);
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    logger.error(e);
                }
            }
        }
    }
    
    
    /**
     * getProcessInstanceRandomly
     * @param processName String
     * @return String
     */
    public static String getProcessInstanceRandomly(String processName) {
        // The connection comes from DBConnectionManager but is returned through
        // RCDBConnectionManager's free on every path after this check.
        Connection conn = DBConnectionManager.getConnection();
        if (conn == null) {
            logger.error("Can't get database connection!");
            return null;
        }
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            // Ordering by INSTANCE_ID and keeping one row means every call on unchanged data
            // returns the matching STATUS 1 instance with the lowest INSTANCE_ID; the query
            // depends on the database accepting a limit clause.
            String sql =
                "select PROCESS_INSTANCE_NAME from selfm_process_instance where PROCESS_NAME = ? and STATUS = 1 order by INSTANCE_ID limit 1";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, processName);
            rs = pstmt.executeQuery();
            if (rs == null || !rs.next()) {
                return null;
            }
            return rs.getString("PROCESS_INSTANCE_NAME");
        } catch (Exception e) {
            logger.error(e);
            return null;
        } finally {
            // free receives whichever statement and result set were created, which are still null
            // if preparing or running the query failed.
            RCDBConnectionManager.getInstance().free(conn, pstmt, rs);
        }
    }
    
    /**
     * isProcessRunning
     * @param processName String
     * @param ip String
     * @return boolean
     */
    public static boolean isProcessRunning(String processName, String ip) {
        Connection conn = DBConnectionManager.getConnection();
        if (conn == null) {
            logger.error("Can't get database connection!");
            return false;
        }
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            String sql =
                "select STATUS from selfm_process_instance a, selfm_server b where a.SERVER_CODE = b.SERVER_CODE and a.PROCESS_NAME = ? and b.SERVER_IP = ?";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, processName);
            pstmt.setString(2, ip);
            rs = pstmt.executeQuery();
            if (rs == null || !rs.next()) {
                return false;
            }
            // STATUS is compared with 1, the same value the query in getProcessInstanceRandomly
            // filters on.
            return rs.getInt("STATUS") ==
                Integer.parseInt("1");
        } catch (Exception e) {
            logger.error(e);
            return false;
        } finally {
            RCDBConnectionManager.getInstance().free(conn, pstmt, rs);
        }
    }

    /**
     * getDomainServerIP
     * @return String
     */
    public static String getDomainServerIP() {
        Connection conn = DBConnectionManager.getConnection();
        if (conn == null) {
            logger.error("Can't get database connection!");
            return null;
        }
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            String sql =
                "select SERVER_IP from selfm_server where SERVER_CODE = 1";
            pstmt = conn.prepareStatement(sql);
            rs = pstmt.executeQuery();
            if (rs == null || !rs.next()) {
                return null;
            }
            return rs.getString("SERVER_IP");
        } catch (Exception e) {
            logger.error(e);
            return null;
        } finally {
            RCDBConnectionManager.getInstance().free(conn, pstmt, rs);
        }
    }
    
    public static boolean executeCMD(String execcmd) {
        Runtime rn = Runtime.getRuntime();
        try {
            // exec splits the string on whitespace into a program and its arguments, with no shell
            // and no quote handling. True is returned once the process starts, without waiting for
            // it or reading its output or exit code.
            rn.exec(execcmd);
            return true;
        } catch (Exception e) {
            logger.error(e);
            return false;
        }
    }
}
