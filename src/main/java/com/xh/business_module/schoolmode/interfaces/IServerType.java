/*
 * Integer codes for a server type, with school as 1 and class as 2.
 */
package com.xh.business_module.schoolmode.interfaces;

public interface IServerType {
    int CLASS_TYPE = 2;
    int SCHOOL_TYPE = 1;


}
