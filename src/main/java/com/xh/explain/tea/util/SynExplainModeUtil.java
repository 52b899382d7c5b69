/*
 * Declares an empty utility class with no fields or methods.
 */
package com.xh.explain.tea.util;

public class SynExplainModeUtil {

}
