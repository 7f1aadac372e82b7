/*
 * Shows live trap alarms in a table and keeps them in step with alarm events, filtered by an
 * optional match policy. AlarmListener callbacks are the only inputs: dumped and received events
 * add or refresh rows, while notified events acknowledge, recover, re-level or remove rows.
 * Installing a match policy, whether from setLevelFilter or the filter dialog's OK button, unlocks
 * the view, empties the table and asks AlarmCenter to dump its cache to this panel again, so old
 * rows are re-run against the new filter. The locked flag and the current policy are state shared
 * by every callback, and each callback ends by refreshing the row counter.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.nms.platform.client.AlarmCenter;
import com.velsano.nms.platform.client.MatchPolicy;
import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.event.AlarmEvent;
import com.velsano.nms.platform.client.event.AlarmListener;
import com.velsano.nms.platform.client.ui.JExtendDialog;
import com.velsano.nms.platform.client.ui.JExtendTable;
import com.velsano.nms.platform.client.ui.MappedTableModel;
import com.velsano.nms.platform.client.util.ClientUtilities;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.db.DBOperator;
import com.velsano.nms.util.dbtemplet.view.ManagementView;
import com.velsano.nms.util.export.ColumnCellInterpreter;
import com.velsano.nms.util.export.DataModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Implements Trap event receiver and viewer<br>
 *
 */
public class TrapEventReceiver extends JPanel implements AlarmListener
{
	//-----------------------------------------//
	// Fields
	//-----------------------------------------//
	/**
	 * Current alarm list panel
	 */
	protected AlarmList m_AlarmList = new AlarmList();

	/**
	 * Current Match condition
	 */
	protected MatchPolicy m_MatchCondition = null;

	/**
	 * Counter label
	 */
	protected JLabel m_labCounter = new JLabel();

	/**
	 * Enable locate function
	 */
	protected boolean m_EnableLocate = true;

	/**
	 * Indicates whether current view is locked
	 */
	protected boolean m_ViewLocked = false;

	/**
	 * Customer name marker meaning "any non-blank customer"
	 */
	protected static final String ALL_CUSTOMER = "ALL_CUSTOMER";

	//-----------------------------------------//
	// Constructors
	//-----------------------------------------//
	/**
	 * Default constructor
	 */
	public TrapEventReceiver()
	{
		// Manipulate the management view
		ManagementView list = m_AlarmList.getManagementView();
		// Queries from the management view go to AlarmDBOperator, whose selectObj rebuilds the
		// table from the alarm cache instead of reading a database.
		list.setDBOperator(new AlarmDBOperator());
		list.addContext("platform");
		list.addContext("cache");
		// Hint, main menu, query panel and database-side sorting are all switched off, so the view
		// shows little more than the bare table.
		list.setHintVisible(false);
		list.setMainMenuVisible(false);
		list.setQueryPanelVisible(false);
		list.setSortByDB(false);

		// Called only after the management view is configured, so the view is built with the
		// settings above.
		m_AlarmList.initView();

		this.setLayout(new BorderLayout());
		this.add(m_AlarmList, BorderLayout.CENTER);
	}

	public AlarmList getAlarmList()
	{
		return m_AlarmList;
	}

	//-----------------------------------------//
	// Methods
	//-----------------------------------------//
	public void setLocateFunctionEnable(boolean enable)
	{
		m_EnableLocate = enable;
	}

	public boolean isLocateFunctionEnable()
	{
		return m_EnableLocate;
	}

	/**
	 * Sets a filter to show only alarms of the specified level.<br>
	 * Levels outside 1 to 5 are ignored.
	 *
	 * @param level Gives the alarm level
	 */
	public void setLevelFilter(int level)
	{
		// Only 1 to 5 are accepted because TrapMatchPolicy treats a level of 0 as no level filter.
		// For example, setLevelFilter(3) installs a policy that matches only rows whose iLevel is
		// 3 and checks nothing else, since every other field keeps its default.
		if (level<1 || level>5)
			return;

		TrapMatchPolicy policy = new TrapMatchPolicy();
		policy.setAlarmLevel(level);
		// Any condition set earlier, such as one from the filter dialog, is replaced, not merged.
		setMatchConditon(policy);
	}

	/**
	 * Sets a new match condition
	 */
	public void setMatchConditon(MatchPolicy policy)
	{
		// Passing null removes filtering, so isDisplayFiltering then returns false.
		m_MatchCondition = policy;

		// Unlocking must come before the redump, because onCacheDumped drops every event while the
		// view is locked and the freshly emptied table would stay empty.
		lockView(false);

		// Redump
		redumpCache();
	}

	/**
	 * Gets current match condition
	 */
	public MatchPolicy getMatchCondition()
	{
		return m_MatchCondition;
	}

	public void lockView(boolean locked)
	{
		// Setting the current state again does nothing.
		if (m_ViewLocked == locked)
			return;

		m_ViewLocked = locked;
	}

	public boolean isViewLocked()
	{
		return this.m_ViewLocked;
	}

	public boolean isDisplayFiltering()
	{
		// Filtering counts as active whenever any condition object is set, even one that matches
		// everything.
		if (m_MatchCondition != null)
			return true;

		return false;
	}

	/**
	 * Processes the dumped Trap event
	 */
	public void onCacheDumped(AlarmEvent e)
	{
		// While the view is locked, cached alarms are not added.
		if (m_ViewLocked)
			return;

		ObjService alarmInfo = (ObjService)e.getAlarmInfo();

		// Checks with match condition
		if (m_MatchCondition != null && !m_MatchCondition.isMatched(alarmInfo))
			return;

		// Insert into list
		m_AlarmList.insertRecord(alarmInfo);

		// Refresh counter
		refreshCounter();
	}

	/**
	 * Processes the received Trap event
	 */
	public void onReceived(AlarmEvent e)
	{
		// Locking freezes the table against new and repeated alarms. onNotified has no lock check,
		// so status changes still reach a locked view.
		if (m_ViewLocked)
			return;

		ObjService alarmInfo = (ObjService)e.getAlarmInfo();

		// Checks with match condition
		if (m_MatchCondition != null && !m_MatchCondition.isMatched(alarmInfo))
			return;

		// NEW_COME puts the alarm at row 0 so the newest appears first, whereas onCacheDumped uses
		// insertRecord. REDUPLICATE only refreshes count, last time and description in the
		// existing row. Any other type changes no row, but the counter is still refreshed.
		int type = e.getType();
		switch(type)
		{
		case AlarmEvent.NEW_COME:
			m_AlarmList.insertRecordAt(0, alarmInfo);
			break;

		case AlarmEvent.REDUPLICATE:
			modifyAlarm(alarmInfo);
			break;
		}

		// Refresh counter
		refreshCounter();
	}

	/**
	 * Processes the notified Trap event
	 */
	public void onNotified(AlarmEvent e)
	{
		ObjService alarmInfo = (ObjService)e.getAlarmInfo();

		// The filter is skipped for type 5 because that type empties the whole table whatever
		// alarm it carries.
		int type = e.getType();

		// Checks with match condition (clearing all alarms is never filtered)
		if (type!=5 && m_MatchCondition != null && !m_MatchCondition.isMatched(alarmInfo))
			return;

		// Type codes map to handlers: 1 recovers, 2 confirms, 5 removes every row, 6 updates
		// levels and 7 removes one row. Any other code changes nothing except the counter.
		switch(type)
		{
		case 1:
			recoveryAlarm(alarmInfo);
			break;

		case 2:
			confirmAlarm(alarmInfo);
			break;

		case 5:
			clearAllAlarms();
			break;

		case 6:
			updateLevel(alarmInfo);
			break;

		case 7:
			clearAlarm(alarmInfo);
			break;
		}

		// Refresh counter
		refreshCounter();
 	}

	/**
	 * Removes all alarms from the list
	 */
	protected void clearAllAlarms()
	{
		// Removes rows whether or not they match the current filter. The counter is refreshed by
		// onNotified afterwards.
		JTable table = m_AlarmList.getTable();
		MappedTableModel model = (MappedTableModel)table.getModel();
		model.removeAllRows();
	}

	/**
	 * Updates the level of all rows matching the alarm id and NE type
	 * @param message
	 * @return always true
	 */
	protected boolean updateLevel(ObjService message)
	{
		// For example, a message with alarm ID "A1", NE type "T2" and severity "4" sets ILEVEL to
		// "4" in every row whose IRCALARMID is "A1" and IRCNETYPEID is "T2".
		String sourceID = message.getStringValue("iRCAlarmID");
		String sourceType = message.getStringValue("iRCNETypeID");
		String newlevel = message.getStringValue("iNEServerity");
		JTable table = m_AlarmList.getTable();
		DefaultTableModel model = (DefaultTableModel)table.getModel();

		// The loop does not stop at the first match, so duplicate rows for the same alarm and NE
		// type are all re-levelled.
		for(int i=0;i<model.getRowCount();i++)
		{
			String alarmID = (String)model.getValueAt(i, m_AlarmList.getColumnIndex("IRCALARMID"));
			String netype = (String)model.getValueAt(i, m_AlarmList.getColumnIndex("IRCNETYPEID"));
			if(sourceID.equals(alarmID)&&sourceType.equals(netype))
				model.setValueAt(newlevel, i, m_AlarmList.getColumnIndex("ILEVEL"));
		}
		// Returns true whether or not any row matched.
		return true;
	}

	/**
	 * Modifies an alarm in list
	 */
	protected boolean modifyAlarm(ObjService alarmInfo)
	{
		// The selected row index is read before the cells change and set again afterwards, so the
		// user's selection stays on the same row index.
		int selectedRow = m_AlarmList.getTable().getSelectedRow();

		String alarmlogID = alarmInfo.getStringValue("iRCAlarmLogID");
		// An index of -1, for an empty log ID or one not in the table, leaves the table untouched
		// and makes the method return false.
		int index = this.getIndexByAlarmLogID(alarmlogID);

		if (index!=-1)
		{
			JTable table = m_AlarmList.getTable();
			DefaultTableModel model = (DefaultTableModel)table.getModel();

			// The repeat count from "iObject" is stored in the IOBJECT column as an Integer, while
			// time and description are copied as they are.
			int count = alarmInfo.getIntValue("iObject");
			Object time = alarmInfo.getValue("strLastTime");
			Object desc = alarmInfo.getValue("strDesc");

			model.setValueAt(new Integer(count), index, m_AlarmList.getColumnIndex("IOBJECT"));
			model.setValueAt(time, index, m_AlarmList.getColumnIndex("STRLASTTIME"));
			model.setValueAt(desc, index, m_AlarmList.getColumnIndex("STRDESC"));

			if (selectedRow != -1)
			{
				ListSelectionModel smodel = m_AlarmList.getTable().getSelectionModel();
				smodel.setSelectionInterval(selectedRow, selectedRow);
			}

			return true;
		}

		return false;
	}

	/**
	 * Confirms a Trap alarm in list
	 */
	protected boolean confirmAlarm(ObjService alarmInfo)
	{
		// Follows the same pattern as modifyAlarm: keep the selection, find the row by log ID and
		// edit its cells in place.
		int selectedRow = m_AlarmList.getTable().getSelectedRow();

		String alarmlogID = alarmInfo.getStringValue("iRCAlarmLogID");
		int index = this.getIndexByAlarmLogID(alarmlogID);

		if (index!=-1)
		{
			JTable table = m_AlarmList.getTable();
			DefaultTableModel model = (DefaultTableModel)table.getModel();

			String user = alarmInfo.getStringValue("strUserName");
			String time = alarmInfo.getStringValue("strAckTime");
			String log = alarmInfo.getStringValue("strAckLog");

			// Marks the row acknowledged by writing "1" to ADMIN_STATUS, along with the
			// acknowledging user, time and log text taken from the event.
			model.setValueAt("1", index, m_AlarmList.getColumnIndex("ADMIN_STATUS"));
			model.setValueAt(user, index, m_AlarmList.getColumnIndex("STRUSERNAME"));
			model.setValueAt(time, index, m_AlarmList.getColumnIndex("STRACKTIME"));
			model.setValueAt(log, index, m_AlarmList.getColumnIndex("STRACKLOG"));

			if (selectedRow != -1)
			{
				ListSelectionModel smodel = m_AlarmList.getTable().getSelectionModel();
				smodel.setSelectionInterval(selectedRow, selectedRow);
			}

			return true;
		}

		return false;
	}

	/**
	 * Recovers a Trap alarm in list
	 */
	protected boolean recoveryAlarm(ObjService alarmInfo)
	{
		// Unlike modifyAlarm, this edits the stored record object and then writes it back through
		// updateRecord, keyed on IRCALARMLOGID.
		int selectedRow = m_AlarmList.getTable().getSelectedRow();

		String alarmlogID = alarmInfo.getStringValue("iRCAlarmLogID");
		// Locate the alarm
		ObjService record = this.getAlarmInfoByAlarmLogID(alarmlogID);

		if (record!=null)
		{
			// Log ID, status, recovery time and lasting time are copied from the event into the
			// existing record, and its other fields are kept.
			record.setValue("IRCALARMLOGID", alarmInfo.getStringValue("IRCALARMLOGID"));
			record.setValue("ISTATUS", alarmInfo.getStringValue("ISTATUS"));
			record.setValue("strRecoveryTime", alarmInfo.getStringValue("strRecoveryTime"));
			record.setValue("LASTING_TIME", alarmInfo.getStringValue("LASTING_TIME"));

			// Modify record in list
			getAlarmList().updateRecord("IRCALARMLOGID", record);

			if (selectedRow != -1)
			{
				ListSelectionModel smodel = m_AlarmList.getTable().getSelectionModel();
				smodel.setSelectionInterval(selectedRow, selectedRow);
			}

			return true;
		}

		return false;
	}

	/**
	 * Removes a Trap alarm in list
	 */
	protected boolean clearAlarm(ObjService alarmInfo)
	{
		// Removal is matched on the IRCALARMLOGID key of the incoming alarm, and the result of
		// removeRecord is passed straight back.
		if(m_AlarmList.removeRecord("IRCALARMLOGID", alarmInfo))
			return true;
		return false;
	}

	/**
	 * Gets a Trap alarm information by alarm log id
	 */
	protected ObjService getAlarmInfoByAlarmLogID(String alarmlogID)
	{
		// An empty ID returns null without scanning any rows.
		if (!alarmlogID.equals(""))
		{
			AlarmList list = this.getAlarmList();

			JTable table = list.getTable();
			int count = table.getRowCount();
			// The scan runs from the last row upward, so when a log ID appears twice the higher
			// row index is returned. getIndexByAlarmLogID scans downward and returns the lower
			// one, so the two lookups can pick different rows.
			for (int i=count-1; i>=0; i--)
			{
				ObjService record = list.getRecord(i);
				String id = record.getStringValue("iRCAlarmLogID");
				if (id.equals(alarmlogID))
				{
					return record;
				}
			}
		}

		return null;
	}

	/**
	 * Finds out index by 'IRCALARMLOGID'
	 * @param alarmlogID
	 * @return index of specified alarm, return -1 if could not be found
	 */
	protected int getIndexByAlarmLogID(String alarmlogID)
	{
		// An empty ID returns -1 without scanning any rows.
		if (!alarmlogID.equals(""))
		{
			JTable table = m_AlarmList.getTable();
			DefaultTableModel model = (DefaultTableModel)table.getModel();
			// The column index is looked up once, outside the loop.
			int column = m_AlarmList.getColumnIndex("IRCALARMLOGID");

			for (int i=0; i<model.getRowCount(); i++)
			{
				// Cells are compared through toString, so a numeric cell holding 42 matches the ID
				// "42".
				String id = model.getValueAt(i, column).toString();
				if (alarmlogID.equals(id))
				{
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * Refreshes current counter
	 */
	protected void refreshCounter()
	{
		// The label becomes the localized counter text followed by the row count. For example, 12
		// rows give that text with "12" appended.
		int size = m_AlarmList.getTable().getRowCount();
		m_labCounter.setText(ResourceManager.getString("client", "label.CURRENT_COUNT")+size);
	}

	//-----------------------------------------//
	// Actions
	//-----------------------------------------//
	public void showFilterSettingDialog()
	{
		// The constructor makes the dialog modal, so setVisible returns only after the dialog is
		// hidden by OK, Cancel or a valid reset.
		Frame owner = ClientUtilities.findOwnerFrame(this);

		// This panel is passed both as the listener and as the parent whose match condition the
		// dialog reads and replaces.
		FilterSettingDialog dialog = new FilterSettingDialog(this, this, owner);
		dialog.setVisible(true);
	}

	public void resetCurrentAlarmList()
	{
		// Only acts when a condition exists, which avoids a needless clear and redump.
		if (m_MatchCondition != null) this.setMatchConditon(null);
	}

	public void redumpCache()
	{
		// The table is emptied first so that the dump rebuilds it from scratch instead of adding
		// copies of existing rows.
		JExtendTable table = (JExtendTable)m_AlarmList.getTable();
		table.removeAllRows();

		AlarmCenter center = AlarmCenter.getInstance();

		// This panel is passed as the listener for the dump, and onCacheDumped applies the current
		// filter to each dumped alarm.
		center.dumpCache(this);

		// Refreshed once more after the dump, so an empty result still shows a zero count.
		refreshCounter();
	}

	//-----------------------------------------//
	// Inner classes
	//-----------------------------------------//
	/**
	 * Default match policy used for Trap related match
	 */
	private class TrapMatchPolicy implements MatchPolicy
	{
		/**
		 * The IP strings are kept only to refill the filter dialog. Matching uses m_StartRange
		 * alone.
		 */
		protected String m_StartIP = null;
		protected String m_EndIP = null;
		/**
		 * Holds two bounds, low at index 0 and high at index 1, and null means no IP check.
		 */
		protected long[] m_StartRange = null;
		/**
		 * A level of 0 disables the level check, and m_SourceType works the same way.
		 */
		protected int m_Level = 0;
		protected boolean m_Incidence = false;
		/**
		 * When true, the customer name and affection checks are skipped entirely.
		 */
		protected boolean m_All = true;
		/**
		 * Null skips the name check, and the ALL_CUSTOMER marker accepts any non-blank customer
		 * name.
		 */
		protected String m_CusName = null;
		/**
		 * Stores the affection combo index. 0 means no check, and isMatched compares the alarm
		 * value with this index minus one.
		 */
		protected int m_Affection = 0;
		protected int m_SourceType = 0;

		public TrapMatchPolicy(long[] range, int level)
		{
			m_StartRange = range;
			m_Level = level;
		}

		public TrapMatchPolicy()
		{
		}

		public void setRange(long[] range)
		{
			m_StartRange = range;
		}

		public void setIPRange(String start, String end)
		{
			m_StartIP = start;
			m_EndIP = end;
		}

		public void setAlarmLevel(int level)
		{
			m_Level = level;
		}

		public void setSourceType(int type)
		{
			m_SourceType = type;
		}

		public void setIncidence(boolean incidence)
		{
			m_Incidence = incidence;
		}

		public void setAll(boolean all)
		{
			m_All = all;
		}

		public void setCustomerName(String name)
		{
			m_CusName = name;
		}

		public void setAffection(int effect)
		{
			m_Affection = effect;
		}

		/**
		 * Checks run in order (level, source type, customer, affection, then IP range), and the
		 * first check that fails returns false.
		 */
		public boolean isMatched(Object info)
		{
			if (info == null)
				return false;

			ObjService alarmInfo = (ObjService)info;

			// For example, with m_Level 3 an alarm whose iLevel is 2 is rejected at this point.
			if (m_Level > 0)
			{
				int level = alarmInfo.getIntValue("iLevel");
				if (level!=m_Level)
					return false;
			}

			if (m_SourceType > 0)
			{
				int value = alarmInfo.getIntValue("ALARM_SOURCE_TYPE");
				if (value!=m_SourceType)
					return false;
			}

			// Customer related conditions
			if (!m_All)
			{
				// Determins whether match customer name
				if (m_CusName != null)
				{
					String name = alarmInfo.getStringValue("CUS_NAME");

					// The marker is compared ignoring case, so "all_customer" typed as a name acts
					// as the marker too.
					if (m_CusName.equalsIgnoreCase(TrapEventReceiver.ALL_CUSTOMER))
					{
						// If name is null or blank, return false directly
						if (name == null || name.trim().equals(""))
							return false;
					}else
					{
						// Any other name is a case-sensitive substring test. For example, the
						// filter "abc" accepts the customer "xabcy".
						if (name.indexOf(m_CusName) == -1)
							return false;
					}
				}

				// Determins whether match affection (combo index is value + 1)
				if (m_Affection != 0)
				{
					// An empty affection value passes, and a value that cannot be parsed fails.
					// With m_Affection 2 the alarm needs the value 1, so "1" passes, "0" fails and
					// "" passes.
					String effect = alarmInfo.getStringValue("IS_AFFECT_SERVICE");
						if (!(effect.equals("")))
						{
							try
							{
								if( Integer.parseInt(effect) != (m_Affection-1) )
									return false;
								}
								catch(Exception e)
								{
									return false;
								}
						}
				}
			}

			if (m_StartRange != null)
			{
				// The alarm passes only if its whole computed range lies inside the filter range.
				// With the filter [100, 200], an alarm range of [150, 160] passes and [90, 150]
				// fails.
				String ip = (String)alarmInfo.getValue("strIPAddress");
				long[] ips = ClientUtilities.computeRange(ip);
				if (ips[0]>=m_StartRange[0] && ips[1]<=m_StartRange[1])
				{
					return true;
				}else
				{
					return false;
				}
			}

			// No condition rejected the alarm.
			return true;
		}
	}

	/**
	 * Interprets location cell values
	 */
	protected class LocationInterpreter	implements ColumnCellInterpreter
	{
		public Object interpret(DataModel model, int column, int row, Object value)
		{
			// String cells go through ClientUtilities.interpretLocation. Anything else, including
			// null, is returned unchanged.
			if (value instanceof String)
			{
				String location = (String)value;
				return ClientUtilities.interpretLocation(location);
			}

			return value;
		}
	}

	/**
	 * Filter settings dialog<br>
	 *
	 */
	private class FilterSettingDialog extends JExtendDialog implements ActionListener
	{
		// Views
		//--------------//
		private JTextField m_txtIPStart = new JTextField();
		private JTextField m_txtIPEnd = new JTextField();
		private JComboBox m_combLevel = new JComboBox();

		private JComboBox m_combSourceType = new JComboBox();

		private JButton m_btnClear = new JButton(ResourceManager.getString("client", "action.CLEAR_ALL"));
		private JButton m_btnOk = new JButton(ResourceManager.getString("common", "action.OK"));
		private JButton m_btnCancel = new JButton(ResourceManager.getString("common", "action.CANCEL"));
		JRadioButton m_btnCustomer = new JRadioButton(ResourceManager.getString("client", "label.CUSTOMER"));
		JRadioButton m_btnAll = new JRadioButton(ResourceManager.getString("client", "label.ALL_LEVEL"));
		JTextField txtCusName = new JTextField("");
		JTextField txtCircuit = new JTextField("");
		JComboBox comboEffect = new JComboBox();

		// Listener
		//--------------//
		protected AlarmListener m_Listener = null;
		/**
		 * The panel whose condition is read when the dialog opens and replaced by OK or by a
		 * reset.
		 */
		protected TrapEventReceiver m_Parent = null;

		public FilterSettingDialog(AlarmListener listener, TrapEventReceiver parent, Frame owner)
		{
			super(owner);

			m_Listener = listener;
			m_Parent = parent;

			// The layout is built before listeners are added and the combos are filled.
			initView();

			// Add listeners
			m_btnCustomer.addActionListener(this);
			m_btnAll.addActionListener(this);
			m_btnClear.addActionListener(this);

			m_btnOk.addActionListener(this);
			m_btnCancel.addActionListener(this);

			// Initialize combos
			m_combLevel.addItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.-1000"));
			// The combo index equals the level. The first entry, at index 0, is treated as no
			// filter by the OK handler, and indexes 1 to 5 are stored directly as levels 1 to 5.
			m_combLevel.addItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.1"));
			m_combLevel.addItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.2"));
			m_combLevel.addItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.3"));
			m_combLevel.addItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.4"));
			m_combLevel.addItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ILEVEL.5"));

			m_combSourceType.addItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ALARM_SOURCE_TYPE.-1000"));
			// Same layout as the level combo: index 0 means no filter, and indexes 1 to 5 become
			// the source type value.
			m_combSourceType.addItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ALARM_SOURCE_TYPE.1"));
			m_combSourceType.addItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ALARM_SOURCE_TYPE.2"));
			m_combSourceType.addItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ALARM_SOURCE_TYPE.3"));
			m_combSourceType.addItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ALARM_SOURCE_TYPE.4"));
			m_combSourceType.addItem(ResourceManager.getString("alarm", "item.RCALARMLOG.ALARM_SOURCE_TYPE.5"));

			// Index 0 means no affection filter. Index n requires IS_AFFECT_SERVICE to equal n
			// minus one, so indexes 1 to 3 pair with the item keys 0 to 2.
			comboEffect.addItem(ResourceManager.getString("alarm","item.RCALARM.IS_AFFECT_SERVICE.-1000"));
			comboEffect.addItem(ResourceManager.getString("alarm","item.RCALARM.IS_AFFECT_SERVICE.0"));
			comboEffect.addItem(ResourceManager.getString("alarm","item.RCALARM.IS_AFFECT_SERVICE.1"));
			comboEffect.addItem(ResourceManager.getString("alarm","item.RCALARM.IS_AFFECT_SERVICE.2"));

			this.setSize(370, 335);
			this.setResizable(true);
			this.setTitle(ResourceManager.getString("client", "label.VIEW_FILTER"));
			this.setModal(true);
		}

		protected void initView()
		{
			JLabel labStart = new JLabel(ResourceManager.getString("client", "label.IP_START"));
			JLabel labEnd = new JLabel(ResourceManager.getString("client", "label.IP_END"));
			JLabel labLevel = new JLabel(ResourceManager.getString("alarm", "db.RCALARMLOG.ILEVEL"));
			JLabel labSourceType = new JLabel(ResourceManager.getString("alarm", "db.RCALARMLOG.ALARM_SOURCE_TYPE"));
			JLabel labIncidence = new JLabel(ResourceManager.getString("client", "label.INCIDENCE"));
			JLabel labCUSName = new JLabel(ResourceManager.getString("alarm","db.RCALARMLOG.CUS_NAME"));
			JLabel labEffect = new JLabel(ResourceManager.getString("alarm","db.RCALARM.IS_AFFECT_SERVICE"));

			// panel1 holds the IP, level and source type fields, panel2 holds the customer
			// controls, and the outer panel stacks both above the button row at grid row 7.
			JPanel panel = new JPanel(new GridBagLayout());
			JPanel panel1 = new JPanel(new GridBagLayout());
			panel1.setBorder(BorderFactory.createEtchedBorder());
			JPanel panel2 = new JPanel(new GridBagLayout());
			panel2.setBorder(BorderFactory.createEtchedBorder());

			panel1.add(labStart, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
			panel1.add(m_txtIPStart, new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0, 0));
			panel1.add(labEnd, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
			panel1.add(m_txtIPEnd, new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0, 0));

			panel1.add(labLevel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
			panel1.add(m_combLevel, new GridBagConstraints(1, 2, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0, 0));

			panel1.add(labSourceType, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
			panel1.add(m_combSourceType, new GridBagConstraints(1, 3, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0, 0));

			ButtonGroup group = new ButtonGroup();
			group.add(m_btnCustomer);
			group.add(m_btnAll);
			// The default selection of All matches the default m_All value of true in
			// TrapMatchPolicy.
			m_btnAll.setSelected(true);

			panel2.add(labIncidence, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
			panel2.add(m_btnAll, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
			panel2.add(m_btnCustomer, new GridBagConstraints(3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));

			panel2.add(labCUSName, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
			panel2.add(txtCusName, new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0, 0));

			panel2.add(labEffect, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
			panel2.add(comboEffect, new GridBagConstraints(1, 3, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0, 0));
			panel.add(panel1, new GridBagConstraints(0, 0, 4, 3, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0, 0));
			panel.add(panel2, new GridBagConstraints(0, 3, 4, 4, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0, 0));
			panel.add(new JLabel(""), new GridBagConstraints(1, 7, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5,5,5,5), 0, 0));
			panel.add(m_btnClear, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
			panel.add(m_btnOk, new GridBagConstraints(2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
			panel.add(m_btnCancel, new GridBagConstraints(3, 7, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));

			panel.setBorder(BorderFactory.createLineBorder(Color.GRAY));
			this.add(panel);
		}

		@Override
		public void onDialogOpened()
		{
			// Precondition: the parent's condition must be null or a TrapMatchPolicy, otherwise
			// this cast throws ClassCastException.
			TrapMatchPolicy policy = (TrapMatchPolicy)m_Parent.getMatchCondition();
			if (policy != null)
			{
				// Stored level and source type values equal combo indexes, because the OK handler
				// stores the selected index itself.
				if (policy.m_Level != 0)
					m_combLevel.setSelectedIndex(policy.m_Level);
				if (policy.m_SourceType != 0)
					m_combSourceType.setSelectedIndex(policy.m_SourceType);

				// For a one-ended range, the stored IP string for the missing end is "", so that
				// field comes back blank.
				m_txtIPStart.setText(policy.m_StartIP);
				m_txtIPEnd.setText(policy.m_EndIP);

				if(policy.m_All)
				{
					m_btnAll.setSelected(true);
					txtCircuit.setEditable(false);
					txtCusName.setEditable(false);
					comboEffect.setEnabled(false);
					txtCircuit.setText("");
					txtCusName.setText("");
					comboEffect.setSelectedIndex(0);
				}
				else
				{
					m_btnCustomer.setSelected(true);

					// The ALL_CUSTOMER marker is not shown in the name field. A policy built by
					// the OK handler with m_All false always has a name or the marker set, so
					// m_CusName is not null here.
					if(!policy.m_CusName.equals(TrapEventReceiver.ALL_CUSTOMER))
						txtCusName.setText(policy.m_CusName);

					// The affection value is stored as a combo index, so it can be selected
					// directly.
					comboEffect.setSelectedIndex(policy.m_Affection);
					txtCircuit.setEditable(true);
					txtCusName.setEditable(true);
					comboEffect.setEnabled(true);
				}
			}
			else
			{
				m_btnAll.setSelected(true);
				txtCircuit.setEditable(false);
				txtCusName.setEditable(false);
				comboEffect.setEnabled(false);
				txtCircuit.setText("");
				txtCusName.setText("");
				comboEffect.setSelectedIndex(0);
			}

		}

		@Override
		public void onOK()
		{
			// Routing through the OK button makes keyboard confirmation run the same validation as
			// a mouse click.
			m_btnOk.doClick();
		}

		public void actionPerformed(ActionEvent e)
		{
			Object source = e.getSource();

			// Choosing All both disables and clears the customer controls. Choosing Customer below
			// enables them and keeps whatever they held.
			if (source == m_btnAll)
			{
				txtCircuit.setEditable(false);
				txtCusName.setEditable(false);
				comboEffect.setEnabled(false);
				txtCircuit.setText("");
				txtCusName.setText("");
				comboEffect.setSelectedIndex(0);

				return;
			}
			if (source == m_btnCustomer)
			{
				txtCircuit.setEditable(true);
				txtCusName.setEditable(true);
				comboEffect.setEnabled(true);

				return;
			}

			// Clear only resets the fields. The parent's condition stays as it is until OK is
			// pressed.
			if (source == m_btnClear)
			{
				m_txtIPStart.setText("");
				m_txtIPEnd.setText("");
				m_combLevel.setSelectedIndex(0);
				m_combSourceType.setSelectedIndex(0);
				m_btnAll.setSelected(true);
				txtCircuit.setText("");
				txtCusName.setText("");
				comboEffect.setSelectedIndex(0);
				txtCircuit.setEditable(false);
				txtCusName.setEditable(false);
				comboEffect.setEnabled(false);

				return;
			}

			if (source == m_btnOk)
			{
				String fromIP = m_txtIPStart.getText().trim();
				String endIP = m_txtIPEnd.getText().trim();
				String cusName=txtCusName.getText().trim();
				int index = m_combLevel.getSelectedIndex();
				int typeIndex = m_combSourceType.getSelectedIndex();
				int effect=comboEffect.getSelectedIndex();

				// When every field is at its default, the filter is removed by installing null
				// rather than an empty policy.
				if (fromIP.equals("") && endIP.equals("") &&  index==0&&typeIndex==0&&m_btnAll.isSelected())
				{
					// Reset match condition
					m_Parent.setMatchConditon(null);

					setVisible(false);

					return;
				}

				TrapMatchPolicy matchCondition = new TrapMatchPolicy();

				// The two radio buttons share one group, so incidence and all are always opposite
				// values.
				boolean incidence=m_btnCustomer.isSelected();
				matchCondition.setIncidence(incidence);
				boolean all=m_btnAll.isSelected();
				matchCondition.setAll(all);
				//Set IP information
				if (!fromIP.equals("") && !endIP.equals(""))
				{
					// With both ends given, each must be a valid IP, and the range joined as
					// "from/end" must not be reversed. For example, a start above the end gives
					// range[0] greater than range[1], shows the warning and keeps the dialog open.
					if ((!ClientUtilities.isIPValid(fromIP)) || (!ClientUtilities.isIPValid(endIP)))
					{
						Poster.warn(this, ResourceManager.getString("client", "msg.NO_IP_RANGE"));
						return;
					}

					String ipRange = fromIP+"/"+endIP;
					long[] range = ClientUtilities.calRange(ipRange);

					if (range[0] > range[1])
					{
						Poster.warn(this, ResourceManager.getString("client", "msg.NO_IP_RANGE"));
						return;
					}

					matchCondition.setRange(range);
					// The IP strings are kept so that the dialog can refill its fields later.
					matchCondition.setIPRange(fromIP, endIP);
				}

				// Set level information
				if (index != 0)
					matchCondition.setAlarmLevel(index);
				// Set source type information
				if (typeIndex != 0)
					matchCondition.setSourceType(typeIndex);
				//Set customer name
				if(!all)
				{
					// A blank name in customer mode becomes ALL_CUSTOMER, which accepts any alarm
					// whose customer name is not blank.
					if(!cusName.equals(""))
						matchCondition.setCustomerName(cusName);
					else matchCondition.setCustomerName(TrapEventReceiver.ALL_CUSTOMER);

					// The combo index is stored unchanged, and isMatched subtracts one before
					// comparing.
					if (effect != 0)
						matchCondition.setAffection(effect);
				}

				// Exactly one end was given. The other end is stored as "", and the range is
				// computed from the single value.
				if ((fromIP.equals("") && !endIP.equals("")) || (!fromIP.equals("") && endIP.equals("")))
				{
					if(!fromIP.equals(""))
						matchCondition.setIPRange(fromIP, "");
					else matchCondition.setIPRange("", endIP);

					// Gets the IP and checks valid
					String ip = fromIP.equals("") ? endIP : fromIP;
					// A value without "*" must pass isIPValid. A value with "*" only needs four
					// dot-separated parts before computeRange is applied to it.
					if (ip.indexOf("*") == -1)
					{
						if(!ClientUtilities.isIPValid(ip))
						{
							Poster.warn(this, ResourceManager.getString("client", "msg.NO_IP_RANGE"));
							return;
						}

						long[] range = ClientUtilities.computeRange(ip);
						matchCondition.setRange(range);
					}else
					{
						StringTokenizer tokenizer = new StringTokenizer(ip, ".");
						if (tokenizer.countTokens() != 4)
						{
							Poster.warn(this, ResourceManager.getString("client", "msg.INVALID_IP"));
							return;
						}

						long[] range = ClientUtilities.computeRange(ip);
						matchCondition.setRange(range);
					}
				}

				// Installing the policy unlocks the view and rebuilds the table under the new
				// filter.
				m_Parent.setMatchConditon(matchCondition);

				this.setVisible(false);

				return;
			}

			if (source == m_btnCancel)
			{
				// Cancel hides the dialog and leaves the current condition in place.
				this.setVisible(false);

				return;
			}
		}
	}

	/**
	 * Trap DB operator; queries reload the list from the alarm cache
	 */
	private class AlarmDBOperator implements DBOperator
	{
		public ObjService BatchDeleteObj(Vector<ObjService> condition)
		{
			return null;
		}

		public ObjService deleteObj(ObjService condition)
		{
			return null;
		}

		public ObjService deleteObj(String deleteSql)
		{
			return null;
		}

		public ObjService insertObj(String insertSql)
		{
			return null;
		}

		public ObjService selectObj(int pageSize, int pageIndex, String querySql)
		{
			return null;
		}

		public ObjService selectObj(ObjService condition)
		{
			// do refresh here; a locked view keeps its current rows
			if (!m_ViewLocked)
				redumpCache();

			// The reply reports a result size of 0 under ErrCode "2". The rows shown come from the
			// redump above, not from this reply.
			ObjService result = new ObjService("Error");
			result.setValue("ErrCode", "2");

			ObjService allRecords = new ObjService("");
			allRecords.setValue("ResultSize", 0);
			result.addContainedObject(allRecords);

			return result;
		}

		public ObjService updateObj(String updateSql)
		{
			return null;
		}
	}
}
