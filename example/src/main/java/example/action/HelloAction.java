/*
 * Replies with plain text greeting the who parameter; a null value would print as the word null
 * through string concatenation.
 */
package example.action;

import com.lantania.tcuri.appserver.Action;
import com.lantania.tcuri.appserver.ActionContext;
import com.lantania.tcuri.appserver.resolution.Resolution;

public class HelloAction extends Action {

	@Override
	public Resolution execute(ActionContext context) throws Exception {
		return text("text/plain", "hello " + context.param("who"));
	}
}
