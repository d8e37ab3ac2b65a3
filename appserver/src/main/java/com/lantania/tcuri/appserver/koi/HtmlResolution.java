/*
 * Renders a classpath Thymeleaf template as HTML through one engine shared by all instances:
 * execute binds the object as template variable "context", renders the template named by path, and
 * sends the result with status 200 and its byte length.
 */
package com.lantania.tcuri.appserver.koi;

import com.lantania.tcuri.appserver.ActionContext;
import com.lantania.tcuri.appserver.resolution.Resolution;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.HashMap;

import org.thymeleaf.TemplateEngine;
import org.thymeleaf.context.Context;
import org.thymeleaf.templateresolver.ClassLoaderTemplateResolver;

public class HtmlResolution implements Resolution{

	private static final ClassLoaderTemplateResolver templateResolver = new ClassLoaderTemplateResolver();
	private static final TemplateEngine engine = new TemplateEngine();

	static {
		templateResolver.setTemplateMode("HTML5");
		// A path of "index" resolves to template/index.html on the classpath.
		templateResolver.setPrefix("template/");
		templateResolver.setSuffix(".html");
		templateResolver.setCharacterEncoding("UTF-8");
		engine.setTemplateResolver(templateResolver);
	}

	protected static String contentType = "text/html";
	protected String path;
	protected Object object;

	/**
	 * Static, so it applies to every instance; while false, each render first drops the cached
	 * copy of its template so the file is read again.
	 */
	public static boolean cacheFlag = false; // キャッシュフラグ

	public HtmlResolution(String path){
		this.path = path;
	}

	public HtmlResolution(String path, Object object) {
		this.path = path;
		this.object = object;
	}

	@Override
	public void execute(ActionContext actionContext) throws Exception {
		Context ctx = new Context();
		if (object != null) {
			ctx.setVariable("context", object);
		} else {
			// An empty map stands in when no object is given, so the template still finds a
			// non-null "context".
			ctx.setVariable("context", new HashMap<String, Object>());
		}

		if (!cacheFlag) {
			engine.clearTemplateCacheFor(path); // テンプレートキャッシュdisable
		}

		String result = engine.process(path, ctx);
		actionContext.addResponseHeader("Content-Type", contentType);
		// println appends the platform line separator
		actionContext.sendResponseHeaders(200, (result + System.lineSeparator()).getBytes().length);
		OutputStream os = actionContext.getResponseBody();
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(os);
			pw.println(result);
		} finally {
			pw.close();
		}
	}
}
