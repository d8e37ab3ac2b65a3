/*
 * Answers a request by passing the stored path to ActionContext.redirect, which decides how the
 * redirect is sent.
 */
package com.lantania.tcuri.appserver.resolution;

import com.lantania.tcuri.appserver.ActionContext;

public class RedirectResolution implements Resolution {

	protected String path;

	protected String contentType = "text/javascript; charset=utf-8";

	public RedirectResolution(String path) {
		this.path = path;
	}

	@Override
	public void execute(ActionContext context) throws Exception {
		context.redirect(path);
	}

}
