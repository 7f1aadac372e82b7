/*
 * Shows a dialog for watching and driving the tasks held by the shared TaskManager instance. Each
 * TaskManagePane holds a task table and a log area for one task type. It registers with the
 * manager as a task listener when built, rewrites its rows from status events, and unregisters in
 * dispose when the dialog closes. A single click on a row looks the task up, sends that task's
 * output to the pane's log, and enables the popup items and the dialog's toolbar buttons from the
 * task's integer status. Toolbar buttons go to the pane picked by the selected tab index; popup
 * items call the same pane methods directly.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.Task;
import com.velsano.nms.platform.client.TaskManager;
import com.velsano.nms.platform.client.event.ClickAdapter;
import com.velsano.nms.platform.client.event.ClickEvent;
import com.velsano.nms.platform.client.event.PopupEvent;
import com.velsano.nms.platform.client.event.PopupMenuAdapter;
import com.velsano.nms.platform.client.event.TaskEvent;
import com.velsano.nms.platform.client.event.TaskListener;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.ui.JExtendTable;
import com.velsano.nms.platform.client.ui.JTablePane;
import com.velsano.nms.platform.client.ui.OutputMonitor;
import com.velsano.nms.platform.client.util.Outputer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class TaskManagerConsole extends JExtendDialog implements ActionListener
{

    /**
     * Icons are loaded once for the class from ResourceManager's client set and shared by the
     * toolbar buttons, the popup items and the status renderer.
     */
    protected final static ImageIcon ICON_START = ResourceManager.getIcon("client", "image.START");
    protected final static ImageIcon ICON_STOP = ResourceManager.getIcon("client", "image.STOP");
    protected final static ImageIcon ICON_PAUSE = ResourceManager.getIcon("client", "image.PAUSE");
    protected final static ImageIcon ICON_ADD = ResourceManager.getIcon("client", "image.ADD");
    protected final static ImageIcon ICON_REMOVE = ResourceManager.getIcon("client", "image.DELETE");
    protected final static ImageIcon ICON_CONFIG = ResourceManager.getIcon("client", "image.CONFIG");
    protected final static ImageIcon ICON_READY = ResourceManager.getIcon("client", "image.READY");
    protected final static ImageIcon ICON_SUCCESS = ResourceManager.getIcon("client", "image.SUCCESS");
    protected final static ImageIcon ICON_FAILED = ResourceManager.getIcon("client", "image.FAILED");

    /**
     * These labels are instance fields, so the inner pane and renderer classes read them through
     * the enclosing console. STR_START, STR_PAUSE and STR_END serve both as popup item text and as
     * status cell text.
     */
    protected String STR_READY = ResourceManager.getString("client", "item.WAIT");
    protected String STR_START = ResourceManager.getString("client", "item.START");
    protected String STR_PAUSE = ResourceManager.getString("client", "item.PAUSE");
    protected String STR_END = ResourceManager.getString("client", "item.END");
    protected String STR_SUCCESS = ResourceManager.getString("client", "item.SUCCESS");
    protected String STR_FAILED = ResourceManager.getString("client", "item.FAILED");
    protected String STR_REMOVE = ResourceManager.getString("common", "action.DELETE");
    protected String STR_CONFIG = ResourceManager.getString("common", "action.CONFIG");

    /**
     * The selected tab index decides which pane the toolbar acts on: index 0 goes to the batch
     * pane and any other index to the timed pane.
     */
    protected JTabbedPane m_TabbedPane = new JTabbedPane();
    /**
     * This button only hides the dialog, so both panes stay registered with the manager and keep
     * updating while hidden.
     */
    protected JButton m_btnHide = new JButton(ResourceManager.getString("common", "action.CLOSE"));
    protected JButton m_btnStart = new JButton(ICON_START);
    protected JButton m_btnStop = new JButton(ICON_STOP);
    protected JButton m_btnPause = new JButton(ICON_PAUSE);
    protected JButton m_btnAdd = new JButton(ICON_ADD);
    protected JButton m_btnRemove = new JButton(ICON_REMOVE);
    protected JButton m_btnConfig = new JButton(ICON_CONFIG);

    // 0 = batch tasks, 1 = timed tasks
    protected TaskManagePane m_BatchTaskPane = new TaskManagePane(0);
    /**
     * Built and registered like the batch pane, but initView never adds it as a tab, so the
     * indexOfComponent lookup in onTaskStatusChanged can return -1 for it.
     */
    protected TaskManagePane m_TimeTaskPane = new TaskManagePane(1);

    /**
     * Both constructors differ only in the owner type and finish in initConsoleView, which builds
     * the layout and wires the buttons.
     */
    public TaskManagerConsole(Frame aOwner)
    {
        super(aOwner);
        initConsoleView();
    }

    public TaskManagerConsole(Dialog aOwner)
    {
        super(aOwner);
        initConsoleView();
    }

    protected void initConsoleView()
    {
        super.setTitle(ResourceManager.getString("client", "title.TASK_MAMAGER"));
        // Closing from the window frame disposes the dialog, which differs from the close button:
        // that one only hides it.
        super.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The layout is built before the listeners are attached, and initView's resetToolBarStatus
        // leaves every action button disabled at start.
        initView();

        // resetToolBarStatus and setToolBarStatus never touch the add button, so once disabled
        // here it stays disabled.
        m_btnAdd.setEnabled(false);
        m_btnHide.addActionListener(this);
        m_btnRemove.addActionListener(this);
        m_btnStart.addActionListener(this);
        m_btnConfig.addActionListener(this);
        m_btnPause.addActionListener(this);
        m_btnStop.addActionListener(this);
        // The fixed 600 by 400 size is set after the content is added, so it overrides any size
        // the layout would compute.
        setSize(600, 400);

    }

    protected void initView()
    {
        // Every action button starts disabled and is enabled only when a single click in a pane
        // picks a known task.
        resetToolBarStatus();

        JToolBar toolBar = new JToolBar();
        toolBar.add(m_btnAdd);
        toolBar.add(m_btnRemove);
        toolBar.add(m_btnConfig);
        toolBar.addSeparator();
        toolBar.add(m_btnStart);
        toolBar.add(m_btnPause);
        toolBar.add(m_btnStop);
        toolBar.setFloatable(false);
        toolBar.setRollover(true);

        // The only tab added is the batch pane, at index 0, which is the index actionPerformed
        // checks for.
        m_TabbedPane.addTab(ResourceManager.getString("client", "title.BATCH_TASK"), m_BatchTaskPane);

        JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel.add(m_btnHide);

        getContentPane().setLayout(new BorderLayout(0, 0));
        getContentPane().add(m_TabbedPane, BorderLayout.CENTER);
        getContentPane().add(panel, BorderLayout.SOUTH);
        getContentPane().add(toolBar, BorderLayout.NORTH);
    }

    /**
     * Compares the event source by identity against each button and returns after the first match.
     * Every task action is passed to a pane, which checks the selection itself.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == m_btnHide)
        {
            // setVisible(false) does not trigger onDialogClosed, so the panes keep their task
            // listeners.
            setVisible(false);
            return;
        }
        if (source == m_btnRemove)
        {
            // Index 0 selects the batch pane. Any other value, including -1 when no tab is
            // selected, selects the timed pane.
            int index = m_TabbedPane.getSelectedIndex();
            if (index == 0)
            {
                m_BatchTaskPane.removeTask();
            }
            else
            {
                m_TimeTaskPane.removeTask();
            }
            return;
        }
        if (source == m_btnStart)
        {
            int index = m_TabbedPane.getSelectedIndex();
            if (index == 0)
            {
                m_BatchTaskPane.startTask();
            }
            else
            {
                m_TimeTaskPane.startTask();
            }
            return;
        }
        if (source == m_btnPause)
        {
            int index = m_TabbedPane.getSelectedIndex();
            if (index == 0)
            {
                m_BatchTaskPane.pauseTask();
            }
            else
            {
                m_TimeTaskPane.pauseTask();
            }
            return;
        }
        if (source == m_btnStop)
        {
            int index = m_TabbedPane.getSelectedIndex();
            if (index == 0)
            {
                m_BatchTaskPane.stopTask();
            }
            else
            {
                m_TimeTaskPane.stopTask();
            }
            return;
        }
    }

    /**
     * One tab's view of a single task type: a table of tasks above a log area. It reacts to clicks
     * and popups from the table, to its own popup items, and to task events from the manager.
     * m_CurrentTask tracks the task whose output currently goes to this pane's log.
     */
    protected class TaskManagePane extends JPanel implements ActionListener, TaskListener, PopupMenuAdapter, ClickAdapter
    {
        /**
         * 0 for batch tasks, 1 for timed tasks. It is compared with Task.getType() to filter
         * events and decides which manager methods the actions call.
         */
        protected int m_iType = 0;
        protected JTablePane m_TaskList = new JTablePane(false);
        protected OutputMonitor m_LogArea = new OutputMonitor();
        protected JMenuItem m_itemRemove = new JMenuItem(STR_REMOVE);
        protected JMenuItem m_itemConfig = new JMenuItem(STR_CONFIG);
        protected JMenuItem m_itemStart = new JMenuItem(STR_START);
        protected JMenuItem m_itemPause = new JMenuItem(STR_PAUSE);
        protected JMenuItem m_itemStop = new JMenuItem(STR_END);

        /**
         * Stays null until the first click on a known task. After that it holds the last clicked
         * task so that task's outputer can be detached when another task is clicked.
         */
        protected Task m_CurrentTask = null;

        /**
         * Registration with the manager comes last, so events can only reach a pane whose table,
         * view and menu items already exist.
         */
        public TaskManagePane(int aType)
        {
            super(new BorderLayout(0, 0));
            m_iType = aType;
            initTable();
            initView();
            initMenuItems();
            TaskManager taskMgr = TaskManager.getInstance();
            taskMgr.addTaskListenr(this);
        }

        /**
         * Unregisters this pane from the manager. After this the table no longer follows task
         * events. onDialogClosed calls it for both panes.
         */
        public void dispose()
        {
            TaskManager taskMgr = TaskManager.getInstance();
            taskMgr.removeTaskListener(this);
        }

        /**
         * Sets icons and routes every popup item's clicks to this pane's actionPerformed.
         */
        protected void initMenuItems()
        {
            m_itemRemove.setIcon(ICON_REMOVE);
            m_itemConfig.setIcon(ICON_CONFIG);
            // The start item uses the ready icon, while the toolbar start button uses the start
            // icon.
            m_itemStart.setIcon(ICON_READY);
            m_itemPause.setIcon(ICON_PAUSE);
            m_itemStop.setIcon(ICON_STOP);

            m_itemRemove.addActionListener(this);
            m_itemConfig.addActionListener(this);
            m_itemStart.addActionListener(this);
            m_itemPause.addActionListener(this);
            m_itemStop.addActionListener(this);
        }

        /**
         * Builds six columns with ID at model index 0 and status at 2, hides ID, fills rows from
         * the manager, and installs the status renderer and the click and popup adapters.
         */
        protected void initTable()
        {
            JExtendTable table = (JExtendTable) m_TaskList.getTable();
            DefaultTableModel model = (DefaultTableModel) table.getModel();
            model.addColumn("ID");
            model.addColumn(ResourceManager.getString("client", "label.TASK_NAME"));
            model.addColumn(ResourceManager.getString("client", "label.TASK_STATUS"));
            model.addColumn(ResourceManager.getString("client", "label.START_TIME"));
            model.addColumn(ResourceManager.getString("client", "label.END_TIME"));
            model.addColumn(ResourceManager.getString("client", "label.DESCRIPTION"));

            // ID stays in the model because getRowIndexByID and the action methods read column 0
            // to find tasks, but it is kept out of sight.
            String[] invisibleCols =
            {
                "ID"
            };
            table.setInvisibleColumns(invisibleCols);

            TaskManager taskMgr = TaskManager.getInstance();
            // Both panes fill from the batch task set. Each task's property vector becomes a row
            // read in column order, so element 0 must be the String ID and element 2 an Integer
            // status; getRowIndexByID and the renderer cast to those types.
            Vector tasks = taskMgr.getBatchTaskSet();
            for (int i = 0; i < tasks.size(); i++)
            {
                Task t = (Task) tasks.elementAt(i);
                Vector rowData = t.getTaskProperties();
                model.addRow(rowData);
            }
            // The renderer goes on whichever column sits at view index 1. The renderer casts every
            // value to Integer, so that column has to be the status column.
            String statusColumn = table.getColumnName(1);
            TableColumn imageColumn = table.getColumn(statusColumn);
            imageColumn.setCellRenderer(new TaskStatusCellRenderer());

            m_TaskList.setClickAdapter(this);
            m_TaskList.setPopupMenuAdapter(this);

        }

        /**
         * The task list sits in the top of a vertical split and the log below it. The divider
         * starts 160 pixels down, and one-touch arrows let the user collapse either side.
         */
        protected void initView()
        {
            m_TaskList.setPreferredSize(new Dimension(200, 100));
            JSplitPane splitpanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            splitpanel.setTopComponent(new JScrollPane(m_TaskList));
            splitpanel.setBottomComponent(m_LogArea);
            splitpanel.setOneTouchExpandable(true);
            splitpanel.setDividerLocation(160);
            add(splitpanel, BorderLayout.CENTER);
        }

        public Outputer getOutputMonitor()
        {
            return m_LogArea;
        }

        /**
         * Scans model column 0 in row order and returns the first row whose ID equals aID, or -1
         * if none does. For example, with IDs "7" and "9" in rows 0 and 1, "9" gives 1 and "5"
         * gives -1.
         */
        protected int getRowIndexByID(String aID)
        {
            JTable table = m_TaskList.getTable();
            DefaultTableModel model = (DefaultTableModel) table.getModel();
            int rowcount = model.getRowCount();
            for (int i = 0; i < rowcount; i++)
            {
                // The comparison is on strings, so "07" does not match "7".
                String ID = (String) model.getValueAt(i, 0);
                if (ID.equals(aID))
                {
                    return i;
                }
            }
            return -1;
        }

        public int getType()
        {
            return m_iType;
        }

        /**
         * Only the remove, start, pause and stop items have branches here; any other source falls
         * through without effect.
         */
        public void actionPerformed(ActionEvent e)
        {
            Object source = e.getSource();
            if (source == m_itemRemove)
            {
                removeTask();
                return;
            }
            if (source == m_itemStart)
            {
                startTask();
                return;
            }
            if (source == m_itemPause)
            {
                pauseTask();
                return;
            }
            if (source == m_itemStop)
            {
                stopTask();
                return;
            }
        }

        /**
         * Acts only when exactly one row is selected and returns the manager's result; with zero
         * or several rows it returns false and changes nothing.
         */
        public boolean removeTask()
        {
            TaskManager tm = TaskManager.getInstance();
            JTable table = m_TaskList.getTable();
            DefaultTableModel model = (DefaultTableModel) table.getModel();
            int rowcount = table.getSelectedRowCount();
            if (rowcount == 1)
            {
                // The toolbar is cleared and the log reset before removal because the selected
                // task is about to leave the table.
                resetToolBarStatus();
                m_LogArea.reset();
                int rowIndex = table.getSelectedRow();
                String taskID = (String) model.getValueAt(rowIndex, 0);
                // Integer.parseInt throws NumberFormatException if the ID text is not a decimal
                // int.
                int iID = Integer.parseInt(taskID);
                if (m_iType == 0)
                {
                    return tm.removeBatchTaskByID(iID);
                }
                else
                {
                    return tm.removeTimeTaskByID(iID);
                }
            }
            return false;
        }

        /**
         * Same one-row rule as removeTask, but the log is kept so the starting task's output
         * continues in it.
         */
        public boolean startTask()
        {
            TaskManager tm = TaskManager.getInstance();
            JTable table = m_TaskList.getTable();
            DefaultTableModel model = (DefaultTableModel) table.getModel();
            int rowcount = table.getSelectedRowCount();
            if (rowcount == 1)
            {
                // Buttons are disabled until the next click reads the task's new status.
                resetToolBarStatus();
                int rowIndex = table.getSelectedRow();
                String taskID = (String) model.getValueAt(rowIndex, 0);
                int iID = Integer.parseInt(taskID);
                if (m_iType == 0)
                {
                    return tm.startBatchTaskByID(iID);
                }
                else
                {
                    return tm.startTimeTaskByID(iID);
                }
            }
            return false;
        }

        /**
         * Only timed tasks can be paused here. A batch pane returns false without calling the
         * manager, and unlike start and remove the toolbar is left as it is.
         */
        public boolean pauseTask()
        {
            TaskManager tm = TaskManager.getInstance();
            JTable table = m_TaskList.getTable();
            DefaultTableModel model = (DefaultTableModel) table.getModel();
            int rowcount = table.getSelectedRowCount();
            if (rowcount == 1)
            {
                int rowIndex = table.getSelectedRow();
                String taskID = (String) model.getValueAt(rowIndex, 0);
                int iID = Integer.parseInt(taskID);
                // The ID is parsed even for batch panes, so a non-numeric ID still throws before
                // this check.
                if (m_iType == 0)
                {
                    return false;
                }
                else
                {
                    return tm.pauseTimeTaskByID(iID);
                }
            }
            return false;
        }

        /**
         * Mirrors pauseTask: batch panes return false, and timed panes pass the parsed ID to
         * stopTimeTaskByID.
         */
        public boolean stopTask()
        {
            TaskManager tm = TaskManager.getInstance();
            JTable table = m_TaskList.getTable();
            DefaultTableModel model = (DefaultTableModel) table.getModel();
            int rowcount = table.getSelectedRowCount();
            if (rowcount == 1)
            {
                int rowIndex = table.getSelectedRow();
                String taskID = (String) model.getValueAt(rowIndex, 0);
                int iID = Integer.parseInt(taskID);
                if (m_iType == 0)
                {
                    return false;
                }
                else
                {
                    return tm.stopTimeTaskByID(iID);
                }
            }
            return false;
        }


        /**
         * Only single clicks with exactly one selected row do anything. The task is looked up by
         * its string ID in the set matching m_iType.
         */
        public void onClicked(ClickEvent e)
        {
            JTable table = m_TaskList.getTable();
            DefaultTableModel model = (DefaultTableModel) table.getModel();

            TaskManager taskMgr = TaskManager.getInstance();
            Task task = null;
            int type = e.getType();
            if (type == ClickEvent.SINGLE_CLICK)
            {
                int rowcount = table.getSelectedRowCount();
                if (rowcount == 1)
                {
                    int rowIndex = table.getSelectedRow();
                    String taskID = (String) model.getValueAt(rowIndex, 0);
                    if (m_iType == 0)
                    {
                        // The lookup takes the ID as a String, while the action methods parse it
                        // to int first.
                        task = taskMgr.getBatchTaskByID(taskID);
                    }
                    else
                    {
                        task = taskMgr.getTimeTaskByID(taskID);
                    }
                    if (task != null)
                    {
                        int nStatus = task.getStatus();
                        // Enable rules use the codes the renderer shows: 3 success, 4 failed, 6
                        // end allow remove; 4, 6 and 5 pause allow start; 2 start allows pause and
                        // stop only if the task can be interrupted. For example, status 3 allows
                        // remove but not start, and status 1 ready enables none of these four.
                        m_itemRemove.setEnabled(nStatus == 4 || nStatus == 6 || nStatus == 3);
                        m_itemConfig.setEnabled(task.canConfig());
                        m_itemStart.setEnabled(nStatus == 4 || nStatus == 6 || nStatus == 5);
                        m_itemPause.setEnabled(task.canInterrupt() && nStatus == 2);
                        m_itemStop.setEnabled(task.canInterrupt() && nStatus == 2);

                        // Output is switched only when a different task is clicked. The previous
                        // task's outputer is removed first, so this log receives output from one
                        // task at a time.
                        if (task != m_CurrentTask)
                        {
                            if (m_CurrentTask != null)
                            {
                                m_CurrentTask.removeOutputer();
                            }
                            task.setOutputer(m_LogArea);
                            m_CurrentTask = task;
                        }
                        // Applies the same rules to the dialog toolbar, so buttons and popup items
                        // agree for the clicked task.
                        setToolBarStatus(task);
                    }
                    else
                    {
                        // With no matching task the popup items are disabled, but the toolbar
                        // keeps whatever state it had.
                        m_itemRemove.setEnabled(false);
                        m_itemConfig.setEnabled(false);
                        m_itemStart.setEnabled(false);
                        m_itemPause.setEnabled(false);
                        m_itemStop.setEnabled(false);
                    }
                }

            }
        }

        /**
         * Returns null for clicks on blank space. Otherwise it builds a fresh menu from the shared
         * items, whose enabled state was set by the last onClicked.
         */
        public JPopupMenu setupPopupMenu(PopupEvent e)
        {
            if (e.getType() == PopupEvent.POPUP_AT_BLANK)
            {
                return null;
            }
            JPopupMenu menu = new JPopupMenu();
            menu.add(m_itemStart);
            menu.add(m_itemPause);
            menu.add(m_itemStop);
            menu.addSeparator();
            menu.add(m_itemConfig);
            menu.addSeparator();
            menu.add(m_itemRemove);
            return menu;
        }

        /**
         * Every registered pane receives every event; each one drops tasks of the other type. The
         * event type then picks which row cells change. Codes outside 1 to 7 are ignored, and rows
         * are found by the task's string ID.
         */
        public void onTaskStatusChanged(TaskEvent e)
        {
            Task task = (Task) e.getSource();
            int type = task.getType();
            // Compares the task's type before it is reused to hold the event type below.
            if (type != m_iType)
            {
                return;
            }
            DefaultTableModel model = (DefaultTableModel) m_TaskList.getTable().getModel();
            String taskID = task.getStringID();
            int index = -1;
            type = e.getType();
            switch (type)
            {
                // Type 1 appends the task's property vector as a new row and brings this pane's
                // tab to the front.
                case 1:
                    Vector rowData = task.getTaskProperties();
                    model.addRow(rowData);
                    if (m_iType == 0)
                    {
                        // The batch pane is tab 0. The timed pane is shown only if it has a tab.
                        m_TabbedPane.setSelectedIndex(0);
                    }
                    else
                    {
                        // Selects the pane's tab only when it is in the tabbed pane; otherwise
                        // indexOfComponent returns -1 and nothing changes.
                        int tabIndex = m_TabbedPane.indexOfComponent(this);
                        if (tabIndex != -1)
                        {
                            m_TabbedPane.setSelectedIndex(tabIndex);
                        }
                    }
                    break;
                // Type 2 removes the task's row. An ID not in this table gives -1 and is ignored,
                // as in every case below.
                case 2:
                    index = getRowIndexByID(taskID);
                    if (index != -1)
                    {
                        model.removeRow(index);
                    }
                    break;
                // Type 3 writes the status and start time and blanks the end time left from an
                // earlier run.
                case 3:
                    index = getRowIndexByID(taskID);
                    if (index != -1)
                    {
                        int iStatus = task.getStatus();
                        // Status is stored as an Integer because the renderer casts the cell value
                        // to Integer.
                        model.setValueAt(new Integer(iStatus), index, 2);
                        String startTime = task.getStartTime();
                        model.setValueAt(startTime, index, 3);
                        model.setValueAt("", index, 4);
                    }
                    break;
                // Type 4 writes the status and the stop time into column 4, leaving the start time
                // as it was.
                case 4:
                    index = getRowIndexByID(taskID);
                    if (index != -1)
                    {
                        int iStatus = task.getStatus();
                        model.setValueAt(new Integer(iStatus), index, 2);
                        String stopTime = task.getStopTime();
                        model.setValueAt(stopTime, index, 4);
                    }
                    break;
                // Types 5 and 6 update only the status cell.
                case 5:
                    index = getRowIndexByID(taskID);
                    if (index != -1)
                    {
                        int iStatus = task.getStatus();
                        model.setValueAt(new Integer(iStatus), index, 2);
                    }
                    break;
                case 6:
                    index = getRowIndexByID(taskID);
                    if (index != -1)
                    {
                        int iStatus = task.getStatus();
                        model.setValueAt(new Integer(iStatus), index, 2);
                    }
                    break;
                // Type 7 writes the status and clears both time columns.
                case 7:
                    index = getRowIndexByID(taskID);
                    if (index != -1)
                    {
                        int iStatus = task.getStatus();
                        model.setValueAt(new Integer(iStatus), index, 2);
                        model.setValueAt("", index, 3);
                        model.setValueAt("", index, 4);
                    }
                    break;
            }
        }
    }

    /**
     * Shows each status code as an icon plus label: 1 ready, 2 start, 3 success, 4 failed, 5
     * pause, 6 end.
     */
    protected class TaskStatusCellRenderer extends DefaultTableCellRenderer
    {
        public TaskStatusCellRenderer()
        {
            super();
        }

        public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
        {
            // Passes false for hasFocus so the focused cell is drawn like any other. The selection
            // colours still come from the superclass.
            JLabel statusLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
            // Any other code keeps the text the superclass set from the value.
            int status = ((Integer) value).intValue();
            switch (status)
            {
                case 2:
                    statusLabel.setIcon(ICON_START);
                    statusLabel.setText(STR_START);
                    break;
                case 5:
                    statusLabel.setIcon(ICON_PAUSE);
                    statusLabel.setText(STR_PAUSE);
                    break;
                case 6:
                    statusLabel.setIcon(ICON_STOP);
                    statusLabel.setText(STR_END);
                    break;
                case 3:
                    statusLabel.setIcon(ICON_SUCCESS);
                    statusLabel.setText(STR_SUCCESS);
                    break;
                case 4:
                    statusLabel.setIcon(ICON_FAILED);
                    statusLabel.setText(STR_FAILED);
                    break;
                case 1:
                    statusLabel.setIcon(ICON_READY);
                    statusLabel.setText(STR_READY);
                    break;

            }
            return statusLabel;
        }
    }

    /**
     * Disables every action button except add and hide. It is called at startup and before remove
     * and start, until a click sets the buttons again.
     */
    public void resetToolBarStatus()
    {
        m_btnRemove.setEnabled(false);
        m_btnConfig.setEnabled(false);
        m_btnStart.setEnabled(false);
        m_btnPause.setEnabled(false);
        m_btnStop.setEnabled(false);
    }

    /**
     * The same status rules as the popup items in onClicked. For example, status 2 on an
     * interruptible task enables pause and stop and disables remove and start.
     */
    public void setToolBarStatus(Task task)
    {
        int status = task.getStatus();
        m_btnRemove.setEnabled(status == 4 || status == 6 || status == 3);
        m_btnConfig.setEnabled(task.canConfig());
        m_btnStart.setEnabled(status == 4 || status == 6 || status == 5);
        m_btnPause.setEnabled(task.canInterrupt() && status == 2);
        m_btnStop.setEnabled(task.canInterrupt() && status == 2);
    }

    /**
     * The superclass handler runs first, then both panes unregister from the manager, so events
     * stop reaching this dialog's tables.
     */
    public void onDialogClosed()
    {
        super.onDialogClosed();
        m_BatchTaskPane.dispose();
        m_TimeTaskPane.dispose();
    }
}
