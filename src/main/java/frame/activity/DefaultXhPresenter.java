package frame.activity;

import com.xh.xhcore.common.base.XhBasePresenter;

/**
 * The presenter of a page that has no logic of its own.
 */
public class DefaultXhPresenter extends XhBasePresenter<Object> {
}
