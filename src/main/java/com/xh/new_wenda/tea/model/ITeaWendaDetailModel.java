/*
 * Empty interface for the teacher question-and-answer detail model; it declares no methods.
 */
package com.xh.new_wenda.tea.model;

public interface ITeaWendaDetailModel {
}
