package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.ResourceManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

/**
 * This is a Panel containing two lists, one for selection elements, one for target list
 * 
 */
public class ElementChooser extends JPanel implements ActionListener
{
	/**
	 * Move direction<br>
	 * --Left to right
	 */
	protected static final int LEFT_TO_RIGHT = 0;

	/**
	 * Move direction<br>
	 * --Right to left
	 */
	protected static final int RIGHT_TO_LEFT = 1;

	/**
	 * Target list
	 */
	protected JList m_TargetList = new JList(new DefaultListModel());

	/**
	 * Source list
	 */
	protected JList m_SourceList = new JList(new DefaultListModel());

	/**
	 * Move one item from target panel to source
	 */
	protected JButton m_btnOneLeft = new JButton("<");

	/**
	 * Move one item from source panel to target
	 */
	protected JButton m_btnOneRight = new JButton(">");

	/**
	 * Move all items from target panel to source
	 */
	protected JButton m_btnAllLeft = new JButton("<<");

	/**
	 * Move all items from source panel to target
	 */
	protected JButton m_btnAllRight = new JButton(">>");

	/**
	 * Panel with <code>m_SourceList</code>
	 */
	protected JPanel pnlSource = new JPanel(new BorderLayout());

	/**
	 * Panel with <code>m_TargetList</code>
	 */
	protected JPanel pnlTarget = new JPanel(new BorderLayout());

	/**
	 * Indicates content changed or not
	 */
	protected boolean m_IsChanged = false;

	/**
	 * Constructor
	 */
	public ElementChooser()
	{
		super();
		initView();

		m_btnOneLeft.addActionListener(this);
		m_btnOneRight.addActionListener(this);
		m_btnAllLeft.addActionListener(this);
		m_btnAllRight.addActionListener(this);

		// Multi-selection is the default. This runs after initView, because single mode disables
		// buttons that must already exist.
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}

	/**
	 * Returns Indicates content changed or not
	 * 
	 * @return changed return true, else return false.
	 */
	public boolean isChanged()
	{
		return m_IsChanged;
	}

	/**
	 * Layout: the source list is at gridx 0, the button column at gridx 1, and the target list at
	 * gridx 2. Placement depends on gridx, not on the order of the add calls.
	 */
	protected void initView()
	{
		JPanel pnlButtons = new JPanel();

		pnlSource.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("ui",
		"02.title.SOURCE_LIST")));
		pnlTarget.setBorder(BorderFactory.createTitledBorder(ResourceManager.getString("ui",
		"02.title.TARGET_LIST")));

		pnlSource.add(new JScrollPane(this.m_SourceList), BorderLayout.CENTER);
		pnlTarget.add(new JScrollPane(this.m_TargetList), BorderLayout.CENTER);

		this.setLayout(new GridBagLayout());
		// All four buttons are 24x24. The single arrows get 3px side margins; the double arrows
		// get none so that "<<" and ">>" fit.
		Dimension size = new Dimension(24, 24);
		Insets insets1 = new Insets(0, 0, 0, 0);
		Insets insets2 = new Insets(0, 3, 0, 3);
		// Insert arrow buttons
		m_btnOneLeft.setMinimumSize(size);
		m_btnOneLeft.setPreferredSize(size);
		m_btnOneLeft.setMargin(insets2);
		m_btnOneRight.setMinimumSize(size);
		m_btnOneRight.setPreferredSize(size);
		m_btnOneRight.setMargin(insets2);
		m_btnAllLeft.setMinimumSize(size);
		m_btnAllLeft.setPreferredSize(size);
		m_btnAllLeft.setMargin(insets1);
		m_btnAllRight.setMinimumSize(size);
		m_btnAllRight.setPreferredSize(size);
		m_btnAllRight.setMargin(insets1);

		pnlButtons.setLayout(new GridBagLayout());
		pnlButtons.setPreferredSize(new Dimension(100, 30));
		pnlButtons.add(m_btnOneRight, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0),
				0, 0));
		pnlButtons.add(m_btnOneLeft, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 0, 0, 0),
				0, 0));
		pnlButtons.add(m_btnAllRight, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 0, 0, 0),
				0, 0));
		pnlButtons.add(m_btnAllLeft, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(6, 0, 0, 0),
				0, 0));
		// layout
		this.add(pnlTarget, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 0, 10,
						4), 100, 0));
		this.add(pnlSource, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 4, 10,
						0), 100, 0));
		// The button column also has weight 1.0, so it shares extra width with the lists, plus
		// 20px of internal padding.
		this.add(pnlButtons, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0),
				20, 0));
	}

	/**
	 * Only the four buttons change state. The lists remain selectable, and super.setEnabled is not
	 * called, so isEnabled() of this panel is unaffected.
	 */
	public void setEnabled(boolean _flag)
	{
		m_btnOneLeft.setEnabled(_flag);
		m_btnOneRight.setEnabled(_flag);
		m_btnAllLeft.setEnabled(_flag);
		m_btnAllRight.setEnabled(_flag);
	}

	/**
	 * Returns the source list
	 * 
	 * @return source list
	 */
	public JList getSourceList()
	{
		return m_SourceList;
	}

	/**
	 * Returns the target list
	 * 
	 * @return target list
	 */
	public JList getTargetList()
	{
		return m_TargetList;
	}

	/**
	 * Removes all element from source list
	 */
	public void clearSourceList()
	{
		DefaultListModel model = (DefaultListModel) m_SourceList.getModel();
		model.removeAllElements();
	}

	/**
	 * Removes all element from target list
	 */
	public void clearTargetList()
	{
		DefaultListModel model = (DefaultListModel) m_TargetList.getModel();
		model.removeAllElements();
	}

	/**
	 * Sets the border title of source list
	 * 
	 * @param _title
	 *            source list title
	 */
	public void setSourceListTitle(String _title)
	{
		// The cast relies on the TitledBorder installed in initView still being in place.
		TitledBorder border = (TitledBorder) pnlSource.getBorder();
		border.setTitle(_title);
	}

	/**
	 * Sets the border title of target list
	 * 
	 * @param _title
	 *            target list title
	 */
	public void setTargetListTitle(String _title)
	{
		TitledBorder border = (TitledBorder) pnlTarget.getBorder();
		border.setTitle(_title);
	}

	/**
	 * Initiates the source list with the given vector
	 * 
	 * @param _elements
	 *            element vector
	 */
	public void initSourceList(Vector _elements)
	{
		// This replaces the whole list. A null vector throws NullPointerException after the list
		// has been cleared.
		DefaultListModel model = (DefaultListModel) m_SourceList.getModel();
		model.removeAllElements();
		for (int i = 0; i < _elements.size(); i++)
		{
			model.addElement(_elements.elementAt(i));
		}
	}

	/**
	 * Add an element to source list
	 * 
	 * @param _element
	 *            object which implemented <code>Object.toString()</code>.
	 */
	public void addSourceElement(Object _element)
	{
		DefaultListModel model = (DefaultListModel) m_SourceList.getModel();
		model.addElement(_element);
	}

	/**
	 * Add an element to target list
	 * 
	 * @param _element
	 *            object which implemented <code>Object.toString()</code>.
	 */
	public void addTargetElement(Object _element)
	{
		DefaultListModel model = (DefaultListModel) m_TargetList.getModel();
		model.addElement(_element);
	}

	/**
	 * Initiate the target list with the given vector
	 * 
	 * @param _elements
	 *            element vector
	 */
	public void initTargetList(Vector _elements)
	{
		DefaultListModel model = (DefaultListModel) m_TargetList.getModel();
		model.removeAllElements();
		for (int i = 0; i < _elements.size(); i++)
		{
			model.addElement(_elements.elementAt(i));
		}
	}

	/**
	 * Returns the selection result
	 * 
	 * @return the selection result
	 */
	public Vector getSelectionResult()
	{
		// A new Vector is returned, so changing it does not alter the target list.
		DefaultListModel model = (DefaultListModel) m_TargetList.getModel();
		Vector result = new Vector();
		for (int i = 0; i < model.getSize(); i++)
		{
			result.addElement(model.elementAt(i));
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	public void actionPerformed(ActionEvent _event)
	{
		// The clicked button is matched by identity.
		Object target = _event.getSource();
		if (target == m_btnOneLeft)
		{
			move(RIGHT_TO_LEFT, false);
			return;
		}
		if (target == m_btnOneRight)
		{
			move(LEFT_TO_RIGHT, false);
			return;
		}
		if (target == m_btnAllLeft)
		{
			move(RIGHT_TO_LEFT, true);
			return;
		}
		if (target == m_btnAllRight)
		{
			move(LEFT_TO_RIGHT, true);
			return;
		}
	}

	/**
	 * Moves elements between list
	 * 
	 * @param _direction
	 *            LEFT_TO_RIGHT or RIGHT_TO_LEFT
	 * @param _all
	 *            indicates all element will be move
	 */
	protected void move(int _direction, boolean _all)
	{
		JList source = null;
		JList target = null;
		switch (_direction)
		{
		case LEFT_TO_RIGHT:
			// A single move with nothing selected returns before any button state or m_IsChanged
			// is touched.
			if (!_all && m_SourceList.getSelectedIndices().length == 0)
			{
				return;
			}
			source = m_SourceList;
			target = m_TargetList;

			// In single-selection mode, after one item moves right only "<" is enabled. Only one
			// element can be in the target at a time.
			if (isSingleSelectionMode())
			{
				m_btnOneLeft.setEnabled(true);
				m_btnOneRight.setEnabled(false);
			}
			break;
		case RIGHT_TO_LEFT:
			if (!_all && m_TargetList.getSelectedIndices().length == 0)
			{
				return;
			}
			target = m_SourceList;
			source = m_TargetList;

			if (isSingleSelectionMode())
			{
				m_btnOneLeft.setEnabled(false);
				m_btnOneRight.setEnabled(true);
			}
			break;
		// Callers must pass LEFT_TO_RIGHT or RIGHT_TO_LEFT; any other value leaves source and
		// target unset.
		default:
		}

		Object[] elements = null;
		if (_all)
		{
			DefaultListModel model = (DefaultListModel) source.getModel();
			// The elements are copied to an array before clearing, so they can be appended to the
			// other list.
			elements = model.toArray();
			model.removeAllElements();
		}
		else
		{
			DefaultListModel model = (DefaultListModel) source.getModel();
			// Selected values are read before any removal, since removing shifts indices.
			// removeElement drops the first equal element, so with equal duplicates it may not be
			// the selected instance.
			elements = source.getSelectedValues();
			for (int i = 0; i < elements.length; i++)
			{
				model.removeElement(elements[i]);
			}
			if (!m_IsChanged)
			{
				m_IsChanged = true;
			}
		}
		if (elements != null)
		{
			DefaultListModel model = (DefaultListModel) target.getModel();
			for (int i = 0; i < elements.length; i++)
			{
				// Moved elements are appended to the end in their source order.
				model.addElement(elements[i]);
			}
			// A move-all also marks the content as changed, even when the source list was empty.
			if (!m_IsChanged)
			{
				m_IsChanged = true;
			}
		}
	}

	/**
	 * Sets selection mode
	 * 
	 * @param _selectMode
	 *            selection mode
	 */
	public void setSelectionMode(int _selectMode)
	{
		// Both lists always share one mode; isSingleSelectionMode reads only the source list.
		m_SourceList.setSelectionMode(_selectMode);
		m_TargetList.setSelectionMode(_selectMode);

		// Single mode leaves only ">" enabled. Switching back to another mode does not re-enable
		// the other buttons.
		if (_selectMode == ListSelectionModel.SINGLE_SELECTION)
		{
			m_btnOneLeft.setEnabled(false);
			m_btnAllLeft.setEnabled(false);
			m_btnAllRight.setEnabled(false);
		}
	}

	/**
	 * Returns the source list selection mode
	 * 
	 * @return is single selection mode return true, else return false.
	 */
	public boolean isSingleSelectionMode()
	{
		int mode = m_SourceList.getSelectionMode();
		return mode == ListSelectionModel.SINGLE_SELECTION;
	}
}
