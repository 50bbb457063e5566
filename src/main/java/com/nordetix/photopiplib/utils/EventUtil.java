/*
 * Declares an empty utility class with no fields or methods.
 */
package com.nordetix.photopiplib.utils;

public class EventUtil {
}
