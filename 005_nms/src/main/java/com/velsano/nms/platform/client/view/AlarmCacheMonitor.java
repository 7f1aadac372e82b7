/*
 * Shows current alarms in an AlarmList table that is filled and kept up to date from alarm cache
 * events rather than database queries. initialize points the list's ManagementView at an operator
 * that yields an empty result, hides the hint, menu and query panel, and sorts locally before
 * building the view. onAlarmCacheStatusChanged drops events rejected by the optional MatchPolicy
 * and dispatches the rest by type to insert, remove, clear or update rows. Rows are located by
 * alarm log ID through getIndexByAlarmLogID, and the update methods reselect the previously
 * selected row after writing cells.
 */
package com.velsano.nms.platform.client.view;

import com.velsano.nms.platform.client.MatchPolicy;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.event.AlarmCacheEvent;
import com.velsano.nms.platform.client.event.AlarmCacheListener;
import com.velsano.nms.platform.client.ui.JExtendTable;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.dbtemplet.db.DBOperator;
import com.velsano.nms.util.dbtemplet.view.ManagementView;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * 描述: 开放实时当前告警信息
 */
public class AlarmCacheMonitor extends JPanel implements AlarmCacheListener {
	/**
	 * Owns the table and its ManagementView; every row lookup and cell update in this class goes
	 * through it.
	 */
	protected AlarmList m_AlarmList = new AlarmList();
	
	/**
	 * 匹配条件
	 */
	protected MatchPolicy m_MatchCondition = null;
	
	public AlarmCacheMonitor(){
		super(new BorderLayout(2,2));
		initialize(true);
	}
	
	/**
	 * With bBorder false the list is added without the titled border; the no-argument constructor
	 * passes true.
	 */
	public AlarmCacheMonitor(boolean bBorder){
		super(new BorderLayout(2,2));
		initialize(bBorder);
	}
	
	protected AlarmList  getAlarmList()
	{
		return m_AlarmList;
	}
	
	protected void initialize(boolean bBorder){
		ManagementView list = m_AlarmList.getManagementView();
		
		// The list is configured first and only then built by m_AlarmList.initView(), after which
		// this panel adds it.
		list.addContext("NE");
		list.addContext("cache");
		// Because queries return no records, rows enter the table only through the cache event
		// handlers below.
		list.setDBOperator(new CustomAlarmDBOperator());
		
		list.setHintVisible(false);
		list.setMainMenuVisible(false);
		list.setQueryPanelVisible(false);
		list.setSortByDB(false); // 实时告警本地排序
		
		m_AlarmList.initView();
		initView(bBorder);
	}
	
	protected void initView(boolean bBorder){
		if(bBorder){
			getAlarmList().setBorder(
					BorderFactory.createTitledBorder(ResourceManager.getString("client", "title.ALARM_CURRENT")));
		}
		add(getAlarmList(), BorderLayout.CENTER);
	}
	
	/**
     * 设置匹配条件
     *
     * @param mp 匹配策略
     */
    public void setMatchConditon(MatchPolicy mp) {
        m_MatchCondition = mp;
    }

    /**
     * With no condition set, every event passes the filter in onAlarmCacheStatusChanged.
     */
    public void removeMatchCondition() {
        m_MatchCondition = null;
    }
    
    /**
     * Finds the row by the event's iRCAlarmLogID and overwrites its status, recovery time and
     * lasting time cells. If no row has that ID, it changes nothing and returns false.
     */
    protected boolean updateAlarmStatus(ObjService alarmInfo) {
    	//先记录选中行,更新后恢复选中
    	int selectedRow=m_AlarmList.getTable().getSelectedRow();
        String alarmlogID = alarmInfo.getStringValue("iRCAlarmLogID");
        int iRow = getIndexByAlarmLogID(alarmlogID);
        if (iRow != -1) {
        	JTable table = getAlarmList().getTable();
            DefaultTableModel model = (DefaultTableModel) table.getModel();
        	String status = alarmInfo.getStringValue("iStatus");
        	String covtime =alarmInfo.getStringValue("strRecoveryTime");
        	String lasting =alarmInfo.getStringValue("LASTING_TIME");
        	int iStatusColumn = getAlarmList().getColumnIndex("ISTATUS");
        	int iCovTimeColumn = getAlarmList().getColumnIndex("strRecoveryTime");
        	int iLastingColumn = getAlarmList().getColumnIndex("LASTING_TIME");
        	model.setValueAt(status,iRow,iStatusColumn);
        	model.setValueAt(covtime,iRow,iCovTimeColumn);
        	model.setValueAt(lasting,iRow,iLastingColumn);
            // The saved index is reselected on its own, because setSelectionInterval with equal
            // ends selects exactly one row.
            if(selectedRow!=-1){
            	ListSelectionModel smodel=m_AlarmList.getTable().getSelectionModel();
            	smodel.setSelectionInterval(selectedRow,selectedRow);
            }
            return true;
        }
        return false;
    }
    
    /**
     * Uses the same lookup as updateAlarmStatus but writes the admin status, user name,
     * acknowledgement time and acknowledgement log cells.
     */
    protected boolean updateAlarmAdminStatus(ObjService alarmInfo){
    	//先记录选中行,更新后恢复选中
    	int selectedRow=m_AlarmList.getTable().getSelectedRow();
        String alarmlogID = alarmInfo.getStringValue("iRCAlarmLogID");
        int iRow = getIndexByAlarmLogID(alarmlogID);
        if (iRow != -1) {
        	JTable table = getAlarmList().getTable();
            DefaultTableModel model = (DefaultTableModel) table.getModel();
        	String admin  = alarmInfo.getStringValue("ADMIN_STATUS");
        	String user   = alarmInfo.getStringValue("strUserName");
        	String time   = alarmInfo.getStringValue("strAckTime");
        	String log    = alarmInfo.getStringValue("strAckLog");
        	int iAdminColumn = getAlarmList().getColumnIndex("ADMIN_STATUS");
        	int iUserNameColumn = getAlarmList().getColumnIndex("STRUSERNAME");
        	int iAckTimeColumn = getAlarmList().getColumnIndex("STRACKTIME");
        	int iAckLogColumn = getAlarmList().getColumnIndex("STRACKLOG");
        	model.setValueAt(admin,iRow,iAdminColumn);
        	model.setValueAt(user,iRow,iUserNameColumn);
        	model.setValueAt(time,iRow,iAckTimeColumn);
        	model.setValueAt(log,iRow,iAckLogColumn);
            if(selectedRow!=-1){
            	ListSelectionModel smodel=m_AlarmList.getTable().getSelectionModel();
            	smodel.setSelectionInterval(selectedRow,selectedRow);
            }
            return true;
        }
        return false;
                				
    }

	public void onAlarmCacheStatusChanged(AlarmCacheEvent e) {
		ObjService alarmInfo = (ObjService) e.getAlarmInfo();
		
		// Returns early only when a condition is set, alarmInfo is non-null and the condition
		// rejects it. A null alarmInfo passes, and with no condition every event passes.
		if (!(m_MatchCondition == null || (alarmInfo == null ||
				m_MatchCondition.isMatched(alarmInfo)))) {
            // 不匹配则退出
            return;
        }

        // Event types not listed in this switch are ignored.
        switch (e.getType()) {
        case AlarmCacheEvent.CACHE_INCERASE:
            receiveAlarm(alarmInfo);
            break;

        case AlarmCacheEvent.CATCH_DECREASE:
            clearAlarm(alarmInfo);
            break;

        case AlarmCacheEvent.CACHE_CLEARED:
            // Empties the whole table without reading alarmInfo.
            JExtendTable table = (JExtendTable)getAlarmList().getTable();
            table.removeAllRows();
            break;

        case AlarmCacheEvent.CACHE_DUPLICATED:
            modifyAlarm(alarmInfo);
            break;
            
        case AlarmCacheEvent.LEVEL_UPDATED:
        	updateLevel(alarmInfo);
        	break;
        case AlarmCacheEvent.STATUS_CHANGED:
        	updateAlarmStatus(alarmInfo);
        	break;
        case AlarmCacheEvent.ADMIN_STATUS_CHANGED:
        	updateAlarmAdminStatus(alarmInfo);
            break;
        }
	}
	
	/**
	 * Rewrites the ILEVEL cell of every row whose alarm ID and NE type ID both equal the
	 * message's, not just the first match. Returns true even when no row matched.
	 */
	protected boolean updateLevel(ObjService message){
		String sourceID = message.getStringValue("iRCAlarmID");
		String sourceType = message.getStringValue("iRCNETypeID");
		String level = message.getStringValue("newlevel");
		JTable table = getAlarmList().getTable();
		DefaultTableModel model = (DefaultTableModel)table.getModel();
		int count = model.getRowCount();
		//从下往上遍历
		for(int i = count - 1 ; i >= 0 ; i--){
			String alarmIid = (String)model.getValueAt(i,getAlarmList().getColumnIndex("IRCALARMID"));
			String netype = (String)model.getValueAt(i,getAlarmList().getColumnIndex("IRCNETYPEID"));
			//alarmID,rcnetypeid正好用来判断是否是同一条告警
			if(sourceID.equals(alarmIid) && sourceType.equals(netype)){
				model.setValueAt(level,i,getAlarmList().getColumnIndex("ILEVEL"));
			}
		}
		
		return true;
	}

    /**
     * Newest alarms sit at row 0, so the ID lookups, which scan upward from the last row, meet the
     * oldest rows first.
     */
    protected void receiveAlarm(ObjService alarmInfo) {
    	// 告警插入到最上端
        getAlarmList().insertRecordAt(0, alarmInfo);
    }

    /**
     * Handles a repeated report of an existing alarm by copying its iObject, strLastTime and
     * strDesc values into the IOBJECT, STRLASTTIME and STRDESC cells. Returns false when the log
     * ID is not in the table.
     */
    protected boolean modifyAlarm(ObjService alarmInfo) {
    	//先记录选中行,更新后恢复选中
    	int selectedRow=m_AlarmList.getTable().getSelectedRow();
        String alarmlogID = alarmInfo.getStringValue("iRCAlarmLogID");
        int index = getIndexByAlarmLogID(alarmlogID);

        if (index != -1) {
        	JTable table = getAlarmList().getTable();
            DefaultTableModel model = (DefaultTableModel) table.getModel();
            Object count = alarmInfo.getValue("iObject");
            Object time  = alarmInfo.getValue("strLastTime");
            Object strDesc = alarmInfo.getValue("strDesc");
            model.setValueAt(count,index,getAlarmList().getColumnIndex("IOBJECT"));
            model.setValueAt(time,index,getAlarmList().getColumnIndex("STRLASTTIME"));
            model.setValueAt(strDesc,index,getAlarmList().getColumnIndex("STRDESC"));
            if(selectedRow!=-1){
            	ListSelectionModel smodel=m_AlarmList.getTable().getSelectionModel();
            	smodel.setSelectionInterval(selectedRow,selectedRow);
            }
            return true;
        }

        return false;
    }

    /**
     * Removes the single row with the matching log ID. If the ID appears in several rows, only the
     * one nearest the bottom is removed.
     */
    protected boolean clearAlarm(ObjService alarmInfo) {
    	//告警清除
        String alarmlogID = alarmInfo.getStringValue("iRCAlarmLogID");
        int index = getIndexByAlarmLogID(alarmlogID);

        if (index != -1) {
        	JTable table = getAlarmList().getTable();
            DefaultTableModel model = (DefaultTableModel) table.getModel();
            model.removeRow(index);
            return true;
        }

        return false;
    }
    
    /**
     * Unlike getIndexByAlarmLogID, this reads stored records through list.getRecord instead of
     * table cells, and bounds the loop by the table's row count. Returns null for an empty ID or
     * when nothing matches.
     */
    protected ObjService getAlarmInfoByAlarmLogID(String alarmlogID) {
        if (!alarmlogID.equals("")) {
            AlarmList list = getAlarmList();
            JTable table = list.getTable();
            int count = table.getRowCount();

            for (int i = count - 1; i >= 0; i--) {
                ObjService record = list.getRecord(i);
                String id = record.getStringValue("iRCAlarmLogID");

                if (id.equals(alarmlogID)) {
                    return record;
                }
            }
        }

        return null;
    }


    /**
     * Scans upward from the last row and returns the first hit, so with duplicate IDs the highest
     * index wins; an empty ID or no match gives -1. Cells are compared through toString, so an
     * Integer cell holding 12 matches the ID "12".
     */
    protected int getIndexByAlarmLogID(String alarmlogID) {
        if (!alarmlogID.equals("")) {
        	JTable table = getAlarmList().getTable();
            DefaultTableModel model = (DefaultTableModel) table.getModel();
            int count = model.getRowCount();
            for (int i = count - 1; i >= 0; i--) {
                String id = model.getValueAt(i,getAlarmList().getColumnIndex("IRCALARMLOGID")).toString();
                if (alarmlogID.equals(id)) {
                    return i;
                }
            }
        }
        return -1;
    }
    
    /**
     * 类名称：AlarmCacheMonitor.CustomAlarmDBOperator 
     * 类描述：为了不从数据库中加载数据，查询时返回空结果，告警由缓存事件填充。
     */
    private class CustomAlarmDBOperator implements DBOperator {

		/**
		 * The paged query and every write operation in this operator return null.
		 */
		public ObjService selectObj(int pageSize, int pageIndex,
				String querySql) {
			return null;
		}

		public ObjService selectObj(ObjService condition) {
			// A query by condition yields an ObjService named Error with ErrCode "2", holding one
			// contained object whose ResultSize is 0.
			ObjService result = new ObjService("Error");
	    	result.setValue("ErrCode", "2");
	    	ObjService allRecords = new ObjService("");
	    	allRecords.setValue("ResultSize", 0);
	    	result.addContainedObject(allRecords);
			return result;
		}
		
		public ObjService insertObj(String insertSql) {
			return null;
		}

		public ObjService updateObj(String updateSql) {
			return null;
		}

		public ObjService deleteObj(ObjService condition) {
			return null;
		}

		public ObjService BatchDeleteObj(Vector<ObjService> condition) {
			return null;
		}

		public ObjService deleteObj(String deleteSql) {
			return null;
		}
    }
}
