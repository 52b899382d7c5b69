/*
 * Declares a helper class that has no fields or methods.
 */
package com.xh.studesktop.helper;

public class AutoClassHelper {
}
