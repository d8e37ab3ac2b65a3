/*
 * Returns a fixed two-item list as JSON under the key items; AppServerTest expects
 * {"items":["apple","orange"]} as text/javascript.
 */
package example.action;

import com.lantania.tcuri.appserver.Action;
import com.lantania.tcuri.appserver.ActionContext;
import com.lantania.tcuri.appserver.koi.JsonResolution;
import com.lantania.tcuri.appserver.resolution.Resolution;

import java.util.Arrays;

public class ItemsAction extends Action {

	@Override
	public Resolution execute(ActionContext context) throws Exception {
		return new JsonResolution("items", Arrays.asList("apple", "orange"));
	}
}
