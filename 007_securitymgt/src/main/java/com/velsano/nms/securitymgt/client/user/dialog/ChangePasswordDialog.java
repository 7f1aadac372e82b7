/*
 * Shows a modal dialog in which a given user enters an old password, a new password and a
 * confirmation, then submits the change. The constructors only store the user name and the
 * mandatory-change flag; initView must then build the fixed-position layout, read the maximum
 * length from the password strategy, and wire the buttons, key listeners and window close. OK
 * first reads the user's SEC_USER record and refuses when CANNOT_CHANGE_PASSWORD is "1"; otherwise
 * savePassword encodes the three entries, sends them synchronously, shows the returned message,
 * and closes only on success. When the change is mandatory, Cancel or closing the window either
 * keeps the dialog open or exits the application.
 */
package com.velsano.nms.securitymgt.client.user.dialog;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.resourcemodel.component.utils.gui.text.TextDocument;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.securitymgt.client.component.NoCopyJPasswordField;
import com.velsano.nms.securitymgt.client.util.ClientSendMessageUtil;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class ChangePasswordDialog extends JExtendDialog implements
                                                        ActionListener, KeyListener {
	private static final long serialVersionUID = -704562803497199897L;

	protected NoCopyJPasswordField m_txtOldPwd = new NoCopyJPasswordField();

    protected NoCopyJPasswordField m_txtNewPwd = new NoCopyJPasswordField();

    protected NoCopyJPasswordField m_txtPwdok = new NoCopyJPasswordField();
    
    protected JButton m_btnOK = new JButton(ResourceManager.getString("securitymgt", "action.OK"));

    protected JButton m_btnCancel = new JButton(ResourceManager.getString("securitymgt", "action.CANCEL"));

    /**
     * When true, Cancel and window close cannot simply dismiss the dialog, and the flag is also
     * passed to the server in savePassword.
     */
    private boolean isMustModifyPassword = false;
    
    /**
     * Null or empty skips the SEC_USER lookup in onOK, so saving goes ahead without the
     * cannot-change check.
     */
    private String userName = "";
    
    /**
     * Stays 0 until initView sets it; the key listeners that read it are also registered only
     * there.
     */
    private int passwordMaxLength;

    public ChangePasswordDialog(Frame owner, String userName, boolean isMustModifyPassword) {
        super(owner);
        this.isMustModifyPassword = isMustModifyPassword;
        this.userName = userName;
        setSize(400, 360);
        setModal(true);
        setResizable(false);
        setTitle(ResourceManager.getString("securitymgt", "title.CHANGE_PWD"));
    }

    public ChangePasswordDialog(Dialog owner, String userName, boolean isMustModifyPassword) {
        super(owner);
        this.isMustModifyPassword = isMustModifyPassword;
        this.userName = userName;
        setSize(400, 360);
        setModal(true);
        setResizable(false);
        setTitle(ResourceManager.getString("securitymgt", "title.CHANGE_PWD"));
    }

    /**
     * Must run once after construction and before the dialog is shown. Each call adds another set
     * of listeners, so calling it twice would run onOK twice per click.
     */
    public void initView() {
        m_btnOK.addActionListener(this);
        m_btnCancel.addActionListener(this);
        try{
        	// If the strategy property is missing or not a number, there is no length limit, so
        	// keyReleased marks no entry as too long.
        	passwordMaxLength = Integer.valueOf(SecurityToolUtil.getPasswordStrategyResObject().getProperty("PWD_MAXLENGTH"));
        } catch(Exception e) {
        	passwordMaxLength = Integer.MAX_VALUE;
        }

        JLabel m_labOldPwd = new JLabel(ResourceManager.getString("securitymgt", "label.OLD_PWD"));

        JLabel m_labNewPwd = new JLabel(ResourceManager.getString("securitymgt", "label.NEW_PWD"));

        JLabel m_labPwdok = new JLabel(ResourceManager.getString("securitymgt", "label.CONFIRM_PWD"));
        
        // Only the new and confirmation fields get the length check; the old-password field has no
        // key listener.
        m_txtNewPwd.addKeyListener(this);
        m_txtPwdok.addKeyListener(this);
        

        // Image banner across the full 400-pixel width and the top 100 pixels, above the form
        // rows.
        JLabel labHint = new JLabel();
        labHint.setBounds(new Rectangle(0, 0, 400, 100));
        labHint.setIcon(ResourceManager.getIcon("securitymgt", "image.CHANGE_PWD"));

        m_labOldPwd.setBounds(new Rectangle(40, 140, 120, 20));
        m_labNewPwd.setBounds(new Rectangle(40, 180, 120, 20));
        m_labPwdok.setBounds(new Rectangle(40, 220, 120, 20));

        m_txtOldPwd.setBounds(new Rectangle(160, 140, 200, 22));
        m_txtNewPwd.setBounds(new Rectangle(160, 180, 200, 22));
        m_txtPwdok.setBounds(new Rectangle(160, 220, 200, 22));

        m_btnOK.setBounds(new Rectangle(170, 270, 80, 29));
        m_btnCancel.setBounds(new Rectangle(280, 270, 80, 29));

        m_txtOldPwd.setDocument(new TextDocument(40));
        m_txtNewPwd.setDocument(new TextDocument(40));
        m_txtPwdok.setDocument(new TextDocument(40));

        Container content = getContentPane();
        // With no layout manager, every component relies on the setBounds calls above: labels at
        // x=40 and fields at x=160, on rows y=140, 180 and 220.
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

        // Together with the listener below, this sends the window's close button through onCancel,
        // so the mandatory-change prompt also applies there.
        this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {

            public void windowClosing(WindowEvent e) {
                onCancel();
            }

        });
    }

    /**
     * Dispatches by comparing the event source with the two button instances.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == m_btnOK) {
            onOK();
        } else if (source == m_btnCancel) {
            onCancel();
        }
    }

    protected void onOK() {
    	boolean isCanSave = true;
    	ResOperator resOperator = ResOperatorFactoryFrontend.getInstance().createResOperator();
    	if(userName!=null&&!userName.equals("")){
    		// Doubles each single quote so the name stays inside one quoted literal, e.g. O'Neil
    		// becomes USER_NAME = 'O''Neil'.
    		String sql = "USER_NAME = '"+userName.replace("'", "''")+"'";
    		VectorResObject vecResObject = resOperator.getMultiResObject("SEC_USER", sql);
    		// The "0" default means that when no matching record is found, saving stays allowed.
    		String canChangePassword = "0";
    		if(vecResObject!=null&&vecResObject.getSize()>0)
    			canChangePassword = vecResObject.getResObject(0).getProperty("CANNOT_CHANGE_PASSWORD");
    		// Only the exact value "1" blocks saving; any other value lets savePassword run.
    		if(canChangePassword.equals("1")){
    			isCanSave= false;
    		}
    	}
    	
    	if(!isCanSave){
    		SecurityToolUtil.showOptionDialog(this,ResourceManager.getString("securitymgt", "msg.PASSWORD_CANNOT_CHANGE"));
    	} else {
    		// A failed save leaves the dialog open with the typed entries in place, so the user
    		// can retry.
    		if(savePassword())
    			super.onOK();
    	}	
    }

    /**
     * 重载父类方法，可控制是否弹出对话框
     */
    protected void onCancel(){
    	// Option 0 is Yes for YES_NO_OPTION, and a Yes keeps the dialog open. No, or closing the
    	// confirmation, ends the whole JVM with status 0.
    	if(isMustModifyPassword){
    		boolean isYes = SecurityToolUtil
			.showConfirmDialog(this, ResourceManager.getString("securitymgt", "msg.MUST_MODIFY_PASSWORD_TIP"), JOptionPane.YES_NO_OPTION) == 0;
    		
    		if (isYes) {
    		    return;
    		}
    		System.exit(0);
        } else {
            super.onCancel();
        }
    }
    
    private boolean savePassword() {
    	String oldPassword = new String(m_txtOldPwd.getPassword());
		String newPassword = new String(m_txtNewPwd.getPassword());
		String affirmPassword = new String(m_txtPwdok.getPassword());
		// All three entries pass through getEncString before sending. The dialog never compares
		// the new password with its confirmation itself; both go to the send call.
		oldPassword = SecurityToolUtil.getEncString(oldPassword);
		newPassword = SecurityToolUtil.getEncString(newPassword);
		affirmPassword = SecurityToolUtil.getEncString(affirmPassword);
		
		ResOperationResult result = ClientSendMessageUtil
				.sendSynMessageByModifyPassword(userName, oldPassword, newPassword,
						affirmPassword, isMustModifyPassword);
		// Error code "-1" selects the extended description. Any other code, including success,
		// shows the plain description, so every attempt ends with a message box.
		if(result.getErrorCode().equals("-1")){
			SecurityToolUtil.showOptionDialog(this, result.getExtendErrorDesc());
		}
		else{
			SecurityToolUtil.showOptionDialog(this, result.getErrorDesc());
		}
		
    	// This flag alone decides whether onOK closes the dialog.
    	return result.getResult();
    }

	public void keyTyped(KeyEvent e) {
	
	}

	public void keyPressed(KeyEvent e) {
		
	}

	/**
	 * Rechecks the length after each key release. For example, with a limit of 12, a 13th
	 * character sets a red border and a tooltip of the message followed by "12"; deleting back to
	 * 12 restores a gray line border and clears the tooltip.
	 */
	public void keyReleased(KeyEvent e) {
		if(e.getSource() == m_txtNewPwd){
			if(m_txtNewPwd!=null && m_txtNewPwd.getPassword().length>passwordMaxLength){
				String tip = ResourceManager.getString("securitymgt", "msg.PWD_MAXLENGTH_CHECK_FAILURE")+passwordMaxLength;
				m_txtNewPwd.setBorder(BorderFactory.createLineBorder(Color.red, 1));
		    	m_txtNewPwd.setToolTipText(tip);
			} else {
				m_txtNewPwd.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
				m_txtNewPwd.setToolTipText(null);
			}
		} else if(e.getSource() == m_txtPwdok) {
			if(m_txtPwdok!=null && m_txtPwdok.getPassword().length>passwordMaxLength){
				String tip = ResourceManager.getString("securitymgt", "msg.PWD_MAXLENGTH_CHECK_FAILURE")+passwordMaxLength;
				m_txtPwdok.setBorder(BorderFactory.createLineBorder(Color.red, 1));
		    	m_txtPwdok.setToolTipText(tip);
			} else {
				m_txtPwdok.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
				m_txtPwdok.setToolTipText(null);
			}
		}
	}
}
