package com.velsano.nms.platform.client.ui;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.UserManager;
import com.velsano.nms.platform.client.view.MainFrame;
import com.velsano.nms.platform.client.view.WaitingDialog;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.platform.cnet.WFChannel;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.JTable;

/**
 * 可与数据库表绑定的通用表格面板。
 * 
 *
 */
public abstract class DBBindableTablePane extends JTablePane
{
	protected String m_strTableName = "";
	protected ObjService m_CurrentCondition = null;
	protected boolean m_bHintVisible = true;
  
	/**
	 * 
	 * 构造函数，默认工具栏可见。
	 *
	 * @perfrom  
	 * <li>调用JTablePane()构造函数。 
	 * <li>调用initTable()初始化表格。
	 * @pre 无 
	 * @post  构造函数结束前，表格初始化完毕。
	 * @see -
	 */
	public DBBindableTablePane()
	{
		// initTable() runs inside the base constructor, before any subclass field initializers, so
		// overrides must not depend on subclass fields.
		initTable();
	}
	
	/**
	 * 
	 * 构造函数，默认工具栏可见。
	 *
	 * @param <Code>JTable</Code> table指定当前的操作表格。 
	 * @perfrom 
	 * <li>调用JTablePane(JTable)构造函数，指定参数table为操作表格。 
	 * <li>调用initTable()初始化表格。
	 * @pre 参数table已实例化。 
	 * @post  构造函数结束前，表格对象table装载完毕。 
	 * @see -
	 */
	public DBBindableTablePane(JTable table)
	{
		super(table);
		initTable();
	}
	
	/**
	 * 
	 * 构造函数。
	 *
	 * @param <Code>JTable</Code> table指定当前的操作表格。 
	 * @param <Code>boolean</Code> visible指定工具栏是否可见 ture-可见，false-不可见。 
	 * @perfrom 
	 * <li>调用JTablePane(JTable,boolean)构造函数，指定参数table、visible如同参数。
	 * <li>调用initTable()初始化表格。
	 * @pre 无
	 * @post  构造函数结束前，表格对象table装载完毕。 
	 * @see -
	 */
	public DBBindableTablePane(JTable table, boolean visible)
	{
		super(table, visible);
		initTable();
	}
	 
	/**
	 * 
	 * 构造函数。
	 *
	 * @param <Code>boolean</Code> visible指定工具栏是否可见 ture-可见，false-不可见。 
	 * @perfrom 
	 * <li>调用JTablePane(boolean)构造函数，指定参数visible如同参数。
	 * <li>调用initTable()初始化表格。
	 * @pre 无
	 * @post  构造函数结束前，表格装载完毕。 
	 * @see -
	 */
	public DBBindableTablePane(boolean visible)
	{
		super(visible);
		initTable();
	}
	
	/**
	 * 
	 * 构造函数。
	 *
	 * @param <Code>JTable</Code> table指定当前的操作表格。 
	 * @param <Code>String</Code> tableName指定了查询过滤条件时，查询结果所对应的数据库表名。 
	 * @param <Code>boolean</Code> visible指定工具栏是否可见 true-可见，false-不可见。 
	 * @perfrom 
	 * <li>调用JTablePane(JTable,boolean)指定操作表格table、是否可见 参数visible。
	 * <li>调用setBindedTableName(String)方法，指定绑定的数据库表 参数tableName。
	 * <li>调用initTable()初始化表格。
	 * @pre 参数table已实例化。 
	 * @post  构造函数结束前，表格对象table装载完毕。 
	 * @see -
	 */
	public DBBindableTablePane(JTable table, String tableName, boolean visible)
	{
		super(table, visible);
		// The table name is bound before initTable() so the default condition already exists when
		// initTable() runs.
		setBindedTableName(tableName);
		initTable();
	}
	
	/**
	 * 
	 * 构造函数。
	 *
	 * @param <Code>String</Code> tableName指定了查询过滤条件时，查询结果所对应的数据库表名。 
	 * @perfrom 
	 * <li>调用setBindedTableName(String)方法，指定绑定的数据库表 参数tableName。
	 * <li>调用initTable()初始化表格。
	 * @pre 无
	 * @post  构造函数结束前，完成对表格的装载。 
	 * @see -
	 */
	public DBBindableTablePane(String tableName)
	{
		setBindedTableName(tableName);
		initTable();
	}
	
	/**
	 * 
	 * 构造函数。
	 *
	 * @param <Code>String</Code> tableName指定了查询过滤条件时，查询结果所对应的数据库表名。 
	 * @param <Code>boolean</Code> visible指定工具栏是否可见。ture-可见，false-隐藏。 
	 * @perfrom 
	 * <li>调用JTablePane(boolean)方法，指定工具栏可见性参数visible。
	 * <li>调用setBindedTableName(String)方法，指定绑定的数据库表 参数tableName。
	 * <li>调用initTable()初始化表格。
	 * @pre 无
	 * @post  构造函数结束前，完成表格对象的装载。 
	 * @see -
	 */
	public DBBindableTablePane(String tableName, boolean visible)
	{
		super(visible);
		setBindedTableName(tableName);
		initTable();
	}
	
	/**
	 * 
	 * 将面板与一个数据库表进行绑定。
	 *
	 * @param <Code>String</Code> name指定绑定的数据库表，作为筛选条件。
	 *        取值范围 -- 存在的数据库表、视图名。
	 * @perfrom 
	 * <li>将参数name赋值给成员变量m_strTableName。
	 * <li>调用initCondition()方法，根据m_strTableName重新生成查询条件。
	 * @pre 无
	 * @post  方法结束后，查询条件中的数据表名设置为指定值。
	 * @see getBindedTableName()
	 */
	public void setBindedTableName(String name)
	{
		m_strTableName = name;
		// Rebuilding the condition discards any condition set earlier through
		// setCurrentCondition().
		initCondition();
	}

	/**
	 * 
	 * 获取当前绑定的数据库表名称。
	 *
	 * @return <Code>String</Code>，绑定的数据库表名称。
	 * @perfrom 
	 * <li>获取成员变量m_strTableName，返回绑定的数据库表名称。
	 * @pre 无 
	 * @post  无 
	 * @see  setBindedTableName(String)
	 */
	public String getBindedTableName()
	{
		return m_strTableName;
	}
	
	/**
	 * 
	 * 设置是否使用提示对话框。
	 *
	 * @param <Code>boolean</Code> flag指定是否使用等待对话框 true-使用，false-不使用。 
	 * @perfrom 
	 * <li>将参数flag赋值给成员变量m_bHintVisible。
	 * @pre 无 
	 * @post  方法结束后，成员变量m_bHintVisible为指定值。 
	 * @see  isHintVisible()
	 */
	public void setHintVisible(boolean flag)
	{
		m_bHintVisible = flag;
	}

	/**
	 * 
	 * 获取是否使用提示框标志。
	 *
	 * @return <Code>boolean</Code>是否使用提示框标志 true-使用，false-不使用。 
	 * @perfrom 
	 * <li>返回成员变量m_bHintVisible的值。
	 * @pre 无 
	 * @post  无 
	 * @see setHintVisible(boolean)
	 */
	public boolean isHintVisible()
	{
		return m_bHintVisible;
	}
	
	/**
	 * 
	 * 初始查询条件。
	 *
	 * @perfrom 
	 * <li>初始化名为Tables的ObjService实例tables，以m_strTableName为键、""为值设置其属性。
	 * <li>初始化成员变量m_CurrentCondition，将tables作为其包含对象。
	 * @pre 无
	 * @post 初始化成功
	 * @see -
	 */
	protected void initCondition()
	{
		// Default condition: an unnamed root containing a "Tables" object whose only key is the
		// bound table name, with an empty value.
		ObjService tables = new ObjService("Tables");
		tables.setValue(m_strTableName, "");

		m_CurrentCondition = new ObjService("");
		m_CurrentCondition.addContainedObject(tables);
	}

	/**
	 * 
	 * 设置当前的过滤条件，在翻页方法内使用。
	 *
	 * @param <Code>ObjService</Code>指定查询结果的过滤条件。 
	 * @perfrom 
	 * <li>将参数condition赋值给成员变量m_CurrentCondition，该值作为查询条件。
	 * @pre 无 
	 * @post  无
	 * @see  getCurrentCondition()
	 */
	public void setCurrentCondition(ObjService condition)
	{
		// A null condition makes every later query report an invalid condition instead of
		// contacting the server.
		m_CurrentCondition = condition;
	}
	
	/**
	 * 
	 * 获取当前的过滤条件。
	 *
	 * @return <Code>ObjService</Code>，当前的过滤条件。
	 * @perfrom 
	 * <li>获取成员变量m_CurrentCondition值，返回其值。
	 * @pre 无 
	 * @post  无 
	 * @see setCurrentCondition(ObjService)
	 */
	public ObjService getCurrentCondition()
	{
		return m_CurrentCondition;
	}

  /**
   * 
   * 实现分页表格的接口方法，调用onPageRefreshed()方法。
   *
	 * @pre 无 
	 * @post  无 
	 * @see onPageRefreshed()
   */
	public void onPageFirst()
	{
		onPageRefreshed();
	}
  
  /**
   * 
   * 实现分页表格的接口方法，调用onPageRefreshed()方法。
   *
	 * @pre 无 
	 * @post  无 
	 * @see onPageRefreshed()
   */
	public void onPageLast()
	{
		onPageRefreshed();
	}
  
  /**
   * 
   * 实现分页表格的接口方法，调用onPageRefreshed()方法。
   *
	 * @pre 无 
	 * @post  无 
	 * @see onPageRefreshed()
   */
	public void onPagePrevious()
	{
		onPageRefreshed();
	}
  
  /**
   * 
   * 实现分页表格的接口方法，调用onPageRefreshed()方法。
   *
	 * @pre 无 
	 * @post  无 
	 * @see onPageRefreshed()
   */
	public void onPageNext()
	{
		onPageRefreshed();
	}

	
	/**
	 * 
	 * 实现分页表格的接口方法，下一页、上一页、尾页、首页时动作。
	 *
	 * @perfrom 
	 * <li>获取页索引、每页最大数量值。
	 * <li>获取当前过滤条件参数值。分别赋值给变量pageIndex、size、condition。
	 * <li>调用executeQuery(int, int, ObjService)方法，查询过滤项。
	 * @pre 无
	 * @post 无
	 * @see executeQuery(int, int, ObjService)
	 */
	public void onPageRefreshed()
	{
		int pageIndex = this.getCurrentPageIndex();
		int size = this.getCurrentPageSize();
		ObjService condition = this.getCurrentCondition();

		// The same condition object is reused on every page change, so paging values written into
		// it persist between queries.
		executeQuery(pageIndex, size, condition);
	}


	/**
	 * 
	 * 将查询条件以命令的形式发送给服务器并显示结果。
	 *
	 * @param <code>int</Code> pageIndex 显示第几页的信息。
	 * @param <Code> int</Code> size 显示的最大记录条数。
	 * @param <Code>ObjService</Code> condition，从服务器取的结果满足的条件。
	 * @perfrom 
	 * <li>如果工具栏可见，在条件condition上加上"PageSize"、"PageIndex"信息，其值为size、pageIndex。
	 * <li>获取当前用户名及与"CommandServer"的连接channel。
	 * <li>如果已连接，在提示可见时显示等待对话框，并调用DbAccess的SELECT功能进行查询。
	 * <li>状态码为0时，设置记录总数和当前页索引，工具栏可见时刷新工具栏；有记录则调用showResult(ObjService)显示，否则清空表格。
	 * <li>状态码为1时，在提示可见时显示查询错误信息及错误描述。
	 * <li>无结果、未连接服务器或条件为空时，在提示可见时显示相应的错误信息。
	 * @pre 无
	 * @post 方法执行结束后，显示查询结果。
	 */
	protected void executeQuery(int pageIndex, int size, ObjService condition)
	{

		if(condition != null)
		{
			
			// Paging values go into the caller's condition object, not a copy. With the toolbar
			// hidden, no PageSize or PageIndex is sent. For example, size 20 and page 3 set
			// PageSize "20" and PageIndex "3".
			if(isToolBarVisible())
      {
        condition.setValue("PageSize", "" + size);
        condition.setValue("PageIndex", "" + pageIndex);
			}
			UserManager userManager = UserManager.getInstance();
			String userName = userManager.getCurrentUserName();

			WFChannel channel = WFChannel.getChannel("CommandServer", false);
			
			if(channel.isConnected())
			{
				Window activeWindow = MainFrame.getInstance().getActivatedWindow();
				WaitingDialog dialog;
				// The waiting dialog is owned by the active window. Any window that is not a Frame
				// is treated as a Dialog.
				if(activeWindow instanceof Frame)
				{
					dialog = WaitingDialog.newInstance((Frame)activeWindow);
				}
				else
				{
					dialog = WaitingDialog.newInstance((Dialog)activeWindow);
				}
				// The dialog is created even when hints are off; it is only shown when
				// m_bHintVisible is true.
				if(m_bHintVisible)
				{
					dialog.showDialog();
				}
				ObjService resultDAT = channel.claimFunction("com.velsano.nms.modules.util.DbAccess", "SELECT", userName, condition);
				
				if(resultDAT != null)
				{
					String errCode = (String)resultDAT.getValue("ErrCode");
					// Only "0" (success) and "1" (error) are handled; any other code produces no
					// message.
					if(errCode.equals("0"))
					{
						// Get result
						ObjService resultData = resultDAT.objectAt(0, 0);
						String size1 = (String)resultData.getValue("ResultSize");
						// The total comes from the server, not from the rows on this page. A
						// non-numeric ResultSize throws NumberFormatException.
						this.setTotalRecordsSize(Integer.parseInt(size1));
						// The page index is recorded only after a successful query, so a failed
						// query keeps the previous index.
						this.m_iCurrentPageIndex = pageIndex;

						if(isToolBarVisible())
							refreshToolBar();
						
						int count = resultData.objectSize("RowObj");
						if(count > 0 )
						{
							showResult(resultData);
							if(m_bHintVisible)
								dialog.hideDialog();
						}
						else
						{
							// An empty page clears the table, but the total and page index updated
							// above still apply.
							super.reset();
							if(m_bHintVisible)
							dialog.hideDialog();
						}
					}
					else if(errCode.equals("1"))
					{
						// With hints turned off, server errors are dropped without any message.
						if(m_bHintVisible)
						{
							dialog.hideDialog();
							String errDesc = (String)resultDAT.getValue("ErrDesc");
							Poster.error(this, ResourceManager.getString("common", "msg.QUERY_ERROR") + errDesc);
						}
					}
				}
				else
				{
					if(m_bHintVisible)
					{
						dialog.hideDialog();
						Poster.error(this, ResourceManager.getString("common", "msg.NO_VALID_RESULT"));
					}
				}
			}
			else
			{
				if(m_bHintVisible)
					Poster.error(this, ResourceManager.getString("common", "msg.NO_SERVER_CONNECTION"));
			}
		}
		else
		{
			if(m_bHintVisible)
				Poster.error(this, ResourceManager.getString("common", "msg.INVALID_CONDITION"));
		}
	}
  
	/**
	 * 
	 * 初始化表格，由构造函数调用。
	 *
	 */
	abstract protected void initTable();

	/**
	 * 
	 * 将查询结果显示在表格中。
	 *
	 */
	public abstract void showResult(ObjService resultData);
  
  /**
   * 
   * 实现分页表格的接口方法，更改每页最大数量值，调用onPageRefreshed()方法。
   * 
   * @param <code>int</code> 每页的允许显示的最大数量值。
   * @perfrom 
   * <li>调用接口onPageRefreshed()方法更新查询选项。
	 * @pre 无 
	 * @post  无 
	 * @see  onPageRefreshed()
   */
  public void onPageSizeChanged(int size)
  {
    // The size argument is not used; the page size is read again from getCurrentPageSize().
    this.onPageRefreshed();
  }
	
	/**
	 * 
	 * 获取查询结果。
	 * 
	 * @perfrom 
	 * <li>调用refresh(false)方法。
	 * @pre 无 
	 * @post  无 
	 * @see  refresh(boolean)
	 */
	public void refresh()
	{
		refresh(false);
	}
  
  /**
   * 
   * 获取查询结果
   * 
   * @param <code>boolean</code>为true时，从第1页调用executeQuery（int, int, ObjService）方法，重新查询数据库；否则执行接口onPageRefreshed（）方法。
	 * @pre 无 
	 * @post  无 
	 * @see  onPageRefreshed()，executeQuery(int, int, ObjService)
   */
  public void refresh(boolean requery)
  {
    // A requery always restarts at page 1 with the current page size and condition.
    if(requery)
    {
    	int size = this.getCurrentPageSize();
      ObjService condition = this.getCurrentCondition();

      executeQuery(1, size, condition);
    }
    else
      this.onPageRefreshed();
  }
}
