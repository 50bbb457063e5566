/*
 * Checked exception whose four constructors pass an optional message and cause straight to
 * Exception.
 */
package com.nordetix.mirrorgrid.jigsaw.exception;

public class XmlNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public XmlNotFoundException() {
		super();
	}

	public XmlNotFoundException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public XmlNotFoundException(String detailMessage) {
		super(detailMessage);
	}

	public XmlNotFoundException(Throwable throwable) {
		super(throwable);
	}

}
