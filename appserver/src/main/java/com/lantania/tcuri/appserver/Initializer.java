/*
 * Startup hook whose execute runs once when the Framework is constructed.
 */
package com.lantania.tcuri.appserver;

public interface Initializer {

    public void execute() throws Exception;
}
