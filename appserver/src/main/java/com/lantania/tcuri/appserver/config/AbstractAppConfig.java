/*
 * Holds server settings that a subclass fills through the protected setters and that the server
 * reads back through the public getters. Single-value settings keep the last value set and stay
 * null until set, while interceptor and initializer classes pile up in call order, duplicates
 * included.
 */
package com.lantania.tcuri.appserver.config;

import com.lantania.tcuri.appserver.Initializer;
import com.lantania.tcuri.appserver.interceptor.Interceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractAppConfig {

	private Integer port;

	private String appBasePackage;

	private String browserInitPath;

	/**
	 * Registration order is kept, and getInterceptorClasses returns this list itself, so changes
	 * made by a caller affect the config.
	 */
	private List<Class<? extends Interceptor>> interceptorClasses = new ArrayList<Class<? extends Interceptor>>();

	private List<Class<? extends Initializer>> initilaizerClasses = new ArrayList<Class<? extends Initializer>>();

	private Map<String, String> mimetype = new HashMap<String, String>();

	protected void port(Integer port) {
		this.port = port;
	}

	protected void appBasePackage(String appBasePackage) {
		this.appBasePackage = appBasePackage;
	}

	protected void browserInitPath(String browserInitPath) {
		this.browserInitPath = browserInitPath;
	}

	protected void interceptorClass(Class<? extends Interceptor> interceptor) {
		interceptorClasses.add(interceptor);
	}

	protected void initilaizerClass(Class<? extends Initializer> initializer) {
		initilaizerClasses.add(initializer);
	}

	/**
	 * A later call with the same extension replaces the earlier type, and getMimetype returns null
	 * for an extension that was never registered.
	 */
	protected void mimetype(String extension, String mimetype) {
		this.mimetype.put(extension, mimetype);
	}

	public String getMimetype(String extension) {
		return mimetype.get(extension);
	}

	public Integer getPort() {
		return port;
	}

	public String getAppBasePackage() {
		return appBasePackage;
	}

	public String getBrowserInitPath() {
		return browserInitPath;
	}

	public List<Class<? extends Interceptor>> getInterceptorClasses() {
		return interceptorClasses;
	}

	public List<Class<? extends Initializer>> getInitilaizerClasses() {
		return initilaizerClasses;
	}
}
