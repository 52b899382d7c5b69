/*
 * Model interface that declares no methods; ChoiceStudentAnswerModel implements it.
 */
package com.xh.tea.choice.choice.model;

public interface IChoiceStudentAnswerModel {

}
