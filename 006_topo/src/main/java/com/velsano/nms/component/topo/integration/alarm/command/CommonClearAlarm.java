/*
 * Builds the nested query description used when confirming or clearing alarms. It holds a
 * PARENTCONDITION node that filters the rcalarmlog table and a SONCONDITION node that joins
 * rcalarmlog with trapdecoders, rcnetnode and rcalarm. The son condition keeps only alarms whose
 * node answers ping and supports reverse operation, whose device type has a non-empty clear
 * adaptor, and whose alarm definition matches the device type or 'All Device'. Both methods return
 * a new unnamed ObjService holding the parent node first and the son node second; they differ only
 * in how the caller's filters are added.
 */
package com.velsano.nms.component.topo.integration.alarm.command;

import com.velsano.nms.platform.cnet.ObjService;

/**
 * 描述：确认/清除告警公用
 */
public class CommonClearAlarm {
  /**
   * sql is an extra filter added to both conditions, and an empty string adds nothing: sql "x=1"
   * with domainID "0" gives a parent condition of just "x=1". A domainID other than null or "0"
   * limits both conditions to nodes listed in domain2node for that domain.
   */
  public static ObjService createCondition(String sql, String domainID) {
    StringBuffer conditionBuffer = new StringBuffer();

    conditionBuffer
      .append("RCALARMLOG.iRCNETypeID=trapdecoders.iRCNeTypeID and RCALARMLOG.iRCNetNodeID=rcnetnode.IRCNETNODEID and rcalarmlog.iRCAlarmID=rcalarm.iRCAlarmID and (RCALARMLOG.iRCNETypeID=rcalarm.iRCNETypeID or rcalarm.iRCNETypeID='All Device') and rcnetnode.IS_SUPPORT_REVERSE=1 and trapdecoders.CLEAR_ALARM_ADAPTOR<>'' and rcnetnode.ISPINGOK=1");

    if (!sql.equals("")) {
      conditionBuffer.append(" and " + sql);
    }
    if (domainID != null && !domainID.equals("0")) {
      conditionBuffer
        .append(" and domain2node.rcnetnodeid=rcnetnode.IRCNETNODEID and domainid=" + domainID);
    }

    ObjService condition = new ObjService();
    ObjService sonCondition = new ObjService("SONCONDITION");

    sonCondition.setValue("Condition", conditionBuffer.toString());

    ObjService objTables = new ObjService("Tables");

    objTables.setValue("rcalarmlog", "");
    objTables.setValue("trapdecoders", "");
    objTables.setValue("rcnetnode", "");
    objTables.setValue("rcalarm", "");

    if (domainID != null && !domainID.equals("0")) { //加上domain过滤条件后，表也增加了domain2node
      objTables.setValue("domain2node", "");
    }
    sonCondition.addContainedObject(objTables);

    ObjService parCondition = new ObjService("PARENTCONDITION");

    // With sql "x=1" and domain 5, the parent condition becomes "x=1 and
    // RCALARMLOG.iRCNetNodeID=domain2node.rcnetnodeid and domainid=5" over both tables; with an
    // empty sql the leading "x=1 and " part is dropped.
    if (domainID != null && !domainID.equals("0")) { //加上domain过滤条件后，表也增加了domain2node
      parCondition.setValue("Condition",
                            (sql.equals("") ? "" : sql + " and ") +
                            "RCALARMLOG.iRCNetNodeID=domain2node.rcnetnodeid and domainid=" +
                            domainID);
      parCondition.setValue("Table", "rcalarmlog,domain2node");
    } else {
      parCondition.setValue("Condition", sql);
      parCondition.setValue("Table", "rcalarmlog");
    }
    condition.addContainedObject(parCondition);

    condition.addContainedObject(sonCondition);
    return condition;
  }

  /**
   * alarmRange is always appended after " and ", so it must be non-empty; extCondition is
   * optional, and null or empty adds nothing. There is no domain filter, and the son table list is
   * fixed.
   */
  public static ObjService createCondition0(String alarmRange, String extCondition) {
    StringBuffer conditionBuffer = new StringBuffer();

    conditionBuffer
      .append("RCALARMLOG.iRCNETypeID=trapdecoders.iRCNeTypeID and RCALARMLOG.iRCNetNodeID=rcnetnode.IRCNETNODEID and rcalarmlog.iRCAlarmID=rcalarm.iRCAlarmID and (RCALARMLOG.iRCNETypeID=rcalarm.iRCNETypeID or rcalarm.iRCNETypeID='All Device') and rcnetnode.IS_SUPPORT_REVERSE=1 and trapdecoders.CLEAR_ALARM_ADAPTOR<>'' and rcnetnode.ISPINGOK=1");

    conditionBuffer.append(" and " + alarmRange);
    if (extCondition != null && !extCondition.equals("")) {
      conditionBuffer.append(" and " + extCondition);
    }

    ObjService condition = new ObjService();
    ObjService sonCondition = new ObjService("SONCONDITION");

    sonCondition.setValue("Condition", conditionBuffer.toString());

    ObjService objTables = new ObjService("Tables");

    objTables.setValue("rcalarmlog", "");
    objTables.setValue("trapdecoders", "");
    objTables.setValue("rcnetnode", "");
    objTables.setValue("rcalarm", "");
    sonCondition.addContainedObject(objTables);

    ObjService parCondition = new ObjService("PARENTCONDITION");

    // The parent condition repeats the caller's filters without the joins, so alarmRange "a" with
    // extCondition "b" gives "a and b".
    StringBuffer conditionBuffer0 = new StringBuffer();
    conditionBuffer0.append(alarmRange);
    if (extCondition != null && !extCondition.equals("")) {
      conditionBuffer0.append(" and " + extCondition);
    }

    parCondition.setValue("Condition", conditionBuffer0.toString());
    parCondition.setValue("Table", "rcalarmlog");
    condition.addContainedObject(parCondition);

    condition.addContainedObject(sonCondition);
    return condition;
  }
}
