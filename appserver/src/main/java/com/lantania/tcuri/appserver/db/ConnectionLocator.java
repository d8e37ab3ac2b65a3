/*
 * Keeps one connection per thread for each named source, so code running on a thread finds the
 * connection that was set for that thread.
 */
package com.lantania.tcuri.appserver.db;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

public class ConnectionLocator {

	private static String DEFAULT = "default";

	private static Map<String, ThreadLocal<Connection>> connectionMap
	= new HashMap<String, ThreadLocal<Connection>>();

	static {
		connectionMap.put(DEFAULT, new ThreadLocal<Connection>());
	}

	public static synchronized void init(String... connectionSourceStrings){
		for(String connectionSourceString : connectionSourceStrings){
			// Registering a name again replaces its ThreadLocal and drops the connections any
			// thread had set under that name.
			connectionMap.put(connectionSourceString, new ThreadLocal<Connection>());
		}
	}

	public static Connection get() {
		return get(DEFAULT);
	}

	public static Connection get(String connectionSourceString) {
		// A name that was never registered throws NullPointerException here, and a thread that set
		// nothing gets null.
		return connectionMap.get(connectionSourceString).get();
	}

	public static void set(Connection connection) {
		connectionMap.get(DEFAULT).set(connection);
	}

	public static void set(String connectionSourceString, Connection connection) {
		connectionMap.get(connectionSourceString).set(connection);
	}
}
