/*
 * Turns the current row of a ResultSet into a LinkedHashMap keyed by column label, in column
 * order. The single shared INSTANCE keeps no state, and any SQLException is rethrown unchecked.
 */
package com.lantania.tcuri.appserver.db;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps a row to its values by column label, in column order.
 */
public class MapHandler implements RowHandler<Map<String, Object>> {

	public static final MapHandler INSTANCE = new MapHandler();

	@Override
	public Map<String, Object> handle(ResultSet resultSet) {
		try {
			ResultSetMetaData meta = resultSet.getMetaData();
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				// JDBC columns count from 1, so the loop runs from 1 to getColumnCount; if two
				// columns share a label, the later value wins.
				map.put(meta.getColumnLabel(i), resultSet.getObject(i));
			}
			return map;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
