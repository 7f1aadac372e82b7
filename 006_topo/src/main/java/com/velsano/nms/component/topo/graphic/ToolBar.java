/*
 * A dockable toolbar bound to one Scene that switches the view's mouse mode and issues zoom
 * commands. Four toggle buttons share a ButtonGroup, and selecting one pops the view's current
 * interactor and pushes the matching one. Only select mode turns event dispatching on. Plain
 * buttons call the Scene's zoom methods or open an Overview frame. The toolbar also listens to the
 * view for interactor changes, so that leaving either rectangle-zoom interactor reselects the
 * Select button and restores select mode.
 */
package com.velsano.nms.component.topo.graphic;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.toolbar.JDockableToolBar;
import com.velsano.nms.platform.client.ui.toolbar.ToolBarUnit;
import com.velsano.nms.util.visualgraph.action.interactor.PanInteractor;
import com.velsano.nms.util.visualgraph.action.interactor.RectZoomInInteractor;
import com.velsano.nms.util.visualgraph.action.interactor.RectZoomOutInteractor;
import com.velsano.nms.util.visualgraph.action.interactor.SelectInteractor;
import com.velsano.nms.util.visualgraph.event.InteractorChangedEvent;
import com.velsano.nms.util.visualgraph.event.InteractorListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;

public class ToolBar extends JDockableToolBar implements InteractorListener, ItemListener, ActionListener
{
	/**
	 * The icons are loaded once when the class initialises and are shared by every toolbar
	 * instance.
	 */
	protected static final ImageIcon	ICON_SELECT			= ResourceManager.getIcon("topo", "image.SELECT");
	protected static final ImageIcon	ICON_MOVE			= ResourceManager.getIcon("topo", "image.PAN");
	protected static final ImageIcon	ICON_ZOOMIN			= ResourceManager.getIcon("topo", "image.ZOOMIN");
	protected static final ImageIcon	ICON_ZOOMOUT		= ResourceManager.getIcon("topo", "image.ZOOMOUT");
	protected static final ImageIcon	ICON_ZOOMFIT		= ResourceManager.getIcon("topo", "image.ZOOMFIT");
	protected static final ImageIcon	ICON_RESET			= ResourceManager.getIcon("topo", "image.ZOOMRESET");
	protected static final ImageIcon	ICON_ZOOMIN_RECT	= ResourceManager.getIcon("topo", "image.ZOOMIN_SELECT");
	protected static final ImageIcon	ICON_ZOOMOUT_RECT	= ResourceManager.getIcon("topo", "image.ZOOMOUT_SELECT");
	protected static final ImageIcon	ICON_OVERVIEW		= ResourceManager.getIcon("topo", "image.OVERVIEW");

	protected JToggleButton				m_btnSelect			= new JToggleButton(ICON_SELECT);
	protected JToggleButton				m_btnMove			= new JToggleButton(ICON_MOVE);
	protected JToggleButton				m_btnZoomInRect		= new JToggleButton(ICON_ZOOMIN_RECT);
	protected JToggleButton				m_btnZoomOutRect	= new JToggleButton(ICON_ZOOMOUT_RECT);
	protected JButton					m_btnZoomIn			= new JButton(ICON_ZOOMIN);
	protected JButton					m_btnZoomOut		= new JButton(ICON_ZOOMOUT);
	protected JButton					m_btnZoomFit		= new JButton(ICON_ZOOMFIT);
	protected JButton					m_btnReset			= new JButton(ICON_RESET);
	protected JButton					m_btnOverview		= new JButton(ICON_OVERVIEW);

	/**
	 * Each toolbar owns its interactor instances and pushes the same object again whenever that
	 * mode is reselected, so settings such as the selection modifier persist.
	 */
	protected SelectInteractor			m_SelectInteractor	= new SelectInteractor();
	protected PanInteractor				m_MoveInteractor	= new PanInteractor();

	protected RectZoomInInteractor		m_ZoomInRectInteractor	= new RectZoomInInteractor();
	protected RectZoomOutInteractor		m_ZoomOutRectInteractor	= new RectZoomOutInteractor();
	protected Scene						m_Scene				= null;

	/**
	 * Order matters. installInteractors needs m_Scene, and the listeners added in
	 * installDefaultBars must exist before setSelected(true), which fires itemStateChanged and
	 * installs the select interactor.
	 */
	public ToolBar(Scene scene)
	{
		m_Scene = scene;
		installInteractors();
		installDefaultBars();

		m_btnSelect.setSelected(true);
	}

	public Scene getBindingScene()
	{
		return m_Scene;
	}

	private void installInteractors()
	{
		// Ctrl is the modifier used for multiple selection in select mode.
		m_SelectInteractor.setMultipleSelectionModifier(InputEvent.CTRL_MASK);
		// Registers for interactorChanged so the toolbar can react when the view swaps
		// interactors.
		m_Scene.getView().addInteractorListener(this);
	}

	private void installDefaultBars()
	{
		m_btnSelect.addItemListener(this);
		m_btnMove.addItemListener(this);
		m_btnZoomInRect.addItemListener(this);
		m_btnZoomOutRect.addItemListener(this);
		m_btnOverview.addActionListener(this);

		m_btnZoomIn.addActionListener(this);
		m_btnZoomOut.addActionListener(this);
		m_btnReset.addActionListener(this);
		m_btnZoomFit.addActionListener(this);

		m_btnSelect.setToolTipText(ResourceManager.getString("topo", "action.SELECT"));
		m_btnMove.setToolTipText(ResourceManager.getString("topo", "action.PAN"));
		m_btnZoomInRect.setToolTipText(ResourceManager.getString("topo", "action.ZOOMIN_RECT"));
		m_btnZoomOutRect.setToolTipText(ResourceManager.getString("topo", "action.ZOOMOUT_RECT"));
		m_btnOverview.setToolTipText(ResourceManager.getString("topo", "action.OVERVIEW"));

		m_btnZoomIn.setToolTipText(ResourceManager.getString("topo", "action.ZOOM_IN") + " Z");
		m_btnZoomOut.setToolTipText(ResourceManager.getString("topo", "action.ZOOM_OUT") + " U");
		m_btnReset.setToolTipText(ResourceManager.getString("topo", "action.RESET_ZOOM") + " I");
		m_btnZoomFit.setToolTipText(ResourceManager.getString("topo", "action.ZOOM_FIT") + " F");

		// Only the four mode buttons are grouped, making them mutually exclusive, while the zoom
		// and overview buttons act once per press.
		ButtonGroup group = new ButtonGroup();
		group.add(m_btnSelect);
		group.add(m_btnMove);
		group.add(m_btnZoomInRect);
		group.add(m_btnZoomOutRect);

		ToolBarUnit toolBar = new ToolBarUnit(ResourceManager.getString("topo", "title.SELECTION"));
		toolBar.add(m_btnSelect);
		toolBar.add(m_btnMove);
		ToolBarUnit zoomBar = new ToolBarUnit(ResourceManager.getString("topo", "title.ZOOM"));
		zoomBar.add(m_btnOverview);
		zoomBar.add(m_btnZoomIn);
		zoomBar.add(m_btnZoomOut);
		zoomBar.add(m_btnZoomInRect);
		zoomBar.add(m_btnZoomOutRect);
		zoomBar.add(m_btnReset);
		zoomBar.add(m_btnZoomFit);

		addToolBar(0, toolBar);
		addToolBar(0, zoomBar);
	}

	/**
	 * Only the SELECTED transition is acted on. The DESELECTED event the group fires for the
	 * previous button is ignored, so each mode switch does exactly one pop and one push.
	 */
	public void itemStateChanged(ItemEvent e)
	{
		Object source = e.getSource();
		if (source == m_btnSelect)
		{
			if (m_btnSelect.isSelected())
			{
				m_Scene.getView().popInteractor();
				m_Scene.getView().pushInteractor(m_SelectInteractor);
				// Select mode is the only mode that turns event dispatching on; pan and both
				// rectangle zooms turn it off.
				m_Scene.getView().setEventDispatching(true);
			}
		}
		else if (source == m_btnMove)
		{
			if (m_btnMove.isSelected())
			{
				m_Scene.getView().popInteractor();
				m_Scene.getView().pushInteractor(m_MoveInteractor);
				m_Scene.getView().setEventDispatching(false);
			}
		}
		else if (source == m_btnZoomInRect)
		{
			if (m_btnZoomInRect.isSelected())
			{
				m_Scene.getView().popInteractor();
				m_Scene.getView().pushInteractor(m_ZoomInRectInteractor);
				m_Scene.getView().setEventDispatching(false);
			}
		}
		else if (source == m_btnZoomOutRect)
		{
			if (m_btnZoomOutRect.isSelected())
			{
				m_Scene.getView().popInteractor();
				m_Scene.getView().pushInteractor(m_ZoomOutRectInteractor);
				m_Scene.getView().setEventDispatching(false);
			}
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == m_btnZoomIn)
		{
			m_Scene.zoomIn();
		}
		else if (source == m_btnZoomOut)
		{
			m_Scene.zoomOut();
		}
		else if (source == m_btnReset)
		{
			m_Scene.zoomReset();
		}
		else if (source == m_btnZoomFit)
		{
			m_Scene.zoomFit();
		}
		else if (source == m_btnOverview)
		{
			// Opens an overview frame for this toolbar's scene.
			Overview.showInFrame(m_Scene);
		}
	}

	/**
	 * Only the rectangle-zoom interactors trigger a return to select mode. Reselecting Select runs
	 * itemStateChanged, which pops the current interactor and pushes the select interactor, while
	 * pan mode is left alone.
	 */
	public void interactorChanged(InteractorChangedEvent e)
	{
		if (e.getOldValue() == m_ZoomInRectInteractor)
		{
			m_btnSelect.setSelected(true);
		}
		else if (e.getOldValue() == m_ZoomOutRectInteractor)
		{
			m_btnSelect.setSelected(true);
		}
	}
}
