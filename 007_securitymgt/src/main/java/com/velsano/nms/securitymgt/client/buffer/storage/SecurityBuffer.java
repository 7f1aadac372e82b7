/*
 * Caches, for the current user, which topology symbols, devices and functions that user's groups
 * may reach, and answers permission checks from that cache. Construction runs init. init reads
 * group access rows from the database and builds a tree of SubnetElement and DeviceElement nodes
 * under a root with id "0". It then attaches function grants, pushes each subnet's grants down to
 * its children, and flattens the tree into maps keyed by symbol id and by real resource id. The
 * validate methods look in those maps first. On a miss they walk a comma-separated map hierarchy
 * string from its last entry back towards "0", and hierarchy strings are cached lazily in two
 * concurrent maps. reLoad clears everything and reruns init with isLoaded false, so readers spin
 * in waitLoading until it flips back.
 */
package com.velsano.nms.securitymgt.client.buffer.storage;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.securitymgt.client.util.ResTypeName;
import com.velsano.nms.securitymgt.client.util.SecurityToolUtil;
import com.velsano.nms.securitymgt.client.util.SecurityUtils;
import com.velsano.nms.securitymgt.client.util.UserManagerCenter;
import com.velsano.nms.util.DBConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared through getInstance. Every cached value reflects the user and groups that
 * UserManagerCenter reported when init last ran, so a change of user needs reLoad.
 */
public class SecurityBuffer
{
  /**
   * Every element reachable from root after mergeOperationSet has pruned the tree, keyed by symbol
   * id. It also holds top-level elements added by addResouce and, with all-object access, the "-4"
   * node. The validate methods treat presence here as a grant.
   */
  private LinkedHashMap<String, Element> elementMapSymbolId = new LinkedHashMap<>();

  /**
   * Device elements keyed by their url, which is the real_res_id column. Filled alongside
   * elementMapSymbolId by mapDomainToHashMap and addResouce.
   */
  private LinkedHashMap<String, DeviceElement> elementMapUrl = new LinkedHashMap<>();

  /**
   * Functions granted to the current user's groups, of any type, plus every function listed as
   * contained by a granted one in funRelationMap. The values are taken from funMap.
   */
  private LinkedHashMap<String, FunElement> nnmAppMap = new LinkedHashMap<>();

  /**
   * Every leaf row of sec_fun, keyed by FUN_ID. initOperationSet and addResouce resolve function
   * ids through this map.
   */
  private LinkedHashMap<String, FunElement> funMap = new LinkedHashMap<>();

  /**
   * fun_id mapped to its contained_id values joined by commas. For example, rows (10,11) and
   * (10,12) give "10" -> "11,12".
   */
  private LinkedHashMap<String, String> funRelationMap = new LinkedHashMap<>();

  /**
   * Hierarchy strings keyed by real resource id. The map is concurrent because getHierarchy also
   * runs from getters that are not synchronized.
   */
  private ConcurrentHashMap<String, String> hierarchyMapURL = new ConcurrentHashMap<>();

  /**
   * Hierarchy strings keyed by symbol id. Preloaded by initHierarchy and extended on demand by
   * getHierarchy.
   */
  private ConcurrentHashMap<String, String> hierarchyMapSymbolId = new ConcurrentHashMap<>();

  /**
   * OPERATION_ID of every leaf function. validateFunction(int) grants any operation id that is
   * absent from this set.
   */
  private LinkedHashSet<String> allOperationIdSet = new LinkedHashSet<>();

  /**
   * Set when a group grants symbol -4 with category 1, or when the user is in the administrator
   * group during init. Every domain check and id-list getter returns early when it is true.
   */
  private boolean isObjectSetAll;
  /**
   * Set by initOperationSet when the distinct function ids granted through operator sets of type 1
   * number exactly allNmsAppFunNum.
   */
  private boolean isNMSAppSetAll;
  /**
   * Set when the distinct functions granted on symbol -4 match the count of non-type-1 leaf
   * functions, or for administrators. When true, init skips building the tree.
   */
  private boolean isDeviceSetAll;
  /**
   * Count of leaf functions whose type is not 1, summed in initFun. mergeOperationSet compares a
   * subnet's function list size against it.
   */
  private int allDevOprFunNum;
  /**
   * Count of leaf functions of type 1, summed in initFun and compared in initOperationSet.
   */
  private int allNmsAppFunNum;
  /**
   * Synthetic top node with symbol id "0" and category 2. Elements whose parent cannot be found
   * attach here, and reLoad replaces it.
   */
  private SubnetElement root = new SubnetElement();

  private static SecurityBuffer instance = null;

  /**
   * Volatile so that threads polling in waitLoading see reLoad's changes. It starts true because
   * the constructor finishes loading before getInstance hands the instance out.
   */
  private volatile boolean isLoaded = true;

  private SecurityBuffer()
  {
    init();
  }

  /**
   * Lazy creation under the class lock. The first caller pays for the full database load in init.
   */
  public static synchronized SecurityBuffer getInstance()
  {
    if (instance == null) {
      instance = new SecurityBuffer();
    }
    return instance;
  }

  /**
   * Unlike the field, this also checks administrator membership live on every call.
   */
  public boolean isObjectSetAll() {
    return (this.isObjectSetAll) || (UserManagerCenter.getInstance().isCurrentAdministratorGroup());
  }

  /**
   * Every cache must be emptied because init only adds to them. The counters must be zeroed
   * because initFun adds to them with +=; left alone, they would double and break the equality
   * tests for isNMSAppSetAll and for pruning. isLoaded drops first so that unsynchronized readers
   * wait. Synchronized readers already block on the monitor.
   */
  public synchronized void reLoad() {
    this.isLoaded = false;
    this.root = new SubnetElement();
    this.allDevOprFunNum = 0;
    this.allNmsAppFunNum = 0;
    this.allOperationIdSet.clear();
    this.elementMapSymbolId.clear();
    this.elementMapUrl.clear();
    this.funMap.clear();
    this.funRelationMap.clear();
    this.hierarchyMapSymbolId.clear();
    this.hierarchyMapURL.clear();
    this.isDeviceSetAll = false;
    this.isNMSAppSetAll = false;
    this.isObjectSetAll = false;
    this.nnmAppMap.clear();
    init();
    this.isLoaded = true;
  }

  /**
   * Root "0" and all-object access grant immediately. A cached subnet whose category is not 2
   * grants. Callers must pass subnet ids, because the map also holds DeviceElement values and the
   * cast rejects those.
   */
  public synchronized boolean validateSubnetManaged(String subnetID) {
    waitLoading();
    if ((this.isObjectSetAll) || ("0".equals(subnetID))) return true;
    SubnetElement sub = (SubnetElement)this.elementMapSymbolId.get(subnetID);
    String hierarchy;
    // For a missing or category-2 subnet, the nearest cached ancestor decides. For example, with
    // hierarchy "0,5,9", subnet 9 uncached and 5 cached with category 1, the result is true; with
    // 5 at category 2 it is false.
    if ((sub == null) || (sub.getCategory() == 2)) {
      hierarchy = getHierarchy(subnetID, 1);
      // getHierarchy returns null when neither cache nor database knows the id, so the subnet
      // counts as unmanaged.
      if (hierarchy == null) return false;

      String[] idList = hierarchy.split(",");
      for (int i = idList.length - 1; i >= 0; i--) {
        // Reaching the root before any cached ancestor means no granted subnet encloses this one.
        if (idList[i].equals("0")) {
          return false;
        }
        sub = (SubnetElement)this.elementMapSymbolId.get(idList[i]);
        if (sub != null) {
          if (sub.getCategory() == 2) {
            return false;
          }
          return true;
        }
      }
      return false;
    }
    return true;
  }

  /**
   * The object's creator is always allowed. Symbol objects are looked up by symbol id and other
   * types by real resource id. On a miss, the walk uses the object's own MAP_HIERARCHY property
   * instead of the cache.
   */
  public synchronized boolean validateDomain(ResObject resObject)
  {
    waitLoading();
    if ((this.isObjectSetAll) || (resObject.getProperty("CREATE_USER").equals(UserManagerCenter.getInstance().getCurrentUserName())))
    {
      return true;
    }

    String resTypeName = resObject.getResType();
    String resID = resObject.getResID();
    String hierarchy = null;
    Element element;
    if (resTypeName.equalsIgnoreCase(ResTypeName.TOPO_MAINVIEW_SYMBOL)) {
      element = this.elementMapSymbolId.get(resID);
      if (element != null) return true;

      hierarchy = resObject.getProperty("MAP_HIERARCHY");
    } else {
      element = this.elementMapUrl.get(resID);
      if (element != null) return true;

      hierarchy = resObject.getProperty("MAP_HIERARCHY");
    }

    if (hierarchy != null) {
      String[] idList = hierarchy.split(",");
      // Unlike validateSubnetManaged, a cached category-2 ancestor does not stop the walk; it is
      // skipped. For example, with "0,3,7", 7 at category 2 and 3 at category 1, the result is
      // true. Only "0" or running out of entries denies.
      for (int i = idList.length - 1; i >= 0; i--) {
        String s = idList[i];
        if (s.equals("0")) {
          return false;
        }
        SubnetElement sub = (SubnetElement)this.elementMapSymbolId.get(s);
        if ((sub != null) && (sub.getCategory() != 2)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Same rules as the ResObject form, without the creator check. The hierarchy comes from
   * getHierarchy: type 1 looks up by symbol id, and type 2 by real resource id.
   */
  public synchronized boolean validateDomain(String resTypeName, String resID) {
    waitLoading();
    if (this.isObjectSetAll) return true;

    String hierarchy = null;
    Element element;
    if (resTypeName.equalsIgnoreCase(ResTypeName.TOPO_MAINVIEW_SYMBOL)) {
      element = this.elementMapSymbolId.get(resID);
      if (element != null) return true;

      hierarchy = getHierarchy(resID, 1);
    } else {
      element = this.elementMapUrl.get(resID);
      if (element != null) return true;

      hierarchy = getHierarchy(resID, 2);
    }

    if (hierarchy != null) {
      String[] idList = hierarchy.split(",");
      for (int i = idList.length - 1; i >= 0; i--) {
        String s = idList[i];
        if (s.equals("0")) {
          return false;
        }
        SubnetElement sub = (SubnetElement)this.elementMapSymbolId.get(s);
        if ((sub != null) && (sub.getCategory() != 2)) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * The checks run in order: administrator; a null, empty or "0" function id; a function not
   * granted (absent from nnmAppMap) denies. Type 1 application functions then branch on
   * permission. Type 2 device functions are checked against the element or its ancestors. Any
   * other type grants.
   */
  public synchronized boolean validateFunction(String funID, ResObject resObject)
  {
    waitLoading();
    if (UserManagerCenter.getInstance().isCurrentAdministratorGroup()) {
      return true;
    }
    if ((funID == null) || (funID.equals("")))
    {
      return true;
    }
    if ("0".equals(funID)) {
      return true;
    }
    FunElement fun = this.nnmAppMap.get(funID);
    if (fun == null) return false;

    byte funType = fun.getType();
    byte permission = fun.getPermissionId();
    if (funType == 1) {
      if (this.isNMSAppSetAll) return true;

      // fun was found in nnmAppMap, so for permission 0 this lookup returns true.
      if (permission == 0)
        return this.nnmAppMap.containsKey(funID);
      if (permission == 1) {
        // Permission 1 grants without a resource, but with a resource it also needs
        // validateNMSAPP. Permission 2 requires a resource.
        if ((resObject == null) || (resObject.getResType().equals("")) || (resObject.getResID().equals("")))
        {
          return this.nnmAppMap.containsKey(funID);
        }
        return validateNMSAPP(funID, resObject);
      }if (permission == 2) {
        if ((resObject == null) || (resObject.getResType().equals("")) || (resObject.getResID().equals("")))
          return false;

        return validateNMSAPP(funID, resObject);
      }
      return true;
    }
    if (funType == 2) {
      // A device function asked without a concrete resource is granted. Only a named resource is
      // checked.
      if ((resObject == null) || (resObject.getResType().equals("")) || (resObject.getResID().equals("")))
      {
        return true;
      }

      if (this.isDeviceSetAll) return true;

      String resId = resObject.getResID();
      String resType = resObject.getResType();
      String hierarchy = "";
      // Topology symbols are mapped to their real resource. A subnet symbol always passes, and
      // only NE, CHASSIS and REMOTE_DEV symbols go on; every other symbol type denies.
      if (resType.equalsIgnoreCase(ResTypeName.TOPO_MAINVIEW_SYMBOL)) {
        resType = resObject.getProperty("RES_TYPE_NAME");

        if (resType.equals(ResTypeName.TOPO_SUBNET)) return true;
        if (!"NE".equals(resType))
        {
          if (!"CHASSIS".equals(resType))
          {
            if (!"REMOTE_DEV".equals(resType)) {
              return false;
            }
          }
        }
        resId = resObject.getProperty("REAL_RES_ID");
        hierarchy = resObject.getProperty("MAP_HIERARCHY");
      }

      // A device that is present in the pruned tree decides alone, by its own function list, with
      // no ancestor fallback.
      DeviceElement de = this.elementMapUrl.get(resId);
      if (de != null) {
        return isExistFun(de.getFunList(), funID);
      }
      if (hierarchy.equals("")) {
        hierarchy = getHierarchy(resId, 2);
      }
      hierarchy = hierarchy + "-4";
      String[] hs = hierarchy.split(",");
      // Walking outward: a cached category-2 subnet denies, a cached subnet holding the function
      // grants, and a cached subnet lacking it lets the walk continue. Reaching "0" denies.
      for (int i = hs.length - 1; i >= 0; i--) {
        if (hs[i].equals("0")) {
          return false;
        }

        SubnetElement se = (SubnetElement)this.elementMapSymbolId.get(hs[i]);
        if (se != null)
        {
          if (se.getCategory() == 2) {
            return false;
          }
          if (isExistFun(se.getFunList(), funID)) {
            return true;
          }
        }
      }

    }

    // Reached when the walk ends without "0" or a deciding ancestor, and for function types other
    // than 1 and 2.
    return true;
  }

  /**
   * Linear scan comparing FunElement ids by string equality.
   */
  private boolean isExistFun(List<FunElement> funList, String funId)
  {
    for (int j = 0; j < funList.size(); j++) {
      FunElement fun = funList.get(j);
      if (fun.getFunId().equals(funId)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The type of a symbol object is its RES_TYPE_NAME. The function grant is the answer for
   * non-subnets and for the root subnet "0". Other subnets must also pass validateSubnetManaged;
   * that call is synchronized, but the caller already holds the same monitor, and Java monitors
   * are reentrant.
   */
  private boolean validateNMSAPP(String funId, ResObject resObject) {
    boolean isValidateFun = false;
    String resTypeName = resObject.getResType();
    if (resTypeName.equalsIgnoreCase("topo_mainview_symbol")) {
      resTypeName = resObject.getProperty("RES_TYPE_NAME");
    }
    String resID = resObject.getResID();
    isValidateFun = this.isNMSAppSetAll ? true : this.nnmAppMap.get(funId) != null;

    if (((resTypeName.equalsIgnoreCase(ResTypeName.TOPO_SUBNET)) && (resID.equals("0"))) || 
      (!resTypeName.equalsIgnoreCase(ResTypeName.TOPO_SUBNET)))
    {
      return isValidateFun;
    }if (isValidateFun) {
      return validateSubnetManaged(resID);
    }
    return isValidateFun;
  }

  /**
   * Operation ids are compared as strings. For example, 42 becomes "42", which must appear in
   * allOperationIdSet before any grant is required, and then in the OPERATION_ID of some function
   * in nnmAppMap. The id -1 is only granted to administrators.
   */
  public synchronized boolean validateFunction(int operationID)
  {
    waitLoading();
    UserManagerCenter manager = UserManagerCenter.getInstance();
    if (manager.isCurrentAdministratorGroup()) {
      return true;
    }
    if (operationID == -1) {
      return manager.isCurrentAdministratorGroup();
    }
    if (!this.allOperationIdSet.contains(operationID + "")) {
      return true;
    }
    if (this.isNMSAppSetAll) return true;

    Iterator<FunElement> it = this.nnmAppMap.values().iterator();
    while (it.hasNext()) {
      FunElement fun = it.next();
      if ((operationID + "").equals(fun.getOperationId())) {
        return true;
      }
    }

    return false;
  }

  /**
   * A cached subnet decides by its own category, and category 2 denies without consulting
   * ancestors. Otherwise the nearest cached ancestor in the hierarchy decides. Unlike
   * validateSubnetManaged, "0" is not granted up front.
   */
  public synchronized boolean validateSubnetLinealManaged(String subnetID)
  {
    waitLoading();
    if (this.isObjectSetAll) return true;

    SubnetElement subnet = (SubnetElement)this.elementMapSymbolId.get(subnetID);

    if (subnet != null) {
      if (subnet.getCategory() == 2) {
        return false;
      }
      return true;
    }
    String hierarchy = getHierarchy(subnetID, 1);
    if (hierarchy == null) return false;
    String[] hs = hierarchy.split(",");
    for (int i = hs.length - 1; i >= 0; i--) {
      if (hs[i].equals("0")) {
        return false;
      }
      SubnetElement se = (SubnetElement)this.elementMapSymbolId.get(hs[i]);
      if (se != null) {
        if (se.getCategory() == 2) {
          return false;
        }
        return true;
      }
    }

    return false;
  }

  /**
   * Returns SecurityUtils.ALL for all-object access, otherwise the current user's non-negative
   * symbol ids joined by commas, or SecurityUtils.NONE when none are found or the query fails.
   * Only waitLoading guards this method; it is not synchronized.
   */
  public String getDomainAllSymbolIDString()
  {
    waitLoading();
    if (this.isObjectSetAll) return SecurityUtils.ALL;

    String result = getIdsStringBySql("SELECT SYMBOL_ID FROM sec_user_symbol WHERE SEC_USER_ID = " + UserManagerCenter.getInstance().getCurrentUserID() + " AND SYMBOL_ID >= 0", false);

    if (result.equals(""))
    {
      return SecurityUtils.NONE;
    }return result;
  }

  /**
   * Same contract, limited to symbols whose SYMBOL_STYLE is not 2.
   */
  public String getDomainSymbolIDStringExceptSubnet() {
    waitLoading();
    if (this.isObjectSetAll) return SecurityUtils.ALL;

    String result = getIdsStringBySql("SELECT a.SYMBOL_ID FROM sec_user_symbol a, TOPO_MAINVIEW_SYMBOL b WHERE SEC_USER_ID = " + UserManagerCenter.getInstance().getCurrentUserID() + " and b.SYMBOL_STYLE <> 2 AND a.SYMBOL_ID = b.SYMBOL_ID", false);

    if (result.equals(""))
    {
      return SecurityUtils.NONE;
    }return result;
  }

  /**
   * RES_ID of the user's symbols whose type is NE, unquoted.
   */
  public String getDomainAllNEIDString() {
    waitLoading();
    if (this.isObjectSetAll) return SecurityUtils.ALL;

    String result = getIdsStringBySql("SELECT RES_ID FROM TOPO_MAINVIEW_SYMBOL A, sec_user_symbol B WHERE SEC_USER_ID = " + UserManagerCenter.getInstance().getCurrentUserID() + " and A.SYMBOL_ID = B.SYMBOL_ID AND A.RES_TYPE_NAME = 'NE'", false);

    if (result.equals(""))
    {
      return SecurityUtils.NONE;
    }return result;
  }

  /**
   * Passing true quotes each id, for example 'a','b', for use in string IN lists.
   */
  public String getDomainAllRemoteDevIDString() {
    waitLoading();
    if (this.isObjectSetAll) return SecurityUtils.ALL;

    String result = getIdsStringBySql("SELECT RES_ID FROM TOPO_MAINVIEW_SYMBOL A, sec_user_symbol B WHERE SEC_USER_ID = " + UserManagerCenter.getInstance().getCurrentUserID() + " and A.SYMBOL_ID = B.SYMBOL_ID AND A.RES_TYPE_NAME = 'REMOTE_DEV'", true);

    if (result.equals(""))
    {
      return SecurityUtils.NONE;
    }return result;
  }

  /**
   * Chassis ids of the user's NE symbols, joined to CHASSIS through REAL_RES_ID = IRCNETNODEID,
   * and quoted.
   */
  public String getDomainAllChassisIDString() {
    waitLoading();
    if (this.isObjectSetAll) return SecurityUtils.ALL;

    String result = getIdsStringBySql("SELECT CHASSIS_ID FROM TOPO_MAINVIEW_SYMBOL A, sec_user_symbol B, CHASSIS C WHERE SEC_USER_ID = " + UserManagerCenter.getInstance().getCurrentUserID() + " and A.SYMBOL_ID = B.SYMBOL_ID AND A.RES_TYPE_NAME = 'NE' AND A.REAL_RES_ID = C.IRCNETNODEID", true);

    if (result.equals(""))
    {
      return SecurityUtils.NONE;
    }return result;
  }

  public String getDomainAllSubnetIDString() {
    waitLoading();
    if (this.isObjectSetAll) return SecurityUtils.ALL;

    // The union always adds a 0 row, so NONE is returned only when the query fails.
    String result = getIdsStringBySql("SELECT RES_ID FROM TOPO_MAINVIEW_SYMBOL A, sec_user_symbol B WHERE SEC_USER_ID = " + UserManagerCenter.getInstance().getCurrentUserID() + " and A.SYMBOL_ID = B.SYMBOL_ID AND A.RES_TYPE_NAME = 'TOPO_SUBNET' union select 0 as SYMBOL_ID", false);

    if (result.equals(""))
    {
      return SecurityUtils.NONE;
    }
    return result;
  }

  /**
   * A link qualifies only when both its source and its destination symbols belong to the user,
   * which is why SEC_USER_SYMBOL is joined twice.
   */
  public String getDomainAllLinkIDString() {
    waitLoading();
    if (this.isObjectSetAll) return SecurityUtils.ALL;

    String result = getIdsStringBySql("SELECT LINK_SYMBOL_ID FROM TOPO_MAINVIEW_LINK_SYMBOL A, SEC_USER_SYMBOL B, SEC_USER_SYMBOL C WHERE B.SEC_USER_ID = " + UserManagerCenter.getInstance().getCurrentUserID() + " and B.SEC_USER_ID = C.SEC_USER_ID AND A.SRC_SYMBOL_ID = B.SYMBOL_ID AND A.DEST_SYMBOL_ID = C.SYMBOL_ID", false);

    if (result.equals(""))
    {
      return SecurityUtils.NONE;
    }return result;
  }

  /**
   * Counts alarm rows on symbols whose hierarchy starts with the subnet's hierarchy. For example,
   * "0,5" is bound as "0,5%". Returns 0 when the hierarchy is unknown or the query fails. It reads
   * the field, so administrator status is not rechecked here.
   */
  public int getDomainAllAlarmTotalNumber(String subnetId) { int number = 0;

    String hierarchy = getHierarchy(subnetId, 1);
    if ((hierarchy == null) || (hierarchy.equals("")))
    {
      return 0;
    }
    String sql = "SELECT COUNT(1) AS NUM FROM RCALARMLOG A, SEC_USER_SYMBOL B WHERE SEC_USER_ID = " + UserManagerCenter.getInstance().getCurrentUserID() + " AND B.HIERARCHY LIKE ?" + " AND A.SYMBOL_ID = B.SYMBOL_ID";

    // All-object users are counted over every topology symbol, using its MAP_HIERARCHY instead of
    // the per-user table.
    if (this.isObjectSetAll) {
      sql = "SELECT COUNT(1) AS NUM FROM RCALARMLOG A, TOPO_MAINVIEW_SYMBOL B WHERE B.MAP_HIERARCHY LIKE ?" + " AND A.SYMBOL_ID = B.SYMBOL_ID";
    }

    Connection con = null;
    Statement st = null;
    ResultSet rs = null;
    try {
      con = DBConnectionManager.getConnection();
      PreparedStatement ps = con.prepareStatement(sql);
      st = ps;
      ps.setString(1, hierarchy + "%");
      rs = ps.executeQuery();
      if (rs.next()) {
        number = rs.getInt("NUM");
      }
    } catch (Exception e) {
      LogFactory.getLogger("Security").error(e);
    } finally {
      DBConnectionManager.getInstance().free(con, st, rs);
    }

    return number;
  }

  /**
   * Only topology symbols count. Subnets contribute a hierarchy prefix, and other symbols
   * contribute their resID to an IN list. For example, a subnet with MAP_HIERARCHY "0,5" and an NE
   * with resID 17 give " AND (B.SYMBOL_ID IN (?) OR (B.HIERARCHY LIKE ? ))", bound to 17 and then
   * "0,5%".
   */
  public int getDomainAllAlarmTotalNumber(VectorResObject vs) {
    int number = 0;
    if ((vs == null) || (vs.getSize() == 0)) return 0;

    StringBuilder netSb = new StringBuilder();
    StringBuilder neSb = new StringBuilder();
    List<String> netParams = new ArrayList<>();
    List<String> neParams = new ArrayList<>();

    for (int i = 0; i < vs.getSize(); i++) {
      ResObject ro = vs.getResObject(i);
      if (ro.getResType().equals("TOPO_MAINVIEW_SYMBOL")) {
        if (ro.getProperty("RES_TYPE_NAME").equals("TOPO_SUBNET")) {
          netSb.append("OR B.HIERARCHY LIKE ? ");
          netParams.add(ro.getProperty("MAP_HIERARCHY") + "%");
        } else {
          neSb.append(",?");
          neParams.add(ro.getResID());
        }
      }
    }

    String where = "";
    String netWhere = netSb.toString();
    String neWhere = neSb.toString();

    // Both builders emit a leading separator for each item, so the first "," or "OR" is stripped.
    if (!neWhere.equals("")) neWhere = neWhere.substring(1);
    if (netWhere.startsWith("OR")) netWhere = netWhere.substring(2);

    // With both parts empty, no object qualified, so 0 is returned without touching the database.
    if ((neWhere.equals("")) || (netWhere.equals(""))) {
      if ((!neWhere.equals("")) && (netWhere.equals("")))
        where = " AND B.SYMBOL_ID IN (" + neWhere + ")";
      else if ((neWhere.equals("")) && (!netWhere.equals("")))
        where = " AND (" + netWhere + ")";
      else
        return 0;
    }
    else {
      where = " AND (B.SYMBOL_ID IN (" + neWhere + ") OR (" + netWhere + "))";
    }

    String sql = "SELECT COUNT(1) AS NUM FROM RCALARMLOG A, SEC_USER_SYMBOL B WHERE SEC_USER_ID = " + UserManagerCenter.getInstance().getCurrentUserID() + " AND A.SYMBOL_ID = B.SYMBOL_ID" + where;

    // Every occurrence of HIERARCHY in the SQL is renamed, because the where clause was built for
    // the per-user table.
    if (this.isObjectSetAll) {
      sql = "SELECT COUNT(1) AS NUM FROM RCALARMLOG A, TOPO_MAINVIEW_SYMBOL B WHERE A.SYMBOL_ID = B.SYMBOL_ID" + where;
      sql = sql.replace("HIERARCHY", "MAP_HIERARCHY");
    }

    Connection con = null;
    Statement st = null;
    ResultSet rs = null;
    try {
      con = DBConnectionManager.getConnection();
      PreparedStatement ps = con.prepareStatement(sql);
      st = ps;
      int index = 1;
      // Parameters are bound in the same order as their placeholders: IN-list ids first, then LIKE
      // patterns. A non-numeric resID fails Long.parseLong, and the catch below logs the error and
      // returns 0.
      for (String id : neParams) {
        ps.setLong(index++, Long.parseLong(id.trim()));
      }
      for (String h : netParams) {
        ps.setString(index++, h);
      }
      rs = ps.executeQuery();
      if (rs.next()) {
        number = rs.getInt("NUM");
      }
    } catch (Exception e) {
      LogFactory.getLogger("Security").error(e);
    } finally {
      DBConnectionManager.getInstance().free(con, st, rs);
    }

    return number;
  }

  /**
   * Returns SQL text meant to be embedded as a subquery, not ids, or the ALL or NONE marker. The
   * hierarchy is written into the LIKE literal.
   */
  public String getDomainAlarmIDStringBelongToSubnet(String subnetID)
  {
    waitLoading();
    if (this.isObjectSetAll) return SecurityUtils.ALL;
    String hierarchy = getHierarchy(subnetID, 1);

    if ((hierarchy == null) || (hierarchy.equals(""))) {
      return SecurityUtils.NONE;
    }
    String sql = "SELECT IRCALARMLOGID FROM RCALARMLOG A, SEC_USER_SYMBOL B WHERE B.SEC_USER_ID = " + UserManagerCenter.getInstance().getCurrentUserID() + " AND B.HIERARCHY LIKE '" + hierarchy + "%'" + " AND  A.SYMBOL_ID = B.SYMBOL_ID";

    return sql;
  }

  /**
   * Same as getDomainAlarmIDStringBelongToSubnet, but against the alarm history table.
   */
  public String getDomainHistoryAlarmIDStringBelongToSubnet(String subnetID)
  {
    waitLoading();
    if (this.isObjectSetAll) return SecurityUtils.ALL;
    String hierarchy = getHierarchy(subnetID, 1);

    if ((hierarchy == null) || (hierarchy.equals(""))) {
      return SecurityUtils.NONE;
    }
    String sql = "SELECT IRCALARMLOGID FROM RCALARMHISTORY A, SEC_USER_SYMBOL B WHERE B.SEC_USER_ID = " + UserManagerCenter.getInstance().getCurrentUserID() + " AND B.HIERARCHY LIKE '" + hierarchy + "%'" + " AND  A.SYMBOL_ID = B.SYMBOL_ID";

    return sql;
  }

  /**
   * Subquery text over the user's symbols under the subnet, always including symbol 0 through the
   * union.
   */
  public String getDomainSymbolIDStringBelongToSubnet(String subnetID)
  {
    waitLoading();
    if (this.isObjectSetAll) return SecurityUtils.ALL;
    String hierarchy = getHierarchy(subnetID, 1);

    if ((hierarchy == null) || (hierarchy.length() == 0)) {
      return SecurityUtils.NONE;
    }
    String result = "SELECT 0 AS SYMBOL_ID union SELECT sec_user_symbol.SYMBOL_ID FROM sec_user_symbol WHERE sec_user_symbol.SEC_USER_ID = " + UserManagerCenter.getInstance().getCurrentUserID() + " AND sec_user_symbol.HIERARCHY LIKE '" + hierarchy + "%' ";

    return result;
  }

  /**
   * Cache first: type 1 looks up by symbol id, and any other value by real resource id. On a miss,
   * the first matching topology row of type NE, CHASSIS, TOPO_SUBNET or REMOTE_DEV is cached under
   * both its keys. Returns null when no row matches or the query throws.
   */
  private String getHierarchy(String symbolId, int type)
  {
    String whereCondition = "";
    String hierarchy = "";
    if (type == 1) {
      hierarchy = this.hierarchyMapSymbolId.get(symbolId);
      if (hierarchy != null) return hierarchy;
      whereCondition = "symbol_id = ?";
    } else {
      hierarchy = this.hierarchyMapURL.get(symbolId);
      if (hierarchy != null) return hierarchy;
      whereCondition = "real_res_id = ?";
    }

    String sql = "select map_hierarchy, symbol_id, real_res_id from topo_mainview_symbol where res_type_name in ('ne', 'chassis', 'topo_subnet', 'remote_dev') and " + whereCondition;

    Connection con = null;
    Statement st = null;
    ResultSet rs = null;
    try {
      con = DBConnectionManager.getConnection();
      PreparedStatement ps = con.prepareStatement(sql);
      st = ps;
      ps.setString(1, symbolId);
      rs = ps.executeQuery();
      if (rs.next()) {
        hierarchy = rs.getString("map_hierarchy");
        String url = rs.getString("real_res_id");
        String symbol = rs.getString("symbol_id");

        this.hierarchyMapSymbolId.put(symbol, hierarchy);
        this.hierarchyMapURL.put(url, hierarchy);
      }
    } catch (Exception e) {
      LogFactory.getLogger("Security").error(e);
    } finally {
      DBConnectionManager.getInstance().free(con, st, rs);
    }

    return hierarchy;
  }

  /**
   * Order matters. The access flags are read first, and administrators get both flags forced on.
   * The tree is built only without full device access. initFun must precede initOperationSet,
   * which resolves ids through funMap, and grants must be attached before mergeOperationSet pushes
   * them down. With full device access, non-administrators still load functions so that nnmAppMap
   * and isNMSAppSetAll are filled.
   */
  private void init()
  {
    initAllObjectsetAndAllDevOper();

    if (!this.isObjectSetAll) {
      this.isObjectSetAll = UserManagerCenter.getInstance().isCurrentAdministratorGroup();
      this.isDeviceSetAll = UserManagerCenter.getInstance().isCurrentAdministratorGroup();
    }

    if (!this.isDeviceSetAll)
    {
      // Root is registered as "0" so that elements whose map_parent_id is 0 attach to it directly.
      HashMap<String, SubnetElement> subNetMap = getSubnetElements();
      this.root.setSymbolId("0");
      this.root.setCategory((byte)2);
      subNetMap.put("0", this.root);

      Iterator<SubnetElement> it = subNetMap.values().iterator();
      while (it.hasNext())
      {
        SubnetElement sbe = it.next();
        // Skips the root so that it never becomes its own child.
        if (sbe.getSymbolId().equals("0")) {
          continue;
        }
        String parentId = sbe.getParentId() + "";
        SubnetElement parent = subNetMap.get(parentId);
        if (parent == null)
        {
          // When the direct parent was not granted, the nearest granted ancestor in the hierarchy
          // adopts the element, searching from the last entry backwards. If no ancestor was
          // granted, root adopts it.
          String hierarchy = sbe.getHierarchy();
          String[] hs = hierarchy.split(",");
          boolean flag = false;
          for (int i = hs.length - 1; i >= 0; i--) {
            parent = subNetMap.get(hs[i]);
            if (parent != null) {
              parent.addChild(sbe);
              flag = true;

              break;
            }
          }

          if (!flag) {
            this.root.addChild(sbe);
          }

        }
        else
        {
          parent.addChild(sbe);
        }
      }

      // Devices are placed with the same parent rules as subnets, but never become parents
      // themselves.
      HashMap<String, DeviceElement> devMap = getDeviceElements();
      Iterator<DeviceElement> it2 = devMap.values().iterator();
      while (it2.hasNext()) {
        DeviceElement dev = it2.next();
        String parentId = dev.getParentId() + "";
        SubnetElement parent = subNetMap.get(parentId);
        if (parent == null)
        {
          String hierarchy = dev.getHierarchy();
          boolean flag = false;
          String[] hs = hierarchy.split(",");
          for (int i = hs.length - 1; i >= 0; i--) {
            parent = subNetMap.get(hs[i]);
            if (parent != null) {
              flag = true;
              parent.addChild(dev);
              break;
            }
          }
          if (!flag)
            this.root.addChild(dev);
        }
        else {
          parent.addChild(dev);
        }
      }

      // The "-4" node is kept out of the tree. Registering it in subNetMap lets initOperationSet
      // attach grants made on symbol -4.
      SubnetElement deviceNode = new SubnetElement();
      deviceNode.setSymbolId("-4");
      subNetMap.put("-4", deviceNode);

      initFun();

      initOperationSet(devMap, subNetMap);

      // Runs after grants are attached, so each child inherits its parent's functions before the
      // maps are built.
      mergeOperationSet(this.root);
      initHierarchy();
      // Builds the lookup maps from the pruned tree, so elements dropped by pruning are found
      // later only through the hierarchy walk.
      mapDomainToHashMap(this.root);

      if (this.isObjectSetAll) {
        deviceNode.setCategory((byte)1);
        this.elementMapSymbolId.put("-4", deviceNode);
      }
    }
    else if (!UserManagerCenter.getInstance().isCurrentAdministratorGroup()) {
      initFun();
      initOperationSet(new HashMap<>(), new HashMap<>());
    }
  }

  /**
   * Depth-first copy of the tree into the lookup maps. The root itself is not added. Devices are
   * indexed by url as well, and subnets are recursed into.
   */
  private void mapDomainToHashMap(SubnetElement parent)
  {
    Iterator<Element> it = parent.getChildren().iterator();
    while (it.hasNext()) {
      Element e = it.next();
      this.elementMapSymbolId.put(e.getSymbolId(), e);
      if ((e instanceof DeviceElement)) {
        DeviceElement dev = (DeviceElement)e;
        this.elementMapUrl.put(dev.getUrl(), dev);
      } else {
        mapDomainToHashMap((SubnetElement)e);
      }
    }
  }

  /**
   * A subnet holding as many functions as there are device functions loses its children, so later
   * lookups fall back to the hierarchy walk and reach this subnet. Otherwise each child receives
   * all of the subnet's functions, and subnets recurse.
   */
  private void mergeOperationSet(SubnetElement element) {
    List<Element> list = element.getChildren();

    List<FunElement> funList = element.getFunList();
    if (funList.size() == this.allDevOprFunNum)
    {
      removeChildren(element);
      return;
    }

    Iterator<Element> it = list.iterator();
    while (it.hasNext()) {
      Element e = it.next();
      Iterator<FunElement> it1 = funList.iterator();
      while (it1.hasNext()) {
        e.addFun(it1.next());
      }
      if ((e instanceof SubnetElement))
        mergeOperationSet((SubnetElement)e);
    }
  }

  private void removeChildren(Element e)
  {
    if ((e instanceof SubnetElement))
      ((SubnetElement)e).removeAllChild();
  }

  /**
   * Granted subnets from every group of the user. When several groups grant the same subnet, a
   * stored category 2 is overwritten by the later row's category, while any other stored category
   * is kept. For example, group rows with categories 2 then 1 yield 1.
   */
  private HashMap<String, SubnetElement> getSubnetElements()
  {
    HashMap<String, SubnetElement> result = new HashMap<>();
    // The group id list is spliced in directly after IN.
    String sql = "select a.symbol_id, map_parent_id, category, b.map_hierarchy from sec_usergroup_res_access a, topo_mainview_symbol b where a.sec_usergroup_id in " + SecurityToolUtil.getCurrentUserOwnerUserGroupIDs() + " and a.symbol_id = b.SYMBOL_ID and a.res_type_name =" + " 'topo_subnet'";

    Connection con = null;
    Statement st = null;
    ResultSet rs = null;
    try
    {
      con = DBConnectionManager.getConnection();
      st = con.createStatement();
      rs = st.executeQuery(sql);
      while (rs.next()) {
        String symbolId = rs.getString("symbol_id");
        SubnetElement subE = result.get(symbolId);
        if (subE != null) {
          byte category = rs.getByte("category");
          if (subE.getCategory() != 2) continue;
          subE.setCategory(category); continue;
        }
        subE = new SubnetElement();
        subE.setSymbolId(symbolId);
        subE.setCategory(rs.getByte("category"));
        subE.setParentId(rs.getInt("map_parent_id"));
        subE.setHierarchy(rs.getString("map_hierarchy"));
        result.put(rs.getString("symbol_id"), subE);
      }
    } catch (Exception e) {
      LogFactory.getLogger("Security").error(e);
    } finally {
      DBConnectionManager.getInstance().free(con, st, rs);
    }

    return result;
  }

  /**
   * Granted non-subnet resources with a positive symbol id. When groups grant the same symbol
   * twice, the first row is kept.
   */
  private HashMap<String, DeviceElement> getDeviceElements() {
    HashMap<String, DeviceElement> result = new HashMap<>();
    String sql = "select a.symbol_id, map_parent_id, b.map_hierarchy, b.real_res_id from sec_usergroup_res_access a, topo_mainview_symbol b where a.sec_usergroup_id in " + SecurityToolUtil.getCurrentUserOwnerUserGroupIDs() + " and a.symbol_id = b.SYMBOL_ID and " + "a.res_type_name <> 'topo_subnet' and a.symbol_id > 0";

    Connection con = null;
    Statement st = null;
    ResultSet rs = null;
    try
    {
      con = DBConnectionManager.getConnection();
      st = con.createStatement();
      rs = st.executeQuery(sql);
      while (rs.next()) {
        String symbolId = rs.getString("symbol_id");
        if (result.get(symbolId) == null) {
          DeviceElement subE = new DeviceElement();
          subE.setSymbolId(symbolId);
          subE.setParentId(rs.getInt("map_parent_id"));
          subE.setHierarchy(rs.getString("map_hierarchy"));
          subE.setUrl(rs.getString("real_res_id"));

          result.put(symbolId, subE);
        }
      }
    } catch (Exception e) {
      LogFactory.getLogger("Security").error(e);
    } finally {
      DBConnectionManager.getInstance().free(con, st, rs);
    }
    return result;
  }

  /**
   * Loads every leaf function and counts type 1 as application functions and everything else as
   * device functions. It then collects the containment relations. Both steps add to existing
   * state, so a repeated call without reLoad's reset would double the counts.
   */
  private void initFun() {
    String sql = "select FUN_ID, FUN_TYPE, PERMISSION, OPERATION_ID from sec_fun where isleaf=1";

    Connection con = null;
    Statement st = null;
    ResultSet rs = null;
    try
    {
      con = DBConnectionManager.getConnection();
      st = con.createStatement();
      rs = st.executeQuery(sql);
      while (rs.next()) {
        FunElement fun = new FunElement();
        fun.setFunId(rs.getString("FUN_ID"));
        fun.setOperationId(rs.getString("OPERATION_ID"));
        fun.setPermissionId(rs.getByte("PERMISSION"));
        fun.setType(rs.getByte("FUN_TYPE"));

        this.funMap.put(fun.getFunId(), fun);

        this.allOperationIdSet.add(fun.getOperationId());
        if (fun.getType() == 1)
        {
          this.allNmsAppFunNum += 1;
        }
        else
        {
          this.allDevOprFunNum += 1;
        }
      }
      // Running a new query on the same Statement closes the previous ResultSet, and finally
      // releases only the last one.
      rs = st.executeQuery("select * from sec_fun_relation");
      String funId = null;
      while (rs.next()) {
        funId = rs.getString("fun_id");
        if (this.funRelationMap.containsKey(funId)) {
          this.funRelationMap.put(funId, this.funRelationMap.get(funId) + "," + rs.getString("contained_id"));
        }
        else
          this.funRelationMap.put(funId, rs.getString("contained_id"));
      }
    }
    catch (Exception e)
    {
      LogFactory.getLogger("Security").error(e);
    } finally {
      DBConnectionManager.getInstance().free(con, st, rs);
    }
  }

  /**
   * Three queries on one Statement. A category-1 grant on symbol -4 sets all-object access. Full
   * device access requires the distinct functions granted on -4 to equal the count of leaf
   * functions whose type is null or not 1. With no device functions and no such grants, both
   * counts are 0 and the flag is set.
   */
  private void initAllObjectsetAndAllDevOper() {
    String sql1 = "select symbol_id from sec_usergroup_res_access where SYMBOL_ID = -4 and CATEGORY = 1 and SEC_USERGROUP_ID in " + SecurityToolUtil.getCurrentUserOwnerUserGroupIDs();

    Connection con = null;
    Statement st = null;
    ResultSet rs = null;
    try
    {
      con = DBConnectionManager.getConnection();
      st = con.createStatement();
      rs = st.executeQuery(sql1);
      if (rs.next()) this.isObjectSetAll = true;

      rs = st.executeQuery("select count(*) from sec_fun where isleaf=1 and (FUN_TYPE is null or FUN_TYPE <> 1)");
      int devFunNum = rs.next() ? rs.getInt(1) : 0;

      rs = st.executeQuery("select count(distinct fun_id) from sec_usergroup_res_fun_access as a, sec_operator_set_to_fun as b where SYMBOL_ID = -4 and CATEGORY = 1 and a.sec_operator_set_id = b.sec_operator_set_id and SEC_USERGROUP_ID in " + SecurityToolUtil.getCurrentUserOwnerUserGroupIDs());

      if ((rs.next()) && (rs.getInt(1) == devFunNum))
        this.isDeviceSetAll = true;
    }
    catch (Exception e)
    {
      LogFactory.getLogger("Security").error(e);
    } finally {
      DBConnectionManager.getInstance().free(con, st, rs);
    }
  }

  /**
   * Each row pairs a granted symbol and function with an operator set type. Unknown functions are
   * skipped, and granted functions and their contained ones go into nnmAppMap. Type 1 rows only
   * collect ids for the application check. Other rows attach the functions to the subnet or device
   * element for that symbol, preferring the subnet; rows on symbols that are in neither map add
   * nothing.
   */
  private void initOperationSet(HashMap<String, DeviceElement> devMap, HashMap<String, SubnetElement> subnetMap)
  {
    String sql = "select c.symbol_id, b.fun_id, a.sec_operator_set_type from sec_operator_set a, sec_operator_set_to_fun b, sec_usergroup_res_fun_access c where c.SEC_USERGROUP_ID in " + SecurityToolUtil.getCurrentUserOwnerUserGroupIDs() + " and a.SEC_OPERATOR_SET_ID = " + "b.SEC_OPERATOR_SET_ID and b.SEC_OPERATOR_SET_ID = c.SEC_OPERATOR_SET_ID";

    Connection con = null;
    Statement st = null;
    ResultSet rs = null;

    HashSet<String> nmsAppFunIds = new HashSet<>();
    try
    {
      con = DBConnectionManager.getConnection();
      st = con.createStatement();
      rs = st.executeQuery(sql);
      while (rs.next()) {
        String symbolId = rs.getString("SYMBOL_ID");
        String funId = rs.getString("FUN_ID");
        byte type = rs.getByte("sec_operator_set_type");
        Element e = subnetMap.get(symbolId);
        FunElement fun = this.funMap.get(funId);

        if (fun == null) {
          continue;
        }

        this.nnmAppMap.put(funId, fun);

        String[] containedId = null;
        if (this.funRelationMap.containsKey(funId)) {
          containedId = this.funRelationMap.get(funId).split(",");

          for (int i = 0; i < containedId.length; i++) {
            this.nnmAppMap.put(containedId[i], this.funMap.get(containedId[i]));
          }

        }

        if (type == 1) {
          nmsAppFunIds.add(funId);

          if (containedId != null) {
            for (int i = 0; i < containedId.length; i++) {
              nmsAppFunIds.add(containedId[i]);
            }
          }
        }
        else {
          if (e == null) e = devMap.get(symbolId);
          if (e != null) {
            e.addFun(fun);

            if (containedId != null)
              for (int i = 0; i < containedId.length; i++)
                e.addFun(this.funMap.get(containedId[i]));
          }
        }
      }
    }
    catch (Exception e) {
      LogFactory.getLogger("Security").error(e);
    } finally {
      DBConnectionManager.getInstance().free(con, st, rs);
    }

    // For example, with 3 application functions defined, and grants plus contained ids covering 3
    // distinct ids, full application access is set.
    if (nmsAppFunIds.size() == this.allNmsAppFunNum) this.isNMSAppSetAll = true;

    nmsAppFunIds.clear();
    nmsAppFunIds = null;
  }

  /**
   * Adds a symbol that the current user just created at top level, where MAP_PARENT_ID is "0",
   * straight into the lookup maps with every type-2 function. The element is not linked into the
   * tree, and reLoad discards it unless database grants include it. All-object users skip this
   * method, since their checks already pass.
   */
  public synchronized void addResouce(ResObject res)
  {
    waitLoading();
    if (this.isObjectSetAll) return;
    if (res.getResType().equals(ResTypeName.TOPO_MAINVIEW_SYMBOL)) {
      String createUser = res.getProperty("CREATE_USER");
      if (UserManagerCenter.getInstance().getCurrentUserName().equals(createUser)) {
        String symbolId = res.getProperty("SYMBOL_ID");
        String hierarchy = res.getProperty("MAP_HIERARCHY");
        String parent = res.getProperty("MAP_PARENT_ID");

        if ("0".equals(parent)) {
          if (res.getProperty("RES_TYPE_NAME").equals(ResTypeName.TOPO_SUBNET)) {
            SubnetElement se = new SubnetElement();
            se.setCategory((byte)1);
            se.setHierarchy(hierarchy);
            se.setParentId(0);
            se.setSymbolId(symbolId);
            Iterator<FunElement> it = this.funMap.values().iterator();
            while (it.hasNext()) {
              FunElement fe = it.next();
              if (fe.getType() == 2) {
                se.addFun(fe);
              }
            }
            this.elementMapSymbolId.put(symbolId, se);

          }
          else
          {
            DeviceElement de = new DeviceElement();
            de.setHierarchy(hierarchy);
            de.setParentId(0);
            de.setSymbolId(symbolId);
            de.setUrl(res.getProperty("REAL_RES_ID"));

            Iterator<FunElement> it = this.funMap.values().iterator();
            while (it.hasNext()) {
              FunElement fe = it.next();
              if (fe.getType() == 2) {
                de.addFun(fe);
              }
            }
            this.elementMapSymbolId.put(symbolId, de);
            this.elementMapUrl.put(res.getProperty("REAL_RES_ID"), de);
          }
        }
      }
    }
  }

  /**
   * Preloads the hierarchy caches from the user's symbol rows. The URL cache is filled only for
   * rows whose res_type_name equals "TOPO_SUBNET" exactly; other types are cached by symbol id
   * only.
   */
  private void initHierarchy() {
    String sql = "select a.symbol_id, real_res_id, hierarchy, res_type_name from sec_user_symbol a, topo_mainview_symbol b where a.sec_user_id = " + UserManagerCenter.getInstance().getCurrentUserID() + " and a.symbol_id = b.symbol_id and" + " b.res_type_name in ('topo_subnet', 'ne', 'chassis', 'remote_dev')";

    Connection con = null;
    Statement st = null;
    ResultSet rs = null;
    try
    {
      con = DBConnectionManager.getConnection();
      st = con.createStatement();
      rs = st.executeQuery(sql);
      while (rs.next()) {
        String symbolId = rs.getString("symbol_id");
        String hierarchy = rs.getString("hierarchy");
        this.hierarchyMapSymbolId.put(symbolId, hierarchy);
        if (rs.getString("res_type_name").equals("TOPO_SUBNET"))
          this.hierarchyMapURL.put(rs.getString("real_res_id"), hierarchy);
      }
    }
    catch (Exception e) {
      LogFactory.getLogger("Security").error(e);
    } finally {
      DBConnectionManager.getInstance().free(con, st, rs);
    }
  }

  /**
   * First-column values are deduplicated through a HashSet, so the output order is not defined.
   * For example, {"3","7"} gives "3,7", or "'3','7'" when isYinHao is true. No rows or a failed
   * query give "".
   */
  private String getIdsStringBySql(String sql, boolean isYinHao) {
    HashSet<String> set = new HashSet<>();
    StringBuilder sb = new StringBuilder();

    Connection con = null;
    Statement st = null;
    ResultSet rs = null;
    try {
      con = DBConnectionManager.getConnection();
      st = con.createStatement();
      rs = st.executeQuery(sql);
      while (rs.next()) {
        set.add(rs.getString(1));
      }
    } catch (Exception e) {
      LogFactory.getLogger("Security").error(e);
    } finally {
      DBConnectionManager.getInstance().free(con, st, rs);
    }

    Iterator<String> it = set.iterator();
    String result;
    if (isYinHao) {
      while (it.hasNext()) {
        sb.append("'").append(it.next()).append("'").append(",");
      }
    }
    else {
      while (it.hasNext()) {
        sb.append(it.next()).append(",");
      }
    }

    result = sb.toString();

    if (result.endsWith(",")) {
      result = result.substring(0, result.length() - 1);
    }

    return result;
  }

  /**
   * Runs one count per alarm level from 1 to 5, substituting #LEVEL, and keys the results "1" to
   * "5". A non-empty condition is appended after AND as given. An exception stops the loop, so
   * later levels are absent from the returned map.
   */
  public HashMap<String, String> getAllLevelAlarmCount(String condition)
  {
    String sql = "SELECT COUNT(DISTINCT IRCALARMLOGID) AS NUM FROM RCALARMLOG , SEC_USER_SYMBOL  WHERE SEC_USER_SYMBOL.SEC_USER_ID = " + UserManagerCenter.getInstance().getCurrentUserID() + " AND RCALARMLOG.SYMBOL_ID = SEC_USER_SYMBOL.SYMBOL_ID" + " AND RCALARMLOG.ILEVEL = #LEVEL ";

    if (isObjectSetAll()) {
      sql = "SELECT COUNT(DISTINCT IRCALARMLOGID) AS NUM FROM RCALARMLOG , TOPO_MAINVIEW_SYMBOL  WHERE RCALARMLOG.ILEVEL = #LEVEL AND RCALARMLOG.SYMBOL_ID = TOPO_MAINVIEW_SYMBOL.SYMBOL_ID ";
    }

    if ((condition != null) && (!"".equals(condition)))
      sql = sql + " AND " + condition;

    Connection con = null;
    Statement st = null;
    ResultSet rs = null;

    HashMap<String, String> countByLevel = new HashMap<>();
    try {
      con = DBConnectionManager.getConnection();
      st = con.createStatement();
      for (int i = 1; i <= 5; i++) {
        rs = st.executeQuery(sql.replace("#LEVEL", i + ""));
        if (rs.next())
        {
          countByLevel.put(i + "", rs.getString("NUM"));
        }
      }
    }
    catch (Exception e)
    {
      LogFactory.getLogger("Security").error(e);
    } finally {
      DBConnectionManager.getInstance().free(con, st, rs);
    }
    return countByLevel;
  }

  /**
   * Polls every 50 ms until reLoad finishes. Interrupts are caught and the loop keeps waiting.
   * Synchronized callers never see isLoaded false, because reLoad holds the same monitor; the
   * polling matters for the unsynchronized getters.
   */
  public void waitLoading() { while (!this.isLoaded)
      try { Thread.sleep(50L); }
      catch (InterruptedException e)
      {
      }
  }
}
