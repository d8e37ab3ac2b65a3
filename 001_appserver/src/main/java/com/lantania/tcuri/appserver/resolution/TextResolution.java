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
		// Adds 2 bytes for the line ending that println appends, so "ab" gives 4. getBytes uses
		// the platform default charset.
		context.sendResponseHeaders(200, text.getBytes().length + 2);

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
