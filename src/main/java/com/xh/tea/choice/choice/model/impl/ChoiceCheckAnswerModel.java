/*
 * Empty implementation of IChoiceCheckAnswerModel, which declares nothing to implement.
 */
package com.xh.tea.choice.choice.model.impl;

import com.xh.tea.choice.choice.model.IChoiceCheckAnswerModel;

public class ChoiceCheckAnswerModel implements IChoiceCheckAnswerModel {
}
