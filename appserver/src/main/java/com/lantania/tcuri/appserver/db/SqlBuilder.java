package com.lantania.tcuri.appserver.db;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects SQL text and the values of its "?" placeholders, in order.
 */
public class SqlBuilder {

	protected StringBuilder sql = new StringBuilder();

	protected List<Object> params = new ArrayList<Object>();

	public SqlBuilder append(String sql, Object... params) {
		this.sql.append(sql);
		this.params.addAll(Arrays.asList(params));
		return this;
	}

	public String getSql() {
		return sql.toString();
	}

	public List<Object> getParams() {
		return params;
	}
}
