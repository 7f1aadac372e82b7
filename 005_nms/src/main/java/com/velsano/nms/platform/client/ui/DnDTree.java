package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * <p>An extended tree which enabled drag-and-drop feature (only drag tree node to another
 * tree node) </p>
 * 
 */
public class DnDTree extends JExtendTree implements MouseListener, MouseMotionListener
{
	/**
	 * System drag cursor
	 */
	protected static Cursor DRAG_CURSOR = null;

	/**
	 * System invalid cursor
	 */
	protected static Cursor INVALID_CURSOR = null;

	/**
	 * Selected node path
	 */
	protected TreePath m_oSelectedPath = null;

	/**
	 * Target node path
	 */
	protected TreePath m_oTargetPath = null;
	
	/**
	 * Indicates it is dragging
	 */
	protected boolean m_bDragging = false;

	/**
	 * Indicates a node be selected
	 */
	protected boolean m_bNodeLocked = false;
	
	/**
	 * Indicates drag-and-drop is enabled or not
	 */
	protected boolean m_bDnDEnabled = false;
	
	/**
	 * Current x coordinate
	 */
	protected int m_iCurrentX = 0;

	/**
	 * Current y coordinate
	 */
	protected int m_iCurrentY = 0;
	
	/**
	 * The cursors are looked up once for the whole class. If the platform lacks these named
	 * cursors, the exception is ignored and the fields may stay null, which setCursor treats as
	 * "inherit the parent's cursor".
	 */
	static
	{
		try
		{
			DRAG_CURSOR = Cursor.getSystemCustomCursor("CopyDrop.32x32");
			INVALID_CURSOR = Cursor.getSystemCustomCursor("Invalid.32x32");
		}
		catch(Exception _ex){}
	}

	/**
	 * Creates a drag-and-drop tree.
	 */
	public DnDTree()
	{
		super();
		// Every constructor ends here, so drag-and-drop is on by default. A subclass override of
		// initDnDTree runs before that subclass's own field initializers.
		initDnDTree();
	}

	/**
	 * Creates a drag-and-drop tree with the given model.
	 * 
	 * @param _model
	 *            tree data model
	 */
	public DnDTree(TreeModel _model)
	{
		super(_model);
		initDnDTree();
	}

	/**
	 * Creates a drag-and-drop tree with the given root.
	 * 
	 * @param _root
	 *            tree root node.
	 * @param _asksAllowsChildren
	 *            indicates whether this root is asks allow children. If the value is
	 *            true, the root can become parent node.
	 */
	public DnDTree(TreeNode _root, boolean _asksAllowsChildren)
	{
		super(_root, _asksAllowsChildren);
		initDnDTree();
	}

	/**
	 * Sets the drag-and-drop is enabled.
	 * 
	 * @param _enable
	 *            a bool value
	 */
	public void setDnDEnabled(boolean _enable)
	{
		// Each handler also checks this flag, so events that still arrive are ignored while it is
		// false.
		m_bDnDEnabled = _enable;
		if(_enable)
		{
			addMouseListener(this);
			addMouseMotionListener(this);
		}
		else
		{
			removeMouseListener(this);
			removeMouseMotionListener(this);
		}
	}

	/**
	 * Indicates the drag-and-drop is enabled or not.
	 * 
	 * @return a bool value
	 */
	public boolean isDnDEnabled()
	{
		return m_bDnDEnabled;
	}
	
	/**
	 * Initialize the drag-and-drop
	 */
	protected void initDnDTree()
	{
		setDnDEnabled(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseClicked(MouseEvent _event)
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseEntered(MouseEvent _event)
	{
		if(!m_bDnDEnabled)
			return;

		if(m_bDragging)
			setCursor(DRAG_CURSOR);
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseExited(MouseEvent _event)
	{
		if(!m_bDnDEnabled)
			return;
		
		if(m_bDragging)
			setCursor(Cursor.getDefaultCursor());
	}

	/**
	 * {@inheritDoc}
	 */
	public void mousePressed(MouseEvent _event)
	{
		if(!m_bDnDEnabled)
			return;
		
		// Can not find the tree path
		if(this.getPathForLocation(_event.getX(), _event.getY()) == null)
		{
			// A press on empty space clears the selection and unlocks, so a following drag does
			// nothing.
			clearSelection();
			m_oSelectedPath = null;
			m_bNodeLocked = false;
		}
		else
		{
			// The source is the tree's current selection, not a path computed from the press
			// point.
			m_oSelectedPath = getSelectionPath();
			m_bNodeLocked = true;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseReleased(MouseEvent _event)
	{
		if(!m_bDnDEnabled)
			return;
		
		// A release without a press on a node ends here and changes nothing.
		if(m_bNodeLocked)
		// Mouse pressed event happen.
		{
			if(m_bDragging)
			{
				m_bNodeLocked = false;
				m_bDragging = false;

				// The drop target is the node under the release point. Releasing over empty space
				// leaves the tree unchanged.
				m_oTargetPath = getPathForLocation(_event.getX(), _event.getY());
				if(m_oTargetPath != null)
				// Find a valid target node
				{
					handleDnDEvent(this, m_oSelectedPath, m_oTargetPath);
					m_oSelectedPath = null;
					m_oTargetPath = null;
				}

				// The cursor is restored whether or not the drop landed on a node.
				setCursor(Cursor.getDefaultCursor());
			}
			else
			{
				// A press and release with no drag in between only unlocks.
				m_bNodeLocked = false;
				m_bDragging = false;
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseDragged(MouseEvent _event)
	{
		if(!m_bDnDEnabled)
			return;
		
		if(m_bNodeLocked)
		// Mouse pressed event happen.
		{
			// The selection follows the pointer to mark the prospective target. m_oSelectedPath
			// still holds the source.
			m_bDragging = true;
			m_iCurrentX = _event.getX();
			m_iCurrentY = _event.getY();

			TreePath tempPath = getPathForLocation(m_iCurrentX, m_iCurrentY);
			if(tempPath != null)
			{
				setSelectionPath(tempPath);
				setCursor(DRAG_CURSOR);
			}
			else
			{
				clearSelection();
			}
			this.invalidate();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void mouseMoved(MouseEvent _event)
	{
	}

	/**
	 * Handles the drag-and-drop event
	 * 
	 * @param _source
	 *            jtree which trigger the events.
	 * @param _sourcePath
	 *            source node
	 * @param _targetPath
	 *            target node
	 */
	protected void handleDnDEvent(JTree _source, TreePath _sourcePath, TreePath _targetPath)
	{
		// These casts require a DefaultTreeModel with DefaultMutableTreeNode nodes; any other type
		// throws ClassCastException.
		DefaultMutableTreeNode oSourceNode = (DefaultMutableTreeNode) _sourcePath.getLastPathComponent();
		DefaultMutableTreeNode oTargetNode = (DefaultMutableTreeNode) _targetPath.getLastPathComponent();
		DefaultTreeModel oModel = (DefaultTreeModel) _source.getModel();
		DefaultMutableTreeNode oRoot = (DefaultMutableTreeNode) oModel.getRoot();

		// Root can not change
		if(oRoot.equals(oSourceNode))
		{
			Poster.warn(this, ResourceManager.getString("ui", "01.msg.NO_ROOT"));
			return;
		}

		// Source node can not equals to target node
		if(oSourceNode.equals(oTargetNode))
		{
			Poster.warn(this, ResourceManager.getString("ui", "01.msg.SAME_NODE"));
			return;
		}

		// Target node can not lie inside the subtree of the source node
		if(oSourceNode.isNodeDescendant(oTargetNode))
		{
			return;
		}

		// Source node is already a child of the target node
		if(!oTargetNode.isLeaf())
		{
			// Dropping a node onto its current parent is rejected rather than treated as a
			// reorder.
			int iCount = oTargetNode.getChildCount();
			for(int i = 0; i < iCount; i++)
			{
				DefaultMutableTreeNode oChild = (DefaultMutableTreeNode) oTargetNode.getChildAt(i);
				if(oChild.equals(oSourceNode))
				{
					Poster.warn(this, ResourceManager.getString("ui", "01.msg.SAME_PARENT"));
					return;
				}
			}
		}

		// Validates source and target node
		if(!validateSource(oSourceNode) || !validateTarget(oSourceNode, oTargetNode))
		{
			// Subclass hooks can veto the move; nothing is shown to the user in that case.
			return;
		}

		// Node user objects must be Strings to build the confirmation text.
		String strSourceNodeName = (String) oSourceNode.getUserObject();
		String strTargetNodeName = (String) oTargetNode.getUserObject();

		String info = ResourceManager.getString("ui", "01.msg.CONFIRM_1") + "'"
				+ strSourceNodeName
				+ "'" + ResourceManager.getString("ui", "01.msg.CONFIRM_2") + "'"
				+ strTargetNodeName
				+ "'" + ResourceManager.getString("ui", "01.msg.CONFIRM_3");
		// The tree changes only if the user answers Yes.
		if(Poster.confirm(this, info) != JOptionPane.YES_OPTION)
		{
			return;
		}

		// Modify node relationship
		oModel.removeNodeFromParent(oSourceNode);
		// allowsChildren must be true before the insert, or DefaultMutableTreeNode refuses a
		// child. A leaf has no children, so index 0 is also the end.
		if(oTargetNode.isLeaf())
		{
			oTargetNode.setAllowsChildren(true);
			oModel.insertNodeInto(oSourceNode, oTargetNode, 0);
		}
		else
		{
			int iCount = oTargetNode.getChildCount();
			// A non-leaf target gets the moved node appended as its last child.
			oModel.insertNodeInto(oSourceNode, oTargetNode, iCount);
		}
		repaint();
	}

	/**
	 * This method can be overrided by sub class. The defualt implement of this method
	 * return true simply.
	 * 
	 * @param _source
	 *            a tree node
	 * @return boolean value.<br>
	 *         If return true, the tree node can move to another tree node. If return
	 *         false, the tree node can not move any tree node.
	 */
	protected boolean validateSource(TreeNode _source)
	{
		// The default allows any node, including one with children, to be moved.
		return true;
	}

	/**
	 * This method can be overrided by sub class. The defualt implement of this method
	 * return true simply.
	 * 
	 * @param _source
	 *            a tree node
	 * @param _target
	 *            another tree node
	 * @return boolean value.<br>
	 *         If return true, _source can move to _target.
	 */
	protected boolean validateTarget(TreeNode _source, TreeNode _target)
	{
		// The default accepts every target. Override to restrict where a node may land.
		return true;
	}
}
