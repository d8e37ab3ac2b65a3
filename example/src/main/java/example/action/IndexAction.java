/*
 * Shows the form page and handles its post. A null name marks a plain visit and draws the empty
 * page. Otherwise Validators checks the request, and on failure the page is drawn again with the
 * error map. Valid input redirects to the greeting.
 */
package example.action;

import com.lantania.tcuri.appserver.Action;
import com.lantania.tcuri.appserver.ActionContext;
import com.lantania.tcuri.appserver.koi.HtmlResolution;
import com.lantania.tcuri.appserver.resolution.Resolution;
import com.lantania.tcuri.appserver.validator.Validators;
import com.lantania.tcuri.appserver.validator.annotation.IntegerType;
import com.lantania.tcuri.appserver.validator.annotation.Required;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows the form, and checks it when it is posted back.
 */
public class IndexAction extends Action {

	@Required
	public String name;

	@Required
	@IntegerType
	public String age;

	/**
	 * Starts empty, so the page has a map to read before any post; on failure it is replaced by
	 * the validator's map.
	 */
	public Map<String, String> errors = new HashMap<String, String>();

	@Override
	public Resolution execute(ActionContext context) throws Exception {
		// A posted form sends both fields, empty or not.
		if (name == null) {
			return new HtmlResolution("index", this);
		}
		Validators validators = new Validators(this);
		if (validators.isError()) {
			errors = validators.getErrorMap();
			return new HtmlResolution("index", this);
		}
		// URLEncoder turns a space into +, so "Ann B" becomes who=Ann+B, as AppServerTest expects.
		return redirect("/hello?who=" + URLEncoder.encode(name, "UTF-8"));
	}
}
