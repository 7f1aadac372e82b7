/*
 * Part of the NMS server stand-in (stubs/standin/server/NmsServer): the fault experience records
 * behind the command interface FaultExperienceRecordCommand. saveExperienceRecord stores the
 * fm_experience record (RECORDER, RECORD_TIME, REASON, RESOLVE_RESULT) and its fm_symptom children
 * (the alarms it was written for) under one new EXPERIENCE_ID.
 */
package com.velsano.nms.command.alarm.impl;

import com.velsano.nms.command.alarm.FaultExperienceRecordCommand;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;
import com.velsano.nms.util.tools.DBSequence;

import standin.server.ServerDb;

public class FaultExperienceRecordCommandImpl implements FaultExperienceRecordCommand {

	public ErrorObjService saveExperienceRecord(ObjService para) {
		try {
			String id = DBSequence.getNextValue("fm_experience");
			ServerDb.update("INSERT INTO fm_experience (EXPERIENCE_ID, RECORDER, RECORD_TIME, REASON, RESOLVE_RESULT)"
					+ " VALUES (?, ?, ?, ?, ?)", id, para.getStringValue("RECORDER"), para.getStringValue("RECORD_TIME"),
					para.getStringValue("REASON"), para.getStringValue("RESOLVE_RESULT"));
			for (ObjService symptom : para.getAllChildObjects()) {
				ServerDb.update("INSERT INTO fm_symptom (EXPERIENCE_ID, STRUPTIME, IRCNETNODEID, STRDEVICENAME, STRLOCATION,"
						+ " URL, IRCALARMID, IRCNETYPEID, STRNAME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", id,
						symptom.getStringValue("STRUPTIME"), symptom.getStringValue("IRCNETNODEID"),
						symptom.getStringValue("STRDEVICENAME"), symptom.getStringValue("STRLOCATION"),
						symptom.getStringValue("URL"), symptom.getStringValue("IRCALARMID"),
						symptom.getStringValue("IRCNETYPEID"), symptom.getStringValue("STRNAME"));
			}
			return new ErrorObjService();
		} catch (Exception e) {
			return new ErrorObjService("1", e.toString(), "1");
		}
	}
}
