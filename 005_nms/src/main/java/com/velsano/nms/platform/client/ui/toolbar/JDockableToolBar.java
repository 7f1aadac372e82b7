/*
 * Lays out dockable toolbar units in stacked rows on a panel with no layout manager, setting each
 * unit's bounds by hand. Each row is a ToolBarRow that holds a doubly linked chain of
 * ToolBarConstraints nodes, one per unit, and the rows are kept in display order in m_Rows. Every
 * added unit gets the shared ToolBarDragger as its drag listener; the dragger resizes or reorders
 * nodes and then calls updateLayout. updateLayout only moves the existing children, while doLayout
 * rebuilds the child list from the visible units. Both set the preferred height to the summed row
 * heights plus ROW_INTERVAL, at the fixed width MAX_WIDTH.
 */
package com.velsano.nms.platform.client.ui.toolbar;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JPanel;

public class JDockableToolBar extends JPanel
{
	protected static final int LEFT = 2;
	protected static final int RIGHT = 2;	
	protected static final int ROW_INTERVAL = 2;
	protected static final int MAX_WIDTH = 200;
	
	protected Vector m_Rows = new Vector();
	/**
	 * One dragger is shared by every unit added here; it keeps a reference to this panel so it can
	 * start a relayout after each drag step.
	 */
	protected ToolBarDragger m_Dragger = new ToolBarDragger(this);
    protected int m_PrefWidth = 0;
	
    public JDockableToolBar()
    {
    	// With a null layout, child bounds come only from doRowLayout and updateRowLayout; the
    	// first preferred size is one row tall until a layout pass replaces it.
    	super.setLayout( null );
        super.setPreferredSize(new Dimension(MAX_WIDTH,32));
    }
    
    /**
     * Appends the unit to the end of row rowIndex; an index at or past the row count opens a new
     * row at the end instead, so with two rows an index of 5 puts the unit in row 2. Only visible
     * units become children here.
     */
    public void addToolBar( int rowIndex, ToolBarUnit toolbar )
    {
        toolbar.setDnDListener( m_Dragger );
        
        int rowCount = getRowCount();
        if( rowCount == 0 )
        {         	
            ToolBarRow row = new ToolBarRow();
            m_Rows.addElement( row );
            ToolBarConstraints tc = new ToolBarConstraints( toolbar );
            // setFirstToolBar only sets the head, so updateSize must follow to compute the row's
            // dimensions.
            row.setFirstToolBar( tc );
            row.updateSize();
        }
        else 
        { 
        	if( rowIndex < rowCount )
            {
        		
                ToolBarRow row = (ToolBarRow) m_Rows.elementAt( rowIndex );
                ToolBarConstraints tc = new ToolBarConstraints( toolbar );
                row.addToolBar( tc );
                row.updateSize();
                
            }
            else 
            {              	
            	ToolBarRow row;
            	
            	row = new  ToolBarRow();  
            	
            	m_Rows.addElement( row );
                ToolBarConstraints tc = new ToolBarConstraints( toolbar );
                row.setFirstToolBar( tc );
                row.updateSize();
                 
               
            }
            	
        }
        
        if( toolbar.isVisible() )
        { 
        	super.add( toolbar );         	
        }
        updateLayout();
    }
    
    /**
     * Works like addToolBar but places the unit at position unitIndex inside an existing row; an
     * index at or past that row's end appends the unit.
     */
    public void insertToolBar( int rowIndex, int unitIndex, ToolBarUnit toolbar )
    {
        toolbar.setDnDListener( m_Dragger );
        int rowCount = getRowCount();
        if( rowCount == 0 )
        {
            ToolBarRow row = new ToolBarRow();
            m_Rows.addElement( row );
            ToolBarConstraints tc = new ToolBarConstraints( toolbar );
            row.setFirstToolBar( tc );
        }
        else 
        { 
        	if( rowIndex < rowCount )
            {
                ToolBarRow row = (ToolBarRow) m_Rows.elementAt( rowIndex );
                ToolBarConstraints tc = new ToolBarConstraints( toolbar );
                row.insertToolBar( unitIndex, tc );
            }
            else
            {
                ToolBarRow row = new ToolBarRow();
                m_Rows.addElement( row );
                ToolBarConstraints tc = new ToolBarConstraints( toolbar );
                row.setFirstToolBar( tc );
            }
        }
        if( toolbar.isVisible() )
        {
            super.add( toolbar );
        }
        updateLayout();
    }
    
    /**
     * Compares nodes by identity while walking each row's chain, and returns null when no row
     * holds the node.
     */
    public ToolBarRow getRow( ToolBarConstraints tc )
    {
    	int size = getRowCount();
    	for( int i = 0; i < size; i++ )
        {
        	ToolBarRow row = getRowAt( i );
        	if( row.contains( tc ) )
            {
            	return( row );
            }
        }
    	return( null );
    }
    
    /**
     * The name match ignores case and covers only the given row.
     */
    public ToolBarUnit getToolBar( int rowIndex, String name )
    { 
    	ToolBarRow row = getRowAt( rowIndex );
        if( row != null )
        {
        	return( row.getToolBar( name ) );
        }
        return( null );
    }
    
    /**
     * Recomputes child bounds once the panel becomes displayable.
     */
    public void addNotify()
    { 
        super.addNotify();
        updateLayout();
    }
     
    public int getPrefWidth()
    {
        return m_PrefWidth;
    }
    
    /**
     * Sums the cached row heights; unlike the preferred size set by the layout passes, no
     * ROW_INTERVAL is added, and an empty bar reports 0.
     */
    public int getPrefHeight()
    {
        if( getRowCount() == 0 )
        {
            return( 0 );
        }
        int height = 0;
        
        for( int i = 0; i < m_Rows.size(); i++ )
        {
            ToolBarRow row = getRowAt(i);
            height = height + row.getSize().height;
        }
        
        return( height );
    }
	
    /**
     * Acts on the first unit with that name in row order. doLayout is used rather than
     * updateLayout, so the unit is actually added to or dropped from the children.
     */
    public void setToolBarVisible( String name, boolean visible )
    {
        ToolBarUnit unit = getToolBar( name );
        if( unit != null )
        {
            unit.setVisible( visible );
            doLayout();
        }
    }
	
    public boolean isToolBarVisible( String name )
    {
        ToolBarUnit unit = getToolBar( name );
        if( unit != null )
        {
            return( unit.isVisible() );
        }
        return( false );
    }
	
    /**
     * Searches the rows from top to bottom and returns the first name match, ignoring case, or
     * null.
     */
    public ToolBarUnit getToolBar( String name )
    {
        int rowCount = getRowCount();
        for( int i = 0; i < rowCount; i++ )
        {
            ToolBarRow row = getRowAt( i );
            ToolBarUnit unit = row.getToolBar( name );
            if( unit != null )
            {
                return( unit );
            }
        }
        return( null );
    }
	
    /**
     * Holds the AWT tree lock because it removes and re-adds children. After removeAll,
     * doRowLayout adds back only the visible units, so hidden units are no longer painted. Two
     * rows of height 32 give a preferred height of 66.
     */
    public void doLayout()
    {
    	synchronized( super.getTreeLock() )
    	{
    		super.removeAll();
    		int height = 0;
    		int rowCount = getRowCount();
    		for( int i = 0; i < rowCount; i++ )
    		{
    			height += getRowAt(i).getSize().getHeight();
    		}
    		super.setPreferredSize( new Dimension( MAX_WIDTH, height + ROW_INTERVAL ) );
    		for( int i = 0; i < rowCount; i++ )
    		{
    			ToolBarRow row = getRowAt(i);
    			doRowLayout( i, row );
    		}
    		invalidate();
    		repaint();
    	}
    }
	
    protected void doRowLayout( int rowIndex, ToolBarRow row )
    {
    	int barCount = row.getToolBarCount();
    	// Units are packed left to right from the left inset, and each one moves x on by its
    	// preferred width plus BAR_INTERVAL; hidden units take no space. With widths 100 and 80,
    	// the x positions are 2 and 104.
    	int currentPos = ToolBarRow.INSETS.left;
    	for( int i = 0; i < barCount; i++ )
    	{	    
    		ToolBarConstraints tc = row.getToolBarAt(i);
    		ToolBarUnit unit = tc.getToolBar();
    		if( unit.isVisible() )
    		{
    			// Rows are placed at multiples of the fixed ROW_HEIGHT rather than at their
    			// measured heights, so row 1 starts at y = 32 + 2 = 34.
    			int y = rowIndex*ToolBarRow.ROW_HEIGHT + ToolBarRow.INSETS.top;
    			unit.setBounds( currentPos, y, tc.getPrefWidth(), tc.getPreHeight() );
    			currentPos = currentPos + ToolBarRow.BAR_INTERVAL + tc.getPrefWidth();
    			super.add( unit );
    		}
    	}
    }
        
    /**
     * Repositions the current children without adding or removing any; validate runs after the
     * lock is released.
     */
    public void updateLayout()
    {
    	synchronized( super.getTreeLock() )
    	{
    		int height = 0;
    		int rowCount = getRowCount();
    		for( int i = 0; i < rowCount; i++ )
    		{
    			Dimension size = getRowAt(i).getSize();
    			height += size.getHeight();
    		}
    		super.setPreferredSize( new Dimension( MAX_WIDTH, height + ROW_INTERVAL ) );
    	
    		for( int i = 0; i < rowCount; i++ )
    		{
    			ToolBarRow row = getRowAt(i);
    			updateRowLayout( i, row );
    		}
    	}
    	validate();
    }
	
    /**
     * Unlike doRowLayout, hidden units also get bounds here and still take up their width in the
     * row.
     */
    protected void updateRowLayout( int rowIndex, ToolBarRow row )
    {
    	int barCount = row.getToolBarCount();
    	int currentPos = ToolBarRow.INSETS.left;
    	for( int i = 0; i < barCount; i++ )
    	{	    
    		ToolBarConstraints tc = row.getToolBarAt(i);
    		ToolBarUnit unit = tc.getToolBar();
    		int y = rowIndex*ToolBarRow.ROW_HEIGHT + ToolBarRow.INSETS.top;
    		unit.setBounds( currentPos, y, tc.getPrefWidth(), tc.getPreHeight() );
    		currentPos = currentPos + ToolBarRow.BAR_INTERVAL + tc.getPrefWidth();
    	}
    }
	
    /**
     * Later rows move up one index, and doLayout then rebuilds the children so the removed row's
     * units are no longer shown.
     */
    public void removeRow( int index )
    {
    	m_Rows.removeElementAt( index );
    	doLayout();
    }

    /**
     * The lookup ignores case, but the removal then uses the unit's own name, which matches
     * exactly in ToolBarRow.removeToolBar.
     */
    public boolean removeToolBarUnit( int rowIndex, String name )
    { 
    	ToolBarUnit unit = getToolBar( rowIndex, name );
        if( unit != null )
        {
        	return removeToolBarUnit( rowIndex, unit );
        }
        return( false );
    }
     
    /**
     * Returns false when the name is not in that row. On success the node is unlinked and
     * disposed, the unit leaves the panel, and the remaining units are repositioned.
     */
    public boolean removeToolBarUnit( int rowIndex, ToolBarUnit unit )
    {
    	ToolBarRow row = getRowAt( rowIndex );
        if( row != null )
        {
        	String name = unit.getName();
        	if( row.removeToolBar( name ) == true )
        	{
                remove( unit );
                updateLayout();
                return( true );
        	}
        }
        return( false );
    }
	
    public int getRowCount()
    {
    	return( m_Rows.size() );
    }
	
    public ToolBarRow getRowAt( int index )
    {
    	return (ToolBarRow) m_Rows.elementAt( index );
    }   
    
    /**
     * Passes the orientation to every unit in every row; no relayout is started here.
     */
    public void setOrientation( int o )
    {
    	int rowCount = getRowCount();
    	for( int i = 0; i < rowCount; i++ )
    	{
    		ToolBarRow row = getRowAt( i );
    		int unitCount = row.getToolBarCount();
    		for( int j = 0; j < unitCount; j++ )
    		{
    			ToolBarConstraints tc = row.getToolBarAt(j);
    			ToolBarUnit unit = tc.getToolBar();
    			unit.setOrientation( o );
    		}
    	}
    }
}
