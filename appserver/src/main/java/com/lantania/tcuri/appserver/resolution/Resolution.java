/*
 * Writes an action's outcome to the response through the given ActionContext.
 */
package com.lantania.tcuri.appserver.resolution;

import com.lantania.tcuri.appserver.ActionContext;

public interface Resolution {

	public void execute(ActionContext context) throws Exception;

}
