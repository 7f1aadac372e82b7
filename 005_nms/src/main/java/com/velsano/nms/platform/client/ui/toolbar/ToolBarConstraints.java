/*
 * Holds the sizing state of one toolbar unit and its links to its neighbours, forming the doubly
 * linked chain that ToolBarRow walks. The constructor takes the unit's current preferred width as
 * both the minimum and the preferred width. It also registers itself on the unit, which lets
 * ToolBarDragger get from a dragged unit back to its node. Drag handling changes preferred widths
 * through updatePrefWidth, which never goes below the minimum, and the can* checks decide which
 * moves are allowed.
 */
package com.velsano.nms.platform.client.ui.toolbar;

import java.awt.Dimension;

public class ToolBarConstraints
{
	protected static final int BAR_HEIGHT = 30;
	
    protected ToolBarConstraints m_Prev = null;
    protected ToolBarConstraints m_Next = null;
    protected ToolBarUnit m_ToolBar = null;
    protected int m_PrefWidth = 0;
    protected int m_MaxWidth = 0;
    protected int m_MinWidth = 0;
    
    /**
     * The unit must already have its natural preferred size, because that width becomes the fixed
     * minimum.
     */
    public ToolBarConstraints( ToolBarUnit toolbar )
    {
        m_ToolBar = toolbar;
        updatePreferredSize();
        m_ToolBar.setConstraints( this );
    }
    
    public void updatePreferredSize()
    {
        Dimension size = m_ToolBar.getPreferredSize();
        m_MinWidth = size.width;
        m_PrefWidth = size.width;
        m_MaxWidth = JDockableToolBar.MAX_WIDTH;
        
        // Every unit is forced to BAR_HEIGHT while keeping its own width.
        m_ToolBar.setPreferredSize( new Dimension( size.width, BAR_HEIGHT ) );

    }
    
    public int getMinWidth()
    {
        return( m_MinWidth );
    }
    
    /**
     * Clamps at the minimum: with a minimum of 60, a request of 50 gives 60, and a request of 90
     * gives 90 and resizes the unit to 90 by 30.
     */
    public void updatePrefWidth( int width )
    { 
        if( width <= m_MinWidth )
        {
        	m_PrefWidth =  m_MinWidth;
        } 
        else 
        {
            m_PrefWidth = width;
            m_ToolBar.setPreferredSize( new Dimension( m_PrefWidth, getPreHeight() ) );
        }      
    }
	
    public boolean isMiniWidth()
    {
        return( m_MinWidth >= m_PrefWidth );
    }
    
    public int getPrefWidth()
    {
        return( m_PrefWidth );
    }
	
    public int getPreHeight()
    {
        return( BAR_HEIGHT );
    }
    
    public ToolBarUnit getToolBar()
    {
        return( m_ToolBar );
    }
    
    public void setPrevious( ToolBarConstraints tc )
    {
        m_Prev = tc;
    }
	
    public void setNext( ToolBarConstraints tc )
    {
        m_Next = tc;
    }
	
    public boolean isFirst()
    {
        return( m_Prev == null );
    }
	
    public boolean isLast()
    {
        return( m_Next == null );
    }
    
    public ToolBarConstraints getPrevious()
    {
        return( m_Prev );
    }

    public ToolBarConstraints getNext()
    {
        return( m_Next );
    }
	
    /**
     * True only when a previous unit exists and still has width above its minimum to give up.
     */
    public boolean canMoveLeft()
    {	
    	if( (m_Prev != null) && (m_Prev.isMiniWidth() == false) )
    	{
    		return( true );
    	}   	
    	return( false );
    }
    
    public boolean canJumpLeft()
    {   	
        if( m_Prev != null )
    	{
        	return( true );
    	}
    	return( false );
    }

    /**
     * The first unit has no previous unit that could grow, so it cannot move right.
     */
    public boolean canMoveRight()
    { 
        if( isFirst() )
        {
            return( false );
        }
        if( (m_Next != null) && (m_PrefWidth < m_MinWidth) )
        {
        	return( false );
        }
        return( true );
    }
    
    public void dispose()
    {
    	m_ToolBar = null;
    	m_Prev = null;
    	m_Next = null;
    }
	
}
