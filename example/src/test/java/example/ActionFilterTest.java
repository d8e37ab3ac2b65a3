/*
 * Starts the example web app in embedded Jetty on a free port, with the project's web.xml and
 * static folder. It checks that the filter serves an action path and a dotted static file path.
 * The server is stopped in finally, even when an assertion fails.
 */
package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import example.AppServerTest.Response;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

public class ActionFilterTest {

	@Test
	public void filterRunsActionsAndPassesDottedPaths() throws Exception {
		// The same web.xml and static folder as jetty:run.
		Server server = new Server(0);
		WebAppContext webapp = new WebAppContext("src/main/resources/documentRoot", "/");
		webapp.setDescriptor("src/main/webapp/WEB-INF/web.xml");
		// With parent-first class loading, the webapp uses the classes already on the test
		// classpath.
		webapp.setParentLoaderPriority(true);
		server.setHandler(webapp);
		server.start();
		try {
			// Port 0 let the OS choose a port, so the real one is read back from the connector.
			String base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
			Response text = AppServerTest.request(base + "/hello?who=x", null);
			assertEquals(200, text.status);
			assertEquals("hello x" + System.lineSeparator(), text.body);

			Response css = AppServerTest.request(base + "/style.css", null);
			assertEquals(200, css.status);
			assertTrue(css.body.contains(".error { color: red; }"));
		} finally {
			server.stop();
		}
	}
}
