/*
 * Collects validators per field name, runs them against the current request's parameters and keeps
 * each failure as a message. The ActionContext is captured at construction, so an instance belongs
 * to that request's thread.
 */
package com.lantania.tcuri.appserver.validator;

import com.lantania.tcuri.appserver.ActionContext;
import com.lantania.tcuri.appserver.validator.annotation.IntegerType;
import com.lantania.tcuri.appserver.validator.annotation.Required;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Validators {

	protected ActionContext context;

	protected Map<String, Validator[]> validatorsMap
	= new HashMap<String, Validator[]>();

	protected Map<String, String> errorMap
	= new HashMap<String, String>();

	public Validators() {
		this.context = ActionContext.get();
	}

	public Validators(Object o) {
		this.context = ActionContext.get();

		Class<?> clazz = o.getClass();
		for (Field field : clazz.getFields()) {
			String name = field.getName();
			List<Validator> vs = new ArrayList<Validator>();

			if (field.getAnnotation(Required.class) != null) {
				vs.add(required());
			}
			if (field.getAnnotation(IntegerType.class) != null) {
				vs.add(integer());
			}

			if (vs.size() > 0) {
				add(name, vs.toArray(new Validator[0]));
			}
		}
	}

	public Validators add(String name, Validator... validators) {
		// A second add for the same name replaces its validators instead of appending to them.
		validatorsMap.put(name, validators);
		return this;
	}

	public boolean isError() {
		boolean result = false;

		for (Map.Entry<String, Validator[]> entry : validatorsMap.entrySet()) {
			String name = entry.getKey();
			// Values come from the request parameters named like the fields, not from the object
			// scanned in the constructor.
			String value = context.param(name);
			Validator[] validators = entry.getValue();

			// only the first failing validator of each field is reported
			for (Validator v : validators) {
				String message = v.validate(name, value);
				if (message != null) {
					errorMap.put(name, message);
					result = true;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Messages from earlier isError calls remain, since the map is never cleared.
	 */
	public Map<String, String> getErrorMap() {
		return errorMap;
	}

	public Validator required() {
		return new RequiredValidator();
	}

	public Validator integer() {
		return new IntegerValidator();
	}

}
