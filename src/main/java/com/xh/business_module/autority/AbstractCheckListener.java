/*
 * Callback pair for the outcome of a permission update request.
 */
package com.xh.business_module.autority;

public abstract class AbstractCheckListener {

    public abstract void onCheckSuccess();

    public abstract void onCheckFail();
}
