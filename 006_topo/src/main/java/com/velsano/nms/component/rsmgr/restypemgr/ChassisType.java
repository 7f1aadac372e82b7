/*
 * Reads the type id and slot start of one chassis type once, when it is built. Each call to
 * getCardTypesBySlot opens its own connection and queries card_type for the card types that fit
 * that slot. The call gives null, not an empty vector, when no card type fits.
 */
package com.velsano.nms.component.rsmgr.restypemgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.platform.cnet.ObjService;
import com.velsano.nms.util.DBConnectionManager;

/**
 * 机框类型：chassis_type 的一行（CHASSIS_TYPE_ID、SLOT_NUM、SLOT_START_INDEX），
 * 每个槽位可插的单板类型在 card_type 中（CHASSIS_TYPE_ID、SLOT_INDEX）。
 */
public class ChassisType {

	private final int chassisTypeID;

	private final int slotStartIndex;

	public ChassisType(ObjService chassisType) {
		this.chassisTypeID = chassisType.getIntValue("CHASSIS_TYPE_ID");
		String start = chassisType.getStringValue("SLOT_START_INDEX");
		// A missing or blank SLOT_START_INDEX means slots count from 1. A value that is not a
		// number makes the constructor throw NumberFormatException.
		this.slotStartIndex = start == null || start.trim().length() == 0 ? 1 : Integer.parseInt(start.trim());
	}

	public int getSlotStartIndex() {
		return slotStartIndex;
	}

	/**
	 * @return 槽位可插的单板类型，没有时为null
	 */
	public Vector<CardType> getCardTypesBySlot(int slot) {
		Vector<CardType> result = new Vector<CardType>();
		Connection connection = null;
		try {
			connection = DBConnectionManager.getConnection();
			PreparedStatement statement = connection.prepareStatement(
					"SELECT CARD_TYPE_ID, CARD_TYPE_NAME FROM card_type WHERE CHASSIS_TYPE_ID = ? AND SLOT_INDEX = ?");
			try {
				statement.setInt(1, chassisTypeID);
				statement.setInt(2, slot);
				ResultSet rs = statement.executeQuery();
				while (rs.next()) {
					result.add(new CardType(rs.getInt(1), rs.getString(2)));
				}
			} finally {
				statement.close();
			}
		} catch (Exception e) {
			LogFactory.getLogger("Topo").error(e);
			// A failure at any point, whether getting the connection, preparing or running the
			// query, is logged and then thrown again unchecked, so the caller gets no partial
			// list.
			throw new IllegalStateException("card type query failed for chassis type " + chassisTypeID + ", slot " + slot, e);
		} finally {
			if (connection != null) {
				try {
					connection.close();
				} catch (Exception e) {
					LogFactory.getLogger("Topo").error(e);
				}
			}
		}
		// An empty result turns into null, so callers must test for null, not call isEmpty.
		return result.isEmpty() ? null : result;
	}
}
