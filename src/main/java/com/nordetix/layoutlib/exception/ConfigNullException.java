/*
 * Unchecked exception carrying only a message, so callers need not declare or catch it.
 */
package com.nordetix.layoutlib.exception;

public class ConfigNullException extends RuntimeException {
    public ConfigNullException(String detailMessage) {
        super(detailMessage);

    }
}
