package com.lantania.tcuri.appserver;

import java.util.ResourceBundle;

public class Utils {

	protected Utils() {
	}

	public static Object newInstance(String className) {
		try {
			return newInstance(Class.forName(className));
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static <T> T newInstance(Class<T> clazz) {
		try {
			return clazz.newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static boolean isBlank(String value) {
		return value == null || value.trim().isEmpty();
	}

	/**
	 * The framework's messages, from messages.properties. A missing key throws
	 * MissingResourceException.
	 */
	public static String getMessage(String key) {
		return ResourceBundle.getBundle("messages").getString(key);
	}

	/**
	 * The application's labels, from label.properties. A missing bundle or key throws
	 * MissingResourceException.
	 */
	public static String getLabel(String key) {
		return ResourceBundle.getBundle("label").getString(key);
	}
}
