/*
 * Marker type for the student image model; it declares no methods.
 */
package com.xh.stu.blank.model;

public interface IStudentImageModel {
}
