/*
 * Represents one row as a doubly linked chain of ToolBarConstraints reached through m_First, and
 * caches the row's size in pixels. Adding and inserting relink nodes and then recompute that size.
 * Lookup, counting and indexing walk the chain from the head on every call. Removal unlinks the
 * node and disposes it.
 */
package com.velsano.nms.platform.client.ui.toolbar;

import java.awt.Dimension;
import java.awt.Insets;

public class ToolBarRow
{
	public static final int ROW_HEIGHT = 32; 
	public static final int BAR_INTERVAL = 2;
	
    protected ToolBarConstraints m_First = null;
    protected int m_RowIndex = 0;
    protected Dimension m_RowDimension = new Dimension( 0, 0 );
    protected int m_BarInterval = BAR_INTERVAL;
    
	public static final Insets INSETS = new Insets( 2, 2, 0, 2 );
	    
    public void setFirstToolBar( ToolBarConstraints tc )
    {
        m_First = tc;
    }
	
    public ToolBarConstraints getFirstToolBar()
    {
        return( m_First );
    }
	
    public boolean contains( ToolBarConstraints tc )
    {
        for( ToolBarConstraints current = m_First; current != null; current = current.getNext() )
        {
            if( current == tc )
            {
                return( true );
            }
        }
        return( false );
    }
		
	/**
	 * Width is both side insets plus every preferred width plus BAR_INTERVAL between neighbours;
	 * height is the tallest bar plus the top inset. Two bars of 100 and 80 give 2 + 2 + 100 + 2 +
	 * 80 = 186 wide by 30 + 2 = 32 high. An empty row keeps its previous size.
	 */
	protected void updateSize()
	{
	   if( m_First != null )
	   {
	       int width = INSETS.left + INSETS.right;
	       int height = 0;
	       width = width + m_First.getPrefWidth();
	       height = Math.max( height, m_First.getPreHeight() );
	       for( ToolBarConstraints tc = m_First; tc.getNext() != null; )
	       {
               tc = tc.getNext();
               width = width + m_BarInterval + tc.getPrefWidth();
               height = Math.max( height, tc.getPreHeight() );
	       }
	       height = height + INSETS.top;
	       m_RowDimension.width = width;
	       m_RowDimension.height = height;
	   }
	}

	public Dimension getSize()
	{
	   return( m_RowDimension );
	}

	public boolean isEmpty()
	{
	   return( (m_First == null) );
	}

	/**
	 * Links tc after the current last node, or makes it the head of an empty row.
	 */
	public void addToolBar( ToolBarConstraints tc )
	{
	    if( isEmpty() == true )
	    {
	        m_First = tc;
	    } 
	    else
	    {
	        ToolBarConstraints last = getLast();
	        last.setNext( tc );
	        tc.setPrevious( last );
	    }
	    updateSize();
	}
	
	/**
	 * An index below the count puts tc in front of the node at that position, and index 0 also
	 * makes tc the head. An index at or past the count appends.
	 */
	public void insertToolBar( int index, ToolBarConstraints tc )
	{
	    int count = getToolBarCount();
	    if( (count == 0) || (index >= count) )
	    { 
	    	addToolBar( tc );
	    }
	    else
	    {
	       ToolBarConstraints current = getFirst();
	       
	       for( int i = 0; i < index; i++ )
	       {
	           current = current.getNext();
	       }
	       
	       // The new node's links are set before its neighbours point at it, because the previous
	       // node is read from current before current is relinked.
	       tc.setNext( current );
	       tc.setPrevious( current.getPrevious() );
	       
	       ToolBarConstraints pre = current.getPrevious();
	       if( pre != null )
	       {
	           pre.setNext (tc);
	       }
	       current.setPrevious( tc );
	       
	       if( index == 0 )
	           {
	           m_First = tc;
	       }
	       updateSize();
	    }
	}

	public ToolBarConstraints getFirst()
	{
	   return( m_First );
	}

	/**
	 * Walks to the node whose next link is null, or returns null for an empty row.
	 */
	public ToolBarConstraints getLast()
	{
	   if( isEmpty() )
	   {
	       return( null );
	   }
	   
	   int count = 1;
	   ToolBarConstraints tc;
	   for( tc = m_First; tc.getNext() != null; tc = tc.getNext() )
	   {
	       count++;
	   }
	   return( tc );
	}

	/**
	 * Counts by walking the whole chain, so the cost grows with the number of units.
	 */
	public int getToolBarCount()
	{
	   if( isEmpty() )
	   {
	       return( 0 );
	   }
	   
	   int count = 1;
	   for( ToolBarConstraints tc = m_First; tc.getNext() != null; tc = tc.getNext() )
	   {
	       count++;
	   }
	   return( count );
	}

	/**
	 * Matches names ignoring case and returns the first match.
	 */
	public ToolBarUnit getToolBar( String name )
	{
	   if( isEmpty() )
	   {
	       return( null );
	   }
	   
	   for( ToolBarConstraints tc = m_First; tc != null; tc = tc.getNext() )
	   {
	        String unitname = tc.getToolBar().getName();
	       if( unitname.equalsIgnoreCase( name ) )
	       {
	            return( tc.getToolBar() );
	       }
	   }
	   return( null );
	}

	/**
	 * Returns null for an empty row or for an index that no node reaches, including a negative
	 * one.
	 */
	public ToolBarConstraints getToolBarAt( int index )
	{
	   if( isEmpty() )
	   {
	       return( null );
	   }
	   
	   if( index == 0 )
	   {
	       return( m_First );
	   }
	   
	   int i = 0;
	   for( ToolBarConstraints tc = m_First; tc.getNext() != null; )
	   {
	       tc = tc.getNext();
	       i++;
	       if( index == i )
	       {
	           return( tc );
	       }
	   }  
	   return(null);
	}

	/**
	 * Matches the name exactly, unlike getToolBar, and removes only the first match. Removing the
	 * head moves m_First to the next node.
	 */
	public boolean removeToolBar( String name )
	{ 
	   if( !isEmpty() )
	   {
	       for( ToolBarConstraints tc = m_First; tc != null;  )
	       {
	           
	           ToolBarUnit unit = tc.getToolBar();
	           String unitName = unit.getName();
	           if( unitName.equals( name ) )
	           {
	               ToolBarConstraints prev = tc.getPrevious();
	               ToolBarConstraints next = tc.getNext();
	               if( prev != null )
	               {
	                   prev.setNext( next );
	               }
	               else
	               {
	                   m_First = next;
	               }
	               if( next != null )
	               {
	                   next.setPrevious( prev );
	               }
	               tc.dispose();
	               tc = null;
	               return( true );
	           }
	           tc = tc.getNext();
	       }   
	   }
	   return( false );
	}

}
