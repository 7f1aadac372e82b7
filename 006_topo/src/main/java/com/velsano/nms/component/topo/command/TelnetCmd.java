/*
 * Telnets to a network element whose ID is the first element of a Vector parameter. execute stores
 * the first selected node of a calling TopoBrowser in a static field, and telnetNE shows a waiting
 * dialog and starts a thread. That thread pings the element, writes a system log entry and looks
 * the element up as an NE resource. It then either runs an external script or opens an
 * RMITelnetFrame. The choice comes from the isSystemTelnet row of rc_properties, and the script's
 * optional login arguments come from TELNET_ rows of the same table.
 */
package com.velsano.nms.component.topo.command;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.component.common.RMITelnetFrame;
import com.velsano.nms.component.topo.model.NetworkNode;
import com.velsano.nms.component.topo.util.Selection;
import com.velsano.nms.component.topo.view.TopoBrowser;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WaitingDialog;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.topo.client.core.util.TopoTool;
import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类功能：
 * <p>Telnet到设备的命令
 * <p>描述：
 * 1.先ping设备，设备不可达时给出提示;
 * 2.根据系统属性isSystemTelnet选择调用系统telnet或内置的telnet窗口。
 */
public class TelnetCmd extends Command
{
	/**
	 * These fields are static and shared by every call; node is cleared by each execute call and
	 * set again only from a non-empty TopoBrowser selection.
	 */
	private static NetworkNode node = null;
	private static String userName = "";
	private static String passWord = "";
	private static String enPwd = "";
	
	public Object execute(Object context, Object param) 
	{
		try 
		{
			// Parameters that are not a Vector do nothing; an exception during parameter handling
			// is printed, and the command still returns false.
			if((param instanceof Vector))
			{
				// Clearing node first keeps an earlier call's selection from being logged for this
				// element.
				node = null;
				if((context instanceof TopoBrowser))
				{
					TopoBrowser topoBrowser = (TopoBrowser) context;
					Selection selection = topoBrowser.getSelection();
					Vector<NetworkNode>  nodes = selection.getNodes();
					if(nodes.size() > 0)
						node = nodes.get(0);
				}
				Vector params = null;
				if(param != null)
					params = (Vector)param;
				String id = "";
				if(params.size() > 0)
					id = (String)params.elementAt(0);
				// A null or empty ID starts no thread.
				if(id != null && !id.equalsIgnoreCase(""))
					telnetNE(id);		
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return new Boolean(false);
	}
	
	public static void telnetNE(final String neID)
	{
		final WaitingDialog dialog = WaitingDialog.getInstance();
	    dialog.showDialog();
		// Ping, lookup and connection run on this thread, so execute returns as soon as the
		// waiting dialog is shown. The dialog is hidden on both the unreachable and the reachable
		// path.
		final Thread runTelnet = new Thread()
	        {
	            public void run()
	            {
	            	ObjService neEntity = new ObjService();
	            	neEntity.setValue("IRCNETNODEID", neID);
	                // Only the element ID is set on the ping request, under IRCNETNODEID.
	                if(!pingDevice(neEntity))
	                {
	                    dialog.hideDialog();
	                    Poster.info(MainFrame.getInstance().getActivatedWindow(),
	                            ResourceManager.getString("topo", "msg.CANNOT_TELNET"));
	                    return;
	                }
					// node is the static field set by execute; without a selection, the log entry
					// has an empty target.
					if (node != null) 
					{
						TopoTool.logSystemOperation("Telnet", node.getSymbolName(), "telnet "
								+ node.getSymbolName(), true);
					}
					else 
					{
						TopoTool.logSystemOperation("Telnet", "", "telnet ", true);
					}
	                dialog.hideDialog();
	                ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
	                ResObject rt = resOperator.getSingleResObject("NE", "" + neID);
	                // When no NE resource exists for the ID, nothing is opened and no message is
	                // shown.
	                if(rt != null)
	                {
	                	if(isSystemTelnet())
	                	{
	                		systemTelnet(rt.getProperty("IPADDRESS"));
	                	}
	                	else
	                	{
	                		RMITelnetFrame frame = new RMITelnetFrame(rt);
		                	frame.setVisible(true);
		                	try
		                	{
		                    // Connection failures arrive as SQLException and are logged, and the
		                    // frame stays visible.
		                    frame.connect();
		                	}
		                	catch (SQLException e)
		                	{
		                		LogFactory.getDefaultLogger().error(e);                	}
	                	}
	                }
	            }
	        };
	    runTelnet.start();
	}

	/**
	 * 执行ping操作
	 * 
	 * @param entity
	 *            设备对象
	 * @return 返回ping结果
	 */
	protected static boolean pingDevice(ObjService entity)
	{
		// Reachable means a non-null result whose ErrCode is "0"; a null result or any other code
		// counts as unreachable.
		ObjService result = SilentDBOperator.execute(entity, "com.velsano.nms.modules.detect.cmd.CheckNEOnlineStatusCommand", "pingDevice");
		if (result != null)
		{
			String error = result.getStringValue("ErrCode");
			if (error.equals("0"))
				return true;
		}
		return false;
	}
	
	/**
	 * Returns true only when the first row's value is exactly "true"; no row, any other value or
	 * an exception gives false. The connection is freed in every case.
	 */
	private static boolean isSystemTelnet() 
	{
		String sql = "select value from rc_properties where PROPNAME = 'isSystemTelnet'";
		Connection con = null;
		Statement st = null;
		ResultSet rs = null;
		boolean result = false;
		try
		{
			con = DBConnectionManager.getConnection();
			st = con.createStatement();
			rs = st.executeQuery(sql);
			if (rs.next()) 
			{
				return "true".equals(rs.getString(1));
			}
		}
		catch (Exception e)
		{
			LogFactory.getDefaultLogger().error(e);
		}
		finally
		{
			DBConnectionManager.getInstance().free(con, st, rs);
		}
		return result;
	}

	/**
	 * Fills the static userName, passWord and enPwd from rows whose names match
	 * case-insensitively, and returns false only when the query throws. Keys missing from the
	 * table keep the values from an earlier call.
	 */
	private static boolean queryTelnetParameters() 
	{
		String sql = "select propname, value from rc_properties where PROPNAME like 'TELNET_%'";
		Connection con = null;
		Statement st = null;
		ResultSet rs = null;
		try 
		{
			con = DBConnectionManager.getConnection();
			st = con.createStatement();
			rs = st.executeQuery(sql);
			String key;
			while (rs.next()) 
			{
				key = rs.getString("propname");
				if (key.equalsIgnoreCase("telnet_username")) 
				{
					userName = rs.getString("value");
				}
				else if (key.equalsIgnoreCase("telnet_password")) 
				{
					passWord = rs.getString("value");
				}
				else if (key.equalsIgnoreCase("telnet_en_pwd")) 
				{
					enPwd = rs.getString("value");
				}
			}
		}
		catch (Exception e) 
		{
			LogFactory.getDefaultLogger().error(e);
			return false;
		}
		finally 
		{
			DBConnectionManager.getInstance().free(con, st, rs);
		}
		return true;
	}

	private static void systemTelnet(final String ip)
	{
		// The argument list starts with exec, autotelnet.bat and the IP, and optional login
		// arguments follow.
		Vector<String> command = new Vector<String>();
		command.add("exec");
		command.add("autotelnet.bat");
		command.add(String.valueOf(ip));
		// Credentials are appended only when the query succeeds and both user name and password
		// are non-empty; the enable password is then added only if it is non-empty as well.
		if (queryTelnetParameters() && !userName.equals("") && !passWord.equals("")) 
		{
			command.add(convertString(userName));
			command.add(convertString(passWord));
			if (!enPwd.equals("")) 
			{
				command.add(convertString(enPwd));
			}
		}
		try 
		{
			// Launch failures go to the Topo logger and are not shown to the user.
			Runtime.getRuntime().exec(command.toArray(new String[command.size()]));
		}
		catch (Exception e)
		{
			LogFactory.getLogger("Topo").error("\r\n");
			LogFactory.getLogger("Topo").error(e);
		}
	}

	/**
	 * 将特殊字符用花括号括起来进行转义
	 */
	private static String convertString(String str) 
	{
		// Wraps each of + ^ % ( ) { } ~ [ ] in braces. For "a+b(c", the loop appends "a{+}" and
		// then "b{(}", and the tail adds "c", giving "a{+}b{(}c". Each match is one character, so
		// index moves to m.start() + 1 to step past it.
		StringBuffer sb = new StringBuffer();
		String regex = "[\\+\\^%\\(\\)\\{\\}~\\[\\]]";
		Pattern pattern = Pattern.compile(regex);
		Matcher m = pattern.matcher(str);
		int index = 0;
		while (m.find()) 
		{
			sb.append(str.substring(index, m.start()) + "{" + m.group() + "}");
			index = m.start() + 1;
		}
		sb.append(str.substring(index, str.length()));
		return sb.toString();
	}
}
