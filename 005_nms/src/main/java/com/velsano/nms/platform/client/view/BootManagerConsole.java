/*
 * Singleton boot-progress dialog that BootManager reports to through the BootConsole interface.
 * getInstance builds it once and registers it with BootManager. setTaskDescription appends a log
 * row whose result is 0, and setTaskResult then overwrites the last row's result with 1 or -1, so
 * the two calls are expected in that order. Closing the window ends the JVM until removeAdapter
 * detaches that listener. The exit button asks for confirmation before calling shutDownSystem.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.client.BootConsole;
import com.velsano.nms.platform.client.BootManager;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.ui.JExtendTable;
import com.velsano.nms.platform.client.util.ClientUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class BootManagerConsole extends JDialog implements ActionListener, BootConsole
{
    /**
     * Created lazily by getInstance and reused by later calls.
     */
    protected static BootManagerConsole m_oThis = null;
    //关闭按钮
    protected JButton m_btnShutDown = new JButton(ResourceManager.getString("client", "action.EXIT"));
    protected JButton m_btnHide = new JButton(ResourceManager.getString("client", "action.HIDE"));
    //控制台面板
    protected ExcuteConsole m_Console = new ExcuteConsole();
    /**
     * Kept in a field so removeAdapter can remove exactly this listener.
     */
    private WindowAdapter adapter = null;

    /**   <code>构造方法</code><br>
     * <br>  功能描述: 构造方法<br>
     */
    protected BootManagerConsole()
    {

        super(MainFrame.getInstance());
        // Size is set before setCenterToDeskTop runs, because centering reads getWidth and
        // getHeight.
        this.setSize(400, 350);
        initView();
        this.m_btnShutDown.addActionListener(this);
        this.m_btnHide.addActionListener(this);
        setTitle(ResourceManager.getString("client", "title.BOOT_MANAGER"));
        adapter = new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Ends the whole JVM, not just this dialog.
                System.exit(0);
            }
        };
        addWindowListener(adapter);
        setResizable(false);
        setCenterToDeskTop();
    }

    /**   <code>删除事件</code><br>
     * <br>  功能描述: 删除事件<br>
     */
    public void removeAdapter()
    {
        if (adapter != null)
        {
            // AWT ignores removing a listener that is not registered, so a second call has no
            // effect.
            removeWindowListener(adapter);
        }
    }

    /**   <code>显示关闭按钮</code><br>
     * <br>  功能描述: 显示关闭按钮<br>
     */
    public void setShutdownEnabled(boolean flag)
    {
        // Shows or hides the button rather than enabling or disabling it.
        this.m_btnShutDown.setVisible(flag);
    }

    /**   <code>设置此对象在所在桌面居中</code><br>
     * <br>  功能描述: 设置此对象在所在桌面居中<br>
     */
    private void setCenterToDeskTop()
    {
        int iHeight = (int) (Toolkit.getDefaultToolkit().getScreenSize().getHeight());
        int iWidth = (int) (Toolkit.getDefaultToolkit().getScreenSize().getWidth());
        int iMyHeight = this.getHeight();
        int iMyWidth = this.getWidth();
        try
        {
            // For a 1920 x 1080 screen and this 400 x 350 dialog, the top-left corner lands at
            // (760, 365).
            this.setLocation((iWidth - iMyWidth) / 2, (iHeight - iMyHeight) / 2);
        }
        catch (Exception e)
        {
            LogFactory.getLogger("Platform").error("\r\n");
            LogFactory.getLogger("Platform").error(e);
        }
    }

    /**   <code>获取启动对象</code><br>
     * <br>  功能描述: 获取启动对象<br>
     */
    public static BootManagerConsole getInstance()
    {
        if (m_oThis == null)
        {
            // Registration happens only on first creation, so BootManager and all callers share
            // one instance.
            m_oThis = new BootManagerConsole();
            BootManager p_Manager = BootManager.getInstance();
            p_Manager.setBootConsole(m_oThis);
        }
        return m_oThis;
    }

    /**   <code>初始化显示</code><br>
     * <br>  功能描述: 初始化显示<br>
     */
    protected void initView()
    {
        Container c = this.getContentPane();
        c.setLayout(new BorderLayout(0, 10));
        JPanel p = new JPanel();
        // With no layout manager the console keeps its absolute bounds; the y of -18 puts its top
        // above the panel edge, where it is clipped.
        p.setLayout(null);
        m_Console.setBounds(10, -18, 370, 150);
        p.add(m_Console);
        p.setBackground(Color.white);
        c.add(p, BorderLayout.CENTER);
        JPanel _p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        _p.add(m_btnShutDown);
        _p.setBackground(Color.white);
        c.add(_p, BorderLayout.SOUTH);
        m_btnShutDown.setIcon(ResourceManager.getIcon("client", "image.EXIT"));
        m_btnShutDown.setBackground(Color.white);
        m_btnHide.setIcon(ResourceManager.getIcon("client", "image.EXIT"));
        m_btnHide.setBackground(Color.white);
        ImageIcon icon = ResourceManager.getIcon("client", "image.ABOUT");
        JLabel label = new JLabel(icon);
        c.add(label, BorderLayout.NORTH);
        c.setBackground(Color.white);
    }

	/* (non-Javadoc)
	 * @see com.velsano.nms.platform.client.BootConsole#setTaskDescription(java.lang.String)
	 */
    
    @Override
    public void setTaskDescription(String taskDescription)
    {
        m_Console.setTaskDescription(taskDescription);
    }

	/* (non-Javadoc)
	 * @see com.velsano.nms.platform.client.BootConsole#setTaskResult(boolean)
	 */
    @Override
    public void setTaskResult(boolean isOK)
    {
        m_Console.setTaskResult(isOK);
    }

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
    @Override
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource();
        if (source == this.m_btnShutDown)
        {
            // Only OK_OPTION proceeds; any other answer leaves the system running.
            if (Poster.confirm(ResourceManager.getString("client", "msg.EXIT_CONFIRM")) == JOptionPane.OK_OPTION)
            {
                BootManager p_BM = BootManager.getInstance();
                p_BM.shutDownSystem();
            }
        }
        else if (source == this.m_btnHide)
        {
            // Hides without disposing, so getInstance later returns the same dialog with its log
            // intact.
            setVisible(false);
        }
    }

    /**
     * 控制台面板类
     *
     */
    protected class ExcuteConsole extends JPanel
    {
        protected JExtendTable m_InfoList = new JExtendTable();

        /**   <code>构造方法</code><br>
         * <br>  功能描述: 构造方法<br>
         */
        public ExcuteConsole()
        {
            super(new BorderLayout(0, 0));
            initInfoList();
            add(new JScrollPane(m_InfoList));
        }

        /**   <code>初始化列表</code><br>
         * <br>  功能描述: 初始化列表<br>
         */
        protected void initInfoList()
        {
            // The model is cast to DefaultTableModel, so the table is expected to start with one.
            DefaultTableModel model = (DefaultTableModel) m_InfoList.getModel();
            model.addColumn("Index");
            model.addColumn("Time");
            model.addColumn("Task");
            model.addColumn("Result");

            TableColumn column = null;
            m_InfoList.setShowGrid(false);
            m_InfoList.setAutoScrollable(true);

            // Columns are looked up by their header names, which are fixed by the addColumn calls
            // above.
            column = m_InfoList.getColumn(m_InfoList.getColumnName(0));
            column.setMaxWidth(24);
            column.setPreferredWidth(24);

            column = m_InfoList.getColumn(m_InfoList.getColumnName(1));
            column.setMaxWidth(130);
            column.setMinWidth(130);

            // Column 3 holds the result code and is drawn by ExcuteResultCellRenderer.
            column = m_InfoList.getColumn(m_InfoList.getColumnName(3));
            column.setMaxWidth(30);
            column.setPreferredWidth(30);
            column.setCellRenderer(new ExcuteResultCellRenderer());

            m_InfoList.sizeColumnsToFit(0);
            m_InfoList.setBackground(Color.white);
            m_InfoList.getTableHeader().setVisible(false);
        }
        
        /**   <code>设置执行描述</code><br>
         * <br>  功能描述: 设置执行描述<br>
         */
        public void setTaskDescription(String taskDescription)
        {
            // Row numbers start at 1: with an empty table the first task gets index 1.
            int index = m_InfoList.getRowCount() + 1;
            Vector<Object> row = new Vector<Object>();

            row.addElement(new Integer(index));
            row.addElement(ClientUtilities.getCompleteCurrentTime());
            row.addElement(taskDescription);
            // 0 marks the task as still running until setTaskResult replaces it.
            row.addElement(new Integer(0));
            DefaultTableModel model = (DefaultTableModel) m_InfoList.getModel();
            model.addRow(row);
        }

        /**   <code>设置执行结果</code><br>
         * <br>  功能描述: 设置执行结果<br>
         */
        public void setTaskResult(boolean isOK)
        {
            // Targets the newest row, so at least one setTaskDescription call must come first;
            // with an empty table the index is -1.
            int index = m_InfoList.getRowCount() - 1;
            if (isOK)
            {
                // 1 records success and -1 failure, overwriting the pending 0.
                m_InfoList.setValueAt(new Integer(1), index, 3);
            }
            else
            {
                m_InfoList.setValueAt(new Integer(-1), index, 3);
            }
        }
    }
}
