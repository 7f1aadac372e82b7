package com.velsano.nms.component.rsmgr.restypemgr;

import com.velsano.nms.platform.cnet.ObjService;

/**
 * A card type (a card_type row).
 */
public class CardType {
	protected ObjService m_Data;

	public CardType(ObjService data) {
		m_Data = data;
	}

	public int getCardTypeID() {
		return m_Data.getIntValue("CARD_TYPE_ID");
	}
}
