/*
 * Demo presenter whose only behavior comes from its base class.
 */
package com.xh.player.demo;

import com.xh.xhcore.common.base.XhBasePresenter;

public class PlayerTestPresenter extends XhBasePresenter<IPlayerDemoView> {
}
