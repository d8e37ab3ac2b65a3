/*
 * Starts the framework's AppServer once for the class and learns its port by listening to the log.
 * A small helper drives it over HTTP: it sends optional form data, never follows redirects, and
 * records status, content type, Location and body. The tests cover form validation and redirect,
 * text and JSON replies, static files, a 404 and a path that climbs out of the document root.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantania.tcuri.appserver.AppServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.Test;

public class AppServerTest {

	private static String base;

	static class Response {
		int status;
		String type;
		String location;
		String body;
	}

	/**
	 * A non-null form makes this a POST with that UTF-8 body; null sends a GET.
	 */
	static Response request(String url, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Redirects are not followed, so the 303 status and its Location stay visible to the test.
		c.setInstanceFollowRedirects(false);
		c.setReadTimeout(5000);
		if (form != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes("UTF-8"));
		}
		Response res = new Response();
		res.status = c.getResponseCode();
		res.type = c.getContentType();
		res.location = c.getHeaderField("Location");
		// From status 400 up, getInputStream throws, so the body comes from the error stream.
		InputStream in = res.status < 400 ? c.getInputStream() : c.getErrorStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		// Copies 1024-byte chunks until read returns -1 at the end of the stream.
		for (int len; (len = in.read(buf)) >= 0;) {
			out.write(buf, 0, len);
		}
		res.body = out.toString("UTF-8");
		return res;
	}

	@BeforeClass
	public static void start() throws Exception {
		// AppServer picks the first free port from 8081 and logs it.
		Handler portHandler = new Handler() {
			public void publish(LogRecord record) {
				if (record.getMessage().startsWith("port: ")) {
					// The text after the six-character "port: " prefix is the port number.
					base = "http://localhost:" + record.getMessage().substring(6);
				}
			}
			public void flush() {
			}
			public void close() {
			}
		};
		// The handler is attached only while startup logs the port, then removed.
		Logger.getLogger("global").addHandler(portHandler);
		AppServer.startup();
		Logger.getLogger("global").removeHandler(portHandler);
	}

	@Test
	public void formShowsErrorsAndRedirectsOnGoodInput() throws Exception {
		Response page = request(base + "/", null);
		assertEquals(200, page.status);
		assertTrue(page.body.contains("<form method=\"post\" action=\"/\">"));

		String empty = request(base + "/", "name=&age=").body;
		assertTrue(empty, empty.contains(">Name is required.<") && empty.contains(">Age is required.<"));
		String bad = request(base + "/", "name=Ann&age=x").body;
		assertTrue(bad, bad.contains(">Age must be an integer: x<") && !bad.contains("Name is"));

		// name=Ann+B form-decodes to "Ann B"; valid input gives 303 with the name encoded again in
		// Location.
		Response good = request(base + "/", "name=Ann+B&age=3");
		assertEquals(303, good.status);
		assertEquals("/hello?who=Ann+B", good.location);
	}

	@Test
	public void textResponseCompletes() throws Exception {
		Response res = request(base + "/hello?who=x%20y", null);
		assertEquals("text/plain", res.type);
		assertEquals("hello x y" + System.lineSeparator(), res.body);
	}

	@Test
	public void jsonResponse() throws Exception {
		Response res = request(base + "/items", null);
		assertEquals("text/javascript; charset=utf-8", res.type);
		assertEquals("{\"items\":[\"apple\",\"orange\"]}", res.body);
	}

	@Test
	public void staticFilesAndNotFound() throws Exception {
		Response css = request(base + "/style.css", null);
		assertEquals(200, css.status);
		assertEquals("text/css", css.type);
		assertTrue(css.body.contains(".error { color: red; }"));
		assertEquals("in a file name with a space\n", request(base + "/with%20space.txt", null).body);

		Response unknown = request(base + "/nothing", null);
		assertEquals(404, unknown.status);
		assertEquals("not found." + System.lineSeparator(), unknown.body);
		// A .. segment aimed at a compiled class outside the document root still gets 404.
		assertEquals(404, request(base + "/../config/AppConfig.class", null).status);
	}
}
