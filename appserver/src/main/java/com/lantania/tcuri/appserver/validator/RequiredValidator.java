/*
 * Returns the validator.required message with the field's label when Utils.isBlank holds for the
 * value, and null otherwise.
 */
package com.lantania.tcuri.appserver.validator;

import com.lantania.tcuri.appserver.Utils;

public class RequiredValidator extends Validator {

	@Override
	public String validate(String name, String value) {
		if (Utils.isBlank(value)) {
			return messageFormat("validator.required", label(name));
		}
		return null;
	}

}
