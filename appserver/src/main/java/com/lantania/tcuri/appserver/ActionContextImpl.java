/*
 * HttpExchange-backed ActionContext: construction registers the context and the exchange in
 * thread-locals for the handling thread. Query parameters come from the raw URI query, and form
 * parameters from the request body, which is read once and cached in postMap. param checks the
 * query before the body. Response calls pass straight to the exchange.
 */
package com.lantania.tcuri.appserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public class ActionContextImpl extends ActionContext {

    protected HttpExchange httpExchange;
    protected Map<String, List<String>> postMap;
    protected static final ThreadLocal<HttpExchange> threadHttpExchange = new ThreadLocal<HttpExchange>();

    public ActionContextImpl(HttpExchange httpExchange) {
        this.httpExchange = httpExchange;
        threadLocal.set(this);
        threadHttpExchange.set(httpExchange);
    }

    @Override
    public String param(String name) {
        String value = paramGet(name);
        if (value != null) return value;
        // A name present in the query hides any body value of the same name.
        return paramPost(name);
    }

    @Override
    public Integer intParam(String name) {
        // A missing parameter gives parseInt a null, which throws NumberFormatException, as does
        // non-numeric text.
        return Integer.parseInt(param(name));
    }

    @Override
    public void addResponseHeader(String key, String value) {
        httpExchange.getResponseHeaders().add(key, value);
    }

    @Override
    public OutputStream getResponseBody() {
        return httpExchange.getResponseBody();
    }

    @Override
    public void sendResponseHeaders(int status, long length) throws IOException {
        httpExchange.sendResponseHeaders(status, length);
    }

    @Override
    public void redirect(String path) throws IOException {
        httpExchange.getResponseHeaders().add("Location", path);
        // 303 makes the client follow Location with a GET; length 0 tells HttpExchange the body is
        // chunked, and closing then ends the exchange with no body written.
        httpExchange.sendResponseHeaders(303, 0);
        httpExchange.close();
    }

    @Override
    public String paramPost(String name) {
        if (postMap == null) {
            // The body stream can be consumed only once, so the parsed map is cached and reused by
            // later calls.
            parseRequestBody();
        }
        List<String> list = postMap.get(name);
        if (list == null) return null;
        return list.get(0);
    }

    @Override
    public List<String> paramPostList(String name) {
        if (postMap == null) {
            parseRequestBody();
        }
        return postMap.get(name);
    }

    @Override
    protected void parseQueryString() {
        getMap = parseParam(httpExchange.getRequestURI().getRawQuery());
    }

    private void parseRequestBody() {
        Reader reader = null;
        InputStream is = httpExchange.getRequestBody();
        try {
            reader = new InputStreamReader(is, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException(uee);
        }

        // The body is treated as URL-encoded form data in UTF-8.
        postMap = parseParam(read(reader, 1024));
    }

    /**
     * Reads to end of stream into a buffer that grows by initialCapacity whenever full; with 1024
     * and a 2500-char body it grows to 2048, then 3072, and returns 2500 chars.
     */
    private static String read(Reader reader, int initialCapacity) {
        int bufferSize = initialCapacity;
        char[] buf = new char[bufferSize];
        int len, size = 0;
        try {
            while ((len = reader.read(buf, size, bufferSize - size)) != -1) {
                size += len;
                if (size == bufferSize) {
                    char[] newBuf = new char[bufferSize + initialCapacity];
                    System.arraycopy(buf, 0, newBuf, 0, bufferSize);
                    buf = newBuf;
                    bufferSize += initialCapacity;
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return new String(buf, 0, size);
    }

    @Override
    public String getRequestPath() {
        return httpExchange.getRequestURI().getPath();
    }

    public static HttpExchange getHttpExchange() {
        return threadHttpExchange.get();
    }
}
