/*
 * Shows the rcalarmlog alarm records whose URL equals or lies under one or more chosen URLs, and
 * keeps that list current as alarms arrive. setURL builds a condition from the URLs and queries
 * the embedded AlarmList. register2AlarmCenter subscribes to AlarmCenter, and the alarm callbacks
 * match each alarm's URL against m_CurrentURL before calling tiggerRefresh. tiggerRefresh counts
 * requests and starts or wakes one Invoker thread, which folds all pending requests into a single
 * list refresh and then sleeps m_RefreshInterval. The paging buttons can be moved into a docking
 * title bar, next to a label that tracks record and page counts.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.nms.platform.client.AlarmCenter;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SystemRuntime;
import com.velsano.nms.platform.client.event.AlarmEvent;
import com.velsano.nms.platform.client.event.AlarmListener;
import com.velsano.nms.platform.client.view.docking.DockingPane;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.action.ActionManager;
import com.velsano.nms.util.dbtemplet.db.NoDistinctSelectOperator;
import com.velsano.nms.util.dbtemplet.panel.ExtendTableList;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.infonode.docking.View;
import net.infonode.docking.internal.ViewTitleBar;

public class URLAlarmMonitor extends JPanel implements AlarmListener
{

	/**
	 * Embedded list; every query, refresh and paging call goes through its ManagementView.
	 */
	private AlarmList					m_AlarmList			= new AlarmList( "rcalarmlog", true );
	/**
	 * Refresh requests not yet served. tiggerRefresh increments it and the Invoker resets it to 0
	 * before each refresh, so a burst of alarms yields one refresh.
	 */
	private int							m_Counter			= 0;
	/**
	 * The single refresh thread. tiggerRefresh creates it lazily, and it is set back to null by
	 * the thread itself when it ends, or by clear.
	 */
	private Invoker						m_Invoker			= null;
	/**
	 * Keeps the Invoker loop running. It is true only while registered with AlarmCenter, so a
	 * trigger made before registering starts a thread that ends at once.
	 */
	private boolean						m_InvokerEnable		= false;

	private JButton						btnFirst			= null;
	private JButton						btnPrevious			= null;
	private JButton						btnNext				= null;
	private JButton						btnLast				= null;
	private JButton						btnRefresh			= null;
	private JLabel						m_PageInfo			= new JLabel();

	/**
	 * Milliseconds the Invoker sleeps after each refresh, which limits refreshes to one per
	 * interval.
	 */
	protected static int				m_RefreshInterval	= 3000;
	static
	{
		try
		{
			String value = SystemRuntime.getInstance().getProperty(
					"alarmlist.refresh_interval" );
			// A missing property makes valueOf throw NumberFormatException, as does non-numeric
			// text; the catch then keeps the 3000 ms default.
			m_RefreshInterval = Integer.valueOf( value );
		}
		catch( Exception e )
		{
			m_RefreshInterval = 3000;
		}
	}

	/**
	 * URLs last passed to setURL, with any trailing slash already cut. It is null until then,
	 * which makes containsURL reject every alarm.
	 */
	protected String[]					m_CurrentURL		= null;

	public URLAlarmMonitor()
	{
		super( new BorderLayout() );
		initAlarmView();
		this.add( m_AlarmList, BorderLayout.CENTER );
	}

	protected void initAlarmView()
	{
		ManagementView list = m_AlarmList.getListView();
		// 设置上下文
		list.addContext( "current" );
		list.setSortByDB( true );
		// 隐藏列表过滤器面板
		list.setQueryPanelVisible( false );
		// 隐藏主菜单
		list.setMainMenuVisible( false );
		// 隐藏工具栏
		list.setToolBarVisible( false );
		// 设置提示信息不可见
		list.setHintVisible( false );
		// 将分页工具栏放在列表头部
		list.setPaginationPlacement( "NORTH" );
		NoDistinctSelectOperator selectOperator = new NoDistinctSelectOperator( "URLAlarmSelectChannel" );
		list.setDBOperator( selectOperator );
		list.setListPanelCustomizeButtonVisible( false );
		// This later call overrides the setSortByDB(true) above, so database sorting ends up off.
		list.setSortByDB( false );
		// A zero minimum size lets the surrounding splitters or docking panes shrink this panel
		// fully.
		setMinimumSize( new Dimension( 0, 0 ) );
		// 初始化列表视图
		m_AlarmList.initView();

		ObjService search = new ObjService( "rcalarmlog" );
		ObjService contain = new ObjService( "Tables" );
		contain.setValue( "rcalarmlog", "" );
		search.addContainedObject( contain );
		// 1<>1 is always false, so the list starts empty until setURL supplies real URLs.
		search.setValue( "Condition", "1<>1" );
		list.setQueryConditions( search, true );
	}

	public ManagementView getManagementView()
	{
		return m_AlarmList.getManagementView();
	}

	/**
	 * Builds one OR-joined clause per URL. A single trailing '/' is cut first and written back
	 * into the caller's array, and single quotes are doubled. An empty array gives 1<>1, so no
	 * rows are returned.
	 */
	protected void queryUrlAlarms( String[] url )
	{
		String condition = "";
		if( url.length > 0 )
		{
			for( int i = 0; i < url.length; i++ )
			{
				if( url[ i ].endsWith( "/" ) )
				{
					url[ i ] = url[ i ].substring( 0, url[ i ].length() - 1 );
				}
				// 转义单引号
				String value = url[ i ].replace( "'", "''" );
				condition += "(URL='" + value + "' OR URL LIKE '" + value + "/%" + "')";
				if( i < url.length - 1 )
				{
					condition += " OR ";
				}
			}
		}
		else
		{
			condition = "1<>1";
		}
		doQuery( condition );
	}

	public void setURL( String url )
	{
		this.setURL( new String[] { url } );
	}

	public void setURL( String[] url )
	{
		// The same array object is kept, so the slash cutting in queryUrlAlarms also applies to
		// what containsURL later compares.
		this.m_CurrentURL = url;
		queryUrlAlarms( url );
		// 更新分页信息
		refreshPageInfo();
	}

	/**
	 * Moves paging into the first ViewTitleBar child of the pane: the list's own pagination
	 * toolbar is hidden and new buttons are added to the bar. With no such child nothing changes,
	 * and the built-in toolbar stays visible.
	 */
	public void addPagingToolBar2DockingPane( DockingPane dp )
	{
		Component[] children = dp.getComponents();
		int length = children.length;
		for( int i = 0; i < length; i++ )
		{
			Component comp = children[ i ];
			if( comp instanceof ViewTitleBar )
			{
				ViewTitleBar viewTitleBar = (ViewTitleBar)comp;
				hidePagingToolBar();
				addButton2TitleBar( viewTitleBar );
				return;
			}
		}
	}

	/**
	 * Same as the DockingPane overload, for an infonode View.
	 */
	public void addPagingToolBar2DockingPane( View dp )
	{
		Component[] children = dp.getComponents();
		int length = children.length;
		for( int i = 0; i < length; i++ )
		{
			Component comp = children[ i ];
			if( comp instanceof ViewTitleBar )
			{
				ViewTitleBar viewTitleBar = (ViewTitleBar)comp;
				hidePagingToolBar();
				addButton2TitleBar( viewTitleBar );
				return;
			}
		}
	}

	protected void hidePagingToolBar()
	{
		ExtendTableList table = getManagementView().getListPanel().getExtendTableList();
		table.getPaginationToolBar().setVisible( false );
	}

	/**
	 * Reads the totals from the table and fills the PAGE_INFO resource text with the record count,
	 * current page and page count, in that order.
	 */
	protected void refreshPageInfo()
	{
		ExtendTableList table = getManagementView().getListPanel().getExtendTableList();
		int recordSize = table.getTotalRecordsSize();
		int pageSize = table.getPagesCount();
		int currentPageIndex = table.getCurrentPageIndex();
		String info = ResourceManager.getString( "topo", "label.PAGE_INFO", new String[] {
				String.valueOf( recordSize ), String.valueOf( currentPageIndex ), String.valueOf( pageSize ) } );
		m_PageInfo.setText( info );
	}

	/**
	 * Shows the page index expected after a paging move instead of reading it back. 0xFFFF means
	 * last page, -0xFFFF means first page, and any other value is added to the current index. On
	 * page 3 of 5, Next (1) shows 4, Last shows 5 and First shows 1.
	 */
	protected void refreshPageInfo( int move )
	{
		ExtendTableList table = getManagementView().getListPanel().getExtendTableList();
		int recordSize = table.getTotalRecordsSize();
		int pageSize = table.getPagesCount();
		int currentPageIndex = table.getCurrentPageIndex();
		if( move == 0xFFFF )
		{ // 末页
			currentPageIndex = pageSize;
		}
		else if( move == -0xFFFF )
		{ // 首页
			currentPageIndex = 1;
		}
		else
		{ // 上一页或下一页
			currentPageIndex = table.getCurrentPageIndex() + move;
		}
		String info = ResourceManager.getString( "topo", "label.PAGE_INFO", new String[] {
				String.valueOf( recordSize ), String.valueOf( currentPageIndex ), String.valueOf( pageSize ) } );
		m_PageInfo.setText( info );
	}

	/**
	 * Builds the buttons from the view's own paging system actions, so each click pages the list
	 * itself, while RefreshPageInfoAction updates the label.
	 */
	protected void addButton2TitleBar( ViewTitleBar paginationToolBar )
	{
		m_PageInfo.setPreferredSize( new Dimension( 200, 14 ) );
		ActionManager actionManager = getManagementView().getActionManager();
		btnFirst = new JButton( actionManager.getSystemAction( "FirstPage" ) );
		btnPrevious = new JButton( actionManager.getSystemAction( "PreviousPage" ) );
		btnNext = new JButton( actionManager.getSystemAction( "NextPage" ) );
		btnLast = new JButton( actionManager.getSystemAction( "LastPage" ) );
		btnRefresh = new JButton( actionManager.getSystemAction( "RefreshPage" ) );
		// Text is cleared so the action names do not take up room in the title bar.
		btnFirst.setText( "" );
		btnPrevious.setText( "" );
		btnNext.setText( "" );
		btnLast.setText( "" );
		btnRefresh.setText( "" );
		btnFirst.setMargin( new Insets( 0, 0, 0, 0 ) );
		btnPrevious.setMargin( new Insets( 0, 0, 0, 0 ) );
		btnNext.setMargin( new Insets( 0, 0, 0, 0 ) );
		btnLast.setMargin( new Insets( 0, 0, 0, 0 ) );
		btnRefresh.setMargin( new Insets( 0, 0, 0, 0 ) );

		btnFirst.setRolloverEnabled( true );
		btnPrevious.setRolloverEnabled( true );
		btnNext.setRolloverEnabled( true );
		btnLast.setRolloverEnabled( true );
		btnRefresh.setRolloverEnabled( true );
		btnFirst.setBorderPainted( false );
		btnPrevious.setBorderPainted( false );
		btnNext.setBorderPainted( false );
		btnLast.setBorderPainted( false );
		btnRefresh.setBorderPainted( false );
		btnFirst.setOpaque( false );
		btnPrevious.setOpaque( false );
		btnNext.setOpaque( false );
		btnLast.setOpaque( false );
		btnRefresh.setOpaque( false );

		ActionListener actionListener = new RefreshPageInfoAction();
		btnFirst.addActionListener( actionListener );
		btnPrevious.addActionListener( actionListener );
		btnNext.addActionListener( actionListener );
		btnLast.addActionListener( actionListener );
		btnRefresh.addActionListener( actionListener );

		// Negative top and bottom insets let the buttons fit the title bar height; the 2 on the
		// right spaces them apart.
		Insets insets2 = new Insets( -2, 0, -1, 2 );

		JComponent[] components = new JComponent[] { btnFirst, btnPrevious, btnNext, btnLast, btnRefresh, m_PageInfo };
		Insets[] ins = { insets2, insets2, insets2, insets2, insets2, insets2 };
		paginationToolBar.setLeftTitleComponents( components, ins );
	}

	/**
	 * Maps each paging button to the move code that refreshPageInfo(int) expects. Refresh re-reads
	 * the page index instead of predicting it.
	 */
	protected class RefreshPageInfoAction implements ActionListener
	{

		public void actionPerformed( ActionEvent e )
		{
			Object obj = e.getSource();
			if( obj == btnRefresh )
			{
				refreshPageInfo();
			}
			else if( obj == btnFirst )
			{
				refreshPageInfo( -0xFFFF );
			}
			else if( obj == btnLast )
			{
				refreshPageInfo( 0xFFFF );
			}
			else if( obj == btnNext )
			{
				refreshPageInfo( 1 );
			}
			else if( obj == btnPrevious )
			{
				refreshPageInfo( -1 );
			}
		}

	}

	/**
	 * Resets the page field to 1 and runs a new query on rcalarmlog with the expression as its
	 * condition, newest strLastTime first. An empty expression instead re-runs the current query
	 * on a background thread; queryUrlAlarms never passes an empty one.
	 */
	protected void doQuery( String strExpression )
	{
		final ManagementView list = getManagementView();
		// 恢复页码为1
		list.getListPanel().getExtendTableList().getCurrentPage().setText( "1" );

		ObjService search = new ObjService( "rcalarmlog" );
		ObjService contain = new ObjService( "Tables" );
		contain.setValue( "rcalarmlog", "" );
		search.addContainedObject( contain );

		if( !strExpression.equals( "" ) )
		{
			// The ORDER BY is appended directly, so the expression must be a bare condition
			// without its own ordering.
			strExpression += " order by strLastTime desc ";
			search.setValue( "Condition", strExpression );
			list.setQueryConditions( search, true );
		}
		else
		{
			Runnable runnable = new Runnable()
			{
				public void run()
				{
					list.refresh();
				}
			};
			new Thread( runnable ).start();
		}
	}

	/**
	 * true subscribes and enables the Invoker loop. false unsubscribes, clears the flag and wakes
	 * a waiting Invoker so it sees the flag and ends.
	 */
	public void register2AlarmCenter( boolean bool )
	{
		if( bool )
		{
			AlarmCenter.getInstance().addAlarmListener( this );
			m_InvokerEnable = true;
		}
		else
		{
			AlarmCenter.getInstance().removeAlarmListener( this );
			m_InvokerEnable = false;
			if( m_Invoker != null )
				m_Invoker.wakeup();
		}
	}

	@Override
	public void onCacheDumped( AlarmEvent alarmevent )
	{
		// Nothing is required
	}

	public void onReceived( AlarmEvent alarmevent )
	{
		ObjService alarm = (ObjService)alarmevent.getAlarmInfo();
		// Alarms without alarm info are ignored; the rest refresh only if their URL field contains
		// a monitored URL.
		if( alarm != null )
		{
			String url = alarm.getStringValue( "URL" );
			if( containsURL( url ) )
			{
				tiggerRefresh();
			}
		}
	}

	protected boolean containsURL( String url )
	{
		if( m_CurrentURL == null )
			return false;
		for( int i = 0; i < m_CurrentURL.length; i++ )
		{
			if( url.indexOf( m_CurrentURL[ i ] ) != -1 )
				return true;
		}
		return false;
	}

	/**
	 * EMPTY refreshes whatever the URL, CONFIRM is ignored, and other types are filtered by URL.
	 */
	public void onNotified( AlarmEvent alarmevent )
	{
		if( alarmevent.getType() == AlarmEvent.EMPTY )
		{
			tiggerRefresh();
			return;
		}
		else if( alarmevent.getType() == AlarmEvent.CONFIRM )
		{
			return;
		}
		ObjService alarm = (ObjService)alarmevent.getAlarmInfo();
		if( alarm != null )
		{
			String url = alarm.getStringValue( "URL" );
			if( containsURL( url ) )
			{
				tiggerRefresh();
			}
		}
	}

	/**
	 * Shares the monitor lock with the Invoker's final cleanup, so checking and replacing
	 * m_Invoker here does not interleave with that cleanup.
	 */
	synchronized protected void tiggerRefresh()
	{
		m_Counter++;
		if( m_Invoker == null )
		{
			m_Invoker = new Invoker();
			m_Invoker.start();
		}
		else
		{
			m_Invoker.wakeup();
		}
	}

	/**
	 * Refresh loop. While no request is pending it waits on m_Lock; otherwise it clears the
	 * counter, refreshes the list, posts a page-label update and sleeps m_RefreshInterval.
	 * Requests made during the sleep are served right after it.
	 */
	protected class Invoker extends Thread
	{

		protected Object	m_Lock	= new Object();

		public void run()
		{
			try
			{
				while( m_InvokerEnable )
				{
					if( m_Counter == 0 )
					{
						synchronized( m_Lock )
						{
							// Both conditions are rechecked under the lock, so the thread does not
							// wait if a request or a disable arrived since the outer check.
							if( m_InvokerEnable && m_Counter == 0 )
								m_Lock.wait();
						}
						continue;
					}
					// Cleared before refreshing, so alarms that arrive during the refresh cause
					// one more pass.
					m_Counter = 0;
					// The refresh runs on this background thread, but the label update is posted
					// to the event thread because it touches Swing components.
					m_AlarmList.refresh();
					// 更新分页信息
					SwingUtilities.invokeLater( new Runnable()
					{
						public void run()
						{
							refreshPageInfo();
						}
					} );
					sleep( m_RefreshInterval );
				}
			}
			catch( Exception e )
			{
			}
			finally
			{
				// An interrupt from clear ends the loop through the InterruptedException caught
				// above. The reference is dropped only if it still points here, so a newer Invoker
				// started in the meantime is kept.
				synchronized( URLAlarmMonitor.this )
				{
					if( m_Invoker == this )
						m_Invoker = null;
				}
			}
		}

		/**
		 * Wakes the thread only if it is waiting on m_Lock; a sleeping thread finishes its
		 * interval first.
		 */
		public void wakeup()
		{
			synchronized( m_Lock )
			{
				m_Lock.notifyAll();
			}
		}
	}

	/**
	 * Drops the reference so the next tiggerRefresh starts a fresh Invoker. A running thread is
	 * interrupted so it ends.
	 */
	public void clear()
	{
		if( m_Invoker != null )
			m_Invoker.interrupt();
		m_Invoker = null;
	}

}
