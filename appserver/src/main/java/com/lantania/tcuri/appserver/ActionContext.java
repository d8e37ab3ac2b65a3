/*
 * Abstract per-request view of an HTTP exchange, reachable from the current thread through a
 * static thread-local. Query-string parameters are parsed lazily on first access into getMap by
 * the subclass's parseQueryString. parseParam turns any string of name=value pairs into that map
 * shape. Response helpers write through the subclass's output stream.
 */
package com.lantania.tcuri.appserver;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ActionContext {

    /**
     * Null until the first paramGet or paramGetList call; holds every value per name in query
     * order.
     */
    protected Map<String, List<String>> getMap;
    protected static final ThreadLocal<ActionContext> threadLocal = new ThreadLocal<ActionContext>();

    public abstract String param(String name);

    public abstract Integer intParam(String name);

    public String paramGet(String name) {
        if (getMap == null) {
            parseQueryString();
        }
        List<String> list = getMap.get(name);
        if (list == null) return null;
        // Returns only the first value of a repeated name; "a=1&a=2" gives "1".
        return list.get(0);
    }

    public abstract void addResponseHeader(String key, String value);

    public abstract OutputStream getResponseBody();

    public abstract void sendResponseHeaders(int status, long length) throws IOException;

    public abstract void redirect(String path) throws IOException;

    public abstract List<String> paramPostList(String name);

    public abstract String getRequestPath();

    public abstract String paramPost(String name);

    protected abstract void parseQueryString();

    public void sendMessage(String message) {
        OutputStream os = null;
        try {
            os = getResponseBody();
            PrintWriter pw = new PrintWriter(os);
            pw.println(message);
            // Closing the writer flushes the message to the response body and closes the
            // underlying stream too.
            pw.close();
        } finally {
            try {
                os.close();
            } catch (IOException ioe) {
            }
        }
    }

    public List<String> paramGetList(String name) {
        if (getMap == null) {
            parseQueryString();
        }
        return getMap.get(name);
    }

    protected Map<String, List<String>> parseParam(String value) {
        Map<String, List<String>> map = new HashMap<String, List<String>>();
        if (value == null) return map;
        // Keys stay raw and only values are URL-decoded as UTF-8; pairs without '=' are skipped,
        // so "a=x%20y&a=2&b" yields {a=[x y, 2]}.
        String[] pairs = value.split("&");
        for (String pair : pairs) {
            int pos = pair.indexOf('=');
            if (pos != -1) {
                String key = pair.substring(0, pos);
                String decoded;
                try {
                    decoded = URLDecoder.decode(pair.substring(pos + 1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
                List<String> list = map.get(key);
                if (list == null) {
                    list = new ArrayList<String>();
                    map.put(key, list);
                }
                list.add(decoded);
            }
        }
        return map;
    }

    public static ActionContext get() {
        // Null when no context was set on this thread, e.g. after remove.
        return threadLocal.get();
    }

    public static void remove() {
        threadLocal.remove();
    }
}
