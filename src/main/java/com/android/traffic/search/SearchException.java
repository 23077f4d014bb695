package com.android.traffic.search;

/**
 * Exception class for traffic search issues.
 * 
 */
public class SearchException extends Exception {

	/**
	 * Fixed serialization version; change it only when the serialized form changes.
	 */
	private static final long serialVersionUID = 20081002L;

	/**
	 * Create new Search exception without parameters.
	 */
	public SearchException() {
		super();
	}

	/**
	 * Create new Search exception with message parameter.
	 * 
	 * @param message
	 *            is exception message
	 */
	public SearchException(String message) {
		super(message);
	}

	/**
	 * Create new Search exception with throwable cause parameter.
	 * 
	 * @param message
	 *            is exception message
	 * @param cause
	 *            throwable cause
	 */
	public SearchException(String message, Throwable cause) {
		super(message, cause);
	}
}
