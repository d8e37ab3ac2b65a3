/*
 * Writes an object as a JSON response body with status 200, serialized by Jackson straight to the
 * response stream, which is closed afterwards.
 */
package com.lantania.tcuri.appserver.koi;

import com.lantania.tcuri.appserver.ActionContext;
import com.lantania.tcuri.appserver.resolution.Resolution;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class JsonResolution implements Resolution {

	protected Object object;
	protected String rootName;
	protected String contentType;

	{
		this.contentType = "text/javascript; charset=utf-8";
	}

	public JsonResolution(String rootName, Object object) {
		this.rootName = rootName;
		// Wrapping under rootName turns JsonResolution("user", u) into {"user": ...} instead of
		// putting u's fields at the top level.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(rootName, object);
		this.object = map;
	}

	public JsonResolution(Object object) {
		this.object = object;
	}

	@Override
	public void execute(ActionContext context) throws Exception {
		context.addResponseHeader("Content-Type", contentType);
		OutputStream os = context.getResponseBody();
		context.sendResponseHeaders(200, 0);
		try {
			new ObjectMapper().writeValue(os, object);
		} finally {
			os.close();
		}
	}
}
