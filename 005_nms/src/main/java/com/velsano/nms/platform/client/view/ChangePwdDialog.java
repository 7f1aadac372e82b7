/*
 * Shows a modal dialog in which the logged-in user changes their own password. The constructor
 * stores the current user name and password from UserManager, then places the labels, three
 * password fields and two buttons at fixed positions. OK calls changePassword(), which checks the
 * input in a fixed order, compares the old password with the stored one, and then sends an update
 * command through SilentDBOperator. The dialog closes only when that succeeds. On success the
 * cached user info is updated and the operation is logged.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

/**
 * 文件名称：ChangePwdDialog.java
 * <br>内容摘要：修改密码对话框，包括所有的相关界面操作实现
 *  
 */
@SuppressWarnings("serial")
public class ChangePwdDialog extends JExtendDialog implements ActionListener
{
	//界面控件
	protected JPasswordField m_txtOldPwd = new JPasswordField();
	protected JPasswordField m_txtNewPwd = new JPasswordField();
	protected JPasswordField m_txtPwdok = new JPasswordField();
	protected JButton m_btnOK = new JButton(ResourceManager.getString("common","action.OK"));
	protected JButton m_btnCancel = new JButton(ResourceManager.getString("common","action.CANCEL"));
	//业务实体变量
	protected String m_strUserName = null;
    /**
     * Both values are read once in the constructor, so the old-password check uses this snapshot
     * rather than a fresh server value.
     */
    protected String m_strPassword = null;
    
    /**
     * 构造方法
     * @param main 主窗口对象，即owner
     */
	public ChangePwdDialog(Frame main)
	{
		super(main);
		UserManager manager = UserManager.getInstance();
		m_strUserName = manager.getCurrentUserName();
		m_strPassword = manager.getCurrentPassword();
		initView();
		// 400x320 fits the absolute bounds set in initView: a 400x100 icon strip at the top, and
		// buttons ending at y=279.
		setSize(400, 320);
		setModal(true);
		setResizable(false);
		setTitle(ResourceManager.getString("client","title.CHANGE_PWD"));
	}
    
    /**
     * 初始化视图
     */
   	public void initView()
   	{     
   		//加入事件处理
   		m_btnOK.addActionListener(this);
    	m_btnCancel.addActionListener(this);
    	
   		JLabel m_labOldPwd = new JLabel(ResourceManager.getString("client","label.OLD_PWD"));
        JLabel m_labNewPwd = new JLabel(ResourceManager.getString("client","label.NEW_PWD"));
        JLabel m_labPwdok = new JLabel(ResourceManager.getString("client","label.CONFIRM_PWD"));
        JLabel labHint=new JLabel();
    	labHint.setBounds(new Rectangle(0, 0, 400, 100));
    	labHint.setIcon(ResourceManager.getIcon("client","image.CHANGE_PWD"));

        m_labOldPwd.setBounds(new Rectangle(40, 120, 120, 20));
        m_labNewPwd.setBounds(new Rectangle(40, 160, 120, 20));
        m_labPwdok.setBounds(new Rectangle(40, 200, 120, 20));
       
        m_txtOldPwd.setBounds(new Rectangle(160, 120, 200, 22));
        m_txtNewPwd.setBounds(new Rectangle(160, 160, 200, 22));
        m_txtPwdok.setBounds(new Rectangle(160, 200, 200, 22));

        m_btnOK.setBounds(new Rectangle(200, 250, 80, 29));
        m_btnCancel.setBounds(new Rectangle(300, 250, 80, 29));
       
        //布置各个控件
        Container content = getContentPane();
        // With a null layout the setBounds calls above are the only positioning, so resizing the
        // dialog means moving each bound by hand.
        content.setLayout(null); 
        content.add(m_labOldPwd, null);
        content.add(m_txtOldPwd, null);
        content.add(m_txtNewPwd, null);
        content.add(m_labNewPwd, null);
        content.add(m_txtPwdok, null);
        content.add(m_labPwdok, null);
        content.add(m_btnOK, null);
        content.add(m_btnCancel, null);
        content.add(labHint, null);
   	}
    
   	/*
   	 * （非Javadoc）
   	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   	 */
	public void actionPerformed(ActionEvent e)
	{
		//分发按钮事件
		Object source = e.getSource();
	    if(source==m_btnOK)
		{
			onOK();
			return;
		}
	    if(source==m_btnCancel)
		{
			dispose();
			return;
		}
	}
	
	/*
	 * （非Javadoc）
	 * @see com.velsano.nms.platform.client.ui.JExtendDialog#onOK()
	 */
	@Override
	protected void onOK()
	{
		// On failure the dialog stays open with the entered text, so the user can correct one
		// field and retry.
		if(changePassword())
			dispose();
	}
	
	//实现密码的修改
	protected boolean changePassword()
	{
		//最少密码长度
		int iPasswordMinLength = ClientUtilities.getPasswordMinLength();
		
		//获得当前密码
		char[] pwd1 = m_txtOldPwd.getPassword();
		// Checks run in a fixed order and only the first failure is shown: old empty, new empty,
		// new over 16, new under the minimum, confirm empty, forbidden characters, mismatch.
		if(pwd1.length==0)
		{
			Poster.error(this, ResourceManager.getString("client","msg.NO_PASSWORD"));
			return false;
		}
	
		//获得新密码
		char[] pwd2 = m_txtNewPwd.getPassword();
		if(pwd2.length==0)
		{
			Poster.error(this, ResourceManager.getString("client","msg.NO_NEW_PWD"));
			return false;
		}
		// The upper limit is fixed at 16 characters here, while the lower limit comes from
		// ClientUtilities.
		if(pwd2.length>16)
		{
			Poster.error(this, ResourceManager.getString("client","msg.LONG_PWD"));
			return false;
		}
		if(pwd2.length<iPasswordMinLength)
		{
		    String length = String.valueOf(iPasswordMinLength);
			// The minimum is passed as a message argument; with a minimum of 6 and new password
			// "ab", SHORT_PWD is shown with "6" filled in.
			Poster.error(this, ResourceManager.getString("client","msg.SHORT_PWD", new String[]{length}));
			return false;
		}
		//获得确认密码
		char[] pwd3 = m_txtPwdok.getPassword();
		if(pwd3.length==0)
		{
			Poster.error(this, ResourceManager.getString("client","msg.NO_CONFIRM"));
			return false;
		}
		
		String newPWD = new String(pwd2);
		String newPWD2=new String(pwd3);
		// Only the new password is scanned for forbidden characters; a wrong confirm value is
		// caught by the equality check after it, so "pass word" is rejected for its space before
		// any comparison.
		if(!isPasswordValid(newPWD))
		{
			Poster.error(this, ResourceManager.getString("client","msg.STRING_ERROR"));
			return false;	
		}
		if(!newPWD.equals(newPWD2))
		{
			Poster.error(this, ResourceManager.getString("client","msg.PWD_INVALID"));
			return false;	
		}
		
        String oldPWD = new String(pwd1);
        if(changePassword(oldPWD, newPWD))
		{
			return true;
		}
		return false;
	}
	
	//密码安全性检查
	protected boolean isPasswordValid(String s)
	{
		//密码中不能出现"@","#","*","&","+","-"及空格
		if(s.indexOf("@") == -1 && s.indexOf("#") == -1 && s.indexOf("*") == -1 && s.indexOf("&") == -1 && 
	        s.indexOf("+") == -1 && s.indexOf("-") == -1 && s.indexOf(" ") == -1)
			return true;
		// Returns false if any of @ # * & + - or a space occurs; "abc-123" fails on '-', while
		// "abc_123" passes.
		return false;
	}
	
	//在判定密码无误后，才提交给服务器完成密码的修改操作
	protected boolean changePassword(String oldValue, String newValue)
	{
		//当前密码和输入的"旧密码"不符合，提示修改失败
		if(!m_strPassword.equals(oldValue))
		{
			// A mismatch is shown as info and returns before any server call or log entry.
			Poster.info(this, ResourceManager.getString("client","msg.PWD_DIFFER"));
			return false;
		}
		
		//定义命令目标
		ObjService condition = new ObjService("rcuser");
		
		//用于更新的实体
		ObjService record = new ObjService("rcuser");
		// The record carries only the new strPwd value and is nested inside the condition object,
		// which also holds the filter.
		record.setValue("strPwd",newValue);		//设置新密码
		
		//将修改实体加入到命令中
		condition.addContainedObject(record);
		//通过附加命令设置修改的筛选条件，用户名中的单引号需转义
		String userName = m_strUserName == null ? null : m_strUserName.replace("'", "''");
		// The filter is a literal text clause; single quotes are doubled, so O'Neil becomes
		// strUserName='O''Neil'.
		condition.setValue("Condition", "strUserName='"+userName+"'");
		
		//计算当前的日志结果
		boolean flag = true;
		
		//通过命令接口提交给后台处理修改密码的請求
		ObjService result = SilentDBOperator.execute(condition, "com.velsano.nms.modules.security.RCUserCmd", "changePWD");
		// A null result and a non-"0" ErrCode are both treated as failure, but only the latter has
		// an ErrDesc to show.
		if(result!=null)
		{
			String errCode = (String)result.getValue("ErrCode");
			if(errCode.equals("0"))
			{
			    //修改更新当前管理器的用户信息对象
				UserManager manager = UserManager.getInstance();
				ObjService userInfo = manager.getCurrentUserInfo();
				// The cached user info gets the new password so later reads see it; m_strPassword
				// is not updated, but the dialog is disposed after success.
				userInfo.setValue("strPwd", newValue);
				
				//提示修改成功
				Poster.info(this, ResourceManager.getString("client","msg.MODIFY_SUCCESS"));
				
				//写入操作日志
				ClientUtilities.logSystemOperation("Security",
												  ResourceManager.getString("security","msg.CHANGE_PWD",
												  new String[]{m_strUserName}),
												  true);
				
				//返回真
				return true;
			}
			//通过ErrDesc访问错误描述
			flag = false;
			String error = result.getStringValue("ErrDesc");
			// ErrDesc is appended directly after the MODIFY_ERROR text.
			Poster.error(this, ResourceManager.getString("client","msg.MODIFY_ERROR")+error);
		}
		else
		{
			// Both failure branches fall through to the single log call below; success logs and
			// returns earlier, so each submitted request writes exactly one log entry.
			flag = false;
			Poster.error(this, ResourceManager.getString("client","msg.MODIFY_ERROR"));
		}
		
		//写入操作日志
		ClientUtilities.logSystemOperation("Security",
										  ResourceManager.getString("security","msg.CHANGE_PWD",
										  new String[]{m_strUserName}),
			  							  flag);
		return flag;
	}
}
