/*
 * An empty interface that names the personal-center model type.
 */
package com.xh.smartclassstu.personalcenter.model;

public interface IStudentPersonalCenterModel {
}
