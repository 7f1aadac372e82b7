/*
 * Exports the alarms selected in the topology alarm panel to an Excel file. execute gets an export
 * description from setupExportProperty and hands it to DBExportManager2. setupExportProperty
 * builds an rcalarmlog query for the selected alarm IDs and a column model that mirrors the
 * panel's alarm table. It passes the selected rows as both the current page and the selection, so
 * page size and total size both equal the record count.
 */
package com.velsano.nms.component.topo.integration.alarm.command;

import com.velsano.nms.component.topo.integration.alarm.AlarmObjServiceResObject;
import com.velsano.nms.component.topo.integration.alarm.view.TopoAlarmPanel;
import com.velsano.nms.platform.client.ResourceManager;
import com.velsano.nms.platform.client.util.DBExportManager2;
import com.velsano.nms.platform.client.util.DBExportProperty;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.IOperator;
import com.velsano.nms.resourcemodel.component.cmmf.menuframe.action.command.ICmmfCommand;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.util.export.DataColumn;
import com.velsano.nms.util.export.DataModel;

import java.util.Vector;

public class ExportToExcelCmd
    implements ICmmfCommand {

  public ExportToExcelCmd() {
  }

  public ResOperationResult execute(IOperator<Object> operator, ResOperationResult resOperationResult) {
    ResOperationResult result = new ResOperationResult();

    TopoAlarmPanel topoAlarmPanel = (TopoAlarmPanel) (operator.getInternalOperator());
    // 1: export as Excel
    DBExportProperty property = setupExportProperty(topoAlarmPanel, 1);
    DBExportManager2 manager = new DBExportManager2();
    manager.exportAsExcel(property);

    result.setResult(true);
    return result;
  }

  protected static DBExportProperty setupExportProperty(TopoAlarmPanel main, int fileType) {
    VectorResObject selectedAlarmResObjects = main.getSelectedAlarmObjects();
    // Returns null when the selection is null or empty.
    if (selectedAlarmResObjects == null || selectedAlarmResObjects.getSize() <= 0) {
      return null;
    }

    // Each ID is quoted and the IDs are separated by commas: IDs 5 and 7 give "IRCALARMLOGID
    // in('5','7')".
    StringBuilder clause = new StringBuilder("IRCALARMLOGID in(");
    int size = selectedAlarmResObjects.getSize();
    for (int i = 0; i < size; i++) {
      if (i == 0) {
        clause.append("'");
      } else {
        clause.append(",'");
      }
      clause.append(selectedAlarmResObjects.getResObject(i).getProperty("IRCALARMLOGID"));
      clause.append("'");
    }
    clause.append(")");
    ObjService criteria = new ObjService("rcalarmlog");
    ObjService tables = new ObjService("Tables");
    tables.setValue("rcalarmlog", "");
    criteria.addContainedObject(tables);
    criteria.setValue("Condition", clause.toString());

    Vector<String> columns = new Vector<String>();
    DataModel dataModel = new DataModel();

    int columnCount = main.getAlarmTableColumnCount();
    for (int i = 0; i < columnCount; i++) {
      String columnName = main.getAlarmTableColumnName(i);
      columns.addElement(columnName);

      DataColumn column = new DataColumn(columnName);
      // Column 0 always maps to ircalarmlogid. Each other column takes its database name from the
      // table column's name minus the first three characters, e.g. "abcSTATUS" maps to "STATUS",
      // so those names need at least three characters.
      if (i == 0) {
        column.setDBColumnName("ircalarmlogid");
      } else {
        String name = main.getAlarmTableColumnByIndext(i).getName();
        column.setDBColumnName(name.substring(3, name.length()));
      }
      // Excel widths are a third of the table widths, with integer division, e.g. 90 becomes 30;
      // other file types keep the table width.
      if (fileType == 1) {
        column.setWidth(main.getAlarmTableColumnByIndext(i).getWidth() / 3);
      } else {
        column.setWidth(main.getAlarmTableColumnByIndext(i).getWidth());
      }

      dataModel.addColumn(column);
    }

    DBExportProperty property = new DBExportProperty();
    property.setColumnLabels(columns);
    property.setDataModel(dataModel);
    property.setExportFlag(1);

    // The same records serve as both current page and selection, and their child count sets both
    // page size and total size.
    ObjService records = AlarmObjServiceResObject.resObjectsToObjService(selectedAlarmResObjects, 0);

    property.setCurrPageRecords(records);
    property.setSelectionRecords(records);
    int totalSize = records.getAllChildObjects().size();
    property.setPageSize(totalSize);
    property.setTotalSize(totalSize);

    String title = ResourceManager.getString("dbtemplet", "01.title.EXPORT_TITLE");
    String descr = ResourceManager.getString("dbtemplet", "01.title.EXPORT_DESC");

    property.setTitle(title);
    property.setDescription(descr);
    return property;
  }
}
