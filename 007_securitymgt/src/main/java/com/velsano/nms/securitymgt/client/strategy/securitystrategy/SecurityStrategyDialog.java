/*
 * Modal dialog with two tabs, password strategy then account strategy, and OK, Cancel and Apply
 * buttons. Apply and OK both run save, which calls each panel's onOK in that order. The && stops
 * at the first panel that returns false, so the account panel is not saved when the password panel
 * fails. A password save that already succeeded stays written if the account panel then fails.
 * Only when both succeed is the success dialog shown and, for OK, the inherited onOK called.
 */
package com.velsano.nms.securitymgt.client.strategy.securitystrategy;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class SecurityStrategyDialog extends JExtendDialog
{
	private static final long serialVersionUID = -8467461969775942169L;
    private JButton okButton         	    = new JButton(ResourceManager.getString("securitymgt","action.OK"));
    private JButton cancelButton     	    = new JButton(ResourceManager.getString("securitymgt","action.CANCEL"));
    private JButton applyButton     	        = new JButton(ResourceManager.getString("securitymgt","action.APPLY"));
    /**
     * Both panels keep their own baseline across calls, so a second Apply, or an OK after Apply,
     * only writes what changed since.
     */
    private PasswordStrategyPanel passwordPanel;
    private AccountStrategyPanelPanel accountPanel;
    
    
    public SecurityStrategyDialog(Frame owner)
    {
        super(owner);
        init();
    }
    public SecurityStrategyDialog(Dialog owner)
    {
        super(owner);
        init();
    }
    
    
    public SecurityStrategyDialog()
    {
    	super();
    	init();
    }
    
    /**
     * 界面初始化
     */
    public void init()
	{
       // The size is looked up through SecurityToolUtil for the SECURITY_STRATEGY_DIALOG key.
       this.setSize(SecurityToolUtil.getDialogSize(SecurityToolUtil.SECURITY_STRATEGY_DIALOG));
       this.setModal(true);
       this.setResizable(false);
       this.setTitle(ResourceManager.getString("securitymgt", "title.SECURITY_STRATEGY"));
       this.setLayout(new BorderLayout());
       JTabbedPane tabs = new JTabbedPane();
       passwordPanel = new PasswordStrategyPanel();
       accountPanel = new AccountStrategyPanelPanel();
       tabs.add(ResourceManager.getString("securitymgt", "title.PASSWORD_STRATEGY"), passwordPanel);
       tabs.add(ResourceManager.getString("securitymgt", "title.ACCOUNT_STRATEGY"), accountPanel);
       
       JPanel btnPanel = new JPanel();
       btnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
       btnPanel.add(okButton, null);
       btnPanel.add(cancelButton, null);
       btnPanel.add(applyButton, null);
       this.add("Center", tabs);
       this.add(btnPanel, BorderLayout.SOUTH);
       okButton.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent e){
               onOK();
           }
       });
       cancelButton.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent e){
               onCancel();
           }
       });
       applyButton.addActionListener(new ActionListener(){
           public void actionPerformed(ActionEvent e){
               // Apply leaves the dialog open whatever save returns.
               save();
           }
       });
		
	}
    
    /**
     * 保存参数
     */
    private boolean save()
    {
    	if (passwordPanel.onOK() && accountPanel.onOK())
    	{
    		SecurityToolUtil.showSaveSucceedOptionDialog(this,""); 
    		return true;
    	}
    	return false;
    }
    
    /**
     * 保存参数并关闭窗口
     */
    @Override
    protected void onOK()
    {
    	// A false result keeps the dialog open, with the rejecting panel's message already shown.
    	if (save())
    	{
    		super.onOK();	
    	}
    }
}
