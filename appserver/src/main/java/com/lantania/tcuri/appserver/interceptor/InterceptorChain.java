/*
 * Each link passes the next link to its interceptor, and the last link, which has no next, runs
 * the action with ActionContext.get(). For links A(i1), B(i2) and C: A calls i1 with B, i1 calls
 * B.execute, B calls i2 with C, and C runs the action.
 */
package com.lantania.tcuri.appserver.interceptor;

import com.lantania.tcuri.appserver.Action;
import com.lantania.tcuri.appserver.ActionContext;
import com.lantania.tcuri.appserver.resolution.Resolution;

public class InterceptorChain {

	private Action action;

	private Interceptor interceptor;

	private InterceptorChain nextInterceptorChain;

	public InterceptorChain(Action action, Interceptor interceptor,
			InterceptorChain nextInterceptorChain) {
		this.action = action;
		this.interceptor = interceptor;
		this.nextInterceptorChain = nextInterceptorChain;
	}

	public Resolution execute() throws Exception {
		if (nextInterceptorChain == null) {
			return action.execute(ActionContext.get());
		}

		return interceptor.execute(nextInterceptorChain);
	}

	public Action getAction() {
		return action;
	}
}
