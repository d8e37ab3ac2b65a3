/*
 * Turns the row under the cursor into one T, and DbUtils calls it after each next().
 */
package com.lantania.tcuri.appserver.db;

import java.sql.ResultSet;

public interface RowHandler<T> {

	public T handle(ResultSet resultSet);
}
