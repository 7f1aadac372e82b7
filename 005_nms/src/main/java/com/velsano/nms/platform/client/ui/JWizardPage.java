/*
 * Base panel for wizard pages: the dialogs query its can-methods to gate buttons and call
 * onPageAdded and onPagePassed on page changes.
 */
package com.velsano.nms.platform.client.ui;

import javax.swing.JPanel;

public abstract class JWizardPage extends JPanel
{
	public void onPageAdded()
	{
		
	}
	
	public void onPagePassed()
	{
		
	}
	
	public abstract boolean canNext();
	
	public abstract boolean canPrevious();
	
	public abstract boolean canFinish();
	
	public boolean canCancel()
	{
		return true;
	}
	
	public void save()
	{
		
	}
	
	public void reset()
	{
		
	}
}
