/*
 * Part of the NMS server stand-in (stubs/standin/server/NmsServer): the resource side of the server
 * behind the command interface CardMgrCmd. deleteCard deletes the cards Cards{Card{CARD_ID}} from
 * the table card by CARD_ID.
 */
package com.velsano.nms.command.rsm.impl;

import com.velsano.nms.command.rsm.CardMgrCmd;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.ErrorObjService;

import standin.server.ServerDb;

public class CardMgrCmdImpl implements CardMgrCmd {

	public ErrorObjService deleteCard(ObjService para) {
		try {
			for (ObjService row : para.getAllChildObjects()) {
				ServerDb.update("DELETE FROM card WHERE CARD_ID = ?", row.getStringValue("CARD_ID"));
			}
			return new ErrorObjService();
		} catch (Exception e) {
			return new ErrorObjService("1", e.toString(), "1");
		}
	}
}
