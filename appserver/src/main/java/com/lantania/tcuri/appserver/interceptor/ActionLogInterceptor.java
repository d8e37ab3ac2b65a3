/*
 * Logs "start" and "end" with the action's class name around the rest of the chain, and when the
 * chain throws, no end line is written.
 */
package com.lantania.tcuri.appserver.interceptor;

import com.lantania.tcuri.appserver.resolution.Resolution;

import java.util.logging.Logger;

public class ActionLogInterceptor implements Interceptor {

	private static Logger logger = Logger.getLogger("global");

	@Override
	public Resolution execute(InterceptorChain chain) throws Exception {
		String actionName = chain.getAction().getClass().getName();
		logger.info("start " + actionName);
		Resolution resolution = chain.execute();
		logger.info("end " + actionName);

		return resolution;
	}

}
