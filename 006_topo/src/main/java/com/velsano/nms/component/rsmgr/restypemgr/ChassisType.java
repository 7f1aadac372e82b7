package com.velsano.nms.component.rsmgr.restypemgr;

import com.velsano.nms.platform.client.SilentDBOperator;
import com.velsano.nms.platform.cnet.ObjService;

import java.util.Vector;

/**
 * A chassis type (a chassis_type row) and the card types its slots take (card_type rows of the
 * chassis type, SLOT_INDEX the slot a card type fits, 0 any slot).
 */
public class ChassisType {
	protected ObjService m_Data;

	public ChassisType(ObjService data) {
		m_Data = data;
	}

	public int getSlotStartIndex() {
		return m_Data.getIntValue("SLOT_START_INDEX");
	}

	/**
	 * The card types that fit the slot, or null when none does.
	 */
	public Vector<CardType> getCardTypesBySlot(int slot) {
		ObjService condition = new ObjService("card_type");
		ObjService tables = new ObjService("Tables");
		tables.setValue("card_type", "");
		condition.addContainedObject(tables);
		condition.setValue("Condition", "CHASSIS_TYPE_ID=" + m_Data.getIntValue("CHASSIS_TYPE_ID") + " and (SLOT_INDEX="
				+ slot + " or SLOT_INDEX=0)");
		ObjService result = SilentDBOperator.query(condition);
		if (result == null) {
			return null;
		}
		Vector<CardType> types = new Vector<CardType>();
		int size = result.getIntValue("ResultSize");
		for (int i = 0; i < size; i++) {
			types.add(new CardType(result.objectAt(0, i)));
		}
		return types.isEmpty() ? null : types;
	}
}
