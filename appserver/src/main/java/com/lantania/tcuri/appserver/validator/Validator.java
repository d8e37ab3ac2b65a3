/*
 * validate returns null when the value is valid, and otherwise a message from
 * Utils.getMessage(key) filled in by MessageFormat.
 */
package com.lantania.tcuri.appserver.validator;

import com.lantania.tcuri.appserver.ActionContext;
import com.lantania.tcuri.appserver.Utils;

import java.text.MessageFormat;
import java.util.MissingResourceException;

public abstract class Validator {

	public abstract String validate(String name, String value);

	public String messageFormat(String key, Object... objects) {
		return MessageFormat.format(Utils.getMessage(key), objects);
	}

	public String label(String name) {
		try {
			// For example, path "/user/edit" and name "age" give the key "/user/edit.age", and an
			// unknown key falls back to the name.
			return Utils.getLabel(ActionContext.get().getRequestPath()
					+ "." + name);
		} catch (MissingResourceException e) {
			return name;
		}
	}

}
