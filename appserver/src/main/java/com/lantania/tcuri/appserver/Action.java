/*
 * Base for request handlers: subclasses implement execute to produce a Resolution, and can use the
 * helpers to build a redirect or a text response.
 */
package com.lantania.tcuri.appserver;

import com.lantania.tcuri.appserver.resolution.RedirectResolution;
import com.lantania.tcuri.appserver.resolution.Resolution;
import com.lantania.tcuri.appserver.resolution.TextResolution;

public abstract class Action {

    public abstract Resolution execute(ActionContext context) throws Exception;

    public Resolution redirect(String path) {
        return new RedirectResolution(path);
    }

    public Resolution text(String contentType, Object text) {
        // A null text throws NullPointerException here.
        return new TextResolution(contentType, text.toString());
    }
}
