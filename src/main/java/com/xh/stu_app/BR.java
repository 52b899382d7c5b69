package com.xh.stu_app;

/**
 * A generated class to help keep track of all the variables located in all DataBound viewsDataFunction used by
 * this module. In a library project, these variables are given a new unique int ID. In apps, the request for ID
 * are made to the application and a module level selection is later made to help the application manage
 * IDs across modules
 */
public class BR {
  /**
   * Only the catch-all binding ID is declared here, so no data-bound variable in this module has
   * an ID of its own.
   */
  public static final int _all = 0;

}
