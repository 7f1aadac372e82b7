package com.velsano.nms.util.topox;

import com.velsano.nms.util.topox.event.TopoEvent;
import com.velsano.nms.util.topox.event.TopoListener;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLayeredPane;

/**
 * 拓扑组件
 * 
 */
public class TopoScene extends JLayeredPane {
	
    /**
     * JLayeredPane paints higher layers on top, so the order from bottom to top is links, then
     * widgets (hook labels), then nodes, then the topmost layer.
     */
    public static final Integer NODE_LAYER    = JLayeredPane.MODAL_LAYER; 
    public static final Integer LINK_LAYER   = JLayeredPane.DEFAULT_LAYER; 
    public static final Integer WIDGET_LAYER = JLayeredPane.PALETTE_LAYER; 
    public static final Integer TOPMOST_LAYER = JLayeredPane.POPUP_LAYER; 
	
	protected ImageIcon  m_Background = null  ;                  
	protected Vector   m_NodeSet    = null   ;
	protected Vector   m_LinkSet     = null ;
	protected Vector   m_ListenerSet = null ; 
	
	/**
	 * Creates an empty scene.
	 */
	public TopoScene(){
		super();
		
		m_NodeSet = new Vector(); 
		m_LinkSet = new Vector(); 
		m_ListenerSet = new Vector();
	}	

	
    /**
     * 将组件加入到场景中
     * 
     * @param pWidget
     *            组件
     * @param nLayer
     *            加入层次,见LAYER*
     */
    public void addNodeWidget(Component pWidget, Integer nLayer) {
        // The widget is only placed in the pane. It is not put in m_NodeSet, so the count, lookup
        // and remove methods never see it, and no event is sent.
        super.add(pWidget, nLayer);
    }

	/**
	 * 将连线加入拓扑场景中
	 * @param l
	 */
	public void addLink( Link l ){
		// The link goes into the pane before it is recorded, and listeners get event type 5 only
		// after both steps.
		add(l, LINK_LAYER );
		m_LinkSet.addElement( l ) ;
		
        // dispatches event (type 5: link added)
        dispatchTopoEvent(new TopoEvent(l,TopoEvent.LINK_ADDED));		
	}
	
	/**
	 * Adds a node to the scene
	 * @param n
	 * @param x
	 * @param y
	 */
	public void addNode(Node n, int x, int y) {
		// The location is set after the add, and event type 1 follows.
		add( n, NODE_LAYER );
		m_NodeSet.addElement( n );		
		n.setLocation(x,y);		
		
        // dispatches event (type 1: node added)
        dispatchTopoEvent(new TopoEvent(n,TopoEvent.NODE_ADDED));
	}
	
	
	/**
	 * Adds a node to the scene
	 * @param n
	 */
	public void addNode(Node n) {
	    // This overload keeps whatever location the node already has.
	    add( n, NODE_LAYER );
	    m_NodeSet.addElement( n );      
	    
	    // dispatches event (type 1: node added)
	    dispatchTopoEvent(new TopoEvent(n,TopoEvent.NODE_ADDED));
	}
	
	
	/**
	 * Adds a widget component to the scene.
	 * @param p
	 */
	public void addWidget( Component p ){
		// Widgets are not tracked in any set and send no event.
		add( p, WIDGET_LAYER );
	}
	
	
	/**
	 * Returns the node object at a specific position in the scene's nodes vector
	 * @param nPos
	 * @return node object
	 */
	public Node getNodeAt( int nPos ){
		// The index follows insertion order. An index out of range throws from Vector.elementAt.
		return (Node)m_NodeSet.elementAt( nPos );
	}
	
	
	/**
	 * Returns the node identified by  <code>text</code>
	 * @param text 
	 * @return one of the node objects or null if no node matches the specified text
	 */
	public Node getNode( String text ){
		// Returns the first match in insertion order when texts are duplicated. A null text throws
		// as soon as one node exists.
		int nNodeCount = getNodeCount();
		
		Node n = null;
		for( int nCurrNode=0; nCurrNode<nNodeCount; nCurrNode++ ){
			n = (Node)m_NodeSet.elementAt( nCurrNode );
			if (text.equals( n.getText() )) {
				return n;
			}
		}
		
		// could not find specified node
		return null;
	}
	
	
	/**
	 * Returns the active node. The active node is the node selected with a mouse click by the
	 * user.
	 * @return active node
	 */
	public Node getActiveNode( ){
	    // Here "active" means the first node in insertion order whose hasFocus() is true. The
	    // selection count and list below use the same test.
	    int  nNodeCount = getNodeCount();
		Node n = null;
		
		for( int nCurrNode=0; nCurrNode<nNodeCount; nCurrNode++ ){
			n = (Node)m_NodeSet.elementAt( nCurrNode );
			if( n.hasFocus() ){
			    return n;
			}
		}
		
		return null;
	}	


	/**
	 * Returns the number of currently selected nodes
	 * @return number of currently selected nodes
	 */
	public int getSelectedNodesCount(){
		int nSelectedCount = 0;
		int nNodeCount = getNodeCount();
		Node n = null; 
		for( int nCurrNode=0; nCurrNode<nNodeCount; nCurrNode++ ){
			n = (Node)m_NodeSet.elementAt( nCurrNode );
			if( n.hasFocus() ){
			    nSelectedCount++;
			}
		}
		
		return nSelectedCount;
	}
	
	
	/**
	 * Returns a vector containing all the selected nodes.
	 * If no node was selected, an empty vector is returned 
	 * @return selected nodes
	 */
	public Vector getSelectedNodes(){
		// A new Vector is built on each call, so changing it does not change the scene.
		Vector v = new Vector();
		int nNodeCount = getNodeCount();
		Node n = null; 
		for( int nCurrNode=0; nCurrNode<nNodeCount; nCurrNode++ ){
			n = (Node)m_NodeSet.elementAt( nCurrNode );
			if( n.hasFocus() ){
			    v.addElement( n );
			}
		}
		return v;
	}
	
    /**
     * Removes the specified node
     * @param n
     * @return <code>true</code> if node removed, <code>false</code> otherwise
     */
    public boolean removeNode( Node n ){
        // Nodes are matched by identity, not equals. The method returns right after
        // removeElementAt, so the loop never reads past the shrunken vector.
        int nNodeCount = getNodeCount();
        for( int nCurrNode=0; nCurrNode<nNodeCount; nCurrNode++ ){
            if( n == (Node) m_NodeSet.elementAt( nCurrNode )) {
                remove( n );
                repaint();
                
                // also removes it from the nodes vector
                m_NodeSet.removeElementAt( nCurrNode );
                
                // dispatches event (type 2: node removed)
                dispatchTopoEvent( new TopoEvent(n,TopoEvent.NODE_REMOVED) );
                return true;
            }
        }
        
        // could not find the node
        return false;
    }

	
	/**
	 * Removes the specified node. Attached links are not removed.
	 * @param nNodeIndex
	 * @return <code>true</code> if node removed, <code>false</code> otherwise
	 */
	public boolean removeNode( int nNodeIndex ){
		// A bad index throws from elementAt instead of reaching the false return.
		Node n = (Node)m_NodeSet.elementAt( nNodeIndex );
		if( n != null ){			
			remove( n );
			repaint();
			
			// also removes it from the nodes vector
			m_NodeSet.removeElementAt( nNodeIndex );
		    
            // dispatches event (type 2: node removed)
            dispatchTopoEvent(new TopoEvent( n, TopoEvent.NODE_REMOVED )); 

			return true;
		}
		
		// could not find the node
		return false;
	}
	
	
	/**
	 * Removes the specified node. Attached links are not removed.
	 * @param text
	 * @return <code>true</code> if node removed, <code>false</code> otherwise
	 */
	public boolean removeNode( String text ){
		// Only the first node with matching text is removed.
		int nNodeCount = getNodeCount();
		Node n = null;
		
		for( int nCurrNode=0; nCurrNode<nNodeCount; nCurrNode++ ){
			n = (Node)m_NodeSet.elementAt( nCurrNode );		
		
			if (text.equals( n.getText() )) {
				// has found the node		
				remove( n );
				repaint();
				
				// also removes it from the nodes vector
				m_NodeSet.removeElementAt( nCurrNode );
		        
		        // dispatches event (type 2: node removed)
		        dispatchTopoEvent(new TopoEvent( n, TopoEvent.NODE_REMOVED )); 
		        
				return true;			
			}
		}
		
		// could not find the node
		return false;
	}
	
	
	public int getNodeCount(){
		return (m_NodeSet.size() );
	}
	
	
	/**
	 * Sets the scene's background image
	 * @param pImageFilename
	 */
	public void setBackgroundImage( String pImageFilename ){
		this.m_Background = new ImageIcon( pImageFilename );
		adjustSceneSize() ;
	}
	
	
	/**
	 * Sets the scene's background icon
	 * @param pIcon
	 */
	public void setBackgroundImage( ImageIcon pIcon ){
		this.m_Background = pIcon;
		adjustSceneSize() ;
	}
	

	/**
	 * Adjusts the scene's size if a background image is set
	 */
	protected void adjustSceneSize() {
		// The preferred size always follows the current image, so every background setter must
		// call this.
		if( m_Background != null ){
		    // setting the view size of the scene to fit exactly to
		    // the background graphic (needs to be redone whenever you set
		    // the background
		    int nWidth  = m_Background.getIconWidth();
		    int nHeight = m_Background.getIconHeight();

		    setPreferredSize(new Dimension( nWidth,nHeight));
		} else {
            // Without a background the scene falls back to a fixed 400x400.
            setPreferredSize(new Dimension( 400,400));		    
		}
		repaint();
	}
	
	
	/**
	 * Paints the scene and its background image
	 */
	@Override
	protected void paintComponent( Graphics g ){
		
		super.paintComponent( g );

		// draws the background image if one is set
		if( this.m_Background != null ){
			// The image is drawn after super.paintComponent and before Swing paints the children,
			// so nodes and links appear on top of it.
			m_Background.paintIcon(this, g, 0,0);
		}
	}		
	
	
	/**
	 * Adds a topology listener to the scene. This listener is informed about creation and deletion of
	 * nodes or links.
	 * @param pListener
	 */
	public void addTopoListener( TopoListener pListener ){
		// The duplicate check uses equals. A listener registered twice still gets each event once.
		if (!m_ListenerSet.contains(pListener)) {
			m_ListenerSet.addElement( pListener );
		}
	}
	
	
	/**
	 * Removes a topology listener
	 * @param pListener
	 */
	public void removeTopoListener( TopoListener pListener ){
		m_ListenerSet.removeElement( pListener );
	}
	
	
	/**
	 * Informs all the listeners that the data structure has changed.
	 */
	public void dispatchTopoEvent( final TopoEvent e ){
		// Each listener gets a new thread for every event. Delivery is asynchronous and in no
		// fixed order, this method returns before listeners run, and listeners run off the Swing
		// event thread.
		int nListenerCount = m_ListenerSet.size();
		for( int nCurrLstn=0; nCurrLstn<nListenerCount; nCurrLstn++ ){
		   	// get a reference to the currently registered listener
		    final TopoListener l = (TopoListener) m_ListenerSet.elementAt(nCurrLstn);
			
			Runnable doRun = new Runnable() {
			    public void run() {
			        l.onTopoStatusChanged( e );
			    }
			};

			// creates a thread for dispatching the event
			Thread t = new Thread( doRun ); 

			// has a go
			t.start();		    
		}
	}
	
	
	/**
	 * Kills the focus of all the nodes in the scene
	 */
	public void discardAllFocus(){
		
		// discard all the nodes' focus
		int nNodeCount = getNodeCount();
		// Nodes without focus are left alone.
		for( int nCurrNode=0; nCurrNode<nNodeCount; nCurrNode++ ){
			Node n = (Node)m_NodeSet.elementAt( nCurrNode );
			if( n.hasFocus() ){
			    n.setFocus( false );
			}
		}
	}	
	    	
}
