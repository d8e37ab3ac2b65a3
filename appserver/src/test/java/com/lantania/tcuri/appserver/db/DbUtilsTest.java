/*
 * Runs DbUtils against an in-memory H2 database bound to the thread through ConnectionLocator.
 * Each test gets a fresh item table. The tests check placeholder binding, row maps keyed by column
 * label, named connection slots, and that statements are closed when execution fails.
 */
package com.lantania.tcuri.appserver.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DbUtilsTest {

	private Connection conn;

	@Before
	public void setUp() throws Exception {
		// An in-memory H2 database lasts only while a connection to it is open, so closing in
		// tearDown drops the table and the next setUp can create it again.
		conn = DriverManager.getConnection("jdbc:h2:mem:dbutils");
		// DbUtils takes its connection from ConnectionLocator's default slot, so the slot is
		// filled before the first execute.
		ConnectionLocator.set(conn);
		DbUtils.execute(new SqlBuilder().append("create table item (id int primary key, name varchar(20))"));
	}

	@After
	public void tearDown() throws Exception {
		conn.close();
	}

	@Test
	public void executeAndSelectWithParameters() throws Exception {
		// Two appends join the SQL text and the placeholder values in order; execute returns the
		// update count, 1 here.
		assertEquals(Integer.valueOf(1), DbUtils.execute(new SqlBuilder()
				.append("insert into item (id, name) ").append("values (?, ?)", 1, "apple")));
		// The (Object) cast passes null as one parameter value rather than as a null varargs
		// array.
		assertEquals(Integer.valueOf(1), DbUtils.execute(new SqlBuilder()
				.append("insert into item (id, name) values (?, ?)", 2, (Object) null)));

		Map<String, Object> row = DbUtils.select(new SqlBuilder()
				.append("select id, name from item where id = ?", 1));
		// H2 reports unquoted identifiers in upper case, so the keys are ID and NAME.
		assertEquals("{ID=1, NAME=apple}", row.toString());

		List<Map<String, Object>> rows = DbUtils.selectList(new SqlBuilder()
				.append("select name from item where id > ? order by id", 0));
		assertEquals(2, rows.size());
		assertEquals("apple", rows.get(0).get("NAME"));
		assertNull(rows.get(1).get("NAME"));
	}

	@Test
	public void namedSlotKeepsItsOwnConnection() throws Exception {
		Connection other = DriverManager.getConnection("jdbc:h2:mem:other");
		// The named slot is initialised, then filled; the default slot still holds conn
		// afterwards, so the two slots stay separate.
		ConnectionLocator.init("other");
		ConnectionLocator.set("other", other);
		assertSame(other, ConnectionLocator.get("other"));
		assertSame(conn, ConnectionLocator.get());
		other.close();
	}

	@Test
	public void statementsAreClosedWhenTheyFail() throws Exception {
		// Records each statement that DbUtils prepares on the thread's connection.
		final List<Statement> prepared = new ArrayList<Statement>();
		// A dynamic proxy forwards every Connection call to conn and records each Statement it
		// returns, so the test can later check that all of them were closed.
		ConnectionLocator.set((Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Connection.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						Object result = method.invoke(conn, args);
						if (result instanceof Statement) {
							prepared.add((Statement) result);
						}
						return result;
					}
				}));
		SqlBuilder insert = new SqlBuilder().append("insert into item (id, name) values (?, ?)", 1, "a");
		DbUtils.execute(insert);
		try {
			// The same primary key again, so this insert throws SQLException.
			DbUtils.execute(insert);
			fail();
		} catch (SQLException e) {
		}
		try {
			// 'x' cannot convert to the int id column, so this select fails.
			DbUtils.selectList(new SqlBuilder().append("select id from item where id = ?", "x"));
			fail();
		} catch (SQLException e) {
		}
		// Three statements: the first insert, the failing insert and the failing select.
		assertEquals(3, prepared.size());
		for (Statement statement : prepared) {
			assertTrue(statement.isClosed());
		}
	}
}
