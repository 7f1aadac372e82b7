/*
 * Shows link records in a paged table, with each link joined to the names of its subnet and its
 * two end symbols. The constructor binds the pane to "rclink" and registers the columns. It stores
 * the join query as the condition and attaches interpreters that turn stored codes into resource
 * text. Each page refresh sends that condition, with paging values when the toolbar is shown,
 * through SilentDBOperator to execQuery. It then shows the returned rows, resets the table when no
 * rows come back, or posts an error message.
 */
package com.velsano.nms.component.topo.view;

import com.velsano.nms.platform.client.Poster;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.client.ui.DBBindableTablePaneII;
import com.velsano.nms.platform.client.ui.JExtendTable;
import com.velsano.nms.platform.client.util.ColumnInterpreter;
import com.velsano.nms.platform.cnet.ObjService;

/**
 * 链路列表
 */
public class TopoLinkList extends DBBindableTablePaneII {
  /**
   * The join is an inner join on parentid, src and dest. A link whose subnet or either end has no
   * matching rcsymbol row is left out of the results. The aliases subnet, aend and zend are the
   * keys the column registration uses.
   */
  protected static final String DEFAULT_CONDITION =
      "select a.linkid, a.parentid, a.src, a.linktype, a.dest, a.label, a.descr, " +
          "a.direction, b.symbolname as subnet, c.symbolname as aend, d.symbolname as zend " +
          "from rclink a, rcsymbol b," +
          "rcsymbol c, rcsymbol d where a.parentid=b.symbolid and a.src=c.symbolid " +
          "and a.dest=d.symbolid";


  public TopoLinkList() {
    super("rclink");
    initLinkList();
  }



  protected void initLinkList() {
    // Each entry is {result key, header text, flag}. The four id columns take their key as header
    // and false, and the rest take resource-text headers and true.
    Object[][] columnInfo = {{"linkid", "linkid", new Boolean(false)},
        {"parentid", "parentid", new Boolean(false)}, {"src", "src", new Boolean(false)},
        {"dest", "dest", new Boolean(false)},
        {"label", ResourceManager.getString("topo", "db.RCLINK.LABEL"), new Boolean(true)},
        {"subnet", ResourceManager.getString("topo", "db.RCLINK.PARENTID"), new Boolean(true)},
        {"aend", ResourceManager.getString("topo", "db.RCLINK.SRC"), new Boolean(true)},
        {"zend", ResourceManager.getString("topo", "db.RCLINK.DEST"), new Boolean(true)},
        {"direction", ResourceManager.getString("topo", "db.RCLINK.DIRECTION"), new Boolean(true)},
        {"linktype", ResourceManager.getString("topo", "db.RCLINK.LINKTYPE"), new Boolean(true)},
        {"descr", ResourceManager.getString("topo", "db.RCLINK.DESCR"), new Boolean(true)}};
    registColumnsInfo(columnInfo);

    // The query is stored under "Condition" in the pane's current condition object, which
    // onPageRefreshed later sends unchanged apart from paging values.
    ObjService condition = super.getCurrentCondition();
    condition.setValue("Condition", DEFAULT_CONDITION);

    Object[][] directs =
        {{"0", ResourceManager.getString("topo", "item.RCLINK.DIRECTION.0")},
            {"1", ResourceManager.getString("topo", "item.RCLINK.DIRECTION.1")},
            {"2", ResourceManager.getString("topo", "item.RCLINK.DIRECTION.2")}};

    // Maps the stored direction codes "0", "1" and "2" to resource texts, applied to table column
    // index 4.
    ColumnInterpreter directInterpreter = new ColumnInterpreter(directs);
    JExtendTable table = (JExtendTable) getTable();
    table.addColumnInterpreter(4, directInterpreter);

    Object[][] types =
        {{"0", ResourceManager.getString("topo", "item.RCLINK.LINKTYPE.0")},
            {"1", ResourceManager.getString("topo", "item.RCLINK.LINKTYPE.1")},
            {"2", ResourceManager.getString("topo", "item.RCLINK.LINKTYPE.2")},
            {"3", ResourceManager.getString("topo", "item.RCLINK.LINKTYPE.3")},
            {"4", ResourceManager.getString("topo", "item.RCLINK.LINKTYPE.4")}};
    // Maps the stored link type codes "0" to "4" to resource texts, applied to table column index
    // 5.
    ColumnInterpreter typeInterpreter = new ColumnInterpreter(types);
    table.addColumnInterpreter(5, typeInterpreter);
  }

  /**
   * Runs the stored query for the current page and routes the reply three ways: rows to
   * showResult, an empty result to reset, and an error or no reply to a message box.
   */
  public void onPageRefreshed() {
    int pageIndex = getCurrentPageIndex();
    int pageSize = getCurrentPageSize();

    ObjService condition = getCurrentCondition();
    if (condition != null) {
      // Paging values are written only when the toolbar is visible. Otherwise the condition is
      // sent with whatever PageSize and PageIndex it already holds.
      if (isToolBarVisible()) {
        condition.setValue("PageSize", "" + pageSize);
        condition.setValue("PageIndex", "" + pageIndex);
      }

      ObjService result =
          SilentDBOperator.execute(condition, "com.velsano.nms.modules.util.DbAccess", "execQuery");
      // A null reply is reported as a lost connection, while a non-zero ErrCode is reported with
      // the server's ErrDesc text.
      if (result != null) {
        int errCode = result.getIntValue("ErrCode");
        if (errCode == 0) {
          // The first nested object carries both the total count under "ResultSize" and the page
          // rows under "RowObj".
          ObjService content = result.objectAt(0, 0);
          String size = (String) content.getValue("ResultSize");
          // The total is set before refreshToolBar so that the toolbar is rebuilt from the new
          // count.
          setTotalRecordsSize(Integer.parseInt(size));
          if (isToolBarVisible()) {
            refreshToolBar();
          }

          int count = content.objectSize("RowObj");
          // With zero rows, the table is reset instead of being handed an empty result.
          if (count > 0) {
            showResult(content);
          }
          else
            super.reset();
        }
        else {
          String errorDesc = (String) result.getValue("ErrDesc");
          Poster.error(this, ResourceManager.getString("common", "msg.QUERY_ERROR") + errorDesc);
        }
      }
      else {
        Poster.error(this, ResourceManager.getString("common", "msg.NO_CONNECTION"));
      }
    }
  }
}
