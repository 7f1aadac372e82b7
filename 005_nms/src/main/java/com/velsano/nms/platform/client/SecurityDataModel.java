/*
 * Answers domain-membership and visibility questions for the current user's domain by running a
 * fresh database query through SilentDBOperator on each call, so nothing is cached between calls.
 * A privilege type is loaded from the domain table by init and decides most checks: 1 hides
 * everything, 2 shows everything, and 0 falls through to per-row lookups in domain2node or
 * domain2subnet. Several methods first let the admin and public groups see everything, then
 * consult the privilege type. init must run before privilege-dependent calls, otherwise the type
 * stays at 0. The SQL-building methods return query text for callers to run rather than running
 * it.
 */
package com.velsano.nms.platform.client;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

public class SecurityDataModel
{
	/**
	 * Compared against each fungroup row's grouptype column by getSystemFuncGroups and
	 * getDeviceFuncGroups; rows with any other grouptype belong to neither list.
	 */
	public final static int SYSTEM_FUNCTIONS = 0;
	public final static int DEVICE_FUNCTIONS = 1;

	/**
	 * Written only by registPrivilegeType. It is not reset before the query, so a refresh whose
	 * domain query yields no row keeps the previous value. Values other than 1 and 2 reach the row
	 * lookups in most checks, but getAllSymbolbyDomainSql treats any nonzero value as full access.
	 */
	protected int m_PrivilegeType = 0;//PRIVILEGE_TYPE字段用0 1 2分别表示domain2node,domain2subnet,All

	//查询当前域的domain2subnet记录
	private Vector<ObjService> getDomain2SubnetList()
	{
		String domainID = UserManager.getInstance().getCurrentDomainID();
		// Returned as is, empty, when the query returns null, so callers can iterate without a
		// null check.
		Vector m_Domain2SubnetList = new Vector();
		ObjService service = new ObjService("domain2subnet");
		ObjService tablesObj = new ObjService("Tables");
		// The Tables child names the table to read, and Condition restricts rows to the current
		// domain id, which is appended unquoted.
		tablesObj.setValue("domain2subnet", "");
		service.addContainedObject(tablesObj);

		service.setValue("Condition", "domainid=" + domainID);
		ObjService dataObj = SilentDBOperator.query(service);
		if (dataObj != null)
		{
			int count = dataObj.getIntValue("ResultSize");
			if (count > 0)
			{
				// Only the first vector of the result holds the rows. Each element is an
				// ObjService read by field name, such as symbolid.
				m_Domain2SubnetList = dataObj.getVectorAt(0);
			}
			else
				m_Domain2SubnetList.removeAllElements();
		}
		return m_Domain2SubnetList;
	}

	//查询当前域的domain2node记录
	private Vector<ObjService> getDomain2NodeList()
	{
		// Same query shape as getDomain2SubnetList, against domain2node, with rows carrying
		// rcnetnodeid.
		Vector m_Domain2NodeList = new Vector();
		String domainID = UserManager.getInstance().getCurrentDomainID();
		ObjService service = new ObjService("domain2node");
		ObjService tablesObj = new ObjService("Tables");
		tablesObj.setValue("domain2node", "");
		service.addContainedObject(tablesObj);

		service.setValue("Condition", "domainid=" + domainID);
		ObjService dataObj = SilentDBOperator.query(service);
		if (dataObj != null)
		{
			int count = dataObj.getIntValue("ResultSize");
			if (count > 0)
			{
				m_Domain2NodeList = dataObj.getVectorAt(0);
			}
			else
				m_Domain2NodeList.removeAllElements();
		}
		return m_Domain2NodeList;
	}

	private Vector<ObjService> getFuncGroupList()
	{
		Vector m_FuncGroupList = new Vector();
		ObjService tableObj = new ObjService("Tables");
		// No Condition is set, so every fungroup row is returned; filtering by grouptype happens
		// in the callers.
		tableObj.setValue("fungroup", "");

		ObjService selectObj = new ObjService("fungroup"); //$NON-NLS-1$
		selectObj.addContainedObject(tableObj);
		ObjService dataFuncGroup = SilentDBOperator.query(selectObj);
		if (dataFuncGroup != null)
		{
			int ResultSize = dataFuncGroup.getIntValue("ResultSize"); //$NON-NLS-1$
			if (ResultSize > 0)
			{
				m_FuncGroupList = dataFuncGroup.getVectorAt(0);
			}
			else
			{
				m_FuncGroupList = new Vector();
			}
		}
		return m_FuncGroupList;
	}

	private Vector<ObjService> getFunctionList()
	{
		Vector m_FunctionList = new Vector();
		ObjService tableObj = new ObjService("Tables"); //$NON-NLS-1$
		// Reads the whole rcfunction table; callers filter by fgid or scan for the highest fid.
		tableObj.setValue("rcfunction", "");

		ObjService selectObj = new ObjService("Select"); //$NON-NLS-1$
		selectObj.addContainedObject(tableObj);
		ObjService dataFunction = SilentDBOperator.query(selectObj);

		if (dataFunction != null)
		{
			int ResultSize = dataFunction.getIntValue("ResultSize"); //$NON-NLS-1$
			if (ResultSize > 0)
			{
				m_FunctionList = dataFunction.getVectorAt(0);
			}
			else
			{
				m_FunctionList = new Vector();
			}
		}
		return m_FunctionList;
	}

	public boolean registFunctionGroup()
	{
		return true;
	}

	public boolean registFunctions()
	{
		return true;
	}

	public boolean registDomain2NodeList(String domainID)
	{
		return true;
	}

	public boolean refreshDomain2NodeList(String domainID)
	{
		return registDomain2NodeList(domainID);
	}

	public boolean registDomain2SubnetList(String domainID)
	{
		return true;
	}

	/**
	 * 返回当前域内能被该用户管理的所有网元集合(和域内所有网元不同)
	 */
	public Vector getNodesForCurrentDomain()
	{
		// Returns rcnetnodeid strings, not row objects, in query order with duplicates kept. It
		// does not consult the privilege type.
		Vector result = new Vector();
		Vector m_Domain2NodeList = getDomain2NodeList();
		int size = m_Domain2NodeList.size();
		for (int i = 0; i < size; i++)
		{
			ObjService domain2nodeObj = (ObjService) m_Domain2NodeList.elementAt(i);
			String netnodeid = domain2nodeObj.getStringValue("rcnetnodeid");
			result.addElement(netnodeid);
		}
		return result;
	}

	public boolean containsSubnet(String symbolid)
	{
		// Plain membership test against a freshly queried list; unlike isSubnetInCurrentDomain it
		// ignores the privilege type.
		Vector m_Domain2SubnetList = getDomain2SubnetList();
		int size = m_Domain2SubnetList.size();
		for (int i = 0; i < size; i++)
		{
			ObjService domain2subnetObj = (ObjService) m_Domain2SubnetList.elementAt(i);
			String id = domain2subnetObj.getStringValue("symbolid");
			if (id.equals(symbolid))
			{
				return true;
			}
		}
		return false;
	}

	public boolean containsNode(String netnodeid)
	{
		Vector m_Domain2NodeList = getDomain2NodeList();
		int size = m_Domain2NodeList.size();
		for (int i = 0; i < size; i++)
		{
			ObjService domain2nodeObj = (ObjService) m_Domain2NodeList.elementAt(i);
			String id = domain2nodeObj.getStringValue("rcnetnodeid");
			if (id.equals(netnodeid))
			{
				return true;
			}
		}
		return false;
	}

	public void addNode2CurrentDomain(String netnodeID)
	{
		String domainID = UserManager.getInstance().getCurrentDomainID();
		ObjService node2domain = new ObjService("domain2node");
		node2domain.setValue("domainid", domainID);
		node2domain.setValue("rcnetnodeid", netnodeID);
		Vector m_Domain2NodeList = getDomain2NodeList();
		m_Domain2NodeList.addElement(node2domain);
	}

	public void addSubnet2CurrentDomain(String symbolid)
	{
		String domainID = UserManager.getInstance().getCurrentDomainID();
		ObjService node2domain = new ObjService("domain2subnet");
		node2domain.setValue("domainid", domainID);
		node2domain.setValue("symbolid", symbolid);
		Vector m_Domain2SubnetList = getDomain2SubnetList();
		m_Domain2SubnetList.addElement(node2domain);
	}

	//空实现
	public void removeNodeFromCurrentDomain(String netnodeID)
	{
	}

	//空实现
	public void removeSubnetFromCurrentDomain(String symbolid)
	{
	}

	public boolean isNodeInCurrentDomain(String nodeID)
	{
		// Type 2 answers true and type 1 answers false without querying. Only type 0 scans
		// domain2node for a matching rcnetnodeid. The admin and public groups get no special case
		// here.
		int privilegeType = getPrivilegeType();
		if (privilegeType == 2)
		{//domain have all privilege.
			return true;
		}
		else if (privilegeType == 1)
		{
			return false;
		}
		else
		{
			Vector m_Domain2NodeList = getDomain2NodeList();
			if (m_Domain2NodeList != null)
			{
				for (int i = 0; i < m_Domain2NodeList.size(); i++)
				{
					ObjService ob = (ObjService) m_Domain2NodeList.elementAt(i);
					String node = ob.getStringValue("rcnetnodeid");
					if (node.equals(nodeID))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean isSubnetInCurrentDomain(String subnetID)
	{
		// The list is queried before the privilege type is read, so a database round trip happens
		// even when type 1 or 2 decides the answer.
		Vector m_Domain2SubnetList = getDomain2SubnetList();
		int privilegeType = getPrivilegeType();
		if (privilegeType == 2)
		{//domain have all privilege.
			return true;
		}
		else if (privilegeType == 1)
		{
			return false;
		}
		else
		{
			if (m_Domain2SubnetList != null)
			{
				for (int i = 0; i < m_Domain2SubnetList.size(); i++)
				{
					ObjService ob = (ObjService) m_Domain2SubnetList.elementAt(i);
					String symbolid = ob.getStringValue("symbolid");
					if (symbolid.equals(subnetID))
					{
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 取菜单最大的编号
	 * @return int
	 */
	public int getMaxFunctionIndex()
	{
		Vector m_FunctionList = getFunctionList();
		// Starting from 0 makes an empty table, a failed query or only negative fids give 0.
		// Example: fids 3, 7 and 5 give 7.
		int max = 0;
		int count = m_FunctionList.size();
		for (int i = 0; i < count; i++)
		{
			ObjService function = (ObjService) m_FunctionList.elementAt(i);
			int id = function.getIntValue("fid");
			if (id > max)
			{
				max = id;
			}
		}
		return max;
	}

	/**
	 * 返回fgid等于groupID的功能
	 * @return Vector
	 */
	public Vector getFunctionsOfGroup(String groupID)
	{
		Vector result = new Vector();
		Vector m_FunctionList = getFunctionList();
		for (int i = 0; i < m_FunctionList.size(); i++)
		{
			ObjService functionObj = (ObjService) m_FunctionList.elementAt(i);
			String fgid = functionObj.getStringValue("fgid");
			// Compared as strings, so "07" does not match "7". groupID is the receiver, so a null
			// groupID throws NullPointerException.
			if (groupID.equals(fgid))
			{
				result.addElement(functionObj);
			}
		}
		return result;
	}

	public Vector getSystemFuncGroups()
	{
		Vector result = new Vector();
		Vector m_FuncGroupList = getFuncGroupList();
		for (int i = 0; i < m_FuncGroupList.size(); i++)
		{
			ObjService groupObj = (ObjService) m_FuncGroupList.elementAt(i);
			int type = groupObj.getIntValue("grouptype");
			if (type == SYSTEM_FUNCTIONS)
			{
				result.addElement(groupObj);
			}
		}
		return result;
	}

	public Vector getDeviceFuncGroups()
	{
		Vector result = new Vector();
		Vector m_FuncGroupList = getFuncGroupList();
		for (int i = 0; i < m_FuncGroupList.size(); i++)
		{
			ObjService groupObj = (ObjService) m_FuncGroupList.elementAt(i);
			int type = groupObj.getIntValue("grouptype");
			if (type == DEVICE_FUNCTIONS)
			{
				result.addElement(groupObj);
			}
		}
		return result;
	}

	public boolean init()
	{
		// Loads the privilege type first so later checks see the domain's setting. The method
		// returns true whether or not the domain query found a row.
		LogFactory.getLogger("Security").info("Load privilege Type ......");//$NON-NLS-1$ //$NON-NLS-2$
		registPrivilegeType();

		UserManager.getInstance();
		return true;
	}

	public boolean refresh()
	{
		// dispose returns true in this class, so refresh reduces to init. An overriding dispose
		// can stop the reload by returning false.
		if (dispose())
		{
			return init();
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns 1 or 0 from the group and privilege-type shortcuts. For type 0 it returns the
	 * IS_SELECTED value of the domain2subnet row joined to this node's non-shortcut symbol. It
	 * returns -1 when the id is not numeric or no row matches.
	 */
	public int getNePrivilege(String rcnetnodeid)
	{
		final int VISIBLE = 1;
		final int INVISIBLE = 0;
		String groupName = UserManager.getInstance().getOwnerGroupName();
		if (groupName.equalsIgnoreCase("admin") || groupName.equalsIgnoreCase("public"))
		{ //$NON-NLS-1$
			return VISIBLE;
		}

		int privilegeType = getPrivilegeType();
		//0:domain2node 1:domain2subnet 2:All
		if (privilegeType == 1)
		{ //0: all symbol hidden
			return INVISIBLE;
		}
		else if (privilegeType == 2)
		{
			return VISIBLE;
		}

		// The id is pasted into the SQL text below unquoted, so non-numeric input is turned away
		// here with -1 before any query is built.
		if (!isNumericId(rcnetnodeid))
		{
			return -1;
		}

		String domainid = UserManager.getInstance().getCurrentDomainID();
		String sql = "select IS_SELECTED from rcsymbol,domain2subnet " + "where rcsymbol.symbolid = domain2subnet.symbolid " + "and rcsymbol.isShortcut = 0 and rcsymbol.iRCNetNodeID = " + rcnetnodeid + " and domain2subnet.domainid = " + domainid;
		ObjService result = SilentDBOperator.query(sql);
		if (result != null)
		{
			// Only the first row is used when several non-shortcut symbols of the node are in the
			// domain. A non-numeric IS_SELECTED value throws NumberFormatException out of this
			// method.
			ObjService obj = result.objectAt(0, 0);
			int size = obj.objectSize("RowObj");
			if (size > 0)
			{
				ObjService objData = obj.objectAt("RowObj", 0);
				String isSelected = objData.getStringValue("IS_SELECTED");
				return Integer.parseInt(isSelected);
			}
		}
		return -1;
	}

	/**
	 * Same decision order as getNePrivilege, but it looks up domain2subnet directly by symbolid
	 * without joining rcsymbol.
	 */
	public int getSymbolPrivilege(String symbolid)
	{
		final int VISIBLE = 1;
		final int INVISIBLE = 0;

		String groupName = UserManager.getInstance().getOwnerGroupName();
		if (groupName.equalsIgnoreCase("admin") || groupName.equalsIgnoreCase("public"))
		{ //$NON-NLS-1$
			return VISIBLE;
		}

		int privilegeType = getPrivilegeType();
		//0:domain2node 1:domain2subnet 2:All
		if (privilegeType == 1)
		{ //0: all symbol hidden
			return INVISIBLE;
		}
		else if (privilegeType == 2)
		{
			return VISIBLE;
		}

		if (!isNumericId(symbolid))
		{
			return -1;
		}

		String domainid = UserManager.getInstance().getCurrentDomainID();
		String sql = "SELECT IS_SELECTED FROM domain2subnet " + "WHERE symbolid = " + symbolid + " AND domainid = " + domainid;
		ObjService result = SilentDBOperator.query(sql);
		if (result != null)
		{
			ObjService obj = result.objectAt(0, 0);
			int size = obj.objectSize("RowObj");
			if (size > 0)
			{
				ObjService objData = obj.objectAt("RowObj", 0);
				String isSelected = objData.getStringValue("IS_SELECTED");
				return Integer.parseInt(isSelected);
			}
		}
		return -1;
	}

	/**
	 * 给查询语句附加当前域的IS_SELECTED列
	 * @param getSymbolSql String
	 * @return String
	 */
	public String getSymbolbyDomainSql(String getSymbolSql)
	{
		String groupName = UserManager.getInstance().getOwnerGroupName();
		String sql = "";
		// The full-access check uses isCurrentSystemGroup rather than the admin/public name test
		// used elsewhere. Every branch wraps the caller's query as a derived table named symbol,
		// so that query must expose a symbolid column for the type 0 join.
		if (UserManager.getInstance().isCurrentSystemGroup())
		{ //$NON-NLS-1$
			sql = "SELECT symbol.*,1 as IS_SELECTED FROM (" + getSymbolSql + ") AS symbol";
		}
		else
		{
			int privilegeType = getPrivilegeType();
			//0:domain2node 1:domain2subnet 2:All
			if (privilegeType == 1)
			{
				// Example: "SELECT * FROM rcsymbol" becomes "SELECT symbol.*,0 as IS_SELECTED FROM
				// (SELECT * FROM rcsymbol) AS symbol", so every symbol is marked hidden.
				sql = "SELECT symbol.*,0 as IS_SELECTED FROM (" + getSymbolSql + ") AS symbol";
			}
			else if (privilegeType == 2)
			{
				sql = "SELECT symbol.*,1 as IS_SELECTED FROM (" + getSymbolSql + ") AS symbol";
			}
			else
			{
				String domainid = UserManager.getInstance().getCurrentDomainID();
				// This is an inner join, so symbols without a domain2subnet row for this domain
				// drop out of the result instead of getting IS_SELECTED 0.
				sql = "SELECT symbol.*,domain2subnet.IS_SELECTED AS IS_SELECTED " + "FROM domain2subnet, (" + getSymbolSql + ") AS symbol " + "WHERE domain2subnet.domainid = " + domainid + " " + "AND symbol.symbolid = domain2subnet.symbolid";
			}
		}
		return sql;
	}

	/**
	 * 获取当前域symbolid的查询语句
	 * @return String
	 */
	public String getAllSymbolbyDomainSql()
	{
		String groupName = UserManager.getInstance().getOwnerGroupName();
		String sql = "";
		if (groupName.equalsIgnoreCase("admin") || groupName.equalsIgnoreCase("public"))
		{ //$NON-NLS-1$
			sql = "select rcsymbol.symbolid from rcsymbol";
		}
		else
		{
			int privilegeType = getPrivilegeType();
			//0:domain2node 1:domain2subnet 2:All
			if (privilegeType != 0)
			{
				sql = "select rcsymbol.symbolid from rcsymbol";
			}
			else
			{
				String domainid = UserManager.getInstance().getCurrentDomainID();
				sql = "SELECT domain2subnet.symbolid FROM rcsymbol,domain2subnet " + "where domain2subnet.domainid = " + domainid + " AND rcsymbol.symbolid = domain2subnet.symbolid";
			}
		}
		return sql;
	}

	public int getPrivilegeType()
	{
		return this.m_PrivilegeType;
	}

	/**
	 * Long.parseLong accepts a leading sign, so "-5" passes, while "", "12a" and null all throw
	 * NumberFormatException and give false.
	 */
	private static boolean isNumericId(String id)
	{
		try
		{
			Long.parseLong(id);
			return true;
		}
		catch (NumberFormatException e)
		{
			return false;
		}
	}

	private void registPrivilegeType()
	{
		String groupName = UserManager.getInstance().getOwnerGroupName();
		if (groupName.equalsIgnoreCase("admin") || groupName.equalsIgnoreCase("public"))
		{
			// The domain query below still runs, and when it yields a row its PRIVILEGE_TYPE
			// replaces this value.
			m_PrivilegeType = 2;
		}

		String domainid = UserManager.getInstance().getCurrentDomainID();
		String sql = "select PRIVILEGE_TYPE from domain where domainid = " + domainid;
		ObjService resultDomain = SilentDBOperator.query(sql);
		if (resultDomain != null)
		{
			// Walks the nested result: the first result set sits at objectAt(0, 0), its ResultSize
			// gives the row count, and that set's objectAt(0, 0) is the first record.
			int size = resultDomain.objectSize("");
			if (size > 0)
			{
				ObjService obj = resultDomain.objectAt(0, 0);
				int resultSize = obj.getIntValue("ResultSize");
				if (resultSize > 0)
				{
					ObjService record = obj.objectAt(0, 0);
					String strPrivilegeType = record.getStringValue("PRIVILEGE_TYPE");
					try
					{
						m_PrivilegeType = Integer.parseInt(strPrivilegeType);
					}
					catch (NumberFormatException e)
					{
						// On a non-numeric PRIVILEGE_TYPE the trace is printed and m_PrivilegeType
						// keeps its earlier value, 0 or 2.
						e.printStackTrace();
					}
				}
			}
		}
	}

	public boolean dispose()
	{
		// Always succeeds here, which is what lets refresh proceed to init.
		return true;
	}
}
