/*
 * Builds the tree table used to choose network element addresses. The constructor configures the
 * columns, then initTreeHead queries rcnetnode for matching addresses. For each distinct address,
 * getResultByIP builds an ObjService tree of mode-1 "parent" records with mode-2 "child" records
 * beneath them. buildTreeTable turns the gathered records into DefaultMutableTreeNode rows through
 * the recursive addTableNode. Each row is an eight-value array in IPInfoTableModel's column order,
 * with the manage mode last. getResultByIP also appends each element ID it reads to neIDs.
 */
package com.velsano.nms.component.topo.modifyIP;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.frontend.ResOperatorFactoryFrontend;
import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

public class IPInfoTreeTable extends CheckBoxTreeTable {

	/**
	 * 该类用于生成修改IP界面中选用IP的树表
	 */
	
	private static final long serialVersionUID = 4857837586238146579L;
	private Logger logger = LogFactory.getLogger("ModifyIP");
	/**
	 * Comma-terminated list of element IDs read by getResultByIP, for example "12,15," after two
	 * rows. It only grows across calls until setNeIDs replaces it.
	 */
	private String neIDs = "";
	
	public IPInfoTreeTable(String ip,int manageMode, String neId)
	{
		super(new IPInfoTableModel());
	
		TableColumnModel columnModel = getColumnModel();
		// 第一列为树列，设置TreeTableCellRenderer
		setTreeCellRenderer(new IPInfoTreeTableCellRender());
		// 第七列为可编辑列，设置TableCellEditor
	    columnModel.getColumn(6).setCellEditor(new MyTableCellEditor());
	    
	    JTableHeader header = getTableHeader();
		header.setReorderingAllowed(false);
	    
		// Column 7 holds the manage mode that CheckBoxTreeTable.prepareEditor and the renderer
		// read. Setting its widths to 0 hides it while the value stays in the model.
		TableColumn tc = columnModel.getColumn(7);
		tc.setMaxWidth(0);
		tc.setPreferredWidth(0);
		tc.setMinWidth(0);
		tc.setWidth(0);
		
		header.getColumnModel().getColumn(7).setMaxWidth(0);
		header.getColumnModel().getColumn(7).setMinWidth(0);
		
		// The checkbox column 6 is collapsed the same way, so it is not visible although an editor
		// was set for it.
		TableColumn tc1 = columnModel.getColumn(6);
		tc1.setMaxWidth(0);
		tc1.setPreferredWidth(0);
		tc1.setMinWidth(0);
		tc.setWidth(0);
		
		header.getColumnModel().getColumn(6).setMaxWidth(0);
		header.getColumnModel().getColumn(6).setMinWidth(0);
		// The constructor passes no name, so an empty ip reaches the last branch and matches with
		// '%%' on both columns.
		initTreeHead(ip, "", manageMode,neId);
	} 

	
	/**
	 * Chooses the WHERE clause from the filters given. An address alone is matched exactly, and a
	 * name alone with LIKE on FRIENDLY_NAME. Anything else uses LIKE on both, so ip "" and name ""
	 * become '%%' and match every row whose two columns are not NULL.
	 */
	public void initTreeHead(String ip,String name,int manageMode,String neId){ 
		//查询数据库，获得符合条件的网元IP
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
    	ObjService result = new ObjService("modifyIp");
		String sql = "select IPADDRESS FROM rcnetnode";
		String[] params;
		if(!"".equals(ip)&&ip!=null&&("".equals(name)||name==null)){
			sql = sql + " WHERE IPADDRESS = ?";
			params = new String[]{ip};
		}else if(!"".equals(name)&&name!=null&&("".equals(ip)||ip==null)){
			sql = sql + " WHERE FRIENDLY_NAME like ?";
			params = new String[]{"%" + name + "%"};
		}else{
			sql = sql + " WHERE IPADDRESS like ?  and FRIENDLY_NAME like  ?";
			params = new String[]{"%" + ip + "%", "%" + name + "%"};
		}
		try {
			// Repeated addresses are skipped, so each address is looked up once. A null result
			// from getResultByIP, which means its query failed, is dropped.
			Set<String> IPset = new HashSet<String>();
			conn = DBConnectionManager.getConnection();
		    ps = conn.prepareStatement(sql);
		    for (int i = 0; i < params.length; i++) {
		    	ps.setString(i + 1, params[i]);
		    }
		    rs = ps.executeQuery();
		    while (rs.next()) {
		    	String IP = rs.getString(1);
		    	if(!"".equals(IP)&&IP!=null&&!IPset.contains(IP)){
		    		IPset.add(IP);
		    		ObjService objService = getResultByIP(IP, manageMode,neId);
		    		if(null == objService)
		    		{
		    			continue;
		    		}
		    		result.addContainedObject(objService);
		    	}
		    	
		    }
		} catch (Exception e) {
			// Failures are only logged, and the records gathered so far are still built into the
			// table below.
			logger.error(e);
		}finally {
    		DBConnectionManager.getInstance().free(conn, ps, rs);
    	}
		logger.info("result ="+result);
		buildTreeTable(result);
	}
	
	public void buildTreeTable(ObjService result) {
		Object[] rowData;
		
		// The container itself becomes the root row, read with the same keys as the records.
		ObjService firstRow = result;
		rowData = new Object[]{
		    firstRow.getStringValue(ResourceManager.getString("topo", "modifyIP.table.netElementID")),
		    firstRow.getStringValue(ResourceManager.getString("topo", "modifyIP.table.subNet")),
			firstRow.getStringValue(ResourceManager.getString("topo", "modifyIP.table.netElementName")),
			firstRow.getStringValue(ResourceManager.getString("topo", "modifyIP.table.deviceType")),
			firstRow.getStringValue(ResourceManager.getString("topo", "modifyIP.table.netElementIP")),
			firstRow.getStringValue(ResourceManager.getString("topo", "modifyIP.table.status")),
		    false,
		    firstRow.getIntValue("manageMode")};
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(rowData);
	    ((IPInfoTableModel)getTreeTableModel()).setRoot(root);
	    // The root is shown only while expandAll runs and is then hidden, leaving its children as
	    // the top-level rows.
	    setRootVisible(true);
		addTableNode(result, root);
		expandAll();
		setRootVisible(false);
	}
	
	/**
	 * "parent" entries become nodes and are walked again for their own entries. "child" entries
	 * become leaf rows with no further walk. Unnamed entries only group entries, which are added
	 * at this level. Every row starts with column 6 false.
	 */
	private void addTableNode(ObjService firstRow, DefaultMutableTreeNode parentNode) {
		Object[] rowData;
		DefaultMutableTreeNode childNode;
		
		// Unnamed entries are walked first, so their rows come before this level's parent and
		// child rows.
		int count = firstRow.objectSize("");
		for (int i = 0; i < count; i ++) {
		    addTableNode(firstRow.objectAt("", i), parentNode);
		}
		
		count = firstRow.objectSize("parent");
		if (count > 0) {
		    for (int i = 0; i < count; i ++) {
		        ObjService record = firstRow.objectAt("parent", i);
		        rowData = new Object[]{
	    			record.getStringValue(ResourceManager.getString("topo", "modifyIP.table.netElementID")),
	    			record.getStringValue(ResourceManager.getString("topo", "modifyIP.table.subNet")),
	    			record.getStringValue(ResourceManager.getString("topo", "modifyIP.table.netElementName")),
	    			record.getStringValue(ResourceManager.getString("topo", "modifyIP.table.deviceType")),
	    			record.getStringValue(ResourceManager.getString("topo", "modifyIP.table.netElementIP")),
				   	record.getStringValue(ResourceManager.getString("topo", "modifyIP.table.status")),
		            false,
		            record.getIntValue("manageMode")
		        };
		        childNode = new DefaultMutableTreeNode(rowData);
		        parentNode.add(childNode);
		        // The recursion places the parent record's own children beneath its new node.
		        addTableNode(record, childNode);
		    }
		}
		
		count = firstRow.objectSize("child");
		if (count > 0) {
		    for (int i = 0; i < count; i ++) {
		        ObjService record = firstRow.objectAt("child", i);
		        rowData = new Object[]{
	    			record.getStringValue(ResourceManager.getString("topo", "modifyIP.table.netElementID")),
	    			record.getStringValue(ResourceManager.getString("topo", "modifyIP.table.subNet")),
	    			record.getStringValue(ResourceManager.getString("topo", "modifyIP.table.netElementName")),
	    			record.getStringValue(ResourceManager.getString("topo", "modifyIP.table.deviceType")),
	    			record.getStringValue(ResourceManager.getString("topo", "modifyIP.table.netElementIP")),
				   	record.getStringValue(ResourceManager.getString("topo", "modifyIP.table.status")),
		            false,
		            record.getIntValue("manageMode")
		        };
		        childNode = new DefaultMutableTreeNode(rowData);
		        parentNode.add(childNode);
		    }
		}
	}
	
	/**
	 * 查找表rcnetnode中符合IP参数的网元
	 * @param IP 网元IP
	 * @param manage_Mode 管理模式
	 * @param neID 网元ID，管理模式为2时使用
	 * @return 查询结果
	 */
	public ObjService getResultByIP(String IP,int manage_Mode,String neID){ 
		ObjService objService = new ObjService();
		// Holds every record of the address: a "parent" for each mode-1 row, with the mode-2 rows
		// after it as its children.
		ObjService records = objService;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "select managed_mode,IRCNETNODEID,NET_NAME,FRIENDLY_NAME,iRCNETypeID,IPADDRESS,ISPINGOK,TOPO_SUBNET_ID FROM rcnetnode " +
			" where IPADDRESS=?";
		// In mode 2 the query narrows to mode-2 rows with the given element ID.
		if(2 == manage_Mode )
	 		sql = sql + " and MANAGED_MODE = 2 and IRCNETNODEID = ?";
		// Ordering puts mode-1 rows before mode-2 rows, so every mode-2 row attaches to the last
		// mode-1 record read. With no mode-1 row, objService is still the container and mode-2
		// rows go straight into it.
		sql = sql + " order by MANAGED_MODE";
	    conn = DBConnectionManager.getConnection();
		try { 
            ps = conn.prepareStatement(sql);
            ps.setString(1, IP);
            if(2 == manage_Mode )
            	ps.setString(2, neID);
	        rs = ps.executeQuery();
			while (rs.next()) {
				// NMS rows are skipped before their ID reaches neIDs.
				if ("NMS".equals(rs.getString(5))) {//如果是NMS, 则不加进来
					continue;
				}
				int manageMode = rs.getInt(1);
				
				String neId = rs.getString(2); 
				// The ID is appended for any mode, including rows that match neither branch below
				// and add no record.
				neIDs = neIDs + neId +",";
				// A mode-1 row adds a "parent" record to records. Mode-2 rows read after it are
				// attached to that record as children.
				if(1 == manageMode ){
					objService = new ObjService("parent");
					records.addContainedObject(objService);
					objService.setIntValue("manageMode", manageMode);
					objService.setValue(ResourceManager.getString("topo", "modifyIP.table.netElementID"), neId);
			    	objService.setValue(ResourceManager.getString("topo", "modifyIP.table.subNet"), rs.getString(3));
			    	objService.setValue(ResourceManager.getString("topo", "modifyIP.table.netElementName"), rs.getString(4));
			    	objService.setValue(ResourceManager.getString("topo", "modifyIP.table.deviceType"), getDisplayName(rs.getString(5)));
			    	objService.setValue(ResourceManager.getString("topo", "modifyIP.table.netElementIP"), rs.getString(6));
			    	String status = "";
			    	// ISPINGOK 1 gives the on-line text and 0 the off-line text; any other value
			    	// leaves the status empty.
			    	if(rs.getInt(7) == 1){
			    		status = ResourceManager.getString("topo", "modifyIP.status.on-line");
			    	}else if(rs.getInt(7) == 0){
			    		status = ResourceManager.getString("topo", "modifyIP.status.off-line");
			    	}
			    	objService.setValue(ResourceManager.getString("topo", "modifyIP.table.status"), status);
				}
				else if(2 == manageMode){ 
					ObjService classObjService = new ObjService("child");
					classObjService.setIntValue("manageMode", manageMode);
					classObjService.setValue(ResourceManager.getString("topo", "modifyIP.table.netElementID"), neId);
					// A child's subnet comes from getNetName on TOPO_SUBNET_ID, while a parent
					// uses NET_NAME directly.
					classObjService.setValue(ResourceManager.getString("topo", "modifyIP.table.subNet"), getNetName(rs.getString(8)));
					classObjService.setValue(ResourceManager.getString("topo", "modifyIP.table.netElementName"), rs.getString(4));
					classObjService.setValue(ResourceManager.getString("topo", "modifyIP.table.deviceType"), getDisplayName(rs.getString(5)));
					classObjService.setValue(ResourceManager.getString("topo", "modifyIP.table.netElementIP"), rs.getString(6));
					String status = "";
					if(rs.getInt(7) == 1){
						status = ResourceManager.getString("topo", "modifyIP.status.on-line");
					}else if(rs.getInt(7) == 0){
						status = ResourceManager.getString("topo", "modifyIP.status.off-line");
					}
					classObjService.setValue(ResourceManager.getString("topo", "modifyIP.table.status"), status);
					if(2 == manage_Mode ){
						// In mode 2 the first mode-2 row is returned alone as a "child" record
						// instead of the container. The finally block still frees the connection.
						return classObjService;
					}
					objService.addContainedObject(classObjService);
				}
			}
		} catch (Exception e) {
            logger.error(e);
            // null tells initTreeHead to skip this address.
            return null;
        }finally {
            DBConnectionManager.getInstance().free(conn, ps, rs);
        }
		
		
		return records;
	}
	
	public String getNeIDs() {
		return neIDs;
	}

	public void setNeIDs(String neIDs) {
		this.neIDs = neIDs;
	}
	
	/**
	 * Returns the NETYPE_DISPLAY_NAME of the type's NE_TYPE resource. If no resource is found or
	 * the name is empty, it returns the raw type ID.
	 */
	private String getDisplayName(String iRcnetypeId){
		ResOperator operator = ResOperatorFactoryFrontend.getInstance()
				.createResOperator();
		ResObject object = operator.getSingleResObject("NE_TYPE", iRcnetypeId);
		if(object != null){
			String displayName = object.getProperty("NETYPE_DISPLAY_NAME");
			if(!"".equals(displayName)){
				return displayName;
			}
		}
		return iRcnetypeId;
	}

	/**
	 * Returns SYMBOL_NAME1 of the symbol whose ID is sub_id, or "" when no row matches or the
	 * query throws SQLException.
	 */
	public String getNetName(String sub_id){
		HashMap<String,String> netId2Name = new HashMap<String,String>();
		String netName = netId2Name.get(sub_id);
		if(netName != null){
			return netName;
		}
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "select SYMBOL_NAME1 from topo_mainview_symbol where SYMBOL_ID = ?";
		conn = DBConnectionManager.getConnection();
		try {
			ps = conn.prepareStatement(sql);
			ps.setString(1, sub_id);
			rs = ps.executeQuery();
			if(rs.next()){
				String name = rs.getString(1);
				netId2Name.put(sub_id, name);
				return name;
			}
		} catch (SQLException e) {
			logger.error(e);
		}finally {
            DBConnectionManager.getInstance().free(conn, ps, rs);
        }
		return "";
	}
}
