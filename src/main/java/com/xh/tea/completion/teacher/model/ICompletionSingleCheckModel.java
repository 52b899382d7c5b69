/*
 * Marker interface with no methods; its one implementation adds nothing.
 */
package com.xh.tea.completion.teacher.model;

public interface ICompletionSingleCheckModel {
}
