/*
 * An implementation either continues with chain.execute() or returns its own Resolution instead.
 */
package com.lantania.tcuri.appserver.interceptor;

import com.lantania.tcuri.appserver.resolution.Resolution;

public interface Interceptor {

	public Resolution execute(InterceptorChain chain) throws Exception;

}
