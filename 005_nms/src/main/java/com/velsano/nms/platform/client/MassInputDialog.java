/*
 * A modal dialog that collects free text in a wrapping text area below a message with an
 * information icon, closed by OK or Cancel. Callers build it through createDialog, set the message
 * and an optional maximum length, and show it. After it closes, they read getSelection and
 * getResult. OK is refused with a warning while the text is longer than the limit, and the dialog
 * stays open.
 */
package com.velsano.nms.platform.client;

import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

class MassInputDialog extends JExtendDialog implements ActionListener
{
	private JTextArea m_txtText = new JTextArea();
	private JLabel	m_labMessage = new JLabel();
	private JButton m_btnOK = new JButton();
	private JButton m_btnCancel = new JButton();

	/**
	 * The result starts as CANCEL, so closing the window without pressing a button reports a
	 * cancel.
	 */
	private int m_Result = JOptionPane.CANCEL_OPTION;
	
	/**
	 * A value of zero or less means there is no length limit.
	 */
	private int m_MaxLength = 0;

	public MassInputDialog( String title )
	{
		super.setTitle( title );
		init();
	}
	
	public MassInputDialog( Frame parent, String title )
	{
		super( parent );
		super.setTitle( title );
		init();
	}
	
	public MassInputDialog( Dialog parent, String title )
	{
		super( parent );
		super.setTitle( title );
		init();
	}
	
	/**
	 * 设置消息.
	 */
	public void setMessage( String message )
	{
		m_labMessage.setText( message );
	}
	
	/**
	 * 设置允许输入的最大长度
	 */
	public void setMaxLength( int length )
	{
		m_MaxLength = length;
	}

	protected void init()
	{
		m_txtText.setLineWrap( true );
		
		// 初始化按钮
		JPanel btnpanel = new JPanel( new FlowLayout( FlowLayout.CENTER ) );
		m_btnOK.setText( ResourceManager.getString( "common", "action.OK" ) );
		m_btnCancel.setText( ResourceManager.getString( "common", "action.CANCEL" ) );
		
		btnpanel.add( m_btnOK );
		btnpanel.add( m_btnCancel );
		
		m_btnOK.addActionListener( this );
		m_btnCancel.addActionListener( this );
		
		// 初始化消息框
		Icon icon = UIManager.getIcon( "OptionPane.informationIcon" );
		m_labMessage.setIcon( icon );

		Container content = super.getContentPane();
		content.setLayout( new BorderLayout( 10, 10 ) );
		content.add( m_labMessage, BorderLayout.NORTH );
		content.add( new JScrollPane( m_txtText ), BorderLayout.CENTER );
		content.add( btnpanel, BorderLayout.SOUTH );
		
		// Because the dialog is modal, showing it blocks the caller until a button hides it.
		super.setModal( true );
		super.setSize( new Dimension( 300, 180 ) );
	}
	
	/**
	 * 获得当前文本框中的数据
	 */
	public String getResult()
	{
		return m_txtText.getText();
	}

	/**
	 * 用户的按钮选择操作
	 * return JOptionPane::OK_OPTION or JOptionPane::CANCEL_OPTION.
	 */
	public int getSelection()
	{
		return m_Result;
	}
	
	/**
	 * 控制按钮点击
	 */
	public void actionPerformed( ActionEvent e )
	{
		Object source = e.getSource();
		
		if( source == m_btnOK )
		{
			// 用户按下OK按钮
			if( m_MaxLength > 0 )
			{
				//判断用户输入的文本长度
				String result = getResult();
			
				// With a limit of 10, a 12-character entry triggers the warning, and the return
				// keeps the dialog open with the selection unchanged.
				if( result.length() > m_MaxLength )
				{
					Poster.warn( this, ResourceManager.getString( 
							"client", "msg.MSG_TOO_LONG", new String[]{String.valueOf( m_MaxLength )} ) );
					return;
				}				
			}
			
			m_Result = JOptionPane.OK_OPTION;
		}
		else if( source == m_btnCancel )
		{
			// 用户按下取消按钮
			m_Result = JOptionPane.CANCEL_OPTION;
		}
		
		// Both buttons hide and dispose the dialog. The text area keeps its text, so getResult
		// still works afterwards.
		super.setVisible( false );
		super.dispose();
	}
	
	/**
	 * 创建MassInputDialog
	 */
	public static MassInputDialog createDialog( Component anchor, String title )
	{
		Window owner;
		MassInputDialog dialog;
		
		if( anchor == null )
		{
			dialog = new MassInputDialog( title );
		}
		else
		{
			owner = ClientUtilities.findOwnerWindow( anchor );
			// An owner that is not a Frame is treated as a Dialog.
			if( owner instanceof Frame )
			{
				dialog = new MassInputDialog( ( Frame )owner, title );
			}
			else
			{
				dialog = new MassInputDialog( ( Dialog )owner, title );
			}
			
			// Only a dialog with an anchor is positioned relative to that anchor; a dialog without
			// one keeps its default position.
			dialog.setLocationRelativeTo( anchor );
		}
	
		return dialog;		
	}
}
