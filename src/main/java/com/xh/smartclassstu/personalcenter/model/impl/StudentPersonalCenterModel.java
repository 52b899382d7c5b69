/*
 * A personal-center model with no state or methods of its own.
 */
package com.xh.smartclassstu.personalcenter.model.impl;

import com.xh.smartclassstu.personalcenter.model.IStudentPersonalCenterModel;

public class StudentPersonalCenterModel implements IStudentPersonalCenterModel {
}
