/*
 * Runs parameterized SQL from a SqlBuilder on the current thread's default connection from
 * ConnectionLocator. A query binds each parameter and then turns each row into an object through a
 * RowHandler, while an update returns the count of affected rows. The connection is only borrowed:
 * statements are closed here, but the connection is not.
 */
package com.lantania.tcuri.appserver.db;

import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DbUtils {

	protected DbUtils() {
	}

	public static Map<String, Object> select(SqlBuilder sql) throws SQLException {
		return select(sql, MapHandler.INSTANCE);
	}

	public static <T> T select(SqlBuilder sql, RowHandler<T> handler)
			throws SQLException {
		// At least one row is required, since with none get(0) throws IndexOutOfBoundsException;
		// any extra rows are read but not returned.
		return selectList(sql, handler).get(0);
	}

	public static List<Map<String, Object>> selectList(SqlBuilder sql)
			throws SQLException {
		return selectList(sql, MapHandler.INSTANCE);
	}

	public static <T> List<T> selectList(SqlBuilder sql, RowHandler<T> handler)
			throws SQLException {
		Connection conn = ConnectionLocator.get();
		PreparedStatement statement = conn.prepareStatement(sql.getSql());
		try {
			for (int i = 0; i < sql.getParams().size(); i++) {
				Object object = sql.getParams().get(i);
				// JDBC parameters are 1-based, hence i + 1, and a null needs its SQL type, which
				// setNull takes from the statement's parameter metadata.
				if (object != null) {
					statement.setObject(i + 1, object);
				} else {
					ParameterMetaData pmd = statement.getParameterMetaData();
					statement.setNull(i + 1, pmd.getParameterType(i + 1));
				}
			}

			ResultSet resultSet = statement.executeQuery();
			List<T> list = new ArrayList<T>();
			while (resultSet.next()) {
				list.add(handler.handle(resultSet));
			}

			return list;
		} finally {
			// Closing the statement also closes its ResultSet, also when binding, the query or
			// the handler fails.
			statement.close();
		}
	}

	public static Integer execute(SqlBuilder sql) throws SQLException {
		Connection conn = ConnectionLocator.get();
		PreparedStatement statement = conn.prepareStatement(sql.getSql());
		try {
			for (int i = 0; i < sql.getParams().size(); i++) {
				Object object = sql.getParams().get(i);
				if (object != null) {
					statement.setObject(i + 1, object);
				} else {
					ParameterMetaData pmd = statement.getParameterMetaData();
					statement.setNull(i + 1, pmd.getParameterType(i + 1));
				}
			}

			// Returns the update count, for example 3 for an UPDATE that touches three rows.
			return statement.executeUpdate();
		} finally {
			statement.close();
		}
	}
}
