/*
 * Modal waiting dialog that shows an icon with a message and uses the default message as its
 * title. getInstance lazily creates one shared dialog owned by MainFrame, while the newInstance
 * factories return separate dialogs for other owners. showDialog and hideDialog post their work to
 * the event thread, and hiding also disposes the dialog. A double-click on the message, or the
 * cancel button's action, cancels the current claim function on the CommandServer channel and
 * hides the dialog.
 */
package com.velsano.nms.platform.client.view;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.view.theme.KunststoffTheme;
import com.velsano.nms.platform.cnet.WFChannel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class WaitingDialog extends JExtendDialog implements ActionListener {
	/**
	 * Resolved once at class load from the resource bundles and shared by every instance.
	 */
	protected static String DEFAULT_CONTENT = ResourceManager.getString( "client", "msg.WAITING" );
	protected static String CANCEL_TEXT = ResourceManager.getString( "common", "action.CANCEL" );
	protected static ImageIcon WAITING_ICON = ResourceManager.getIcon( "client", "image.WORKING" );

	protected JLabel textLabel = new JLabel();
	protected JButton cancelBtn = new JButton();

	/**
	 * Shared dialog for getInstance; the dialogs from newInstance are never stored here.
	 */
	protected static WaitingDialog m_oThis = null;									// Unique instance

	protected WaitingDialog()
	{
		super( MainFrame.getInstance() );
		init();
	}

	protected WaitingDialog( Frame parent )
	{
		super( parent );
		init();
	}
	
	protected WaitingDialog( Dialog parent )
	{
		super( parent );
		init();
	}

	public static WaitingDialog getInstance()
	{
		// Created on the first call and reused afterwards, even after hideDialog disposes it,
		// because dispose does not clear this field.
		if ( m_oThis == null )
		{
			// 还没有实例化，则进行实例化
			m_oThis = new WaitingDialog();
		}
		return m_oThis;
	}
	
	/**
	 * 获取一个WaitingDialgo实例.此工厂方法用来避免污染单例实例.
	 * 
	 * @param parent Frame对象,被模态对话框阻止.
	 * @return WaitingDialog 对象实例
	 */
	public static WaitingDialog newInstance( Frame parent )
	{
		WaitingDialog dialog = new WaitingDialog( parent );
		return dialog;
	}
	
	/**
	 * 获取一个WaitingDialgo实例.此工厂方法用来避免污染单例实例.
	 * 
	 * @param parent 对话框被模态对话框阻止.
	 * @return WaitingDialog 对象实例
	 */
	public static WaitingDialog newInstance( Dialog parent )
	{
		WaitingDialog dialog = new WaitingDialog( parent );
		return dialog;
	}
	
	/**
	 * 获取一个WaitingDialgo实例.此工厂方法用来避免污染单例实例.
	 * 
	 * @return WaitingDialog 对象实例
	 */
	public static WaitingDialog newInstance()
	{
		WaitingDialog dialog = new WaitingDialog();
		return dialog;
	}

	public void actionPerformed( ActionEvent e )
	{
		// Other event sources are ignored, and the channel is looked up on each click rather than
		// held.
		if ( e.getSource() == cancelBtn )
		{	// 仅支持取消当前任务
			WFChannel channel = WFChannel.getChannel( "CommandServer" , false );
			channel.cancelCurrentClaimFunction();

			hideDialog();
		}
	}

	/**
	 * Demo entry point: installs the Kunststoff look-and-feel with its theme, keeping the current
	 * one if it is unsupported, then shows the shared dialog.
	 */
	public static void main( String[] argv )
	{
		KunststoffLookAndFeel lookAndFeel = new KunststoffLookAndFeel();
		KunststoffLookAndFeel.setCurrentTheme( new KunststoffTheme() );
		try
		{
			UIManager.setLookAndFeel( lookAndFeel );
		}
		catch ( UnsupportedLookAndFeelException e )
		{
			e.printStackTrace();
		}

		WaitingDialog.getInstance().showDialog();
	}

	public void init()
	{
		cancelBtn.setText( CANCEL_TEXT );

		textLabel.setText(DEFAULT_CONTENT);
		textLabel.setHorizontalAlignment(SwingConstants.CENTER);
		textLabel.setIcon( WAITING_ICON );
		textLabel.setOpaque( false );

		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		JPanel containPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));
		containPanel.add(textLabel);
		contentPane.add(containPanel, BorderLayout.CENTER);
		
		this.setModal(true);
		this.setResizable(false);
		this.setTitle(DEFAULT_CONTENT);
		Insets insets = this.getInsets();
		// The frame insets are added to the 360 by 90 base so that the base size is left for the
		// content.
		this.setSize( 360+ insets.left + insets.right, 90 + insets.top + insets.bottom);

		cancelBtn.addActionListener(this);
		// A double-click on the message does the same as the cancel button's action.
		textLabel.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e)
			{
				if(e.getClickCount() == 2)
				{	// 仅支持取消当前任务
					WFChannel channel = WFChannel.getChannel( "CommandServer" , false );
					channel.cancelCurrentClaimFunction();

					hideDialog();
				}
			}
		});
	}

	/**
	 * setVisible(true) on a modal dialog blocks until it is hidden, so it is queued on the event
	 * thread, ahead of any later hide, to let the caller carry on with the work.
	 */
	public void showDialog()
	{
		Runnable shower = null;
		shower = new Runnable()
		{
			public void run()
			{
				WaitingDialog.this.setVisible( true );
			}
		};

		SwingUtilities.invokeLater( shower );
	}

	/**
	 * Queued after any pending show. A modal show runs a nested event loop, so this runnable still
	 * runs and closes the dialog. A later showDialog displays it again.
	 */
	public void hideDialog()
	{
		Runnable hider = new Runnable()
		{
			public void run()
			{
				WaitingDialog.this.setVisible( false );
				WaitingDialog.this.dispose();
			}
		};
		
		SwingUtilities.invokeLater( hider );
	}

	/**
	 * null restores the default message rather than clearing the label.
	 */
	public void setContent( String content )
	{
		if ( content != null )
		{
			textLabel.setText( content );
		}
		else
		{
			textLabel.setText( DEFAULT_CONTENT );
		}
	}
}
