/*
 * Maps resource operations onto SQL run through JDBC on the server. info resolves a type name to
 * its table, its properties with their columns and its key properties; every read and write builds
 * its SQL from that, binds values with setParameters and turns rows back into ResObjects with
 * toResObject. The single writes have private overloads that also take the rest of a batch, so the
 * batch methods can hand it to the after-adapters, which after runs once the statement has
 * succeeded. Each public call catches its own errors: reads log and return null, an empty vector
 * or 0, and writes return a failed result from failure.
 */
package com.velsano.nms.resourcemodel.core.data.operator.backend;

import com.velsano.common.logging.LogFactory;
import com.velsano.common.logging.Logger;
import com.velsano.nms.resourcemodel.core.data.ResObject;
import com.velsano.nms.resourcemodel.core.data.VectorResObject;
import com.velsano.nms.resourcemodel.core.data.metadatabuffer.MetadataBufferController;
import com.velsano.nms.resourcemodel.core.data.operator.BatchResOperator;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperationResult;
import com.velsano.nms.resourcemodel.core.data.operator.ResOperator;
import com.velsano.nms.resourcemodel.core.model.ResPropertyObject;
import com.velsano.nms.resourcemodel.core.model.ResTypeObject;
import com.velsano.nms.resourcemodel.core.model.control.ResModelController;
import com.velsano.nms.resourcemodel.core.util.backend.ResDBOperator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The server's operator: each resource type is the first table (or view) of its TABLE_NAMES, its
 * ID the values of its key properties joined by ","; times read as "yyyy-MM-dd HH:mm:ss". Values
 * travel as SQL parameters; the where clauses are the callers' SQL. After a write it calls the
 * after-adapters of the type. A failure gives error code 10001 with the database's message as the
 * extended description.
 */
public class CommonResOperator implements ResOperator, BatchResOperator {

	private static final Logger logger = LogFactory.getLogger("resmodel");

	/**
	 * Error code of every failed result built by failure; its text is looked up in the ERROR_DESC
	 * enum like any other code.
	 */
	public static final String ERROR_CODE_FAILED = "10001";

	/**
	 * Adapter instances cached by class name and shared by all CommonResOperator instances, so
	 * each adapter class is created once; every access is synchronized on this map.
	 */
	private static final HashMap<String, ICommonResOperationAfterAdapter> adapters = new HashMap<String, ICommonResOperationAfterAdapter>();

	/**
	 * Source of the JDBC connections; each query or update takes its own and closes it in a
	 * finally block.
	 */
	private final ResDBOperator db = new ResDBOperator();

	/** A row of a type: its table, columns by property and key properties. */
	private static class TypeInfo {
		ResTypeObject type;
		String table;
		List<ResPropertyObject> properties;
		String[] pkProperties;

		/**
		 * Matches property names case-insensitively and returns the first match, or null when the
		 * type has no such property.
		 */
		ResPropertyObject property(String name) {
			for (ResPropertyObject p : properties) {
				if (p.getResPropertyName().equalsIgnoreCase(name)) {
					return p;
				}
			}
			return null;
		}

		/**
		 * Null for a name that is not a property of the type, which callers use to skip names that
		 * have no column.
		 */
		String column(String name) {
			ResPropertyObject p = property(name);
			return p == null ? null : p.getColumnName();
		}
	}

	/**
	 * Looks the type up in the resource model on every call; an unknown name becomes an
	 * SQLException, so the catch of each public method turns it into its empty or failed result.
	 */
	private TypeInfo info(String resType) throws SQLException {
		ResTypeObject type = ResModelController.getResTypeObject(resType);
		if (type == null) {
			throw new SQLException("unknown resource type " + resType);
		}
		TypeInfo info = new TypeInfo();
		info.type = type;
		// Only the first entry of the list is used: TABLE_NAMES "A, B" gives the table A.
		info.table = type.getTableNames().split(",")[0].trim();
		info.properties = type.getResPropertyObjects();
		ArrayList<String> pks = new ArrayList<String>();
		// Empty pieces are dropped, so "ID, ,NAME," gives the key properties ID and NAME, and an
		// empty key gives none.
		for (String pk : type.getPkProperty().split(",")) {
			if (pk.trim().length() > 0) {
				pks.add(pk.trim());
			}
		}
		info.pkProperties = pks.toArray(new String[0]);
		return info;
	}

	/**
	 * Prefixes the caller's clause with WHERE unless it is empty (nothing is added) or starts with
	 * "order " or "limit ": "ID > 5" becomes " WHERE ID > 5", "order by ID" becomes " order by
	 * ID".
	 */
	private static String where(String sqlWhere) {
		if (sqlWhere == null || sqlWhere.trim().length() == 0) {
			return "";
		}
		String lower = sqlWhere.trim().toLowerCase();
		if (lower.startsWith("order ") || lower.startsWith("limit ")) {
			return " " + sqlWhere;
		}
		return " WHERE " + sqlWhere;
	}

	/** The key values of an object: its key properties, else its ID split at ",". */
	private String[] keyValues(TypeInfo info, ResObject obj) {
		// One value per key property, in the order of the type's key.
		String[] values = new String[info.pkProperties.length];
		boolean complete = true;
		for (int i = 0; i < values.length; i++) {
			values[i] = obj.getProperty(info.pkProperties[i]);
			if (values[i].length() == 0) {
				complete = false;
			}
		}
		// The ID is used only when some key property is empty and the ID is not: for the key
		// SITE,NE and ID "3,7" the values are 3 and 7. The -1 limit keeps empty trailing parts, so
		// "3," still gives two values; the result can differ in length from the key.
		if (!complete && obj.getResID().length() > 0) {
			values = obj.getResID().split(",", -1);
		}
		return values;
	}

	/**
	 * Builds "COL1 = ? AND COL2 = ?" in key order, the same order keyValues gives the parameters.
	 */
	private String keyCondition(TypeInfo info) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < info.pkProperties.length; i++) {
			if (i > 0) {
				sb.append(" AND ");
			}
			sb.append(info.column(info.pkProperties[i])).append(" = ?");
		}
		return sb.toString();
	}

	/**
	 * Binds each value as a string at its position, starting at 1; a null or empty value is bound
	 * as SQL NULL of type VARCHAR.
	 */
	private static void setParameters(PreparedStatement st, List<String> values) throws SQLException {
		for (int i = 0; i < values.size(); i++) {
			String v = values.get(i);
			if (v == null || v.length() == 0) {
				st.setNull(i + 1, Types.VARCHAR);
			} else {
				st.setString(i + 1, v);
			}
		}
	}

	/**
	 * Each column takes the name of the property whose column matches its label
	 * case-insensitively, else its upper-cased label, so columns outside the model still arrive as
	 * properties.
	 */
	private ResObject toResObject(TypeInfo info, ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		ResObject obj = new ResObject(info.type.getResTypeName());
		for (int i = 1; i <= md.getColumnCount(); i++) {
			String label = md.getColumnLabel(i);
			String name = label.toUpperCase();
			for (ResPropertyObject p : info.properties) {
				if (p.getColumnName().equalsIgnoreCase(label)) {
					name = p.getResPropertyName();
					break;
				}
			}
			String value;
			// Timestamps are formatted to whole seconds; other types come from getString.
			if (md.getColumnType(i) == Types.TIMESTAMP) {
				Timestamp time = rs.getTimestamp(i);
				value = time == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
			} else {
				value = rs.getString(i);
			}
			obj.setPropertyOnlyOriginal(name, value);
		}
		// The ID joins the key values with ",", e.g. SITE 3 and NE 7 give "3,7", the form
		// keyValues and modifyResObject split again.
		StringBuilder id = new StringBuilder();
		for (int i = 0; i < info.pkProperties.length; i++) {
			if (i > 0) {
				id.append(',');
			}
			id.append(obj.getProperty(info.pkProperties[i]));
		}
		obj.setResID(id.toString());
		// For each enum-typed property that holds a value, the text of the enum type's display
		// property is set as display; a type that enumerates itself is skipped, and an empty text
		// sets nothing.
		for (ResPropertyObject p : info.properties) {
			String enumType = p.getEnumResType();
			String value = obj.getProperty(p.getResPropertyName());
			if (enumType.length() > 0 && !enumType.equalsIgnoreCase(info.type.getResTypeName())
					&& value.length() > 0) {
				String display = MetadataBufferController.getEnumValue(enumType, value,
						p.getEnumDisplayProperty());
				if (display.length() > 0) {
					obj.setDisplayProperty(p.getResPropertyName(), display);
				}
			}
		}
		return obj;
	}

	/**
	 * Runs one parameterized query and converts every row; the connection is closed in the finally
	 * block even when a row fails to convert.
	 */
	private VectorResObject query(TypeInfo info, String sql, List<String> params) throws SQLException {
		VectorResObject result = new VectorResObject();
		Connection conn = db.getConnection();
		try {
			PreparedStatement st = conn.prepareStatement(sql);
			setParameters(st, params);
			ResultSet rs = st.executeQuery();
			while (rs.next()) {
				result.addResObject(toResObject(info, rs));
			}
			rs.close();
			st.close();
		} finally {
			conn.close();
		}
		return result;
	}

	/**
	 * Runs one parameterized write and returns the number of rows it changed.
	 */
	private int update(String sql, List<String> params) throws SQLException {
		Connection conn = db.getConnection();
		try {
			PreparedStatement st = conn.prepareStatement(sql);
			setParameters(st, params);
			int n = st.executeUpdate();
			st.close();
			return n;
		} finally {
			conn.close();
		}
	}

	/**
	 * A success result, with error code "0" from its constructor.
	 */
	private static ResOperationResult success() {
		return new ResOperationResult(true);
	}

	/**
	 * Logs the exception and returns a failed result with code 10001 and the exception's message;
	 * the setter turns a null message into "".
	 */
	private static ResOperationResult failure(Exception e) {
		logger.error(e);
		ResOperationResult result = new ResOperationResult(false);
		result.setErrorCode(ERROR_CODE_FAILED);
		result.setExtendErrorDesc(e.getMessage());
		return result;
	}

	/**
	 * Calls the after-adapters of the type for an operation; the first failed result is returned,
	 * else the given one.
	 */
	private ResOperationResult after(TypeInfo info, String operation, ResObject target,
			VectorResObject ext, ResOperationResult result) {
		// Adapters run in the order the type lists them for the operation; the first failed result
		// or exception stops the rest, although the write itself has already been done.
		for (String name : info.type.getAfterAdapters(operation)) {
			try {
				ICommonResOperationAfterAdapter adapter;
				// Lookup and reflective creation run under one lock, so concurrent calls never
				// create two instances of the same adapter class.
				synchronized (adapters) {
					adapter = adapters.get(name);
					if (adapter == null) {
						adapter = (ICommonResOperationAfterAdapter) Class.forName(name)
								.getDeclaredConstructor().newInstance();
						adapters.put(name, adapter);
					}
				}
				// A null ext becomes an empty vector, so a single-object operation gives adapters
				// an empty batch; a null result from an adapter counts as success.
				ResOperationResult r = adapter.operation(target,
						ext == null ? new VectorResObject() : ext, this);
				if (r != null && !r.getResult()) {
					return r;
				}
			} catch (Exception e) {
				return failure(e);
			}
		}
		return result;
	}

	public ResObject getSingleResObject(String resType, String resID) {
		return getSingleResObject(resType, resID, "");
	}

	public ResObject getSingleResObject(String resType, String resID, String sqlWhere) {
		try {
			TypeInfo info = info(resType);
			// A key object that carries only the ID; its key properties are empty, so keyValues
			// takes the values from the ID.
			ResObject key = new ResObject(resType);
			key.setResID(resID);
			ArrayList<String> params = new ArrayList<String>();
			for (String v : keyValues(info, key)) {
				params.add(v);
			}
			// An ID with the wrong number of parts, e.g. "3" for a two-column key, finds nothing
			// instead of binding the wrong parameters.
			if (params.size() != info.pkProperties.length) {
				return null;
			}
			String sql = "SELECT * FROM " + info.table + " WHERE " + keyCondition(info);
			if (sqlWhere != null && sqlWhere.trim().length() > 0) {
				// The caller's clause is parenthesised so that an OR inside it still applies
				// together with the key match.
				sql += " AND (" + sqlWhere + ")";
			}
			// Null when no row matches, as getResObject(0) gives on an empty vector.
			return query(info, sql, params).getResObject(0);
		} catch (SQLException e) {
			logger.error(e);
			return null;
		}
	}

	public VectorResObject getMultiResObject(String resType, String sqlWhere) {
		try {
			TypeInfo info = info(resType);
			return query(info, "SELECT * FROM " + info.table + where(sqlWhere),
					new ArrayList<String>());
		} catch (SQLException e) {
			logger.error(e);
			return new VectorResObject();
		}
	}

	public int getMultiResObjectSize(String resType, String sqlWhere) {
		try {
			TypeInfo info = info(resType);
			Connection conn = db.getConnection();
			try {
				Statement st = conn.createStatement();
				// Counts over a subquery aliased T, so the clause is applied exactly as in
				// getMultiResObject, a trailing order or limit included.
				ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM (SELECT * FROM " + info.table
						+ where(sqlWhere) + ") T");
				rs.next();
				int n = rs.getInt(1);
				st.close();
				return n;
			} finally {
				conn.close();
			}
		} catch (SQLException e) {
			logger.error(e);
			return 0;
		}
	}

	public VectorResObject getChildrenResObject(ResObject parentResObject, String childResType) {
		try {
			TypeInfo parent = info(parentResObject.getResType());
			TypeInfo child = info(childResType);
			String[] values = keyValues(parent, parentResObject);
			StringBuilder sql = new StringBuilder("SELECT * FROM " + child.table + " WHERE ");
			ArrayList<String> params = new ArrayList<String>();
			// Each key property of the parent is looked up among the child's properties and
			// matched on the child's column: the parent key SITE,NE selects the child rows whose
			// SITE and NE columns equal the parent's values.
			for (int i = 0; i < parent.pkProperties.length; i++) {
				String column = child.column(parent.pkProperties[i]);
				// A child type without one of the parent's key properties has no link, so the
				// result is empty rather than every child row.
				if (column == null) {
					return new VectorResObject();
				}
				if (i > 0) {
					sql.append(" AND ");
				}
				sql.append(column).append(" = ?");
				// A key value the parent lacks is bound as empty, that is as SQL NULL.
				params.add(i < values.length ? values[i] : "");
			}
			return query(child, sql.toString(), params);
		} catch (SQLException e) {
			logger.error(e);
			return new VectorResObject();
		}
	}

	public String getNewResID(ResObject resObject) {
		try {
			TypeInfo info = info(resObject.getResType());
			// Only the first key property is used: the next ID is its maximum plus one, 1 on an
			// empty table, read with getLong so the column must hold numbers.
			String column = info.column(info.pkProperties[0]);
			Connection conn = db.getConnection();
			try {
				Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT COALESCE(MAX(" + column + "), 0) + 1 FROM "
						+ info.table);
				rs.next();
				String id = String.valueOf(rs.getLong(1));
				st.close();
				return id;
			} finally {
				conn.close();
			}
		} catch (SQLException e) {
			logger.error(e);
			return null;
		}
	}

	/**
	 * Inserts the properties that hold a value; a key left empty is generated by the database and
	 * set on the object returned in the result.
	 */
	public ResOperationResult addResObject(ResObject resObject) {
		return addResObject(resObject, null);
	}

	private ResOperationResult addResObject(ResObject resObject, VectorResObject ext) {
		try {
			TypeInfo info = info(resObject.getResType());
			ArrayList<String> columns = new ArrayList<String>();
			ArrayList<String> params = new ArrayList<String>();
			// Only properties that have a column and hold a non-empty value are inserted; the
			// others are left out of the INSERT.
			for (String name : resObject.getPropertyNames()) {
				String column = info.column(name);
				String value = resObject.getProperty(name);
				if (column != null && value.length() > 0) {
					columns.add(column);
					params.add(value);
				}
			}
			StringBuilder sql = new StringBuilder("INSERT INTO " + info.table + " (");
			StringBuilder marks = new StringBuilder();
			for (int i = 0; i < columns.size(); i++) {
				sql.append(i > 0 ? ", " : "").append(columns.get(i));
				marks.append(i > 0 ? ", ?" : "?");
			}
			sql.append(") VALUES (").append(marks).append(")");
			// The result carries this clone, which takes any generated key and the new ID.
			ResObject added = resObject.clone();
			Connection conn = db.getConnection();
			try {
				PreparedStatement st = conn.prepareStatement(sql.toString(),
						Statement.RETURN_GENERATED_KEYS);
				setParameters(st, params);
				st.executeUpdate();
				ResultSet keys = st.getGeneratedKeys();
				// A generated key is used only for a single-column key the caller left empty; a
				// key the caller gave or a composite key keeps its values.
				if (keys.next() && info.pkProperties.length == 1
						&& added.getProperty(info.pkProperties[0]).length() == 0) {
					added.setProperty(info.pkProperties[0], keys.getString(1));
				}
				keys.close();
				st.close();
			} finally {
				conn.close();
			}
			// The ID is rebuilt as toResObject builds it, e.g. "3,7".
			StringBuilder id = new StringBuilder();
			for (int i = 0; i < info.pkProperties.length; i++) {
				id.append(i > 0 ? "," : "").append(added.getProperty(info.pkProperties[i]));
			}
			added.setResID(id.toString());
			ResOperationResult result = success();
			result.addResultResObject(added);
			// Adapters see the object as written; a failure among them replaces the success,
			// although the row is already inserted.
			return after(info, "add", added, ext, result);
		} catch (Exception e) {
			return failure(e);
		}
	}

	/**
	 * Writes only the modified keys of the object (none: nothing to write).
	 */
	public ResOperationResult modifyResObject(ResObject resObject) {
		return modifyResObject(resObject, (VectorResObject) null);
	}

	private ResOperationResult modifyResObject(ResObject resObject, VectorResObject ext) {
		try {
			TypeInfo info = info(resObject.getResType());
			ArrayList<String> params = new ArrayList<String>();
			StringBuilder set = new StringBuilder();
			// Only modified keys are written, and names that are not properties of the type are
			// skipped.
			for (String name : resObject.getModifyKeys()) {
				String column = info.column(name);
				if (column == null) {
					continue;
				}
				set.append(set.length() > 0 ? ", " : "").append(column).append(" = ?");
				params.add(resObject.getProperty(name));
			}
			ResOperationResult result = success();
			result.addResultResObject(resObject);
			// With nothing to write the object comes back as success, and no statement or adapter
			// runs.
			if (set.length() == 0) {
				return result;
			}
			// A non-empty ID wins over the key properties, so the row is still found when a key
			// property itself was modified: ID "3" with the key changed to 4 updates the row whose
			// key is 3.
			String[] keys = resObject.getResID().length() > 0 ? resObject.getResID().split(",", -1)
					: keyValues(info, resObject);
			for (String v : keys) {
				params.add(v);
			}
			update("UPDATE " + info.table + " SET " + set + " WHERE " + keyCondition(info), params);
			return after(info, "modify", resObject, ext, result);
		} catch (Exception e) {
			return failure(e);
		}
	}

	public ResOperationResult deleteResObject(ResObject resObject) {
		return deleteResObject(resObject, null);
	}

	private ResOperationResult deleteResObject(ResObject resObject, VectorResObject ext) {
		try {
			TypeInfo info = info(resObject.getResType());
			ArrayList<String> params = new ArrayList<String>();
			for (String v : keyValues(info, resObject)) {
				params.add(v);
			}
			ResObject target = resObject;
			// With delete adapters the row is read first, so they get its stored values rather
			// than the caller's object; when no row matches, the caller's object is used.
			if (!info.type.getAfterAdapters("delete").isEmpty()) {
				ResObject row = query(info, "SELECT * FROM " + info.table + " WHERE "
						+ keyCondition(info), params).getResObject(0);
				if (row != null) {
					target = row;
				}
			}
			// The key values bound here are the same ones the read above used.
			update("DELETE FROM " + info.table + " WHERE " + keyCondition(info), params);
			ResOperationResult result = success();
			result.addResultResObject(target);
			return after(info, "delete", target, ext, result);
		} catch (Exception e) {
			return failure(e);
		}
	}

	/**
	 * Each object is added with the whole vector as ext; the first failure is returned as it is
	 * and the objects already added stay. On success the result holds every added object with its
	 * ID, in order; an empty vector gives success with none.
	 */
	public ResOperationResult addResObject(VectorResObject resObjects) {
		ResOperationResult result = success();
		for (int i = 0; i < resObjects.getSize(); i++) {
			ResOperationResult r = addResObject(resObjects.getResObject(i), resObjects);
			if (!r.getResult()) {
				return r;
			}
			result.addResultResObject(r.getFirstResultResObject());
		}
		return result;
	}

	public ResOperationResult modifyResObject(VectorResObject resObjects) {
		ResOperationResult result = success();
		// As addResObject for a batch: the whole vector goes to each call as ext and the first
		// failure ends the loop.
		for (int i = 0; i < resObjects.getSize(); i++) {
			ResOperationResult r = modifyResObject(resObjects.getResObject(i), resObjects);
			if (!r.getResult()) {
				return r;
			}
			result.addResultResObject(r.getFirstResultResObject());
		}
		return result;
	}

	/**
	 * Writes the modified keys of the template to every row of its type that satisfies the where
	 * clause.
	 */
	public ResOperationResult modifyResObject(ResObject templateResObject, String sqlWhere) {
		try {
			TypeInfo info = info(templateResObject.getResType());
			// With modify adapters the matching rows are loaded, the template's modified keys
			// copied onto each, and every row goes through the per-object path so it reaches the
			// adapters.
			if (!info.type.getAfterAdapters("modify").isEmpty()) {
				VectorResObject rows = getMultiResObject(templateResObject.getResType(), sqlWhere);
				for (int i = 0; i < rows.getSize(); i++) {
					for (String name : templateResObject.getModifyKeys()) {
						rows.getResObject(i).setProperty(name, templateResObject.getProperty(name));
					}
				}
				return modifyResObject(rows);
			}
			ArrayList<String> params = new ArrayList<String>();
			StringBuilder set = new StringBuilder();
			for (String name : templateResObject.getModifyKeys()) {
				String column = info.column(name);
				if (column != null) {
					set.append(set.length() > 0 ? ", " : "").append(column).append(" = ?");
					params.add(templateResObject.getProperty(name));
				}
			}
			if (set.length() > 0) {
				// Otherwise a single UPDATE with the caller's clause; an empty clause writes to
				// every row of the table.
				update("UPDATE " + info.table + " SET " + set + where(sqlWhere), params);
			}
			// In this path the result holds no objects.
			return success();
		} catch (Exception e) {
			return failure(e);
		}
	}

	public ResOperationResult deleteResObject(VectorResObject resObjects) {
		ResOperationResult result = success();
		// Objects are deleted one at a time, each with the whole vector as ext; the first failure
		// is returned and earlier deletions stay.
		for (int i = 0; i < resObjects.getSize(); i++) {
			ResOperationResult r = deleteResObject(resObjects.getResObject(i), resObjects);
			if (!r.getResult()) {
				return r;
			}
			result.addResultResObject(r.getFirstResultResObject());
		}
		return result;
	}

	/**
	 * Deletes the rows that satisfy the where clause; when the type has delete after-adapters, row
	 * by row so that each row reaches them.
	 */
	public ResOperationResult deleteResObject(String resType, String sqlWhere) {
		try {
			TypeInfo info = info(resType);
			// The matching rows are loaded and deleted through the batch path, so each reaches the
			// adapters as the row it was.
			if (!info.type.getAfterAdapters("delete").isEmpty()) {
				return deleteResObject(getMultiResObject(resType, sqlWhere));
			}
			// Without adapters a single DELETE; an empty clause removes every row of the table.
			update("DELETE FROM " + info.table + where(sqlWhere), new ArrayList<String>());
			return success();
		} catch (Exception e) {
			return failure(e);
		}
	}
}
