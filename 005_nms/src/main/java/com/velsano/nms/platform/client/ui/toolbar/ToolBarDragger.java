/*
 * Turns horizontal drag deltas from toolbar units into width changes and reorderings within a row.
 * A drag reaches the unit's node through its constraints and adjusts that node and its previous
 * neighbour. It then asks the owning JDockableToolBar to reposition all units.
 */
package com.velsano.nms.platform.client.ui.toolbar;

public class ToolBarDragger implements DnDListener
{	
    protected JDockableToolBar m_Bar = null;
    
    public ToolBarDragger( JDockableToolBar bar )
    {
        m_Bar = bar;
    }
	
    public void dragToolbar( DnDEvent e )
    {
        
    	ToolBarUnit unit = (ToolBarUnit) e.getSource();
        ToolBarConstraints tc = unit.getConstraints();
        
        // A drag to the right moves the boundary with the previous unit. With dx 10, a unit at 100
        // becomes 90 and its predecessor at 80 becomes 90; the unit stops shrinking at its
        // minimum.
        if( e.getDX() > 0 )
        {             	
        	if( tc.canMoveRight() == true )
        	{
        		int width = tc.getPrefWidth();
        		tc.updatePrefWidth( width - e.getDX() );        		
        		ToolBarConstraints pre = tc.getPrevious();
        		if( pre != null )
        		{
        			width = pre.getPrefWidth(); 
        			pre.updatePrefWidth( width + e.getDX() );
        		}
        		m_Bar.updateLayout();
        	}
        }
        else if( e.getDX() < 0 )
        { 	
            // A drag to the left resizes while the predecessor can still shrink; once the
            // predecessor is at its minimum, the drag can swap the two units instead.
            if( tc.canMoveLeft() )
            {
            	if( tc.isLast() )
            	{
            		int width = tc.getPrefWidth();
            		tc.updatePrefWidth( width + e.getDX() );
            	}
            	ToolBarConstraints pre = tc.getPrevious();
            	if( pre != null )
            	{
            		int width = pre.getPrefWidth();
            		pre.updatePrefWidth( width + e.getDX() );
            	}
            	m_Bar.updateLayout();
            } 
            else if( tc.canJumpLeft() )
            {
            	// swap with the previous toolbar once dragged far enough over it
            	ToolBarConstraints pre = tc.getPrevious();
            	// With a previous width of 80, the threshold is 80 * 3 / 4 = 60 pixels in integer
            	// arithmetic.
            	if( Math.abs( e.getDX() ) >= pre.getPrefWidth() * 3 / 4 )
            	{
                    // Relinks A, pre, tc, B into A, tc, pre, B, updating each neighbour's pointer.
                    pre.setNext( tc.getNext() );
                    if( tc.getNext() != null )
                    {
                    	tc.getNext().setPrevious( pre );
                    }
                    tc.setNext( pre );                    
                    tc.setPrevious( pre.getPrevious() );
                    if( pre.getPrevious() != null )
                    {
                      pre.getPrevious().setNext( tc );
                    }	
                    pre.setPrevious( tc );
                	if( tc.getPrevious() == null )
                	{
                        // The row is found through pre, which the row still stores as its head at
                        // this point.
                        ToolBarRow row = m_Bar.getRow( pre );
                        row.setFirstToolBar( tc );
                	}
                     m_Bar.updateLayout();
            	}
            }
        }
    }
    
    /**
     * A drop changes nothing; all width and order changes happen during dragToolbar.
     */
    public void dropToolbar( DnDEvent e )
    { 
    }
	
}
