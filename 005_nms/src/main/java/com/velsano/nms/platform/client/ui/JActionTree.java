package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.ResourceManager;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * <p>An extended tree which handle mouse event by itself</p>
 * 
 */
public class JActionTree extends JExtendTree implements MouseMotionListener
{
	/**
	 * Default root node name
	 */
	protected static String DEFAULT_ROOT_NAME = ResourceManager.getString("ui",
			"07.lable.ROOT_NAME");

	/**
	 * Default root node icon
	 */
	protected static Icon DEFAULT_ROOT_ICON = ResourceManager.getIcon("ui",
			"07.image.ROOT_ICON");
	
	/**
	 * Specifies the action trigger click count<br>
	 * The default value is 2
	 */
	protected int m_TriggerClickCount = 2;

	/**
	 * Root node name
	 */
	protected String m_RootName = DEFAULT_ROOT_NAME;

	/**
	 * Root node icon
	 */
	protected Icon m_RootIcon = DEFAULT_ROOT_ICON;

	/**
	 * Constructor
	 */
	public JActionTree()
	{
		super();
		super.setRealRowHeight(20);

		super.setCellRenderer(new ActionTreeCellRenderer());
		// Single selection matters because mouseMoved keeps the selection on the hovered node, and
		// a click acts on that selection.
		super.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// The root's user object is fixed at construction. The renderer shows getRootName(), so
		// setRootName still changes the displayed text.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(m_RootName);
		DefaultTreeModel model = new DefaultTreeModel(root);
		this.setModel(model);
		
		// Register mouse event
		this.addMouseMotionListener(this);
	}

	/**
	 * Sets root node name
	 */
	public void setRootName(String _name)
	{
		m_RootName = _name;
	}

	/**
	 * Sets root node icon
	 */
	public void setRootIcon(Icon _icon)
	{
		m_RootIcon = _icon;
	}

	/**
	 * Gets root node name
	 */
	public String getRootName()
	{
		return m_RootName;
	}

	/**
	 * Gets root node icon
	 */
	public Icon getRootIcon()
	{
		return m_RootIcon;
	}
	
	/**
	 * Sets the action trigger click count
	 */
	public void setActionTriggerClickCount(int _count)
	{
		// Zero or negative counts are ignored.
		if(_count > 0)
			m_TriggerClickCount = _count;
	}
	
	/**
	 * Gets the action trigger click count
	 */
	public int getActionTriggerClickCount()
	{
		return m_TriggerClickCount;
	}
	
	/**
	 * Runs the action of the selected node when the click count matches the trigger count.
	 */
	public void mouseClicked(MouseEvent _event)
	{
		super.mouseClicked(_event);
		
		int count = _event.getClickCount();
		// This is an exact match: with the default of 2, a third rapid click (count 3) does not
		// fire again.
		if(count == getActionTriggerClickCount())
		{
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)getSelectedTreeNode();
			if(node != null)
			{
				processAction(node);	
			}
		}
	}
	
	/**
	 * Process the action event
	 * 
	 * @param _node
	 */
	protected boolean processAction(DefaultMutableTreeNode _node)
	{
		Object object = _node.getUserObject();
		if(object instanceof AbstractAction)
		{				
			AbstractAction action = (AbstractAction)object;
			if(action.isEnabled())
			{
				super.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				try
				{
					// The action's "Name" value must be non-null; it becomes the event's command
					// string.
					action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, action.getValue("Name").toString()));
				}
				finally
				{
					super.setCursor(Cursor.getDefaultCursor());
				}
			}
		}	
		
		// The return value is true regardless of whether an action ran.
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void mouseDragged(MouseEvent _event)
	{
	}

	/**
	 * Selects the node under the mouse.
	 */
	public void mouseMoved(MouseEvent _event)
	{
		Point p = _event.getPoint();
		TreePath path = this.getPathForLocation(p.x, p.y);
		if(path != null)
		{
			setSelectionPath(path);
		}
		else
		{
			// Leaving every node clears the selection, so a click over empty space runs nothing.
			setSelectionPath(null);
		}
	}

	protected class ActionTreeCellRenderer extends DefaultTreeCellRenderer
	{
		public java.awt.Component getTreeCellRendererComponent(JTree _tree, Object _value,
				boolean _sel, boolean _expanded, boolean _leaf, int _row, boolean _hasFocus)
		{
			JLabel renderer = (JLabel) super.getTreeCellRendererComponent(_tree, _value, _sel,
					_expanded, _leaf, _row, _hasFocus);

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) _value;
			if (node.isRoot())
			{
				// The root always shows the current name and icon, whatever its user object is.
				renderer.setText(getRootName());
				renderer.setIcon(getRootIcon());
			}
			else
			{
				Object object = node.getUserObject();
				if (object instanceof AbstractAction)
				{
					AbstractAction action = (AbstractAction) object;
					// Disabled actions are shown as disabled nodes
					renderer.setEnabled(action.isEnabled());

					String name = (String) action.getValue("Name");

					// Only a selected, enabled action is underlined. Because selection follows the
					// pointer, enabled actions look like links on hover.
					if (_sel && action.isEnabled())
					{
						renderer.setText("<html><u>" + name + "</u></html>");
					}
					else
					{
						renderer.setText(name);
					}

					// Without a SmallIcon, the default leaf or folder icon from the superclass
					// stays.
					Icon icon = (Icon) action.getValue("SmallIcon");
					if (icon != null)
					{
						renderer.setIcon(icon);
					}
				}
				else if (object instanceof JLabel)
				{
					// A JLabel user object contributes only its text and icon.
					JLabel label = (JLabel) object;
					renderer.setText(label.getText());
					renderer.setIcon(label.getIcon());
				}
			}

			return renderer;
		}
	}
}
