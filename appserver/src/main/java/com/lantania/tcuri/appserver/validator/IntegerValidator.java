/*
 * Accepts whatever Integer.parseInt accepts, so null, blanks, decimals and out-of-range values
 * such as 3000000000 get the validator.integer message.
 */
package com.lantania.tcuri.appserver.validator;

public class IntegerValidator extends Validator {

	@Override
	public String validate(String name, String value) {
		try {
			Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return messageFormat("validator.integer", label(name), value);
		}

		return null;
	}
}
