/*
 * A wizard dialog with the same page flow as JWizardDialog, where the page area sits in a split
 * pane with an optional image column. Only Finish and Cancel are placed in the button bar, and
 * Finish runs the onNext hook before trying to close. Next and Previous still keep their enabled
 * state and their page switching in actionPerformed. After every page switch the divider is reset
 * to the icon width, so setDecorativeImage has to be called with an icon first. setImgVisiable can
 * add a fixed icon along the top edge.
 */
package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public class JWizardDialog2 extends JExtendDialog implements ActionListener
{
	protected WizardSequence  m_Sequence = null;
	
	protected JButton         m_btnNext = null;
	protected JButton         m_btnPrevious = null;
	protected JButton         m_btnCancel = null;	
	protected JButton         m_btnFinish = null;
	
	/**
	 * The page shown on the right of the split pane; it stays null until a sequence is set.
	 */
	protected JWizardPage     m_CurrentPage = null;		
	
	protected ImageIcon       m_Icon = null;
	
	/**
	 * Created during field initialisation, so it already exists when the constructors call
	 * initWizardDialog.
	 */
	protected SplitPane       m_SplitPane = new SplitPane();
	
	public JWizardDialog2() 
	{
		super();
		initWizardDialog();
	}
	
	public JWizardDialog2(Dialog dialog) 
	{
		super(dialog);
		initWizardDialog();
	}
	
	public JWizardDialog2(Frame frame) 
	{
		super(frame);
		initWizardDialog();
	}	
	
	public JWizardDialog2(String title)
	{
		super(title);
		initWizardDialog();
	}
	
	
	/**
	 * Reuses the stored sequence, so one must have been set; Next is enabled only if the first
	 * page is not also the last.
	 */
	public void gotoFirstPage()
	{
		m_CurrentPage = m_Sequence.getFirstPage();
		if(m_CurrentPage != m_Sequence.getLastPage())
		{
			m_btnNext.setEnabled(true);
		}
		m_btnFinish.setEnabled(m_CurrentPage.canFinish());
		m_SplitPane.setRightComponent(m_CurrentPage);	
		m_CurrentPage.onPageAdded();
	}
	
	/**
	 * Previous, Next and Finish start disabled; only Finish and Cancel are added to the button bar
	 * below.
	 */
	protected void initWizardDialog()
	{		
		m_btnNext      = new JButton(ResourceManager.getString("common","action.WIZ_NEXT"));
		m_btnPrevious  = new JButton(ResourceManager.getString("common","action.WIZ_PREVIOUS"));
		m_btnCancel    = new JButton(ResourceManager.getString("common","action.CANCEL"));		
		m_btnFinish    = new JButton(ResourceManager.getString("common","action.FINISH"));
		
		m_btnNext.addActionListener(this);
		m_btnPrevious.addActionListener(this);
		m_btnCancel.addActionListener(this);
		m_btnFinish.addActionListener(this);
		
		m_btnPrevious.setEnabled(false);
		m_btnNext.setEnabled(false);
		m_btnFinish.setEnabled(false);
		
		// button panel
		Container c = getContentPane();
		c.setLayout(new BorderLayout(2, 2));		
		
		// A zero divider size and position let the page fill the pane while no image is set.
		m_SplitPane.setDividerSize(0);
		m_SplitPane.setDividerLocation(0);
		m_SplitPane.setLeftComponent(null);
		
		c.add(m_SplitPane, BorderLayout.CENTER);
		
		JPanel pnlButtonsMain = new JPanel(new BorderLayout());
		JPanel pnlButtonsLeft = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel pnlButtonsRight = new JPanel(new FlowLayout(FlowLayout.RIGHT));		
		
		pnlButtonsRight.add(m_btnFinish);
		pnlButtonsRight.add(m_btnCancel);
		
		pnlButtonsMain.add(pnlButtonsRight, BorderLayout.CENTER);
		
		c.add(pnlButtonsMain, BorderLayout.SOUTH);		
		
		setSize(400, 300);
	}
	
	
	
	/**
	 * A null sequence is ignored and leaves the dialog as it was.
	 */
	public void setWizardSequence(WizardSequence sequence)
	{
		if(sequence != null)
		{
			m_Sequence = sequence;
			m_CurrentPage = m_Sequence.getFirstPage();
			if(m_CurrentPage != m_Sequence.getLastPage())
			{
				m_btnNext.setEnabled(true);
			}
			m_btnFinish.setEnabled(m_CurrentPage.canFinish());
			m_SplitPane.setRightComponent(m_CurrentPage);
			m_CurrentPage.onPageAdded();
		}
	}
	
	/**
	 * With true, a fixed icon from the "topo" resources is added; on a JDialog add goes to the
	 * content pane, which puts it in the BorderLayout NORTH slot. With false, nothing happens.
	 */
	public void setImgVisiable(boolean login){
		if(login){
			JLabel jl = new JLabel(ResourceManager.getIcon("topo","image.CREATE_NODE_NEW"));
			add(jl ,BorderLayout.NORTH);
			
		}
	}
	/**
	 * Placing the divider at the icon width gives the image exactly its own column; a null icon
	 * changes nothing.
	 */
	public void setDecorativeImage(ImageIcon icon)
	{
		if(icon != null)
		{
			m_Icon = icon;
			m_SplitPane.setLeftComponent(new JLabel(m_Icon));
			m_SplitPane.setDividerLocation(m_Icon.getIconWidth());
		}
	}
	
	public void onPrevious()
	{
		
	}
	
	public void onNext()
	{
		
	}
	
	public void onFinished()
	{
		
	}
	
	public void onCanceled()
	{
		
	}
	
	/**
	 * With pages A, B and C, Next from A to B keeps Next enabled and turns on Previous, and Next
	 * from B to C disables Next because C is the last page.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		if(src == m_btnNext)
		{
			if(m_CurrentPage.canNext())
			{
				if(m_Sequence != null)
				{
					JWizardPage nextPage = m_Sequence.getNextPage(m_CurrentPage);
					if(nextPage == m_Sequence.getLastPage())
					{
						m_btnNext.setEnabled(false);						
					}
					if(!m_btnPrevious.isEnabled())
					{
						m_btnPrevious.setEnabled(true);
					}
					// The old page is removed and told it was left before the new page is shown
					// and told it was added.
					m_SplitPane.remove(m_CurrentPage);
					m_CurrentPage.onPagePassed();
					m_CurrentPage = nextPage;
					m_SplitPane.setRightComponent(m_CurrentPage);
					m_CurrentPage.onPageAdded();
					m_btnFinish.setEnabled(m_CurrentPage.canFinish());
					// Puts the image column back at its width after the page swap; this reads
					// m_Icon, so an icon must already be set.
					m_SplitPane.setDividerLocation(m_Icon.getIconWidth());
					onNext();
				}
			}
		}
		else if(src == m_btnFinish)
		{
			// onNext runs first even if onOK then keeps the dialog open because the page cannot
			// finish.
			onNext();
			onOK();
		}
		else if(src == m_btnPrevious)
		{
			if(m_CurrentPage.canPrevious())
			{
				if(m_Sequence != null)
				{
					JWizardPage previousPage = m_Sequence.getPreviousPage(m_CurrentPage);
					if(previousPage == m_Sequence.getFirstPage())
					{
						m_btnPrevious.setEnabled(false);						
					}
					if(!m_btnNext.isEnabled())
					{
						m_btnNext.setEnabled(true);
					}
					// Mirrors Next: reaching the first page disables Previous, and Next is always
					// enabled again.
					m_SplitPane.remove(m_CurrentPage);
					m_CurrentPage.onPagePassed();
					m_CurrentPage = previousPage;
					m_SplitPane.setRightComponent(m_CurrentPage);
					m_CurrentPage.onPageAdded();
					m_btnFinish.setEnabled(m_CurrentPage.canFinish());
					m_SplitPane.setDividerLocation(m_Icon.getIconWidth());
					onPrevious();
				}
			}
		}
		else if(src == m_btnCancel)
		{
			onCancel();
		}
	}
	
	
	/**
	 * Both divider bounds return the icon width, or 0 with no icon, so the divider can only sit at
	 * that one position.
	 */
	protected class SplitPane extends JSplitPane
	{
		public SplitPane()
		{
			super();
		}
		
		@Override
		public int getMaximumDividerLocation() 
		{
			if(m_Icon != null)
			{
				return m_Icon.getIconWidth();
			}
			else
			{
				return 0;
			}
		}
		
		
		@Override
		public int getMinimumDividerLocation()
		{
			if(m_Icon != null)
			{
				return m_Icon.getIconWidth();
			}
			else
			{
				return 0;
			}
		}
	}
	

	/**
	 * Return type OK_OPTION means finished. The dialog stays open unless the page can finish.
	 */
	@Override
	protected void onOK() 
	{
		if(m_CurrentPage.canFinish())
		{
			onFinished();
			
			setReturnType(JExtendDialog.OK_OPTION);
			dispose();
		}

	}

	
	/**
	 * CANCEL_OPTION means cancelled. The page can veto; with no page set, the dialog always
	 * closes.
	 */
	@Override
	protected void onCancel()
	{
		if(m_CurrentPage != null)
		{
			if(m_CurrentPage.canCancel())
			{
				onCanceled();
				setReturnType(JExtendDialog.CANCEL_OPTION);
				dispose();
			}
		}
		else
		{			
			setReturnType(JExtendDialog.CANCEL_OPTION);
			dispose();
		}
	}	
}
