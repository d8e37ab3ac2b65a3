/*
 * Starts the embedded HTTP server on localhost and routes each request by path. Paths without a
 * dot go to the Framework, which maps them to action classes, and all others are served as static
 * files from the classpath folder documentRoot. Configuration comes from the Framework's
 * AbstractAppConfig, read once in startup, whose port, browser start path and MIME types steer the
 * server. Each request runs on a cached thread pool and gets a fresh ActionContextImpl, whose
 * thread-local is removed afterwards.
 */
package com.lantania.tcuri.appserver;

import com.lantania.tcuri.appserver.config.AbstractAppConfig;
import com.lantania.tcuri.appserver.interceptor.Interceptor;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

public class AppServer {

    /**
     * Number of consecutive ports tried, so the search covers 8081 to 8090.
     */
    protected static final int SERACH_PORT_TIMES = 10;

    protected static final List<Interceptor> interceptorList = new ArrayList<Interceptor>();

    protected static AbstractAppConfig appConfig;

    protected static Framework framework;

    protected static Logger logger = Logger.getLogger("global");

    public static void startup() throws Exception {
        framework = new Framework();
        appConfig = framework.getAppConfig();
        long startTime = new Date().getTime();

        HttpServer server = null;
        Integer port = appConfig.getPort();
        // With no configured port, ports from 8081 are tried, and a BindException moves on to the
        // next candidate. The last candidate's BindException is thrown.
        if (port == null) {
            port = 8081;
            for (int i = 0; i < SERACH_PORT_TIMES; i++) {
                port = 8081 + i;
                try {
                    server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
                    break;
                } catch (BindException e) {
                    if (i == SERACH_PORT_TIMES - 1) throw e;
                }
            }
        } else {
            server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        }

        // A cached pool lets requests run in parallel, each on a worker thread that holds its own
        // thread-local context.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange he) throws IOException {
                ActionContext context = new ActionContextImpl(he);
                String path = he.getRequestURI().getPath();
                try {
                    // For example "/user/list" is dynamic while "/css/site.css" is static; a dot
                    // anywhere in the path, even in a directory name, selects static handling.
                    if (path.indexOf('.') == -1) {
                        framework.processDynamicResource(context);
                    } else {
                        processStaticResource(context);
                    }
                } finally {
                    // Clears the thread-local so a pooled thread reused for the next request
                    // cannot see this context.
                    ActionContext.remove();
                }
            }
        });
        server.start();

        logger.info("port: " + port);
        String browserInitPath = appConfig.getBrowserInitPath();
        if (browserInitPath != null) {
            String url = "http://localhost:" + port + browserInitPath;
            // Opens the desktop's default browser on the start page once the server is listening.
            Desktop.getDesktop().browse(new URI(url));
            logger.info("browser init path: " + url);
        }
        logger.info(String.format("Server startup in %d ms", new Date().getTime() - startTime));
    }

    private static void processStaticResource(ActionContext context) throws IOException {
        String path = context.getRequestPath();
        // Paths containing a ".." segment get 404 before any resource lookup.
        if (!isWithinDocumentRoot(path)) {
            context.sendResponseHeaders(404, 0);
            context.sendMessage("not found.");
            return;
        }
        URL url = AppServer.class.getResource("/documentRoot" + path);
        if (url == null) {
            context.sendResponseHeaders(404, 0);
            context.sendMessage("not found.");
            return;
        }
        // The URL's path is percent-encoded, e.g. a space as %20.
        File f = new File(URI.create(url.getFile()).getPath());
        if (!f.exists()) {
            context.sendResponseHeaders(404, 0);
            context.sendMessage("not found.");
            return;
        }
        // A directory is served through its index.html; without one the reply is 403.
        if (f.isDirectory()) {
            File indexFile = new File(f, "index.html");
            if (!indexFile.exists()) {
                context.sendResponseHeaders(403, 0);
                context.sendMessage("fobbiden.");
                return;
            }
            f = indexFile;
        }
        // The MIME type comes from the request path's extension; an unknown extension sends no
        // Content-Type header.
        int idx = path.lastIndexOf(".");
        if (idx >= 0) {
            String ext = path.substring(idx + 1);
            String mimetype = appConfig.getMimetype(ext);
            if (mimetype != null) {
                context.addResponseHeader("Content-Type", mimetype);
            }
        }
        // The file length is sent up front as a fixed Content-Length, so exactly that many bytes
        // must follow.
        context.sendResponseHeaders(200, f.length());
        InputStream is = new FileInputStream(f);
        OutputStream res = context.getResponseBody();
        try {
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) >= 0) {
                res.write(buf, 0, len);
            }
        } finally {
            res.close();
            is.close();
        }
    }

    private static boolean isWithinDocumentRoot(String path) {
        if (path == null) return false;
        // Backslashes are turned into slashes first, so "/a\..\b" is rejected as well as
        // "/a/../b", while "/a..b" passes.
        for (String segment : path.replace('\\', '/').split("/")) {
            if (segment.equals("..")) return false;
        }
        return true;
    }

    public static void main(String[] args) throws Exception {
        startup();
    }

}
