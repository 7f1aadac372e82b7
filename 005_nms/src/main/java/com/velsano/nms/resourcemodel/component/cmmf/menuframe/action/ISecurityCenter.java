package com.velsano.nms.resourcemodel.component.cmmf.menuframe.action;

import com.velsano.nms.resourcemodel.core.data.ResObject;

/**
 * The permission check the menu framework asks before it shows an item that names a function ID
 * ("a||b": any one of them).
 */
public interface ISecurityCenter {

	boolean getResAuthorizeOpertion(ResObject resObject, String funid);
}
