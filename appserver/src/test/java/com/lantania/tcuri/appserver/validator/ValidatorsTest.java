/*
 * Drives Validators through a stub ActionContext that serves parameters from a map on the current
 * thread, and checks which fields of a sample form are reported and with what messages. tearDown
 * unbinds the context so it does not leak into the next test.
 */
package com.lantania.tcuri.appserver.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lantania.tcuri.appserver.ActionContext;
import com.lantania.tcuri.appserver.validator.annotation.IntegerType;
import com.lantania.tcuri.appserver.validator.annotation.Required;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class ValidatorsTest {

	/**
	 * age has two rules, but a blank value yields only the required message, since one failure per
	 * field is reported.
	 */
	public static class Form {
		@Required
		@IntegerType
		public String age;
		@Required
		public String name;
		public String note;
		@Required
		String hidden;
	}

	/** Serves parameters from a map for the current thread. */
	static class ParamContext extends ActionContext {
		final Map<String, String> params = new HashMap<String, String>();
		/**
		 * Building the context binds it to the current thread, and that is where Validators reads
		 * the parameters from.
		 */
		ParamContext() { threadLocal.set(this); }
		public String param(String name) { return params.get(name); }
		public String getRequestPath() { return "/form"; }
		public Integer intParam(String name) { return null; }
		public void addResponseHeader(String key, String value) { }
		public OutputStream getResponseBody() { return null; }
		public void sendResponseHeaders(int status, long length) { }
		public void redirect(String path) { }
		public List<String> paramPostList(String name) { return null; }
		public String paramPost(String name) { return null; }
		protected void parseQueryString() { }
	}

	@After
	public void tearDown() {
		ActionContext.remove();
	}

	@Test
	public void reportsFirstFailureOfEachPublicAnnotatedField() {
		// A blank age counts as missing and name is absent. note has no rule and hidden is not
		// public, so only age and name are reported.
		new ParamContext().params.put("age", " ");
		Validators validators = new Validators(new Form());
		assertTrue(validators.isError());
		Map<String, String> expected = new HashMap<String, String>();
		// No label bundle on this classpath, so the field name stands in for the label.
		expected.put("age", "age is required.");
		expected.put("name", "name is required.");
		assertEquals(expected, validators.getErrorMap());
	}

	@Test
	public void integerMessageCarriesTheValue() {
		ParamContext context = new ParamContext();
		// 12x is not blank, so it passes the required check and fails only the integer check.
		context.params.put("age", "12x");
		context.params.put("name", "Ann");
		Validators validators = new Validators(new Form());
		assertTrue(validators.isError());
		assertEquals("{age=age must be an integer: 12x}", validators.getErrorMap().toString());

		// The same context stays bound, so a new Validators sees the updated map and finds no
		// error.
		context.params.put("age", "12");
		assertFalse(new Validators(new Form()).isError());
	}
}
