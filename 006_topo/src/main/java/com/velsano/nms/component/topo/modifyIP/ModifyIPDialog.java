/*
 * Dialog that changes the management IP address of one network element. The user types a new
 * address, which must pass a format check and must not already appear in the node table; after two
 * confirmations, work moves to a background thread while a waiting dialog is shown. That thread
 * closes any open device window for the element and probes the new address over SNMP for its real
 * element type. It then sends a modifyIP command carrying the old and new addresses, the element
 * IDs and the view symbol IDs, and reports the server's result code to the user.
 */
package com.velsano.nms.component.topo.modifyIP;

import com.oss.nms.msgmw.NoMsgTypeException;
import com.oss.nms.msgmw.UniMessage;
import com.oss.nms.msgmw.sender.MsgSender;
import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.cm.detect.ip.JIPv4TextField;
import com.velsano.nms.command.topo.NETypeMgrCmdIf;
import com.velsano.nms.common.service.command.ChannelConnectFailException;
import com.velsano.nms.common.service.command.FailedCreateRemoteCmdException;
import com.velsano.nms.common.service.command.RCCmdFactory;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ServerManager;
import com.velsano.nms.platform.client.view.WaitingDialog;
import com.velsano.nms.platform.client.view.WindowManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.util.ErrorObjService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class ModifyIPDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Input field for the new address; each button press reads its text into newIP before the
	 * action is dispatched.
	 */
	private JIPv4TextField jtf = new JIPv4TextField(false);;

	private String oldIP;
	private String newIP;
	
	/**
	 * Element type reported by the SNMP probe in isOnlineIP; isCheckIP compares it with oldNEType
	 * when the new address answers.
	 */
	private String newNEType ;
	
	private String oldNEType; 

	private String neID;

	/**
	 * Sent as the status field of the message body. It becomes "on-line" only when the probe
	 * returns a type row, and no code shown here sets it back to "off-line".
	 */
	private String status = "off-line";

	private IPInfoTreeTable table;

	private Logger logger = LogFactory.getLogger("ModifyIP");
	
	/**
	 * Holds the reply's result property ("success", "fail" or something else), set by
	 * sendCommand2Server and read afterwards by sendMessage.
	 */
	private String result = null ; 
	
	private int manageMode = 1;

	private JPanel topPanel = new JPanel();

	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param ip
	 * @param neType
	 * @param neId
	 * @param manageMode
	 */
	public ModifyIPDialog(JFrame parent, String ip, String neType, String neId, int manageMode) {
		super(parent);
		logger.info("ModifyDialog**oldIP" + ip + ",neType=" + neType + ",neID=" + neId);
		this.oldIP = ip;
		this.oldNEType= neType; 
		this.neID = neId;
		this.manageMode = manageMode;
		// bulid content panel
		final JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(0, 0));
		// bulid top title
		initTitlePanel();
		panel.add(topPanel, "North");
		// centerPanel
		JPanel centerPanel = new JPanel();
		// The table is built from the current address and is rebuilt by sendMessage after a
		// successful change; its getNeIDs value goes into the command body.
		table = new IPInfoTreeTable(ip, manageMode, neID);
		JScrollPane pane = new JScrollPane(table);
		centerPanel.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("topo",
				"modifyIP.title.bordTitle")));
		centerPanel.add(pane);
		panel.add(centerPanel, "Center");
		// bottom panel
		JPanel bPanel = new JPanel(new BorderLayout());
		final JLabel label = new JLabel(ResourceManager.getString("topo", "modifyIP.label.newIP"));
		final JButton modifyButton = new JButton(ResourceManager.getString("topo", "modifyIP.button.modify"));
		modifyButton.addActionListener(this);
		final JButton closeButton = new JButton(ResourceManager.getString("topo", "modifyIP.button.close"));
		closeButton.addActionListener(this);
		JPanel bPanel1 = new JPanel();
		bPanel1.add(label);
		jtf.setColumns(20);
		bPanel1.add(jtf);
		bPanel1.add(modifyButton);
		bPanel1.add(closeButton);
		bPanel.add(bPanel1, "South");
		JLabel noteLabel = new JLabel(ResourceManager.getString("topo", "modifyIP.tip.tip"), 0);
		noteLabel.setForeground(Color.BLUE);
		bPanel.add(noteLabel, "Center");
		panel.add(bPanel, "South");
		this.add(panel);
		pack();
		this.setTitle(ResourceManager.getString("topo", "modifyIP.title"));
		// Runs after pack, so this fixed 540x550 size replaces the packed size.
		this.setSize(new Dimension(540, 550));
		this.setResizable(false);
		this.setLocation(400, 100);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * 构建头信息提示界面
	 */
	public void initTitlePanel() {
		// Adds a new label to topPanel on each call, so the constructor calls it once, before
		// topPanel is placed in the North slot.
		JLabel labDesc = new JLabel();
		labDesc.setBackground(Color.white);
		labDesc.setIcon(ResourceManager.getIcon("topo", "modifyIP.image.topPanelImage"));
		labDesc.setOpaque(false);
		labDesc.setFont(new Font("YaHei", Font.PLAIN, 12));
		labDesc.setForeground(new Color(255, 100, 100));
		labDesc.setHorizontalAlignment(SwingConstants.LEFT);
		String text = ResourceManager.getString("topo", "modifyIP.tip");
		labDesc.setText(text);
		topPanel.add(labDesc);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// A JButton's action command defaults to its text, so the branches below tell the buttons
		// apart by comparing it with the same localized label strings used to create them.
		String source = e.getActionCommand();
		newIP = jtf.getText();
		if (ResourceManager.getString("topo", "modifyIP.button.modify").equals(source)) {
			if (!isValidIP(newIP)) {
				Poster.info(this, ResourceManager.getString("topo", "modifyIP.tip.invalidIP"));
				return;
			} else if (MysqlUtil.isExistIP(newIP) != 0) {
				Poster.info(this, ResourceManager.getString("topo", "modifyIP.tip.repeatIP"));
				jtf.reset();
				return;
			}
			// 是否真的修改
			int option = JOptionPane.showConfirmDialog(this, ResourceManager.getString("topo", "modifyIP.query.confirm"),
					ResourceManager.getString("topo", "modifyIP.query.title"), JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION) {
				int opt = JOptionPane.showConfirmDialog(this, ResourceManager
						.getString("topo", "modifyIP.query.confirmAgain"),
						ResourceManager.getString("topo", "modifyIP.query.title"), JOptionPane.YES_NO_OPTION);
				if (opt == JOptionPane.YES_OPTION) {
					// sendMessage makes blocking SNMP, database and server calls, so it runs off
					// the event thread; the finally block hides the waiting dialog even if it
					// throws.
					final WaitingDialog waitDialog = WaitingDialog.newInstance(this);
					waitDialog.showDialog();
					new Thread(new Runnable() {
						public void run() {
							try {
								sendMessage();
							} finally {
								waitDialog.hideDialog();
							}
						}
					}, "Thread-modifyIP").start();
				}
			}
		} else if (ResourceManager.getString("topo", "modifyIP.button.close").equals(source)) {
			dispose();
		}

	}
	
	/**
	 * 发送信息到服务器修改IP
	 */
	public void sendMessage() {
		// 判断设备是否正在使用导入的IP
		if (isCheckIP(newIP)) {
			//发送消息
			String checkConfigResult = sendCommand2Server();
			// An error code of "0" means the command was processed. The result property then
			// decides the message, and only "success" updates the table and oldIP, so a second
			// change in the same dialog starts from the new address.
			if ("0".equals(checkConfigResult)) {
				if ("success".equals(result)) {
					table.initTreeHead(newIP, "", manageMode, neID);
					oldIP = newIP;
					Poster.info(this, ResourceManager.getString("topo", "modifyIP.result.success"));
				} else if ("fail".equals(result)) {
					Poster.info(this, ResourceManager.getString("topo", "modifyIP.result.fail"));
				} else {
					Poster.info(this, ResourceManager.getString("topo", "modifyIP.result.sendFail"));
				}
			} else if(checkConfigResult != null && (!"".equals(checkConfigResult) && isNumeric(checkConfigResult))){
				// A numeric non-zero code picks a message key by appending it, so code 3 gives
				// "modifyIP.result.fail3". Code 99 shows no message at all.
				int errCode = Integer.parseInt(checkConfigResult);
				if(errCode != 99)
				   Poster.info(this, ResourceManager.getString("topo", "modifyIP.result.fail"+errCode));
			} else {
				// A null, empty or non-numeric code (including no response) is reported as a send
				// failure.
				Poster.info(this, ResourceManager.getString("topo", "modifyIP.result.sendFail"));
			}
		}
	}

	/**
	 * 判断IP是否合法,主机位全为零或全为1为非法IP
	 * 
	 * @param newIp
	 *            String
	 * @return boolean 合法为true 非法为false
	 */
	public boolean isValidIP(String newIp) {
		// 拆分IP段
		String[] segments = newIp.split("\\.");
		int length = segments.length;
		logger.info("newIP length==" + length);
		// String.split drops trailing empty pieces, so "10.0.0." gives three segments and is
		// rejected here.
		if (length != 4) {
			return false;
		} else {
			// 判断第一段和最后一段是否合法
			if (isNumeric(segments[0]) && isNumeric(segments[3])) {
				int firstSegment = Integer.parseInt(segments[0]);
				int lastSegment = Integer.parseInt(segments[3]);
				// 判断第一段和最后一段是否合法
				if (firstSegment <= 0 || firstSegment >= 256 || lastSegment <= 0 || lastSegment >= 255)
					return false;
			} else {
				return false;
			}
			// 判断中间的段是否合法
			for (int i = 1; i < length - 1; i++) {
				if (isNumeric(segments[i])) {
					int v = Integer.parseInt(segments[i]);
					if (v < 0 || v >= 256) {
						return false;
					}
				} else {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 判断设备是否在线
	 * 
	 * @param ip
	 * @return
	 */
	public boolean isCheckIP(String ip) {
		// 判断此ip对应的device是否打开了，如果打开了，关闭配置管理界面
		WindowManager windowManager = WindowManager.getInstance();
		// The device window is keyed by "device:" plus the element ID and is closed before the
		// change so it does not keep showing the old address.
		String label = "device:" + neID;
		if (windowManager.isFrameOpened(label)) {
			windowManager.closeWindow(label);
		}

		// 判断此Ip是否正在被使用
		if (!isOnlineIP(ip)) {
			// No answer from the new address, or no remote command object, means nothing is known
			// about the device there, so the user decides whether to go on anyway.
			int option = JOptionPane.showConfirmDialog(this, ResourceManager.getString("topo",
					"modifyIP.tip.corresponds"), ResourceManager.getString("topo", "modifyIP.title"),
					JOptionPane.YES_NO_OPTION);
			if (option == JOptionPane.YES_OPTION) {
				return true;
			} else {
				return false;
			}
		} else { // 判断此IP正在使用，但此IP的设备类型和原来设备一致,否则提醒不能修改IP
			// The address answered, so the type found at it must equal the element's current type.
			// If the probe returned no type row, newNEType keeps its earlier value.
			if (!this.oldNEType.equals(this.newNEType)) {
				Poster.info(this, ResourceManager.getString("topo", "modifyIP.tip.different"));
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断是否为数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		if (str == null)
			return false;

		// Only characters from Character.isDigit count, after trimming. A sign, a dot or an empty
		// string makes this return false.
		String trimStr = str.trim();
		if (trimStr.length() == 0)
			return false;

		for (int i = 0; i < trimStr.length(); i++) {
			if (!Character.isDigit(trimStr.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 判断设备是否在线
	 * 
	 * @param ip
	 * @return
	 */
	private boolean isOnlineIP(String ip) {
		ObjService osRealNEType = null;
		// 获取设备的真实设备类型
		ServerManager manager = ServerManager.getInstance();
		RCCmdFactory cmdFactory = manager.getCommandFactory();
		NETypeMgrCmdIf cmdIf = null;

		try {
			cmdIf = (NETypeMgrCmdIf) cmdFactory.getRemoteCmdObject(NETypeMgrCmdIf.class);
		} catch (ChannelConnectFailException e) {
			logger.error(e);
		} catch (FailedCreateRemoteCmdException e) {
			logger.error(e);
		}
		if (cmdIf == null) {
			return false;
		}

		// SNMP v2 probe parameters: port 161, "public" read and "private" write community, 3-unit
		// timeout and one retry.
		ObjService osNode = new ObjService();
		osNode.setValue("Host", ip);
		osNode.setValue("read", "public");
		osNode.setValue("write", "private");
		osNode.setValue("port", "161");
		osNode.setValue("vers", "2");
		osNode.setValue("timeout", "3");
		osNode.setValue("retry", "1");

		// 调用获取实时设备类型的命令，返回结果
		ErrorObjService result = cmdIf.getRealNEType(osNode);

		// Error code 0 counts as reachable even when no type row comes back; only a row also sets
		// newNEType and the on-line status.
		if (result.getErrCode() == 0) {
			ObjService reocrd = result.objectAt(0, 0);
			if (reocrd != null)
				osRealNEType = reocrd.objectAt("RowObj", 0);
			// 判断此IP是否正在使用
			if (osRealNEType != null) {
				newNEType= osRealNEType.getStringValue("iRCNETypeID");
				status = "on-line";
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 向服务器发送消息
	 * 
	 * @return 返回的消息错误码
	 */
	public String  sendCommand2Server() {
		
		UniMessage msgCmd = null;
		try {
			msgCmd = new UniMessage("platform.common.command.topo.modifyIP");
		} catch (NoMsgTypeException e1) {
			logger.error(e1);
		}
		logger.info(">>>>send command start");
		// 获取参数
		String userName = UserManagerCenter.getInstance().getCurrentUserName();
		int userId = UserManagerCenter.getInstance().getCurrentUserID();
		String loginIp = UserManagerCenter.getInstance().getLoginIPAddress();
		// 数据库查询需要查询主视图和自定义视图的symbolID
		String mainviewSymbolIDs = MysqlUtil.getMainSymbolIDs(oldIP);
		String customviewSymbolIDs = MysqlUtil.getCustomSymbolIDs(oldIP);

		// 构建要发送消息的参数
		msgCmd.setProperty("time", Calendar.getInstance().getTime().toString());
		msgCmd.setProperty("platform", "InstanceServer");
		msgCmd.setProperty("UserName", userName);
		msgCmd.setProperty("UserID", userId + "");
		msgCmd.setProperty("TerminalIP", loginIp);
		//设备类型为旧的设备类型
		msgCmd.setProperty("neType", this.oldNEType);
		HashMap<String, String> msgBody = new HashMap<String, String>();
		//设备状态、设备ID、设备ips、新旧IP、主视图symbolID、自定义视图symbolID
		msgBody.put("status", status);
		msgBody.put("NodeID", neID);
		msgBody.put("NEIDs", table.getNeIDs());
		msgBody.put("newIP", newIP);
		msgBody.put("oldIP", oldIP);
		msgBody.put("MainSymbolIDs", mainviewSymbolIDs);
		msgBody.put("CustomSymbolIDs", customviewSymbolIDs);
		msgBody.put("ManageMode", manageMode + "");
		msgCmd.setMsgBody(msgBody);

		// Blocks until the server replies. The 300 ms pause that follows delays reading the reply
		// properties.
		UniMessage response = MsgSender.sendCommand(msgCmd);
		logger.info("<<<<send command end**************" + response);
		try {
			TimeUnit.MILLISECONDS.sleep(300);
		} catch (InterruptedException e1) {
			logger.error(e1);
		}
		// 服务器返回的消息
		if (response != null) {
			// Stores the result property for sendMessage. The method's return value is the
			// separate ErrCode property, which sendMessage checks first.
			this.result = response.getProperty("result");
			logger.info("errDesc==" + response.getProperty("ErrDesc"));
			//返回ErrorObjService的错误码
			return response.getProperty("ErrCode");
		}
		// A null return is reported by sendMessage as a send failure.
		return null ;
	}
}
