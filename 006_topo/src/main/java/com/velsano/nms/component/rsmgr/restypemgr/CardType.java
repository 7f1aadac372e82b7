/*
 * Holds one card type as an unchanging pair of numeric id and name; ChassisType builds one for
 * each card_type row it reads.
 */
package com.velsano.nms.component.rsmgr.restypemgr;

/**
 * 单板类型
 */
public class CardType {

	private final int cardTypeID;

	private final String cardTypeName;

	public CardType(int cardTypeID, String cardTypeName) {
		this.cardTypeID = cardTypeID;
		this.cardTypeName = cardTypeName;
	}

	public int getCardTypeID() {
		return cardTypeID;
	}

	public String getCardTypeName() {
		return cardTypeName;
	}
}
