/*
 * Part of the NMS server stand-in (see standin.server.NmsServer): the server method of the topology
 * that the client reaches through ResOperatorFactoryFrontend.invokeRmoteMethod (the resource-model
 * backend finds it by its name). deleteSymbol deletes the given symbols of the main view, with what
 * lies under them (MAP_HIERARCHY) and the links to them, or the given links, on the resource model's
 * database, and tells the open views on topic TopoSymbol.
 */
package com.velsano.nms.topo.server.component.rmioperator;

import com.velsano.common.logging.LogFactory;
import com.velsano.nms.common.service.activemq.producer.CommonRCMQMsgProducerFactory;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.util.backend.ResDBOperator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

public class TopoSymbolOperator {

	private static final String DELETE_MESSAGE = "plateform.resmodel.core.delete";

	public ResOperationResult deleteSymbol(VectorResObject symbolResObjects) {
		ResOperationResult result = new ResOperationResult(true);
		try (Connection conn = new ResDBOperator().getConnection()) {
			for (int i = 0; i < symbolResObjects.getSize(); i++) {
				ResObject symbol = symbolResObjects.getResObject(i);
				if ("TOPO_MAINVIEW_LINK_SYMBOL".equalsIgnoreCase(symbol.getResType())) {
					update(conn, "DELETE FROM TOPO_MAINVIEW_LINK_SYMBOL WHERE LINK_SYMBOL_ID = ?", symbol.getResID());
				} else {
					String hierarchy = null;
					try (PreparedStatement s = conn.prepareStatement("SELECT MAP_HIERARCHY FROM topo_mainview_symbol WHERE SYMBOL_ID = ?")) {
						s.setString(1, symbol.getResID());
						ResultSet r = s.executeQuery();
						hierarchy = r.next() ? r.getString(1) : null;
					}
					if (hierarchy == null) {
						continue;
					}
					update(conn, "DELETE L FROM TOPO_MAINVIEW_LINK_SYMBOL L, topo_mainview_symbol S WHERE S.MAP_HIERARCHY LIKE ?"
							+ " AND (L.SRC_SYMBOL_ID = S.SYMBOL_ID OR L.DEST_SYMBOL_ID = S.SYMBOL_ID)", hierarchy + "%");
					update(conn, "DELETE FROM topo_mainview_symbol WHERE MAP_HIERARCHY LIKE ?", hierarchy + "%");
				}
				result.addResultResObject(symbol);
				CommonRCMQMsgProducerFactory.sendNotifyMessage(DELETE_MESSAGE, new HashMap<String, String>(), symbol, "TopoSymbol");
			}
		} catch (Exception e) {
			LogFactory.getLogger("topo").error(e);
			result.setResult(false);
			result.setErrorCode("10001");
			result.setExtendErrorDesc(e.getMessage());
		}
		return result;
	}

	private static void update(Connection conn, String sql, String value) throws Exception {
		try (PreparedStatement s = conn.prepareStatement(sql)) {
			s.setString(1, value);
			s.executeUpdate();
		}
	}
}
