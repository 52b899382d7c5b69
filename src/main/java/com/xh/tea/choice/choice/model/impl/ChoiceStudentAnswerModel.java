/*
 * Empty implementation of IChoiceStudentAnswerModel, which declares nothing to implement.
 */
package com.xh.tea.choice.choice.model.impl;

import com.xh.tea.choice.choice.model.IChoiceStudentAnswerModel;

public class ChoiceStudentAnswerModel implements IChoiceStudentAnswerModel {
}
