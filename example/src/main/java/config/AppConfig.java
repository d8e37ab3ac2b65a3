/*
 * Configures the example app: its base package is example, requests pass through the logging and
 * request-binding interceptors, and files ending in css are served as text/css.
 */
package config;

import com.lantania.tcuri.appserver.config.AbstractAppConfig;
import com.lantania.tcuri.appserver.interceptor.ActionLogInterceptor;
import com.lantania.tcuri.appserver.interceptor.RequestBindInterceptor;

public class AppConfig extends AbstractAppConfig {

	public AppConfig() {
		appBasePackage("example");
		interceptorClass(ActionLogInterceptor.class);
		interceptorClass(RequestBindInterceptor.class);
		mimetype("css", "text/css");
	}
}
