package com.lantania.tcuri.appserver.resolution;

import com.lantania.tcuri.appserver.ActionContext;

import java.io.OutputStream;
import java.io.PrintWriter;

public class TextResolution implements Resolution {

	protected String text;

	protected String contentType;

	public TextResolution(String contentType, String text) {
		this.contentType = contentType;
		this.text = text;
	}

	@Override
	public void execute(ActionContext context) throws Exception {

		context.addResponseHeader("Content-Type", contentType);
		// Counts the platform line separator that println appends. getBytes uses the platform
		// default charset, as the writer does.
		context.sendResponseHeaders(200, (text + System.lineSeparator()).getBytes().length);

		OutputStream os = context.getResponseBody();
		PrintWriter pw = null;

		try {
			pw = new PrintWriter(os);
			pw.println(text);
		} finally {
			// Closing the writer flushes the buffered text to the stream before the stream is
			// closed.
			pw.close();
			os.close();
		}

	}

}
