/*
 * Empty contract implemented by the class package model.
 */
package com.xh.smartclassstu.homepage.model;

public interface IClassPackageModel {
}
