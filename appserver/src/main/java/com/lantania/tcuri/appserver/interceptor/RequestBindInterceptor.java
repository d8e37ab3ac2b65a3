/*
 * Fills the action's public String fields from request parameters of the same name, then continues
 * the chain.
 */
package com.lantania.tcuri.appserver.interceptor;

import com.lantania.tcuri.appserver.Action;
import com.lantania.tcuri.appserver.ActionContext;
import com.lantania.tcuri.appserver.resolution.Resolution;

import java.lang.reflect.Field;
import java.util.List;

public class RequestBindInterceptor implements Interceptor {

	@Override
	public Resolution execute(InterceptorChain chain) throws Exception {
		ActionContext context = ActionContext.get();
		Action action = chain.getAction();

		Class<? extends Action> actionClass = action.getClass();
		// getFields includes inherited public fields, and a field with no matching parameter gets
		// whatever context.param returns for that name.
		for (Field field : actionClass.getFields()) {
			Class<?> type = field.getType();

			if (type == String.class) {
				field.set(action, context.param(field.getName()));
			} else if (type == List.class) {
			}
		}

		return chain.execute();
	}

}
