/*
 * Singleton panel that stacks the WindowHandlerManager singleton above the WindowManager singleton
 * in a vertical split, with the handler registered as a desktop listener of the manager. The split
 * has no visible divider and snaps back to location 26 after any move, except a move to 1, which
 * collapses the handler. setHandlerVisible switches between these two locations.
 */
package com.velsano.nms.platform.client.view;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

public class WindowContainer extends JPanel
{
	protected static final int DEFAULT_LOCATION = 26;
	protected boolean m_HandlerVisible = true;
	protected JExtendSplitPane m_SplitPane = new JExtendSplitPane();

	protected static WindowContainer m_oThis = null;	// Unique instance

	protected WindowContainer()
	{
		this(true);
	}

	protected WindowContainer(boolean handlerVisible)
	{
		m_HandlerVisible = handlerVisible;
		initView();
	}

	public static WindowContainer getInstance()
	{
		if ( m_oThis == null )
		{
			// 还没有实例化，则进行实例化
			m_oThis = new WindowContainer();
		}
		return m_oThis;
	}

	public void setHandlerVisible(boolean visible)
	{
		m_HandlerVisible = visible;
		if (visible)
		{
			// 26 is the same location the pane snaps back to, so it stays put.
			m_SplitPane.setDividerLocation(DEFAULT_LOCATION);
		}
		else
		{
			// 1 rather than 0 collapses the handler, and it is the one location that
			// propertyChange does not undo.
			m_SplitPane.setDividerLocation(1);
		}
	}
	
	public boolean isHandlerVisible()
	{
		return m_HandlerVisible;
	}

	protected void initView()
	{
		m_SplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);

		WindowHandlerManager handler = WindowHandlerManager.getInstance();
		WindowManager manager = WindowManager.getInstance();

		manager.addDesktopListener(handler);

		m_SplitPane.setTopComponent(handler);
		m_SplitPane.setBottomComponent(manager);
		// Set before the first setDividerLocation so that call does not store its own argument as
		// the snap-back location, which would be 1 when the handler starts hidden.
		m_SplitPane.m_OriginalLocation = DEFAULT_LOCATION;
		m_SplitPane.setDividerLocation(m_HandlerVisible ? DEFAULT_LOCATION : 1);

		this.setLayout(new BorderLayout(0, 0));
		this.add(m_SplitPane, BorderLayout.CENTER);
	}

	@SuppressWarnings("serial")
	protected class JExtendSplitPane extends JSplitPane implements
			PropertyChangeListener
	{

		/**
		 * 0 means not yet set. initView sets it to 26, the location every move snaps back to;
		 * otherwise the first location given becomes it.
		 */
		protected int m_OriginalLocation = 0;

		public JExtendSplitPane()
		{
			addPropertyChangeListener( JSplitPane.DIVIDER_LOCATION_PROPERTY,
					this );

		}

		/**
		 * Reverts any divider change to m_OriginalLocation on a later event-thread pass, except a
		 * move to 1. With 26 stored, a move to 40 is reset to 26; that reset fires again, finds 26
		 * and stops.
		 */
		public void propertyChange( PropertyChangeEvent evt )
		{
			Object oldLocation = evt.getOldValue();
			Object newLocation = evt.getNewValue();

			final int oldLoc = ( (Integer)oldLocation ).intValue();
			final int newLoc = ( (Integer)newLocation ).intValue();

			if ( oldLoc == newLoc ) return;

			Runnable runnable = new Runnable()
			{
				public void run()
				{
					if ( newLoc != 1
							&& getDividerLocation() != m_OriginalLocation )
					{
						setDividerLocation( m_OriginalLocation );
					}
				}
			};

			// Deferred so the reset is not made while the split pane is still reporting the
			// current change.
			SwingUtilities.invokeLater( runnable );
		}

		public void setDividerSize( int newSize )
		{
			// Ignores the requested size and always uses 0, so there is no divider to drag.
			super.setDividerSize( 0 );
		}

		public void setDividerLocation( int location )
		{
			if ( m_OriginalLocation == 0 )
			{
				m_OriginalLocation = location;
			}
			super.setDividerLocation( location );
		}

	}

}
