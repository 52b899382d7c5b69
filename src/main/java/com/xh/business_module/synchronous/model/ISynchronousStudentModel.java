/*
 * An empty interface with no methods; its model class only implements it.
 */
package com.xh.business_module.synchronous.model;

public interface ISynchronousStudentModel {
}
