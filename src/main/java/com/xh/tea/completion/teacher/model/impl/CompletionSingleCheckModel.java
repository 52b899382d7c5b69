/*
 * Empty implementation of a method-less interface; it holds no state.
 */
package com.xh.tea.completion.teacher.model.impl;

import com.xh.tea.completion.teacher.model.ICompletionSingleCheckModel;

public class CompletionSingleCheckModel implements ICompletionSingleCheckModel {
}
